/* Stand-in for the BD SDK's RewardVideoAd (com.baidu.mobads.sdk.api): a stand-in, no registry serves
   it. load() answers onAdFailed with a coded reason for an empty placement id, else onAdLoaded and
   onVideoDownloadSuccess; show() plays through: onAdShow, playCompletion, onRewardVerify with the
   slot's reward amount and name, onAdClose. */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAd extends SlotAd {
    public final Context context;
    public final RewardVideoAdListener listener;
    public boolean showDialogOnSkip = true;
    public String userId;
    public String extraInfo;

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playScale);

        void onAdLoaded();

        void onAdFailed(String reason);

        void onRewardVerify(boolean rewardVerify, Map<String, Object> metadata);
    }

    public RewardVideoAd(Context context, String placementId, RewardVideoAdListener listener) {
        super(placementId, 0);
        this.context = context;
        this.listener = listener;
    }

    public void setShowDialogOnSkip(boolean show) {
        showDialogOnSkip = show;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void load() {
        if (isEmptyId(placementId)) {
            listener.onAdFailed(emptyIdReason());
            return;
        }
        loaded = true;
        listener.onAdLoaded();
        listener.onVideoDownloadSuccess();
    }

    public boolean isReady() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        listener.onAdShow();
        listener.playCompletion();
        Map<String, Object> reward = new HashMap<>();
        reward.put("reward_amount", 1 + hash() % 10);
        reward.put("reward_name", "reward of " + placementId);
        listener.onRewardVerify(true, reward);
        listener.onAdClose(1f);
    }
}
