/*
 * Loads native feed ads from the provider SDK and hands each returned response to the callback as
 * its own session. A load fails at once with code 9999 until SDK initialization has succeeded. The
 * provider manager gets the application context, while each session keeps the caller's context for
 * building its media view.
 */
package com.tapsdk.tapad.lib_bdadapter;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.tapsdk.tapad.group.adapter.AdapterLoadCallback;
import com.tapsdk.tapad.group.adapter.AdapterLoadRequest;
import com.tapsdk.tapad.group.adapter.AdapterNativeFeedLoader;
import com.tapsdk.tapad.group.adapter.AdapterNativeFeedSession;

import java.util.ArrayList;
import java.util.List;

public final class TapBDNativeFeedAdLoader implements AdapterNativeFeedLoader {

    @Override
    public void load(
            Context context,
            AdapterLoadRequest request,
            AdapterLoadCallback<AdapterNativeFeedSession> callback) {
        if (!TapBDManagerHolder.initSuccess.get()) {
            // Unlike the interstitial loader, any context is accepted here, not only an Activity.
            callback.onFailure(9999, "请初始化SDK");
            return;
        }
        String adPlaceId = request.getPlacementId();
        BaiduNativeManager nativeManager = new BaiduNativeManager(context.getApplicationContext(), adPlaceId);
        nativeManager.loadFeedAd(new RequestParameters.Builder().build(), new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // A null or empty list is reported as failure code -1 rather than as an empty
                // success.
                if (list == null || list.isEmpty()) {
                    callback.onFailure(-1, "百度原生信息流广告加载失败：无广告返回");
                    return;
                }
                List<AdapterNativeFeedSession> adList = new ArrayList<>();
                for (NativeResponse item : list) {
                    // Every response becomes one session, in the order the provider returned them.
                    adList.add(new TapBDNativeFeedSession(item, context));
                }
                callback.onSuccess(adList);
            }

            @Override
            public void onNoAd(int code, String msg, NativeResponse nativeResponse) {
                // No-fill and request failure both pass the provider's code through, using a fixed
                // message only when the provider's message is null.
                callback.onFailure(
                        code, msg != null ? msg : "百度原生信息流广告无广告填充");
            }

            //视频单独下载成功回调
            @Override
            public void onVideoDownloadSuccess() {

            }

            //视频单独下载失败回调
            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onLpClosed() {

            }

            //请求失败
            @Override
            public void onNativeFail(int code, String msg, NativeResponse nativeResponse) {
                callback.onFailure(
                        code, msg != null ? msg : "百度原生信息流广告加载失败");
            }
        });
    }
}
