/* Stand-in for the mediation SDK's init config: no registry serves it. */
package com.tapsdk.tapad.group;

public class DirichletAdConfig {
    public long mediaId;
    public String mediaName;
    public String mediaKey;
    public boolean debug;
    public DirichletAdCustomController customController;

    public static class Builder {
        private final DirichletAdConfig config = new DirichletAdConfig();

        public Builder withMediaId(long mediaId) {
            config.mediaId = mediaId;
            return this;
        }

        public Builder withMediaName(String mediaName) {
            config.mediaName = mediaName;
            return this;
        }

        public Builder withMediaKey(String mediaKey) {
            config.mediaKey = mediaKey;
            return this;
        }

        public Builder enableDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder withCustomController(DirichletAdCustomController controller) {
            config.customController = controller;
            return this;
        }

        public DirichletAdConfig build() {
            return config;
        }
    }
}
