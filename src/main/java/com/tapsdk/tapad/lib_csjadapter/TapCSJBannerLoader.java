/*
 * Requests CSJ banner express ads and hands them back as sessions. load refuses to run until
 * TapCSJManagerHolder reports a successful init. It then converts the requested pixel size to dp
 * through TapCSJBannerSizeResolver and gives the dp size to the ad slot. When the SDK's listener
 * delivers ads, each non-null ad becomes a TapCSJBannerSession sized with the resolved pixel size.
 * Each path ends in callback.onFailure or callback.onSuccess.
 */
package com.tapsdk.tapad.lib_csjadapter;

import android.content.Context;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.tapsdk.tapad.group.adapter.AdapterBannerLoader;
import com.tapsdk.tapad.group.adapter.AdapterBannerSession;
import com.tapsdk.tapad.group.adapter.AdapterLoadCallback;
import com.tapsdk.tapad.group.adapter.AdapterLoadRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲 Banner 广告加载器。
 * <p>
 * 请求 Banner 广告并在加载成功/失败时通过回调通知逻辑层。
 */
public final class TapCSJBannerLoader implements AdapterBannerLoader {

    @Override
    public void load(Context context, AdapterLoadRequest request, AdapterLoadCallback<AdapterBannerSession> callback) {
        // Without a successful init no request is made, and failure code 9999 is reported at once
        // on the calling thread.
        if (!TapCSJManagerHolder.initSuccess.get()) {
            callback.onFailure(9999, "请初始化SDK");
            return;
        }

        // One resolved size feeds both the slot (in dp) and every session (in px), so the
        // requested view size and its layout params agree. For example, 1080x0 px at density 3
        // gives 360x180 dp and 1080x540 px.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        TapCSJBannerSizeResolver.Size bannerSize = TapCSJBannerSizeResolver.resolve(
                request.getAcceptedWidthPx(),
                request.getAcceptedHeightPx(),
                metrics.density,
                metrics.widthPixels
        );

        // 创建 AdSlot，指定 Banner 广告加载类型、位置等参数。
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(request.getPlacementId())
                .setExpressViewAcceptedSize(bannerSize.widthDp, bannerSize.heightDp)
                .setSupportDeepLink(true)
                .setAdCount(request.getAdCount())
                .setAdLoadType(request.isPreload() ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .build();

        // 调用 loadBannerExpressAd 请求广告。
        TTAdSdk.getAdManager().createAdNative(context).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                callback.onFailure(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    callback.onFailure(9999, "Banner广告返回为空");
                    return;
                }
                // 为每条广告创建会话。
                List<AdapterBannerSession> sessions = new ArrayList<>(ads.size());
                // Null entries are skipped so that one bad entry does not fail the whole batch.
                for (TTNativeExpressAd ad : ads) {
                    if (ad == null) {
                        continue;
                    }
                    sessions.add(new TapCSJBannerSession(ad, context, bannerSize.widthPx, bannerSize.heightPx));
                }
                // Reached when every returned entry was null, and reported the same way as an
                // empty list.
                if (sessions.isEmpty()) {
                    callback.onFailure(9999, "Banner广告返回为空");
                    return;
                }
                callback.onSuccess(sessions);
            }
        });
    }
}
