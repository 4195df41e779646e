// Stand-in for the GDT (Tencent) ad SDK's reward video. There is no ad server: loadAD() answers (on
// the main thread) loaded and cached for any placement id, or an error for an empty one; showAD()
// plays it through as the SDK reports it: shown, exposed, reward (with the verification's user),
// video complete, closed. Its price is not known (-1); a bid's notices go nowhere (no ad server).
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String posId;
    private final RewardVideoADListener listener;
    private final String token;
    private ServerSideVerificationOptions options;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this(context, posId, listener, true, null);
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this(context, posId, listener, volumeOn, null);
    }

    /**
     * The context and volumeOn are ignored here. In the SDK, volumeOn sets whether the video plays
     * with sound.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String token) {
        this.posId = posId;
        this.listener = listener;
        this.token = token;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void loadAD() {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onError(new AdError(5004, "invalid placement id"));
                return;
            }
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    /**
     * No player is shown here. The SDK plays the video full screen before these callbacks.
     */
    public void showAD() {
        if (!loaded || shown) {
            return;
        }
        shown = true;
        MAIN.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            Map<String, Object> reward = new HashMap<>();
            reward.put("transId", posId + ":" + (options == null ? "" : options.getUserId()));
            listener.onReward(reward);
            listener.onVideoComplete();
            listener.onADClose();
        });
    }

    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return "";
    }

    public Map<String, Object> getExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("request_id", token == null ? posId : token);
        return info;
    }

    public void sendWinNotification(double price) {
    }

    public void sendLossNotification(int price, int reason, String winner) {
    }
}
