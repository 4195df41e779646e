// Stand-in for the Tongdun risk SDK (not served): a plain one. Initialising makes this device's
// black-box token (a random one per process, no device data is collected); callbacks that asked
// before get it then, later ones at once. Before initialising the token is "".
package cn.tongdun.mobrisk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class TDRisk {
    public static final String COUNTRY_CN = "cn";

    private static String blackBox;
    private static final List<TDRiskCallback> waiting = new ArrayList<>();

    private TDRisk() {
    }

    public static void initWithOptions(Context context, Builder builder) {
        List<TDRiskCallback> ready;
        synchronized (waiting) {
            if (blackBox == null) {
                blackBox = UUID.randomUUID().toString();
            }
            ready = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (TDRiskCallback callback : ready) {
            callback.onEvent(blackBox);
        }
    }

    public static void getBlackBox(TDRiskCallback callback) {
        synchronized (waiting) {
            if (blackBox == null) {
                waiting.add(callback);
                return;
            }
        }
        callback.onEvent(blackBox);
    }

    public static String getBlackBox() {
        synchronized (waiting) {
            return blackBox == null ? "" : blackBox;
        }
    }

    /**
     * Every setting is dropped in this stub, and initWithOptions never reads the builder, whereas
     * the SDK sets up its collection with the partner code, app key and country.
     */
    public static final class Builder {
        public Builder partnerCode(String partnerCode) {
            return this;
        }

        public Builder appKey(String appKey) {
            return this;
        }

        public Builder country(String country) {
            return this;
        }

        public Builder disableInstallPackageList() {
            return this;
        }

        public Builder disableSensor() {
            return this;
        }
    }
}
