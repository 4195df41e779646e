// Stand-in for the Baidu Mobads SDK (not served by any registry): the request parameters of an ad load.
package com.baidu.mobads.sdk.api;

public class RequestParameters {
    private final int width;

    private RequestParameters(Builder builder) {
        this.width = builder.width;
    }

    public static class Builder {
        private int width;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
