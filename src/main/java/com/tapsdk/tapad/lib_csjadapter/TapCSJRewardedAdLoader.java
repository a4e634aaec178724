/*
 * Loads CSJ rewarded ads and turns the results into reward sessions for the shared adapter
 * callback. load fails at once with code -1 unless the CSJ SDK has been initialized, then chooses
 * a path from isSelfRendered. Self-rendered requests load feed ads and wrap each one in a
 * TapCSJNativeFullscreenSession, while hosted requests load one rewarded video and wrap it in a
 * TapCSJRewardSession. Both paths pass the provider's error code and message straight to
 * onFailure.
 */
package com.tapsdk.tapad.lib_csjadapter;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.tapsdk.tapad.group.adapter.AdapterLoadCallback;
import com.tapsdk.tapad.group.adapter.AdapterLoadRequest;
import com.tapsdk.tapad.group.adapter.AdapterRewardLoadRequest;
import com.tapsdk.tapad.group.adapter.AdapterRewardLoader;
import com.tapsdk.tapad.group.adapter.AdapterRewardSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TapCSJRewardedAdLoader implements AdapterRewardLoader {
    @Override
    public void load(
            Context context,
            AdapterRewardLoadRequest request,
            AdapterLoadCallback<AdapterRewardSession> callback
    ) {
        if (!TapCSJManagerHolder.initSuccess.get()) {
            callback.onFailure(-1, "请初始化sdk");
            return;
        }
        if (request.isSelfRendered()) {
            loadSelfRendered(context, request, callback);
        } else {
            loadHosted(context, request, callback);
        }
    }

    /**
     * 自渲染激励：加载 CSJ FeedAd 并包装为全屏 session。
     */
    private void loadSelfRendered(
            Context context,
            AdapterRewardLoadRequest request,
            AdapterLoadCallback<AdapterRewardSession> callback
    ) {
        AdapterLoadRequest common = request.getCommon();
        // Only this path sets ad count and accepted image size; preload requests use the PRELOAD
        // load type and all others use LOAD.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(common.getPlacementId())
                .setAdCount(common.getAdCount())
                .setImageAcceptedSize(request.getAcceptedImageWidthPx(), request.getAcceptedImageHeightPx())
                .setAdLoadType(common.isPreload() ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                callback.onFailure(code, message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                List<AdapterRewardSession> sessions = new ArrayList<>();
                // A null list and null entries are skipped, so onSuccess can receive an empty list
                // rather than a failure.
                if (ads != null) {
                    for (TTFeedAd ad : ads) {
                        if (ad == null) {
                            continue;
                        }
                        sessions.add(new TapCSJNativeFullscreenSession(ad));
                    }
                }
                callback.onSuccess(sessions);
            }
        });
    }

    /**
     * 托管式激励：加载 CSJ 激励视频，并传入奖励参数与用户 ID。
     */
    private void loadHosted(
            Context context,
            AdapterRewardLoadRequest request,
            AdapterLoadCallback<AdapterRewardSession> callback
    ) {
        AdapterLoadRequest common = request.getCommon();
        // Hosted slots carry the reward amount, reward name, extra data and user ID, but no ad
        // count or image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(common.getPlacementId())
                .setAdLoadType(common.isPreload() ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setRewardAmount(request.getRewardAmount())
                .setRewardName(request.getRewardName())
                .setExt(request.getRewardExtra())
                .setUserID(request.getUserId())
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // Holds the first ad delivered, so only one success callback fires even though both
            // the load and the cached callbacks deliver the ad.
            private TTRewardVideoAd accepted;
            @Override
            public void onError(int code, String message) {
                callback.onFailure(code, message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                complete(ad);
            }

            // The no-argument cached callback has no ad to deliver, so it does nothing.
            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                complete(ad);
            }

            private void complete(TTRewardVideoAd ad) {
                // Example: onRewardVideoAdLoad(ad) creates the session, and a later
                // onRewardVideoCached(ad) returns here because accepted is already set; a null ad
                // is ignored and reports no failure.
                if (accepted != null || ad == null) {
                    return;
                }
                accepted = ad;
                callback.onSuccess(Collections.singletonList(new TapCSJRewardSession(ad)));
            }
        });
    }
}
