// Stand-in for the Pangle (CSJ) ad SDK's ad manager: makes the loaders and the bidding tokens. A
// token names the slot and the ad type it was asked for; none can be made for an empty slot id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public String getBiddingToken(AdSlot slot, boolean express, int adType) {
        if (slot == null || TextUtils.isEmpty(slot.getCodeId())) {
            return null;
        }
        return slot.getCodeId() + ":" + adType + (express ? ":express" : "");
    }
}
