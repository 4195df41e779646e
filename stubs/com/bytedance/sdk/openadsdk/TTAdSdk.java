// Stand-in for the Pangle (CSJ) ad SDK's entry point (not served by any registry): hands out the
// one ad manager of the process.
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
