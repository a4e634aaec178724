/* Stand-in for the IQY ad SDK's ad request (com.mcto.sspsdk): not served by any registry here. */
package com.mcto.sspsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The extra info of each ad is made here from the code id alone, where the SDK takes it from the
 * ad response. For index i the impression id is the code id, a dash and i, and the price lies in
 * 100 to 999, derived from the code id's hash plus i.
 */
public class QyAdSlot {
    public final String codeId;
    public final int rewardVideoAdOrientation;
    public final int rewardAmount;
    public final String rewardTips;
    public final QyBannerStyle bannerStyle;
    public final int timeout;
    public final boolean supportPreRequest;
    public final int adType;
    public final int adCount;

    private QyAdSlot(Builder builder) {
        codeId = builder.codeId;
        rewardVideoAdOrientation = builder.rewardVideoAdOrientation;
        rewardAmount = builder.rewardAmount;
        rewardTips = builder.rewardTips;
        bannerStyle = builder.bannerStyle;
        timeout = builder.timeout;
        supportPreRequest = builder.supportPreRequest;
        adType = builder.adType;
        adCount = builder.adCount;
    }

    public static Builder newQyAwardAdSlot() {
        return new Builder();
    }

    public static Builder newQyBannerAdSlot() {
        return new Builder();
    }

    public static Builder newQyAdSlot() {
        return new Builder();
    }

    public static Builder newQySplashAdSlot() {
        return new Builder();
    }

    public static Builder newQyNativeAdSlot() {
        return new Builder();
    }

    /** The extra info of the slot's index-th ad: an impression id and a price that follow from the code id. */
    Map<String, String> adExtra(int index) {
        Map<String, String> extra = new HashMap<>();
        extra.put("impressionId", codeId + "-" + index);
        extra.put("price", String.valueOf(100 + Math.floorMod(codeId.hashCode() + index, 900)));
        return extra;
    }

    public static class Builder {
        private String codeId;
        private int rewardVideoAdOrientation;
        private int rewardAmount;
        private String rewardTips;
        private QyBannerStyle bannerStyle;
        private int timeout;
        private boolean supportPreRequest;
        private int adType;
        private int adCount = 1;

        public Builder codeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder rewardVideoAdOrientation(int orientation) {
            this.rewardVideoAdOrientation = orientation;
            return this;
        }

        public Builder rewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public Builder rewardTips(String rewardTips) {
            this.rewardTips = rewardTips;
            return this;
        }

        public Builder bannerStyle(QyBannerStyle bannerStyle) {
            this.bannerStyle = bannerStyle;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder supportPreRequest(boolean supportPreRequest) {
            this.supportPreRequest = supportPreRequest;
            return this;
        }

        public Builder adType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder adCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public QyAdSlot build() {
            return new QyAdSlot(this);
        }
    }
}
