// Stand-in for the Baidu Mobads SDK (not served by any registry): the request parameters of an ad load.
package com.baidu.mobads.sdk.api;

public class RequestParameters {
    private final int width;
    private final int height;
    private final java.util.Map<String, String> extras;

    private RequestParameters(Builder builder) {
        this.width = builder.width;
        this.height = builder.height;
        this.extras = builder.extras;
    }

    public static class Builder {
        private int width;
        private int height;
        private final java.util.Map<String, String> extras = new java.util.HashMap<>();

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder addExtra(String key, String value) {
            extras.put(key, value);
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
