/*
 * Loads splash ads from the provider SDK and returns them as adapter sessions through the caller's
 * callback. load refuses every request while the shared init flag is unset. Otherwise it takes one
 * of two paths. The hosted path asks the provider for a splash it renders itself and wraps it in
 * TapCSJSplashSession. The self-rendered path requests feed ads and wraps each one in
 * TapCSJNativeSplashSession. Both paths size the slot from the request's accepted pixel sizes and
 * fall back to screen dimensions, ordered by the requested orientation.
 */
package com.tapsdk.tapad.lib_csjadapter;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.tapsdk.tapad.group.adapter.AdapterLoadCallback;
import com.tapsdk.tapad.group.adapter.AdapterSplashLoadRequest;
import com.tapsdk.tapad.group.adapter.AdapterSplashLoader;
import com.tapsdk.tapad.group.adapter.AdapterSplashSession;
import com.tapsdk.tapad.group.adapter.AdapterViewSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TapCSJSplashAdLoader implements AdapterSplashLoader {

    @Override
    public void load(Context context,
                     AdapterSplashLoadRequest request,
                     AdapterLoadCallback<AdapterSplashSession> callback) {
        // Fails at once with code -1 when the shared init flag is unset, and makes no call to the
        // ad manager.
        if (!TapCSJManagerHolder.initSuccess.get()) {
            callback.onFailure(-1, "请初始化sdk");
            return;
        }
        // Self-rendered requests use the feed API, so the caller lays out the assets itself; all
        // other requests get a splash view rendered by the provider.
        if (request.isSelfRendered()) {
            loadNative(context, request, callback);
        } else {
            loadHosted(context, request, callback);
        }
    }

    private void loadHosted(
            Context context,
            AdapterSplashLoadRequest request,
            AdapterLoadCallback<AdapterSplashSession> callback) {
        // The express size is given in dp, so the resolved pixel sizes are converted first; the
        // load type follows the request's preload flag.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(request.getCommon().getPlacementId())
                .setAdLoadType(request.isProviderPreload() ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(
                        AdapterViewSupport.pxToDp(context, resolveViewWidth(context, request)),
                        AdapterViewSupport.pxToDp(context, resolveViewHeight(context, request)))
                .build();
        // Only the first of load failure, render success or render failure reaches the callback; a
        // later event from the same load is dropped by the compare-and-set.
        AtomicBoolean callbackSent = new AtomicBoolean(false);
        // The timeout is a long but the provider takes an int, so it is capped at
        // Integer.MAX_VALUE; a value such as 5000 passes through unchanged.
        TTAdSdk.getAdManager()
                .createAdNative(context)
                .loadSplashAd(
                        adSlot,
                        new TTAdNative.CSJSplashAdListener() {
                            // Left empty because the ad is reported only once it has rendered, in
                            // onSplashRenderSuccess.
                            @Override
                            public void onSplashLoadSuccess(CSJSplashAd splashAd) {
                            }

                            @Override
                            public void onSplashLoadFail(CSJAdError error) {
                                if (callbackSent.compareAndSet(false, true)) {
                                    callback.onFailure(error.getCode(), error.getMsg());
                                }
                            }

                            @Override
                            public void onSplashRenderSuccess(CSJSplashAd splashAd) {
                                if (callbackSent.compareAndSet(false, true)) {
                                    callback.onSuccess(Collections.singletonList(new TapCSJSplashSession(splashAd)));
                                }
                            }

                            @Override
                            public void onSplashRenderFail(CSJSplashAd splashAd, CSJAdError error) {
                                if (callbackSent.compareAndSet(false, true)) {
                                    callback.onFailure(error.getCode(), error.getMsg());
                                }
                            }
                        },
                        (int) Math.min(Integer.MAX_VALUE, request.getTimeoutMillis())
                );
    }

    private void loadNative(Context context,
                            AdapterSplashLoadRequest request,
                            AdapterLoadCallback<AdapterSplashSession> callback) {
        // Image size stays in pixels here, with no dp conversion, and the ad count comes from the
        // request, so several feed ads may come back.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(request.getCommon().getPlacementId())
                .setAdCount(request.getCommon().getAdCount())
                .setImageAcceptedSize(
                        resolveImageWidth(context, request),
                        resolveImageHeight(context, request)
                )
                .setAdLoadType(request.isProviderPreload() ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .build();
        TTAdSdk.getAdManager()
                .createAdNative(context)
                .loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // This path has no once-guard, so the callback is settled by whichever of
                        // onError or onFeedAdLoad the provider calls.
                        callback.onFailure(code, message);
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> adList) {
                        // A null list and null entries are skipped, so onSuccess can be called
                        // with an empty list instead of a failure.
                        List<AdapterSplashSession> sessions = new ArrayList<>();
                        if (adList != null) {
                            for (TTFeedAd ttFeedAd : adList) {
                                if (ttFeedAd != null) {
                                    sessions.add(new TapCSJNativeSplashSession(ttFeedAd, request.isDoubleWindow()));
                                }
                            }
                        }
                        callback.onSuccess(sessions);
                    }
                });
    }

    /**
     * A positive explicit image width wins; zero or a negative value falls back to the view width,
     * which may itself fall back to the screen.
     */
    private static int resolveImageWidth(Context context, AdapterSplashLoadRequest request) {
        return request.getAcceptedImageWidthPx() > 0 ? request.getAcceptedImageWidthPx() : resolveViewWidth(context, request);
    }

    private static int resolveImageHeight(Context context, AdapterSplashLoadRequest request) {
        return request.getAcceptedImageHeightPx() > 0 ? request.getAcceptedImageHeightPx() : resolveViewHeight(context, request);
    }

    /**
     * A positive accepted width from the common request is used as is; otherwise the width comes
     * from the screen and the orientation.
     */
    private static int resolveViewWidth(Context context, AdapterSplashLoadRequest request) {
        return request.getCommon().getAcceptedWidthPx() > 0
                ? request.getCommon().getAcceptedWidthPx()
                : resolveScreenDimension(context, request, true);
    }

    private static int resolveViewHeight(Context context, AdapterSplashLoadRequest request) {
        return request.getCommon().getAcceptedHeightPx() > 0
                ? request.getCommon().getAcceptedHeightPx()
                : resolveScreenDimension(context, request, false);
    }

    /**
     * Orientation value 1 makes the width the larger screen side, value 2 makes it the smaller
     * side, and any other value keeps the device's own reading. For example, on a 1080 by 2340
     * screen, orientation 1 gives width 2340 and height 1080, and orientation 2 gives width 1080
     * and height 2340.
     */
    private static int resolveScreenDimension(
            Context context,
            AdapterSplashLoadRequest request,
            boolean width) {
        int deviceWidth = AdapterViewSupport.screenWidthPx(context);
        int deviceHeight = AdapterViewSupport.screenHeightPx(context);
        if (request.getScreenOrientation() == 1) {
            return width ? Math.max(deviceWidth, deviceHeight) : Math.min(deviceWidth, deviceHeight);
        }
        if (request.getScreenOrientation() == 2) {
            return width ? Math.min(deviceWidth, deviceHeight) : Math.max(deviceWidth, deviceHeight);
        }
        return width ? deviceWidth : deviceHeight;
    }
}
