/* Stand-in for the IQY ad SDK's entry point (com.mcto.sspsdk): not served by any registry here. */
package com.mcto.sspsdk;

import android.content.Context;

public class QySdk {
    private static QyClient client;

    public interface InitCallBack {
        void success();

        void fail(int code, String message);
    }

    /** Succeeds unless the app id is empty; a failed init leaves no client. */
    public static void init(Context context, QySdkConfig config, InitCallBack callBack) {
        if (config.appId == null || config.appId.isEmpty()) {
            client = null;
            callBack.fail(-1, "app id is empty");
            return;
        }
        client = new QyClient(config);
        callBack.success();
    }

    /** The client of the last successful init, or null. */
    public static QyClient getAdClient() {
        return client;
    }
}
