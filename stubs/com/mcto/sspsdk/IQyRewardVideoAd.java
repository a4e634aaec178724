/* Stand-in for the IQY ad SDK's reward video (com.mcto.sspsdk): not served by any registry here. It plays through. */
package com.mcto.sspsdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class IQyRewardVideoAd {
    public final QyAdSlot slot;
    public IAdInteractionListener listener;
    private final Map<String, String> extra;
    private boolean shown;

    public interface IAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onRewardVerify(HashMap<String, Object> hashMap);

        void onAdClose();

        void onVideoComplete();

        void onVideoError(int code, String message);

        void onAdNextShow();
    }

    public IQyRewardVideoAd(QyAdSlot slot) {
        this.slot = slot;
        this.extra = slot.adExtra(0);
    }

    public void setRewardVideoAdInteractionListener(IAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Plays once: show, video complete, reward with the slot's amount and tips, close. */
    public void showRewardVideoAd(Activity activity) {
        shown = true;
        listener.onAdShow();
        listener.onVideoComplete();
        HashMap<String, Object> reward = new HashMap<>();
        reward.put("rewardAmount", slot.rewardAmount);
        reward.put("rewardTips", slot.rewardTips);
        listener.onRewardVerify(reward);
        listener.onAdClose();
    }

    public boolean isValid() {
        return !shown;
    }

    public Map<String, String> getAdExtra() {
        return extra;
    }
}
