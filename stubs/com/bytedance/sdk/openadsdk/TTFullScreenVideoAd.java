/* Stand-in for the CSJ ad SDK's full-screen video: no registry serves the SDK. Showing plays through. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

/**
 * Unlike the SDK, which plays the video in its own activity, showing here fires show, complete and
 * close synchronously.
 */
public class TTFullScreenVideoAd extends LoadedAd {
    private static final long VALID_MILLIS = 30 * 60 * 1000L;
    private final long expirationTimestamp = System.currentTimeMillis() + VALID_MILLIS;
    public FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener;
    public Activity showActivity;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public TTFullScreenVideoAd(Context context, AdSlot slot) {
        super(context, slot, 0);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        fullScreenVideoAdInteractionListener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        showActivity = activity;
        fullScreenVideoAdInteractionListener.onAdShow();
        fullScreenVideoAdInteractionListener.onVideoComplete();
        fullScreenVideoAdInteractionListener.onAdClose();
    }

    public long getExpirationTimestamp() {
        return expirationTimestamp;
    }
}
