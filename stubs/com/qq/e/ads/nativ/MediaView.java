/* Stand-in for the GDT SDK's video view for self-rendered ads, not the real SDK: a plain container. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
