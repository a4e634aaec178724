/* Stand-in for the BD SDK's RequestParameters (com.baidu.mobads.sdk.api): a stand-in, no registry
   serves it. Holds the request's extras and size. */
package com.baidu.mobads.sdk.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A builder that gathers extras and a size. build copies the extras into a new map, so adding
 * extras to the builder later leaves an instance already built unchanged.
 */
public class RequestParameters {
    public final Map<String, String> extras;
    public final int width;
    public final int height;

    private RequestParameters(Builder builder) {
        this.extras = new LinkedHashMap<>(builder.extras);
        this.width = builder.width;
        this.height = builder.height;
    }

    public static class Builder {
        private final Map<String, String> extras = new LinkedHashMap<>();
        private int width;
        private int height;

        public Builder addExtra(String key, String value) {
            extras.put(key, value);
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
