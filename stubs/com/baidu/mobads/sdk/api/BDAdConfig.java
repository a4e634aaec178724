/* Stand-in for the BD SDK's BDAdConfig (com.baidu.mobads.sdk.api): a stand-in, no registry serves
   it. init() succeeds unless the app id is empty, then the listener's fail(). */
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    public final Context context;
    public final String appName;
    public final String appsid;
    public final BDDialogParams dialogParams;
    public final boolean debug;
    public final boolean mtjSwitch;
    public final BDAdInitListener initListener;

    public interface BDAdInitListener {
        void success();

        void fail();
    }

    private BDAdConfig(Builder builder, Context context) {
        this.context = context;
        this.appName = builder.appName;
        this.appsid = builder.appsid;
        this.dialogParams = builder.dialogParams;
        this.debug = builder.debug;
        this.mtjSwitch = builder.mtjSwitch;
        this.initListener = builder.initListener;
    }

    /**
     * This stub only checks the app id and calls the listener's success() or fail() at once on the
     * calling thread, whereas the real SDK's init() initialises the ad SDK itself.
     */
    public void init() {
        if (appsid == null || appsid.isEmpty()) {
            initListener.fail();
        } else {
            initListener.success();
        }
    }

    public static class Builder {
        private String appName;
        private String appsid;
        private BDDialogParams dialogParams;
        private boolean debug;
        private boolean mtjSwitch;
        private BDAdInitListener initListener;

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public Builder setDialogParams(BDDialogParams dialogParams) {
            this.dialogParams = dialogParams;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setMtjSwitch(boolean mtjSwitch) {
            this.mtjSwitch = mtjSwitch;
            return this;
        }

        public Builder setBDAdInitListener(BDAdInitListener initListener) {
            this.initListener = initListener;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(this, context);
        }
    }
}
