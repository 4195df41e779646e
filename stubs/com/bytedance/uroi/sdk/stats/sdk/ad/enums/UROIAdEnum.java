// Stand-in for the UROI statistics SDK (not served by any registry): the kinds an ad report
// (AdStatsReport) carries. No caller names a value, so none is listed.
package com.bytedance.uroi.sdk.stats.sdk.ad.enums;

public final class UROIAdEnum {
    private UROIAdEnum() {
    }

    public enum Operate {
    }

    public enum ADN {
    }

    public enum UnionType {
    }

    public enum Channel {
    }
}
