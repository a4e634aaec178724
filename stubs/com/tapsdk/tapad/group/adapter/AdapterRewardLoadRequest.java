/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * a reward load: the common request plus the reward and its user.
 */
package com.tapsdk.tapad.group.adapter;

public class AdapterRewardLoadRequest {
    private final AdapterLoadRequest common;
    private boolean selfRendered;
    private int rewardAmount;
    private String rewardName = "";
    private String rewardExtra = "";
    private String userId = "";
    private int acceptedImageWidthPx;
    private int acceptedImageHeightPx;
    private int screenOrientation;

    public AdapterRewardLoadRequest(AdapterLoadRequest common) {
        this.common = common;
    }

    public AdapterLoadRequest getCommon() {
        return common;
    }

    public boolean isSelfRendered() {
        return selfRendered;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public String getRewardExtra() {
        return rewardExtra;
    }

    public String getUserId() {
        return userId;
    }

    public int getAcceptedImageWidthPx() {
        return acceptedImageWidthPx;
    }

    public int getAcceptedImageHeightPx() {
        return acceptedImageHeightPx;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public AdapterRewardLoadRequest setSelfRendered(boolean selfRendered) {
        this.selfRendered = selfRendered;
        return this;
    }

    public AdapterRewardLoadRequest setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
        return this;
    }

    public AdapterRewardLoadRequest setRewardName(String rewardName) {
        this.rewardName = rewardName;
        return this;
    }

    public AdapterRewardLoadRequest setRewardExtra(String rewardExtra) {
        this.rewardExtra = rewardExtra;
        return this;
    }

    public AdapterRewardLoadRequest setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public AdapterRewardLoadRequest setAcceptedImageWidthPx(int acceptedImageWidthPx) {
        this.acceptedImageWidthPx = acceptedImageWidthPx;
        return this;
    }

    public AdapterRewardLoadRequest setAcceptedImageHeightPx(int acceptedImageHeightPx) {
        this.acceptedImageHeightPx = acceptedImageHeightPx;
        return this;
    }

    public AdapterRewardLoadRequest setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
        return this;
    }
}
