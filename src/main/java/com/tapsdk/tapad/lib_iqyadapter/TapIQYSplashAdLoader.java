/*
 * Loads a splash ad from the IQY SDK for a mediation request. It makes the same init-flag and
 * client checks as the rewarded loader, each failing with code -1, then builds a splash slot and
 * loads it. Timeout, error and load each end in one callback call, and a loaded ad is wrapped with
 * its placement id in a TapIQYSplashSession.
 */
package com.tapsdk.tapad.lib_iqyadapter;

import android.content.Context;

import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQySplash;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QyClient;
import com.mcto.sspsdk.QySdk;
import com.tapsdk.tapad.group.adapter.AdapterLoadCallback;
import com.tapsdk.tapad.group.adapter.AdapterSplashLoadRequest;
import com.tapsdk.tapad.group.adapter.AdapterSplashLoader;
import com.tapsdk.tapad.group.adapter.AdapterSplashSession;

import java.util.Collections;

public final class TapIQYSplashAdLoader implements AdapterSplashLoader {

    @Override
    public void load(Context context,
                     AdapterSplashLoadRequest request,
                     AdapterLoadCallback<AdapterSplashSession> callback) {
        if (!TapIQYManagerHolder.initSuccess.get()) {
            callback.onFailure(-1, "请初始化sdk");
            return;
        }
        QyClient qyClient = QySdk.getAdClient();
        if (qyClient == null) {
            callback.onFailure(-1, "爱奇艺创建qyClient 失败");
            return;
        }
        String placementId = request.getCommon().getPlacementId();
        // The long timeout is clamped before the int cast, so 3000 ms stays 3000, while
        // 5,000,000,000 ms becomes Integer.MAX_VALUE instead of wrapping to a wrong value. The
        // provider-preload flag switches the SDK's pre-request on or off.
        QyAdSlot params = QyAdSlot.newQySplashAdSlot()
                .supportPreRequest(request.isProviderPreload())
                .codeId(placementId)
                .timeout((int) Math.min(Integer.MAX_VALUE, request.getTimeoutMillis()))
                .build();
        IQYNative adNative = qyClient.createAdNative(context);
        adNative.loadSplashAd(params, new IQYNative.SplashAdListener() {
            @Override
            public void onTimeout() {
                // A timeout reports -1 with the requested timeout in the message, rather than an
                // SDK code.
                callback.onFailure(-1, "开屏请求超时：" + request.getTimeoutMillis());
            }

            @Override
            public void onSplashAdLoad(IQySplash ad) {
                callback.onSuccess(Collections.singletonList(
                        new TapIQYSplashSession(ad, placementId)));
            }

            @Override
            public void onError(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }
}
