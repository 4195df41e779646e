/*
 * Turns the numeric ad type from a position config into one of a fixed set of ad kinds.
 */
package com.xiang.yun.major.adcore.global;

/** The kind of ad a source delivers; the config's ad type number maps to one. */
public enum AdSourceType {
    OTHER,
    SPLASH,
    FEED,
    INTERACTION,
    FULL_VIDEO,
    REWARD_VIDEO;

    /** The config's ad type number: 1 splash, 2 feed, 3 interaction, 4 full screen video, 5 reward video. */
    public static AdSourceType of(int adType) {
        switch (adType) {
            case 1: return SPLASH;
            case 2: return FEED;
            case 3: return INTERACTION;
            case 4: return FULL_VIDEO;
            case 5: return REWARD_VIDEO;
            // Any other number, including 0, negatives and 6 or above, falls back to OTHER.
            default: return OTHER;
        }
    }
}
