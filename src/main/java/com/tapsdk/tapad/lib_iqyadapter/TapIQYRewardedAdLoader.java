/*
 * Loads one rewarded video from the IQY SDK and hands it to the mediation layer. It first checks
 * the shared init flag in TapIQYManagerHolder and then that QySdk returns a client, failing the
 * callback with code -1 if either check fails. It then builds a reward slot from the request and
 * loads it through a new IQYNative. The SDK listener passes an error's code and message straight
 * to the callback. A loaded ad is wrapped, together with the original request, in a
 * TapIQYRewardSession and delivered as a one-element list.
 */
package com.tapsdk.tapad.lib_iqyadapter;

import android.content.Context;

import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQyRewardVideoAd;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QyClient;
import com.mcto.sspsdk.QySdk;
import com.tapsdk.tapad.group.adapter.AdapterLoadCallback;
import com.tapsdk.tapad.group.adapter.AdapterRewardLoadRequest;
import com.tapsdk.tapad.group.adapter.AdapterRewardLoader;
import com.tapsdk.tapad.group.adapter.AdapterRewardSession;

import java.util.Collections;

public final class TapIQYRewardedAdLoader implements AdapterRewardLoader {
    @Override
    public void load(Context context,
                     AdapterRewardLoadRequest request,
                     AdapterLoadCallback<AdapterRewardSession> callback) {
        if (!TapIQYManagerHolder.initSuccess.get()) {
            callback.onFailure(-1, "请初始化sdk");
            return;
        }
        QyClient qyClient = QySdk.getAdClient();
        if (qyClient == null) {
            callback.onFailure(-1, "爱奇艺创建qyClient 失败");
            return;
        }
        // Map the request's screen orientation to the IQY orientation code
        int orientation = request.getScreenOrientation() == 1
                ? 2
                : 1;
        IQYNative adNative = qyClient.createAdNative(context);
        // The slot takes the placement id as its code id and the reward amount and name from the
        // request. The orientation code works out so that a request value of 1 gives 2, and 0 or
        // any other value gives 1.
        adNative.loadRewardVideoAd(
                QyAdSlot.newQyAwardAdSlot()
                        .codeId(request.getCommon().getPlacementId())
                        .rewardVideoAdOrientation(orientation)
                        .rewardAmount(request.getRewardAmount())
                        .rewardTips(request.getRewardName())
                        .build(),
                new IQYNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onRewardVideoAdLoad(IQyRewardVideoAd ad) {
                        callback.onSuccess(Collections.singletonList(
                                new TapIQYRewardSession(ad, request)));
                    }
                });
    }
}
