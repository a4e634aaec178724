/* Stand-in for the mediation SDK's ad loader: no registry serves it. Answers on the main looper. */
package com.tapsdk.tapad.group;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tapsdk.tapad.group.ads.DirichletRewardVideoAd;

public class DirichletAdNative {
    public final Activity activity;

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(DirichletRewardVideoAd rewardVideoAd);
    }

    DirichletAdNative(Activity activity) {
        this.activity = activity;
    }

    public void loadRewardVideoAd(DirichletAdRequest request, RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (request.spaceId <= 0) {
                listener.onError(-1, "space id must be positive: " + request.spaceId);
            } else {
                listener.onRewardVideoAdLoad(new DirichletRewardVideoAd(request));
            }
        });
    }
}
