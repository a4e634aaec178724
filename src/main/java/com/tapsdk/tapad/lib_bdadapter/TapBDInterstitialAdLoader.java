/*
 * Loads one template interstitial ad from the provider SDK and reports it to the adapter callback
 * as a single hosted session. load rejects the request with code 9999 unless SDK initialization
 * has succeeded and the context is an Activity. loadExpress creates the provider ad, attaches one
 * listener and starts loading. The listener reports the first load result exactly once, then
 * forwards exposure, click, close and later failures to the session it created.
 */
package com.tapsdk.tapad.lib_bdadapter;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.tapsdk.tapad.group.adapter.AdapterInterstitialLoadRequest;
import com.tapsdk.tapad.group.adapter.AdapterInterstitialLoader;
import com.tapsdk.tapad.group.adapter.AdapterInterstitialSession;
import com.tapsdk.tapad.group.adapter.AdapterLoadCallback;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TapBDInterstitialAdLoader implements AdapterInterstitialLoader {

    @Override
    public void load(
            Context context,
            AdapterInterstitialLoadRequest request,
            AdapterLoadCallback<AdapterInterstitialSession> callback) {
        if (!TapBDManagerHolder.initSuccess.get()) {
            callback.onFailure(9999, "请初始化SDK");
        } else if (!(context instanceof Activity)) {
            callback.onFailure(9999, "context必须是Activity");
        } else {
            loadExpress((Activity) context, request.getCommon().getPlacementId(), callback);
        }
    }
    private void loadExpress(
            Activity activity,
            String placementId,
            AdapterLoadCallback<AdapterInterstitialSession> callback) {
        // One-element arrays let the anonymous listener read the provider ad and the session,
        // which are assigned only after the listener is built.
        final ExpressInterstitialAd[] provider = new ExpressInterstitialAd[1];
        final TapBDInterstitialSession[] session = new TapBDInterstitialSession[1];
        // Guards the load callback so only one of onSuccess or onFailure reaches the caller, even
        // if the SDK reports both a load and a failure.
        final AtomicBoolean loadCallbackSent = new AtomicBoolean(false);
        ExpressInterstitialListener interstitialADListener = new ExpressInterstitialListener() {

            @Override
            public void onADLoaded() {
                // Ignores a load event that arrives before the provider is assigned, or a repeat
                // after a session already exists, so at most one session is created.
                if (provider[0] == null || session[0] != null) {
                    return;
                }
                if (loadCallbackSent.compareAndSet(false, true)) {
                    session[0] = new TapBDInterstitialSession(provider[0]);
                    callback.onSuccess(Collections.singletonList(session[0]));
                }
            }

            @Override
            public void onAdCacheSuccess() {

            }

            @Override
            public void onAdCacheFailed() {

            }
            @Override
            public void onAdFailed(int code,String msg) {
                notifyLoadFailure(code, msg);
            }


            @Override
            public void onNoAd(int code, String message) {
                notifyLoadFailure(code, message);
            }

            @Override
            public void onADExposed() {
                // Exposure, click and close events that arrive before a successful load have no
                // session yet and are dropped.
                TapBDInterstitialSession presentedAd = session[0];
                if (presentedAd != null) {
                    presentedAd.onShow();
                }
            }

            @Override
            public void onAdClick() {
                TapBDInterstitialSession clickedAd = session[0];
                if (clickedAd != null) {
                    clickedAd.onClick();
                }
            }

            @Override
            public void onAdClose() {
                TapBDInterstitialSession closedAd = session[0];
                if (closedAd != null) {
                    closedAd.onClose();
                }
            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onADExposureFailed() {
                TapBDInterstitialSession failedAd = session[0];
                if (failedAd != null) {
                    failedAd.onRenderFailure(3040001, "百度插屏广告曝光失败");
                }
            }

            private void notifyLoadFailure(int code, String message) {
                String failureMessage = message == null ? "百度模板插屏广告加载失败" : message;
                // Before any load result, a failure ends the load, releases the provider ad and
                // reaches the caller; after a result, the same failure goes to the session as a
                // render failure instead.
                if (loadCallbackSent.compareAndSet(false, true)) {
                    ExpressInterstitialAd failedAd = provider[0];
                    if (failedAd != null) {
                        // Only the first terminal load event releases the provider ad.
                        failedAd.destroy();
                    }
                    callback.onFailure(code, failureMessage);
                    return;
                }
                TapBDInterstitialSession failedAd = session[0];
                if (failedAd != null) {
                    failedAd.onRenderFailure(code, failureMessage);
                }
            }
        };
        provider[0] = new ExpressInterstitialAd(activity, placementId);
        // The listener is attached before load() is called so no early callback is missed.
        provider[0].setLoadListener(interstitialADListener);
        provider[0].load();

    }
}
