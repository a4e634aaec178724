/* Stand-in for the GDT SDK's root view of a self-rendered ad, not the real SDK: a plain container. */
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context) {
        super(context);
    }
}
