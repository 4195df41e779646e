// Stand-in for the Kuaishou ad SDK's request of one placement (its numeric id), with the reward
// callback's extra data and the server-side bid's answer to load the ad of.
package com.kwad.sdk.api;

import java.util.Map;

public class KsScene {
    private long posId;
    private String bidResponse;
    private Map<String, String> rewardCallbackExtraData;

    public long getPosId() {
        return posId;
    }

    public String getBidResponse() {
        return bidResponse;
    }

    public static class Builder {
        private final KsScene scene = new KsScene();

        public Builder(long posId) {
            scene.posId = posId;
        }

        public Builder rewardCallbackExtraData(Map<String, String> data) {
            scene.rewardCallbackExtraData = data;
            return this;
        }

        public Builder setBidResponse(String bidResponse) {
            scene.bidResponse = bidResponse;
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
