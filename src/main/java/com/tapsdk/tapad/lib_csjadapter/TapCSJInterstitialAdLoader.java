/*
 * Loads CSJ interstitial ads and returns them as sessions through the load callback. load refuses
 * to run until TapCSJManagerHolder has recorded a successful SDK start, then branches on the
 * request. A hosted request loads one full-screen video ad and yields a single
 * TapCSJInterstitialSession. A self-rendered request loads feed ads with an accepted image size
 * and wraps each non-null ad in a TapCSJNativeFullscreenSession. Provider errors are forwarded
 * with their own code and message.
 */
package com.tapsdk.tapad.lib_csjadapter;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.tapsdk.tapad.group.adapter.AdapterInterstitialLoadRequest;
import com.tapsdk.tapad.group.adapter.AdapterInterstitialLoader;
import com.tapsdk.tapad.group.adapter.AdapterInterstitialSession;
import com.tapsdk.tapad.group.adapter.AdapterLoadCallback;
import com.tapsdk.tapad.group.adapter.AdapterLoadRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TapCSJInterstitialAdLoader implements AdapterInterstitialLoader {

    /**
     * Reported when a self-rendered feed load brings back no usable ad.
     */
    private static final int ERROR_CREATIVE_TYPE_UNSUPPORTED = 10003;

    @Override
    public void load(Context context,
                     AdapterInterstitialLoadRequest request,
                     AdapterLoadCallback<AdapterInterstitialSession> loadCallback) {

        // Reads the static flag that TapCSJManagerHolder sets in its start callback; without it
        // the request fails with 9999 before any provider call.
        if (!TapCSJManagerHolder.initSuccess.get()) {
            loadCallback.onFailure(9999, "请初始化SDK");
            return;
        }

        if (request.isSelfRendered()) {
            loadSelfRendered(context, request.getCommon(), loadCallback);
        } else {
            loadHosted(context, request.getCommon(), loadCallback);
        }
    }

    private void loadHosted(Context context,
                            AdapterLoadRequest loadRequest,
                            AdapterLoadCallback<AdapterInterstitialSession> loadCallback) {
        // The preload flag picks the provider load type, and the requested ad count goes into the
        // slot unchanged.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(loadRequest.getPlacementId())
                .setAdLoadType(loadRequest.isPreload() ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setAdCount(loadRequest.getAdCount())
                .build();

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            // Holds the first session handed out; it belongs to this listener, so each loadHosted
            // call can succeed at most once.
            private TapCSJInterstitialSession session;

            @Override
            public void onError(int code, String message) {
                loadCallback.onFailure(code, message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // Both the load callback and the cached callback lead to complete, so whichever
                // arrives first with an ad produces the session.
                complete(ttFullScreenVideoAd);
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                complete(ttFullScreenVideoAd);
            }

            private void complete(TTFullScreenVideoAd csjAd) {
                // Example: onFullScreenVideoAdLoad(ad) followed by onFullScreenVideoCached(ad)
                // yields one onSuccess, because session is already set by the second call; a null
                // ad is skipped and leaves the next callback free to succeed.
                if (session != null || csjAd == null) {
                    return;
                }
                session = new TapCSJInterstitialSession(csjAd);
                loadCallback.onSuccess(Collections.singletonList(session));
            }
        });
    }

    private void loadSelfRendered(Context context,
                                  AdapterLoadRequest loadRequest,
                                  AdapterLoadCallback<AdapterInterstitialSession> loadCallback) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(loadRequest.getPlacementId())
                .setAdLoadType(loadRequest.isPreload() ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setAdCount(loadRequest.getAdCount())
                .setImageAcceptedSize(loadRequest.getAcceptedWidthPx(), loadRequest.getAcceptedHeightPx())
                .build();

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                loadCallback.onFailure(code, message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                List<AdapterInterstitialSession> sessions = new ArrayList<>();
                // A null list and null entries are both skipped rather than failing the load.
                if (list != null) {
                    for (TTFeedAd ttFeedAd : list) {
                        if (ttFeedAd != null) {
                            sessions.add(new TapCSJNativeFullscreenSession(ttFeedAd));
                        }
                    }
                }
                // An empty result is turned into a failure, so onSuccess never receives an empty
                // list; for example a list holding only null reports 10003.
                if (sessions.isEmpty()) {
                    loadCallback.onFailure(ERROR_CREATIVE_TYPE_UNSUPPORTED,
                            "CSJ Interstitial 自渲染素材为空");
                    return;
                }
                loadCallback.onSuccess(sessions);
            }
        });
    }
}
