/* Stand-in for the CSJ ad SDK's ad request: no registry serves the SDK. */
package com.bytedance.sdk.openadsdk;

/**
 * Builder writes straight into one AdSlot and build returns that same object, so a setter called
 * after build still changes the slot already built.
 */
public class AdSlot {
    public String codeId;
    public float expressWidthDp;
    public float expressHeightDp;
    public boolean supportDeepLink;
    public int adCount;
    public TTAdLoadType adLoadType;
    public int imageWidth;
    public int imageHeight;
    public int rewardAmount;
    public String rewardName;
    public String ext;
    public String userId;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            slot.expressWidthDp = widthDp;
            slot.expressHeightDp = heightDp;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            slot.supportDeepLink = support;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            slot.adLoadType = type;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public Builder setRewardAmount(int amount) {
            slot.rewardAmount = amount;
            return this;
        }

        public Builder setRewardName(String name) {
            slot.rewardName = name;
            return this;
        }

        public Builder setExt(String ext) {
            slot.ext = ext;
            return this;
        }

        public Builder setUserID(String userId) {
            slot.userId = userId;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
