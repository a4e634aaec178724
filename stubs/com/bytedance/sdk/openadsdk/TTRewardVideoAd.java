/* Stand-in for the CSJ ad SDK's reward video: no registry serves the SDK. Showing plays through with the slot's reward. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Unlike the SDK, which plays the video in its own activity, showing here fires show, complete, a
 * passed reward check with the slot's reward, and close synchronously.
 */
public class TTRewardVideoAd extends LoadedAd {
    private static final long VALID_MILLIS = 30 * 60 * 1000L;
    private final long expirationTimestamp = System.currentTimeMillis() + VALID_MILLIS;
    public RewardAdInteractionListener rewardAdInteractionListener;
    public Activity showActivity;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public TTRewardVideoAd(Context context, AdSlot slot) {
        super(context, slot, 0);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        rewardAdInteractionListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        showActivity = activity;
        rewardAdInteractionListener.onAdShow();
        rewardAdInteractionListener.onVideoComplete();
        rewardAdInteractionListener.onRewardVerify(true, slot.rewardAmount, slot.rewardName, 0, "");
        rewardAdInteractionListener.onAdClose();
    }

    public long getExpirationTimestamp() {
        return expirationTimestamp;
    }
}
