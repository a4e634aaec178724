/*
 * Loads splash ads from the GDT SDK in one of two modes picked by the request, and hands them to
 * the adapter callback as sessions. Hosted mode creates a SplashAD. Its listener wraps the loaded
 * ad in a single TapGDTSplashSession and forwards later exposure, click and dismiss events to that
 * session. Native mode asks NativeUnifiedAD for a batch of ads and wraps each one in a
 * TapGDTNativeSplashSession. Both paths pass SDK errors to callback.onFailure with the SDK's code
 * and message.
 */
package com.tapsdk.tapad.lib_gdtadapter;

import android.content.Context;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;
import com.tapsdk.tapad.group.adapter.AdapterLoadCallback;
import com.tapsdk.tapad.group.adapter.AdapterSplashLoadRequest;
import com.tapsdk.tapad.group.adapter.AdapterSplashLoader;
import com.tapsdk.tapad.group.adapter.AdapterSplashSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TapGDTSplashAdLoader implements AdapterSplashLoader {

    @Override
    public void load(Context context, AdapterSplashLoadRequest request, AdapterLoadCallback<AdapterSplashSession> callback) {
        // This check runs before any SDK object is created. When initialization has not succeeded,
        // the request fails at once with code 9999 and nothing is loaded.
        if (!TapGDTManagerHolder.initSuccess.get()) {
            callback.onFailure(9999, "gdt sdk not init");
            return;
        }

        if (request.isSelfRendered()) {
            this.loadNative(context, request, callback);
        } else {
            this.loadHosted(context, request, callback);
        }
    }

    private void loadHosted(Context context, AdapterSplashLoadRequest request, AdapterLoadCallback<AdapterSplashSession> callback) {
        // One-element arrays act as mutable holders that the anonymous listener can capture. The
        // listener needs the provider to build the session and needs the session to forward
        // events, but neither exists yet when the listener is constructed.
        final SplashAD[] provider = new SplashAD[1];
        final TapGDTSplashSession[] session = new TapGDTSplashSession[1];

        // The request timeout is a long, so it is clamped to Integer.MAX_VALUE before the int
        // cast. For example, 5,000,000,000 ms becomes 2,147,483,647 rather than being truncated to
        // 705,032,704.
        provider[0] = new SplashAD(context, request.getCommon().getPlacementId(),
                new SplashADListener() {

                    @Override
                    public void onADDismissed() {
                        // Events that arrive before onADLoaded has built the session find
                        // session[0] still null and are dropped.
                        if (session[0] != null) {
                            session[0].onClose();
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        callback.onFailure(adError.getErrorCode(), adError.getErrorMsg());
                    }

                    @Override
                    public void onADPresent() {
                    }

                    @Override
                    public void onADClicked() {
                        if (session[0] != null) {
                            session[0].onClick();
                        }
                    }

                    @Override
                    public void onADTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onADExposure() {
                        if (session[0] != null) {
                            session[0].onShow();
                        }
                    }

                    @Override
                    public void onADLoaded(long expireTimestamp) {
                        // A repeated load callback is ignored, so the caller's onSuccess runs at
                        // most once per SplashAD and always gets the first session.
                        if (session[0] != null) {
                            return;
                        }
                        session[0] = new TapGDTSplashSession(provider[0], expireTimestamp);
                        callback.onSuccess(Collections.singletonList(session[0]));
                    }


                },
                (int) Math.min(Integer.MAX_VALUE, request.getTimeoutMillis()));

        if (request.isProviderPreload()) {
            provider[0].preLoad();
        }
        // fetchAdOnly loads the ad without displaying it; the session's show(container) displays
        // it later. When the request asks for it, preLoad runs first.
        provider[0].fetchAdOnly();
    }

    private void loadNative(Context context, AdapterSplashLoadRequest request, AdapterLoadCallback<AdapterSplashSession> callback) {
        NativeUnifiedAD provider = new NativeUnifiedAD(context, request.getCommon().getPlacementId(), new NativeADUnifiedListener() {

            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // Null entries are skipped and a null list gives no sessions. An empty list still
                // goes to onSuccess, not onFailure.
                List<AdapterSplashSession> sessions = new ArrayList<>();

                if (list != null) {
                    for (NativeUnifiedADData data : list) {
                        if (data != null) {
                            sessions.add(new TapGDTNativeSplashSession(data, request, context));
                        }
                    }
                }

                callback.onSuccess(sessions);
            }

            @Override
            public void onNoAD(AdError adError) {
                callback.onFailure(adError.getErrorCode(), adError.getErrorMsg());
            }
        });

        LoadAdParams params = new LoadAdParams();
        Map<String, String> extra = new HashMap<>();
        // The request's query string reaches the SDK as a developer extra under the key "query".
        // getAdCount sets how many ads one loadData call asks for.
        extra.put("query", request.getCommon().getQuery());
        params.setDevExtra(extra);
        provider.loadData(request.getCommon().getAdCount(), params);
    }

}
