/*
 * Loads native feed ads from the provider SDK and wraps each returned ad in a
 * TapIQYNativeFeedSession. It refuses to load until TapIQYManagerHolder has recorded a successful
 * init. It then obtains the SDK client, creates a native loader for the given context and requests
 * a slot built from the request's placement id and ad count. An SDK error, an empty result and a
 * successful load each end in one call to the host callback.
 */
package com.tapsdk.tapad.lib_iqyadapter;

import android.content.Context;

import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQyNativeAd;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QyClient;
import com.mcto.sspsdk.QySdk;
import com.tapsdk.tapad.group.adapter.AdapterLoadCallback;
import com.tapsdk.tapad.group.adapter.AdapterLoadRequest;
import com.tapsdk.tapad.group.adapter.AdapterNativeFeedLoader;
import com.tapsdk.tapad.group.adapter.AdapterNativeFeedSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 爱奇艺原生广告加载器
 */
public final class TapIQYNativeFeedAdLoader implements AdapterNativeFeedLoader {

    @Override
    public void load(Context context, AdapterLoadRequest request, AdapterLoadCallback<AdapterNativeFeedSession> callback) {

        // This check also fails while init is still in progress or after it failed, and it reports
        // code 9999 before any SDK call is made.
        if (!TapIQYManagerHolder.initSuccess.get()) {
            callback.onFailure(9999, "请初始化SDK");
            return;
        }

        QyClient qyClient = QySdk.getAdClient();
        // A null client is reported as -1, and no native loader is created.
        if (qyClient == null) {
            callback.onFailure(-1, "爱奇艺创建qyClient 失败");
            return;
        }

        IQYNative iqyNative = qyClient.createAdNative(context);
        iqyNative.loadNativeAd(QyAdSlot.newQyNativeAdSlot()
                        .codeId(request.getPlacementId())
                        .adType(2) // 2 - > 信息流
                        .adCount(request.getAdCount())
                        .build(),
                new IQYNative.QYNativeAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        callback.onFailure(code, message);
                    }

                    @Override
                    public void onNativeAdLoad(List<IQyNativeAd> list) {
                        // A null or empty list is turned into a failure, so onSuccess always
                        // receives at least one session.
                        if (list == null || list.isEmpty()) {
                            callback.onFailure(-1, "爱奇艺返回广告为空");
                            return;
                        }

                        ArrayList<AdapterNativeFeedSession> res = new ArrayList<>();

                        for (IQyNativeAd ad : list) {
                            // Every session gets the same placement id, which it later uses in its
                            // win/loss reports.
                            res.add(new TapIQYNativeFeedSession(ad, request.getPlacementId()));
                        }

                        callback.onSuccess(res);
                    }
                });
    }
}
