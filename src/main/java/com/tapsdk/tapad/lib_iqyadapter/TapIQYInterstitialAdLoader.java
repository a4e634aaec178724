/*
 * Loads one full-screen ad from the QySdk client for an interstitial placement and returns it as a
 * TapIQYInterstitialSession that carries the placement id.
 */
package com.tapsdk.tapad.lib_iqyadapter;

import android.content.Context;

import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQyFullScreenAd;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QyClient;
import com.mcto.sspsdk.QySdk;
import com.tapsdk.tapad.group.adapter.AdapterInterstitialLoadRequest;
import com.tapsdk.tapad.group.adapter.AdapterInterstitialLoader;
import com.tapsdk.tapad.group.adapter.AdapterInterstitialSession;
import com.tapsdk.tapad.group.adapter.AdapterLoadCallback;

import java.util.Collections;

public final class TapIQYInterstitialAdLoader implements AdapterInterstitialLoader {

    @Override
    public void load(Context context, AdapterInterstitialLoadRequest request, AdapterLoadCallback<AdapterInterstitialSession> callback) {
        // Failed initialization gives code 9999 and a missing client gives -1, both before any
        // slot is built.
        if (!TapIQYManagerHolder.initSuccess.get()) {
            callback.onFailure(9999, "请初始化SDK");
            return;
        }

        QyClient client = QySdk.getAdClient();
        if (client == null) {
            callback.onFailure(-1, "爱奇艺创建qyClient 失败");
            return;
        }

        String placementId = request.getCommon().getPlacementId();
        // The request timeout is clamped to Integer.MAX_VALUE before the int cast. For example,
        // 3,000,000,000 ms becomes 2,147,483,647 rather than a negative number.
        QyAdSlot slot = QyAdSlot.newQyAdSlot()
                .codeId(placementId)
                .timeout((int) Math.min(Integer.MAX_VALUE, request.getTimeoutMillis()))
                .build();

        IQYNative provider = client.createAdNative(context);
        provider.loadFullScreenAd(slot, new IQYNative.FullScreenAdListener() {
            @Override
            public void onFullScreenAdLoad(IQyFullScreenAd ad) {
                // Each successful load yields exactly one session, delivered as a single-element
                // list.
                callback.onSuccess(Collections.singletonList(new TapIQYInterstitialSession(ad, placementId)));
            }

            @Override
            public void onError(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

}
