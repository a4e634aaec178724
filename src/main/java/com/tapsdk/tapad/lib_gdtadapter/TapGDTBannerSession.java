/*
 * Wraps a provider banner view as a banner session. The constructor builds the view with a
 * listener and sizes it, and load() must be called afterwards to start the request. The first of
 * onNoAD or onADReceive settles the load callback. Exposure, click and close events go to whatever
 * sink is set at the time, so events that arrive before setEventSink are dropped. Price, metadata,
 * win and loss notices and validity all go straight to the view.
 */
package com.tapsdk.tapad.lib_gdtadapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.tapsdk.tapad.group.adapter.AdapterAdEventSink;
import com.tapsdk.tapad.group.adapter.AdapterAdMetadata;
import com.tapsdk.tapad.group.adapter.AdapterBannerSession;
import com.tapsdk.tapad.group.adapter.AdapterLoadCallback;
import com.tapsdk.tapad.group.adapter.AdapterLoadRequest;
import com.tapsdk.tapad.lib_gdtadapter.utils.Utils;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

final class TapGDTBannerSession implements AdapterBannerSession {

    /**
     * Makes the load callback fire once, even if the provider reports both outcomes.
     */
    private final AtomicBoolean loadFinished = new AtomicBoolean(false);

    private final UnifiedBannerView bannerView;
    /**
     * Starts as null and can be set back to null, so each listener copies it to a local before
     * checking it.
     */
    private volatile AdapterAdEventSink eventSink;

    TapGDTBannerSession(Activity activity, AdapterLoadRequest request,
                        AdapterLoadCallback<AdapterBannerSession> loadCallback) {

        this.bannerView = new UnifiedBannerView(activity, request.getPlacementId(), new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                if (loadFinished.compareAndSet(false, true)) {
                    loadCallback.onFailure(adError.getErrorCode(), adError.getErrorMsg());
                }
            }

            @Override
            public void onADReceive() {
                if (loadFinished.compareAndSet(false, true)) {
                    // The session itself is the single result, and the caller receives it before
                    // any event sink is set.
                    loadCallback.onSuccess(Collections.singletonList(TapGDTBannerSession.this));
                }
            }

            @Override
            public void onADExposure() {
                AdapterAdEventSink sink = eventSink;
                if (sink != null) {
                    sink.onShow(bannerView);
                }
            }

            @Override
            public void onADClosed() {
                AdapterAdEventSink sink = eventSink;
                if (sink != null) {
                    sink.onClose();
                }
            }

            @Override
            public void onADClicked() {
                AdapterAdEventSink sink = eventSink;
                if (sink != null) {
                    sink.onClick(bannerView);
                }
            }

            @Override
            public void onADLeftApplication() {

            }
        });
        // A zero or negative width means match the parent's width with wrap-content height. A
        // positive width with no positive height keeps that width and wraps the height. Only when
        // both are positive is the size fixed, for example 1080 by 300 px.
        int acceptedWidthPx = request.getAcceptedWidthPx();
        int acceptedHeightPx = request.getAcceptedHeightPx();
        if (acceptedWidthPx <= 0) {
            bannerView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            ));
        } else if (acceptedHeightPx <= 0) {
            bannerView.setLayoutParams(new FrameLayout.LayoutParams(
                    acceptedWidthPx,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            ));
        } else {
            bannerView.setLayoutParams(new FrameLayout.LayoutParams(acceptedWidthPx, acceptedHeightPx));
        }
        bannerView.setRefresh(0);
    }

    /**
     * Kept apart from the constructor, so the view and its listener exist before any callback can
     * arrive.
     */
    void load() {
        bannerView.loadAD();
    }

    @Override
    public void setEventSink(AdapterAdEventSink sink) {
        this.eventSink = sink;
    }

    @Override
    public View getView() {
        return this.bannerView;
    }

    @Override
    public void destroy() {
        this.bannerView.destroy();
    }

    @Override
    public boolean isValid() {
        return this.bannerView.isValid();
    }

    @Override
    public long getPrice() {
        return this.bannerView.getECPM();
    }

    @Override
    public Map<String, Object> getMetadata() {
        return AdapterAdMetadata.fromProvider(this.bannerView.getExtraInfo());
    }

    @Override
    public void sendWin(long secondPrice, long winPrice, String followBidder) {
        // The shared utility packs the prices into the map form the provider takes.
        this.bannerView.sendWinNotification(Utils.getWinMap(secondPrice, winPrice));
    }

    @Override
    public void sendLoss(long winPrice, String lossReason, String winBidder) {
        this.bannerView.sendLossNotification(Utils.getLossMap(winPrice, lossReason, winBidder));
    }
}
