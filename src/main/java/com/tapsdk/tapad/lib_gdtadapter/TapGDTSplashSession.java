/*
 * Wraps one loaded GDT SplashAD for the adapter layer. The loader calls onShow, onClick and
 * onClose from SDK callbacks, and each one forwards to the event sink the host has set. The host
 * displays the ad with show, reads price, validity and metadata, and reports the auction result
 * through sendWin or sendLoss. After destroy the ad reference is null: show and the bid reports do
 * nothing, isValid is false, getPrice returns 0 and getMetadata returns an empty map.
 */
package com.tapsdk.tapad.lib_gdtadapter;

import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.tapsdk.tapad.group.adapter.AdapterAdEventSink;
import com.tapsdk.tapad.group.adapter.AdapterAdMetadata;
import com.tapsdk.tapad.group.adapter.AdapterHostedSplashSession;
import com.tapsdk.tapad.lib_gdtadapter.utils.Utils;

import java.util.Collections;
import java.util.Map;

final class TapGDTSplashSession implements AdapterHostedSplashSession {

    private SplashAD ad;
    private final long expirationTimestamp;
    /**
     * This field is never null: it starts as NONE, and setEventSink replaces a null argument with
     * NONE, so the forwarding methods call it without checks. Being volatile, a sink set on one
     * thread is visible to SDK callbacks running on another.
     */
    private volatile AdapterAdEventSink eventSink;

    TapGDTSplashSession(SplashAD ad, long expirationTimestamp) {
        this.eventSink = AdapterAdEventSink.NONE;

        this.ad = ad;
        this.expirationTimestamp = expirationTimestamp;
    }

    @Override
    public void setEventSink(AdapterAdEventSink eventSink) {
        this.eventSink = eventSink == null ? AdapterAdEventSink.NONE : eventSink;
    }

    void onShow() {
        // Splash events carry no view, so null is passed to the sink.
        this.eventSink.onShow(null);
    }

    void onClick() {
        this.eventSink.onClick(null);
    }

    void onClose() {
        this.eventSink.onClose();
    }

    @Override
    public void show(ViewGroup container) {
        if (this.ad != null) {
            this.ad.showAd(container);
        }
    }

    @Override
    public long getExpirationTimestamp() {
        return this.expirationTimestamp;
    }

    @Override
    public void destroy() {
        this.ad = null;
    }

    @Override
    public boolean isValid() {
        return this.ad != null && this.ad.isValid();
    }

    @Override
    public long getPrice() {
        return this.ad == null ? 0 : this.ad.getECPM();
    }

    @Override
    public Map<String, Object> getMetadata() {
        return this.ad == null ? Collections.emptyMap() : AdapterAdMetadata.fromProvider(this.ad.getExtraInfo());
    }

    @Override
    public void sendWin(long secondPrice, long winPrice, String followBidder) {
        if (this.ad != null) {
            this.ad.sendWinNotification(Utils.getWinMap(secondPrice, winPrice));
        }
    }

    @Override
    public void sendLoss(long winPrice, String lossReason, String winBidder) {
        if (this.ad != null) {
            this.ad.sendLossNotification(Utils.getLossMap(winPrice, lossReason, winBidder));
        }
    }
}
