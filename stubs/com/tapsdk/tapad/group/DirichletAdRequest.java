/* Stand-in for the mediation SDK's ad request: no registry serves it. */
package com.tapsdk.tapad.group;

public class DirichletAdRequest {
    public long spaceId;
    public String userId;
    public String extra1;
    public String rewardName;
    public int rewardAmount;

    public static class Builder {
        private final DirichletAdRequest request = new DirichletAdRequest();

        public Builder withSpaceId(long spaceId) {
            request.spaceId = spaceId;
            return this;
        }

        public Builder withUserId(String userId) {
            request.userId = userId;
            return this;
        }

        public Builder withExtra1(String extra1) {
            request.extra1 = extra1;
            return this;
        }

        public Builder withRewardName(String rewardName) {
            request.rewardName = rewardName;
            return this;
        }

        public Builder withRewardAmount(int rewardAmount) {
            request.rewardAmount = rewardAmount;
            return this;
        }

        public DirichletAdRequest build() {
            return request;
        }
    }
}
