/*
 * Turns a requested banner size in pixels into matching dp and pixel sizes. A missing side is
 * filled at a 2:1 width-to-height ratio. When neither side is given, the screen width is used, or
 * 300 dp if that is also unusable.
 */
package com.tapsdk.tapad.lib_csjadapter;

/**
 * Resolves banner request dimensions from TapAd/device metrics.
 */
final class TapCSJBannerSizeResolver {

    private static final int DEFAULT_WIDTH_DP = 300;
    private static final int DEFAULT_ASPECT_WIDTH = 2;
    private static final int DEFAULT_ASPECT_HEIGHT = 1;

    private TapCSJBannerSizeResolver() {
    }

    /**
     * A non-positive, NaN or infinite density falls back to 1. At density 3, 1080x0 px gives a
     * width of 360 dp and a height of scale(360,1,2)=180 dp, then 1080x540 px. Likewise 0x150 px
     * gives 50 dp high and 100 dp wide.
     */
    static Size resolve(int acceptedWidthPx, int acceptedHeightPx, float density, int screenWidthPx) {
        float safeDensity = density > 0 && !Float.isNaN(density) && !Float.isInfinite(density)
                ? density : 1f;
        int widthDp = toDp(acceptedWidthPx, safeDensity);
        int heightDp = toDp(acceptedHeightPx, safeDensity);

        if (widthDp <= 0 && heightDp <= 0) {
            widthDp = toDp(screenWidthPx, safeDensity);
            if (widthDp <= 0) {
                widthDp = DEFAULT_WIDTH_DP;
            }
            heightDp = scale(widthDp, DEFAULT_ASPECT_HEIGHT, DEFAULT_ASPECT_WIDTH);
        } else if (widthDp <= 0) {
            widthDp = scale(heightDp, DEFAULT_ASPECT_WIDTH, DEFAULT_ASPECT_HEIGHT);
        } else if (heightDp <= 0) {
            heightDp = scale(widthDp, DEFAULT_ASPECT_HEIGHT, DEFAULT_ASPECT_WIDTH);
        }

        return new Size(
                widthDp,
                heightDp,
                toPx(widthDp, safeDensity),
                toPx(heightDp, safeDensity)
        );
    }

    /**
     * Returns -1 for non-positive pixels as a "not given" marker; positive input never rounds
     * below 1 dp.
     */
    private static int toDp(int px, float density) {
        return px > 0 ? Math.max(1, Math.round(px / density)) : -1;
    }

    private static int toPx(int dp, float density) {
        return Math.max(1, Math.round(dp * density));
    }

    /**
     * Works in double and long so that value*numerator cannot overflow int, then clamps the result
     * to 1..Integer.MAX_VALUE.
     */
    private static int scale(int value, int numerator, int denominator) {
        long scaled = Math.round((double) value * numerator / denominator);
        return (int) Math.max(1, Math.min(Integer.MAX_VALUE, scaled));
    }

    static final class Size {
        final int widthDp;
        final int heightDp;
        final int widthPx;
        final int heightPx;

        Size(int widthDp, int heightDp, int widthPx, int heightPx) {
            this.widthDp = widthDp;
            this.heightDp = heightDp;
            this.widthPx = widthPx;
            this.heightPx = heightPx;
        }
    }
}
