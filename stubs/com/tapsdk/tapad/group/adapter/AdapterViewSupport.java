/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * dp/px conversions with the context's display metrics.
 */
package com.tapsdk.tapad.group.adapter;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdapterViewSupport {
    private AdapterViewSupport() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * metrics(context).density);
    }

    public static float pxToDp(Context context, float px) {
        return px / metrics(context).density;
    }

    public static int screenWidthPx(Context context) {
        return metrics(context).widthPixels;
    }

    public static int screenHeightPx(Context context) {
        return metrics(context).heightPixels;
    }

    public static float screenWidthDp(Context context) {
        return pxToDp(context, screenWidthPx(context));
    }
}
