/*
 * Wraps one provider-rendered splash ad as a hosted splash session and forwards its show, click,
 * close and download events to an event sink the caller can replace at any time. The constructor
 * attaches the listeners at once, so events raised before setEventSink go to the no-op sink.
 * destroy only drops the ad reference. After that isValid returns false, and show, price,
 * metadata, win and loss do nothing or return empty defaults.
 */
package com.tapsdk.tapad.lib_csjadapter;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.tapsdk.tapad.group.adapter.AdapterAdEventSink;
import com.tapsdk.tapad.group.adapter.AdapterAdMetadata;
import com.tapsdk.tapad.group.adapter.AdapterHostedSplashSession;
import com.tapsdk.tapad.lib_csjadapter.utils.Utils;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

final class TapCSJSplashSession implements AdapterHostedSplashSession {

    /**
     * Thirty minutes: 30 x 60 x 1000 = 1,800,000 ms.
     */
    private static final long DEFAULT_EXPIRATION_MILLIS = 30L * 60L * 1000L;

    /**
     * Set at construction, so the lifetime counts from when the session is built after rendering,
     * not from when the ad is shown.
     */
    private final long expirationTimestamp = System.currentTimeMillis() + DEFAULT_EXPIRATION_MILLIS;

    /**
     * Never null, because setEventSink maps null to NONE, so the listeners below call it without
     * checks.
     */
    private volatile AdapterAdEventSink eventSink = AdapterAdEventSink.NONE;

    private CSJSplashAd ad;

    TapCSJSplashSession(CSJSplashAd ad) {
        this.ad = ad;
        bindEvents(ad);
    }

    @Override
    public void setEventSink(AdapterAdEventSink sink) {
        this.eventSink = sink == null ? AdapterAdEventSink.NONE : sink;
    }

    private void bindEvents(CSJSplashAd providerAd) {
        providerAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd splashAd) {
                eventSink.onShow(null);
            }

            @Override
            public void onSplashAdClick(CSJSplashAd splashAd) {
                eventSink.onClick(null);
            }

            @Override
            public void onSplashAdClose(CSJSplashAd splashAd, int closeCode) {
                eventSink.onClose();
            }
        });
        providerAd.setDownloadListener(new TTAppDownloadListener() {
            // downloading is cleared on pause and on failure, so the next active callback reports
            // a fresh start; finished and installed report at most once for the session.
            private final AtomicBoolean downloading = new AtomicBoolean(false);
            private final AtomicBoolean finished = new AtomicBoolean(false);
            private final AtomicBoolean installed = new AtomicBoolean(false);

            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
                if (downloading.compareAndSet(false, true)) {
                    eventSink.onDownloadStart(totalBytes, appName, fileName);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
                downloading.set(false);
                eventSink.onDownloadPause(totalBytes, totalBytes, currentBytes, appName, fileName);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
                downloading.set(false);
                eventSink.onDownloadFailure(totalBytes, totalBytes, currentBytes, appName, fileName, -1, "");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (finished.compareAndSet(false, true)) {
                    eventSink.onDownloadComplete(totalBytes, totalBytes, appName, fileName);
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (installed.compareAndSet(false, true)) {
                    eventSink.onInstalled(0L, appName, fileName);
                }
            }
        });
    }

    @Override
    public void show(ViewGroup container) {
        // Reads the field once, so the null check and the call use the same reference.
        CSJSplashAd current = this.ad;
        if (current != null) {
            current.showSplashView(container);
        }
    }

    @Override
    public long getExpirationTimestamp() {
        return expirationTimestamp;
    }

    @Override
    public void destroy() {
        this.ad = null;
    }

    @Override
    public boolean isValid() {
        return this.ad != null;
    }

    @Override
    public long getPrice() {
        CSJSplashAd current = this.ad;
        // Returns 0 once destroyed; otherwise the price comes from the shared utility.
        return current == null ? 0 : Utils.getCSJPrice(current);
    }

    @Override
    public Map<String, Object> getMetadata() {
        CSJSplashAd current = this.ad;
        if (current == null) {
            return Collections.emptyMap();
        }
        return AdapterAdMetadata.fromProvider(current.getMediaExtraInfo());
    }

    @Override
    public void sendWin(long secondPrice, long winPrice, String followBidder) {
        CSJSplashAd current = this.ad;
        if (current != null) {
            // The provider takes a double, so the long second price is widened; winPrice and
            // followBidder are not passed on.
            current.win((double) secondPrice);
        }
    }

    @Override
    public void sendLoss(long winPrice, String lossReason, String winBidder) {
        CSJSplashAd current = this.ad;
        if (current != null) {
            // Passes the winning price, the fixed reason string "102" and the winning bidder; the
            // caller's lossReason is not passed on.
            current.loss((double) winPrice, "102", winBidder);
        }
    }
}
