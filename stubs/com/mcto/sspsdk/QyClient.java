/* Stand-in for the IQY ad SDK's client (com.mcto.sspsdk): not served by any registry here. */
package com.mcto.sspsdk;

import android.content.Context;

public class QyClient {
    public final QySdkConfig config;
    /** The last loader handed out. */
    public IQYNative adNative;

    QyClient(QySdkConfig config) {
        this.config = config;
    }

    public IQYNative createAdNative(Context context) {
        adNative = new IQYNative(context);
        return adNative;
    }
}
