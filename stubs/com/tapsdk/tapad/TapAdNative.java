/* Stand-in for the TapADN SDK's ad loader: no registry serves it. dispose makes it unusable. */
package com.tapsdk.tapad;

import android.content.Context;

public class TapAdNative {
    public final Context context;
    public boolean disposed;

    TapAdNative(Context context) {
        this.context = context;
    }

    public void dispose() {
        disposed = true;
    }
}
