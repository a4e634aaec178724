/*
 * Wraps a loaded template interstitial ad as a hosted session that the host shows, prices and
 * reports bids on. Provider events come in through the package-private on* methods and are passed
 * to the current event sink. A destroyed flag gates every method. After destroy, events go to the
 * no-op sink, metadata is empty, the price is 0, and show and bid reports do nothing.
 */
package com.tapsdk.tapad.lib_bdadapter;

import android.app.Activity;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.tapsdk.tapad.group.adapter.AdapterAdEventSink;
import com.tapsdk.tapad.group.adapter.AdapterAdMetadata;
import com.tapsdk.tapad.group.adapter.AdapterHostedInterstitialSession;
import com.tapsdk.tapad.lib_bdadapter.utils.Utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

final class TapBDInterstitialSession implements AdapterHostedInterstitialSession {

    private final ExpressInterstitialAd ad;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);
    /**
     * Volatile so a sink set on one thread is seen by callbacks on another; never null, because a
     * null argument becomes NONE.
     */
    private volatile AdapterAdEventSink eventSink = AdapterAdEventSink.NONE;

    TapBDInterstitialSession(ExpressInterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public void setEventSink(AdapterAdEventSink eventSink) {
        this.eventSink = eventSink == null ? AdapterAdEventSink.NONE : eventSink;
    }

    void onShow() {
        sink().onShow(null);
    }

    void onClick() {
        sink().onClick(null);
    }

    void onClose() {
        sink().onClose();
    }

    void onRenderFailure(int code, String message) {
        sink().onRenderFailure(null, code, message);
    }

    /**
     * Checked on every event, so callbacks after destroy reach no sink even if setEventSink is
     * called again.
     */
    private AdapterAdEventSink sink() {
        return destroyed.get() ? AdapterAdEventSink.NONE : eventSink;
    }

    @Override
    public Map<String, Object> getMetadata() {
        if (destroyed.get()) {
            return Collections.emptyMap();
        }
        Map<String, Object> bdData = new HashMap<>();
        bdData.put("request_id", ad.getAdDataForKey("request_id"));
        return AdapterAdMetadata.fromProvider(bdData);
    }

    @Override
    public void show(Activity activity) {
        if (destroyed.get() || !ad.isReady()) {
            return;
        }
        this.ad.show(activity);
    }

    @Override
    public void destroy() {
        // compareAndSet lets only the first destroy release the provider ad.
        if (destroyed.compareAndSet(false, true)) {
            this.ad.destroy();
            eventSink = AdapterAdEventSink.NONE;
        }
    }

    @Override
    public boolean isValid() {
        return !destroyed.get() && ad.isReady();
    }

    @Override
    public long getPrice() {
        if (destroyed.get()) {
            return 0;
        }
        try {
            // The provider reports its eCPM level as a string; an empty, null or non-numeric value
            // gives 0.
            return Long.parseLong(ad.getECPMLevel());
        } catch (RuntimeException ignored) {
            return 0;
        }
    }

    @Override
    public void sendWin(long secondPrice, long winPrice, String followBidder) {
        if (destroyed.get()) {
            return;
        }
        this.ad.biddingSuccess(Utils.getSecondInfo(secondPrice, winPrice), null);
    }

    @Override
    public void sendLoss(long winPrice, String lossReason, String winBidder) {
        if (destroyed.get()) {
            return;
        }
        this.ad.biddingFail(Utils.getWinInfo(winPrice, lossReason, winBidder), null);
    }
}
