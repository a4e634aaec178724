/*
 * Loads GDT interstitials in one of two modes chosen by the request. Self-rendered requests load
 * native unified data and wrap the first item in a TapGDTNativeFullscreenSession. Hosted requests
 * need an Activity and build a UnifiedInterstitialAD whose listener creates a
 * TapGDTInterstitialSession on receive and forwards later lifecycle events to it. Every load fails
 * at once with 9999 if the SDK has not started successfully. Once a load is issued, results and
 * errors come back through the callback from SDK listener methods.
 */
package com.tapsdk.tapad.lib_gdtadapter;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.tapsdk.tapad.group.adapter.AdapterInterstitialLoadRequest;
import com.tapsdk.tapad.group.adapter.AdapterInterstitialLoader;
import com.tapsdk.tapad.group.adapter.AdapterInterstitialSession;
import com.tapsdk.tapad.group.adapter.AdapterLoadCallback;

import java.util.Collections;
import java.util.List;

public final class TapGDTInterstitialAdLoader implements AdapterInterstitialLoader {

    private static final int ERROR_CREATIVE_TYPE_UNSUPPORTED = 10003;

    @Override
    public void load(Context context, AdapterInterstitialLoadRequest request,
                     AdapterLoadCallback<AdapterInterstitialSession> callback) {
        // initSuccess is set true only by TapGDTManagerHolder's start-success listener, so a load
        // issued before the SDK has started fails here.
        if (!TapGDTManagerHolder.initSuccess.get()) {
            callback.onFailure(9999, "gdt sdk not init");
            return;
        }
        // The self-rendered check comes before the Activity check, so that path accepts any
        // Context.
        if (request.isSelfRendered()) {
            loadSelfRendered(context, request, callback);
            return;
        }
        if (!(context instanceof Activity)) {
            callback.onFailure(9999, "context must be Activity");
            return;
        }
        loadHosted((Activity) context, request, callback);
    }

    private void loadHosted(Activity activity, AdapterInterstitialLoadRequest request,
                            AdapterLoadCallback<AdapterInterstitialSession> callback) {
        // One-element arrays let the anonymous listener read the ad and the session, which are
        // both assigned only after the listener object is created; ad[0] is filled when the
        // constructor returns, before any load call.
        final UnifiedInterstitialAD[] ad = new UnifiedInterstitialAD[1];
        final TapGDTInterstitialSession[] holder = new TapGDTInterstitialSession[1];
        ad[0] = new UnifiedInterstitialAD(activity, request.getCommon().getPlacementId(),
                new UnifiedInterstitialADListener() {
                    @Override
                    public void onADReceive() {
                        // Only the first receive event creates a session and reports success;
                        // repeats are ignored so onSuccess fires at most once for this ad.
                        if (holder[0] != null) {
                            return;
                        }
                        // 展示风格 1 为浮层插屏，其余按全屏展示
                        boolean hostedFullScreen =
                                request.getPresentationStyle() != 1;
                        // Example: presentation style 1 gives hostedFullScreen false, so the
                        // session later calls show; any other style, such as 0 or 2, gives true
                        // and showFullScreenAD.
                        holder[0] = new TapGDTInterstitialSession(ad[0], hostedFullScreen);
                        callback.onSuccess(Collections.singletonList(holder[0]));
                    }

                    @Override
                    public void onVideoCached() {
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        // This can fire with no session created, so the failure goes straight to
                        // the load callback.
                        callback.onFailure(error.getErrorCode(), error.getErrorMsg());
                    }

                    @Override
                    public void onADOpened() {
                    }

                    @Override
                    public void onADExposure() {
                        // Events that arrive before onADReceive find holder[0] still null and are
                        // dropped.
                        TapGDTInterstitialSession session = holder[0];
                        if (session != null) {
                            session.onShow();
                        }
                    }

                    @Override
                    public void onADClicked() {
                        TapGDTInterstitialSession session = holder[0];
                        if (session != null) {
                            session.onClick();
                        }
                    }

                    @Override
                    public void onADLeftApplication() {
                    }

                    @Override
                    public void onADClosed() {
                        TapGDTInterstitialSession session = holder[0];
                        if (session != null) {
                            session.onClose();
                        }
                    }

                    @Override
                    public void onRenderSuccess() {
                        TapGDTInterstitialSession session = holder[0];
                        if (session != null) {
                            session.onRenderSuccess();
                        }
                    }

                    @Override
                    public void onRenderFail() {
                        TapGDTInterstitialSession session = holder[0];
                        if (session != null) {
                            session.onRenderFailure();
                        }
                    }
                });
        // The load call must match the full-screen choice made in onADReceive: style 1 uses
        // loadAD, every other style uses loadFullScreenAD.
        if (request.getPresentationStyle() == 1) {
            ad[0].loadAD();
        } else {
            ad[0].loadFullScreenAD();
        }
    }

    private void loadSelfRendered(Context context, AdapterInterstitialLoadRequest request,
                                  AdapterLoadCallback<AdapterInterstitialSession> callback) {
        NativeUnifiedAD nativeAd = new NativeUnifiedAD(context, request.getCommon().getPlacementId(),
                new NativeADUnifiedListener() {
                    @Override
                    public void onNoAD(AdError error) {
                        callback.onFailure(error.getErrorCode(), error.getErrorMsg());
                    }

                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> list) {
                        // A null or empty list, or a null first item, is reported as failure code
                        // 10003 rather than as success with no sessions.
                        if (list == null || list.isEmpty() || list.get(0) == null) {
                            callback.onFailure(ERROR_CREATIVE_TYPE_UNSUPPORTED,
                                    "GDT Interstitial 自渲染素材为空");
                            return;
                        }
                        // Only the first item is wrapped, even when the list holds more.
                        callback.onSuccess(Collections.singletonList(
                                new TapGDTNativeFullscreenSession(list.get(0))));
                    }
                });
        // Requests getAdCount() items even though only the first is used.
        nativeAd.loadData(request.getCommon().getAdCount());
    }
}
