/*
 * Fixed set of three log channels, for loading, showing and statistics of ads.
 */
package com.xiang.yun.common.base.log;

/** A log channel the SDK may write to. */
public enum LogConfigE {
    AD_LOAD,
    AD_SHOW,
    AD_STAT
}
