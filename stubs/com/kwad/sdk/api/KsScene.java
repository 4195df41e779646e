// Stand-in for the Kuaishou ad SDK's request of one placement (its numeric id); the reward
// callback's extra data and the server-side bid's answer are taken and not used.
package com.kwad.sdk.api;

import java.util.Map;

public class KsScene {
    private long posId;

    public long getPosId() {
        return posId;
    }

    public static class Builder {
        private final KsScene scene = new KsScene();

        public Builder(long posId) {
            scene.posId = posId;
        }

        public Builder rewardCallbackExtraData(Map<String, String> data) {
            return this;
        }

        public Builder setBidResponse(String bidResponse) {
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
