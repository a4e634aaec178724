/* Stand-in for the IQY ad SDK's init config (com.mcto.sspsdk): not served by any registry here. */
package com.mcto.sspsdk;

public class QySdkConfig {
    public final String appId;
    public final String appName;
    public final boolean debug;
    public final QyCustomMade customMade;
    public boolean forceRequestHttps;

    private QySdkConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
        debug = builder.debug;
        customMade = builder.customMade;
    }

    public static Builder newAdConfig() {
        return new Builder();
    }

    public void setForceRequestHttps(boolean forceRequestHttps) {
        this.forceRequestHttps = forceRequestHttps;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private boolean debug;
        private QyCustomMade customMade;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder qyCustomMade(QyCustomMade customMade) {
            this.customMade = customMade;
            return this;
        }

        public QySdkConfig build() {
            return new QySdkConfig(this);
        }
    }
}
