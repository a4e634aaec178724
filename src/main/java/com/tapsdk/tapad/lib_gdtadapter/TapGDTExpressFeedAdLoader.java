/*
 * Loads feed ads rendered by the provider and turns each returned view into a
 * TapGDTExpressFeedSession. Each load call creates its own LoadAttempt, which owns the provider
 * loader, the once-only load flag and a map from ad view to session. The provider's single
 * listener reports events per view. The attempt looks each view up in that map to route render,
 * exposure, click and close events to the right session. Each session gets a callback that removes
 * its own entry from the map.
 */
package com.tapsdk.tapad.lib_gdtadapter;

import android.content.Context;
import android.util.Log;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.tapsdk.tapad.group.adapter.AdapterExpressFeedLoader;
import com.tapsdk.tapad.group.adapter.AdapterExpressFeedSession;
import com.tapsdk.tapad.group.adapter.AdapterLoadCallback;
import com.tapsdk.tapad.group.adapter.AdapterLoadRequest;
import com.tapsdk.tapad.group.adapter.AdapterViewSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TapGDTExpressFeedAdLoader implements AdapterExpressFeedLoader {

    @Override
    public void load(Context context, AdapterLoadRequest request,
                     AdapterLoadCallback<AdapterExpressFeedSession> callback) {
        // Fails with code 9999 without creating a loader when the shared init flag is unset.
        if (!TapGDTManagerHolder.initSuccess.get()) {
            callback.onFailure(9999, "gdt sdk not init");
            return;
        }
        new LoadAttempt(context, request, callback).start();
    }

    /**
     * One instance is created per load call, so separate loads share no per-load state.
     */
    private static final class LoadAttempt {

        private final AdapterLoadCallback<AdapterExpressFeedSession> callback;
        /**
         * Keyed by the provider's view object and filled before onSuccess is called, so render
         * events that follow can find their session.
         */
        private final ConcurrentHashMap<NativeExpressADView, TapGDTExpressFeedSession> sessions =
                new ConcurrentHashMap<>();
        private final int adCount;
        private final AtomicBoolean loadFinished = new AtomicBoolean(false);
        private final NativeExpressAD nativeExpressAd;

        LoadAttempt(Context context, AdapterLoadRequest request, AdapterLoadCallback<AdapterExpressFeedSession> callback) {
            this.callback = callback;
            this.adCount = request.getAdCount();

            // Pixel sizes are converted to dp and truncated; a result of 0, for example from a
            // size of 0 px, becomes the provider's auto height or full width.
            int width = (int) AdapterViewSupport.pxToDp(context, request.getAcceptedWidthPx());
            int height = (int) AdapterViewSupport.pxToDp(context, request.getAcceptedHeightPx());
            if (height == 0) {
                height = ADSize.AUTO_HEIGHT;
            }
            if (width == 0) {
                width = ADSize.FULL_WIDTH;
            }

            nativeExpressAd = new NativeExpressAD(
                    context,
                    new ADSize(width, height),
                    request.getPlacementId(),
                    new NativeExpressAD.NativeExpressADListener() {
                        @Override
                        public void onADLoaded(List<NativeExpressADView> adList) {
                            // Returns if the load is already settled, so a second onADLoaded, or
                            // one that follows onNoAD, does not call the callback again.
                            if (!loadFinished.compareAndSet(false, true)) return;
                            List<AdapterExpressFeedSession> result = new ArrayList<>();
                            if (adList != null) {
                                for (NativeExpressADView nativeExpressADView : adList) {
                                    if (nativeExpressADView == null) {
                                        continue;
                                    }
                                    // The removal callback drops this view's entry, after which
                                    // events for that view no longer reach the session.
                                    TapGDTExpressFeedSession session = new TapGDTExpressFeedSession(
                                            LoadAttempt.this.nativeExpressAd,
                                            nativeExpressADView,
                                            () -> sessions.remove(nativeExpressADView)
                                    );
                                    sessions.put(nativeExpressADView, session);
                                    result.add(session);
                                }
                            }
                            callback.onSuccess(result);
                        }

                        @Override
                        public void onRenderFail(NativeExpressADView adView) {
                            // Events for a view that is not in the map, such as one whose session
                            // has been removed, are ignored.
                            TapGDTExpressFeedSession session = sessions.get(adView);
                            if (session != null) {
                                session.onRenderFailure();
                            }
                        }

                        @Override
                        public void onRenderSuccess(NativeExpressADView adView) {
                            TapGDTExpressFeedSession session = sessions.get(adView);
                            if (session != null) {
                                session.onRenderSuccess();
                            }
                        }

                        @Override
                        public void onADExposure(NativeExpressADView adView) {
                            TapGDTExpressFeedSession session = sessions.get(adView);
                            if (session != null) {
                                session.onShow();
                            }
                        }

                        @Override
                        public void onADClicked(NativeExpressADView adView) {
                            TapGDTExpressFeedSession session = sessions.get(adView);
                            if (session != null) {
                                session.onClick();
                            }
                        }

                        @Override
                        public void onADClosed(NativeExpressADView adView) {
                            TapGDTExpressFeedSession session = sessions.get(adView);
                            if (session != null) {
                                session.onClose();
                            }
                        }

                        @Override
                        public void onADLeftApplication(NativeExpressADView adView) {

                        }

                        @Override
                        public void onNoAD(AdError adError) {
                            // An onNoAD that arrives after the load has settled does not fail the
                            // load; it is only logged.
                            if (loadFinished.compareAndSet(false, true)) {
                                callback.onFailure(adError.getErrorCode(), adError.getErrorMsg());
                            } else {
                                Log.i("TapADN", "广告渲染失败，失败原因" + adError.getErrorCode() + "," + adError.getErrorMsg());
                            }
                        }
                    }
            );
        }

        void start() {
            // Requests adCount ads, the count taken from the request unchanged.
            nativeExpressAd.loadAD(adCount);
        }
    }
}
