/*
 * Requests CSJ native express feed ads and returns one TapCSJExpressFeedSession per non-null ad.
 * load first checks the init flag in TapCSJManagerHolder. It then converts the accepted size to dp
 * through AdapterViewSupport and uses that size for both the express size and the image size in
 * the slot.
 */
package com.tapsdk.tapad.lib_csjadapter;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.tapsdk.tapad.group.adapter.AdapterExpressFeedLoader;
import com.tapsdk.tapad.group.adapter.AdapterExpressFeedSession;
import com.tapsdk.tapad.group.adapter.AdapterLoadCallback;
import com.tapsdk.tapad.group.adapter.AdapterLoadRequest;
import com.tapsdk.tapad.group.adapter.AdapterViewSupport;

import java.util.ArrayList;
import java.util.List;

public final class TapCSJExpressFeedAdLoader implements AdapterExpressFeedLoader {

    @Override
    public void load(Context context, AdapterLoadRequest request, AdapterLoadCallback<AdapterExpressFeedSession> callback) {
        // Without a successful init no request is made, and failure code 9999 is reported at once.
        if (!TapCSJManagerHolder.initSuccess.get()) {
            callback.onFailure(9999, "请初始化SDK");
            return;
        }

        // The int casts drop any fraction of the dp values. A zero width falls back to the screen
        // width in dp, while a zero height is passed on as 0.
        int expressWidth = (int)AdapterViewSupport.pxToDp(context, request.getAcceptedWidthPx());
        int expressHeight = (int)AdapterViewSupport.pxToDp(context, request.getAcceptedHeightPx());

        if(expressWidth == 0) {
            expressWidth = (int) AdapterViewSupport.screenWidthDp(context);
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(request.getPlacementId())
                .setAdCount(request.getAdCount())
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setImageAcceptedSize(expressWidth, expressHeight)
                .setAdLoadType(request.isPreload() ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                callback.onFailure(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Unlike the banner loader, a null, empty or all-null result still reports
                // onSuccess, with an empty list.
                List<AdapterExpressFeedSession> items = new ArrayList<>();
                if (ads != null) {
                    for (TTNativeExpressAd ad : ads) {
                        if (ad != null) {
                            items.add(new TapCSJExpressFeedSession(ad, context));
                        }
                    }
                }
                callback.onSuccess(items);

            }
        });
    }
}
