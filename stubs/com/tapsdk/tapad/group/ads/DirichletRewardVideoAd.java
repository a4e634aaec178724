/*
 * Stand-in for the mediation SDK's reward video ad: no registry serves it. Showing plays through:
 * the video completes (reward verified) on the main looper, and the user closes it after that.
 */
package com.tapsdk.tapad.group.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tapsdk.tapad.group.DirichletAdRequest;

public class DirichletRewardVideoAd {
    public final DirichletAdRequest request;
    public RewardAdInteractionListener listener;
    private boolean valid = true;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdClose();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

        void onAdClick();
    }

    public DirichletRewardVideoAd(DirichletAdRequest request) {
        this.request = request;
    }

    public boolean isValid() {
        return valid;
    }

    public void destroy() {
        valid = false;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        Handler handler = new Handler(Looper.getMainLooper());
        listener.onAdShow();
        handler.post(() -> {
            listener.onRewardVerify(true, request.rewardAmount, request.rewardName, 0, "");
            handler.post(listener::onAdClose);
        });
    }
}
