/*
 * Loads a single strip-style banner from the QySdk ad client for a placement and returns it
 * wrapped in a TapIQYBannerSession.
 */
package com.tapsdk.tapad.lib_iqyadapter;

import android.content.Context;

import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQyBanner;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QyBannerStyle;
import com.mcto.sspsdk.QyClient;
import com.mcto.sspsdk.QySdk;
import com.tapsdk.tapad.group.adapter.AdapterBannerLoader;
import com.tapsdk.tapad.group.adapter.AdapterBannerSession;
import com.tapsdk.tapad.group.adapter.AdapterLoadCallback;
import com.tapsdk.tapad.group.adapter.AdapterLoadRequest;

import java.util.Collections;

public final class TapIQYBannerLoader implements AdapterBannerLoader {

    @Override
    public void load(Context context, AdapterLoadRequest request, AdapterLoadCallback<AdapterBannerSession> callback) {
        // Failed initialization gives code 9999, while a null client from QySdk.getAdClient gives
        // -1, so the caller can tell the two cases apart.
        if (!TapIQYManagerHolder.initSuccess.get()) {
            callback.onFailure(9999, "请初始化SDK");
            return;
        }

        QyClient client = QySdk.getAdClient();
        if (client == null) {
            callback.onFailure(-1, "爱奇艺创建qyClient 失败");
            return;
        }

        IQYNative provider = client.createAdNative(context);
        // The slot takes request.getPlacementId() as its code id and a fixed strip style. Unlike
        // the interstitial loader, this slot is given no timeout.
        provider.loadBannerAd(
                QyAdSlot.newQyBannerAdSlot()
                        .codeId(request.getPlacementId())
                        .bannerStyle(QyBannerStyle.QYBANNER_STRIP)
                        .build(),
                new IQYNative.BannerAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onBannerAdLoad(IQyBanner ad) {
                        // A null banner becomes a -1 failure, so onSuccess always receives exactly
                        // one session.
                        if (ad == null) {
                            callback.onFailure(-1, "爱奇艺 Banner 返回为空");
                            return;
                        }
                        callback.onSuccess(Collections.singletonList(new TapIQYBannerSession(ad, request.getPlacementId())));
                    }
                });
    }

}
