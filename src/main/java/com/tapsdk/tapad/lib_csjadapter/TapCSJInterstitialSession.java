/*
 * Wraps a CSJ full-screen video ad as a hosted interstitial session that the host displays with
 * show(Activity). Listeners are bound in the constructor and forward to the event sink, which
 * starts as AdapterAdEventSink.NONE and never becomes null, so callbacks call it without checks.
 * destroy only drops the reference to the provider ad; each later method reads the field into a
 * local and treats null as gone, so show, win and loss do nothing, price is 0 and metadata is
 * empty. isValid additionally requires the ad's expiration time to lie in the future.
 */
package com.tapsdk.tapad.lib_csjadapter;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.tapsdk.tapad.group.adapter.AdapterAdEventSink;
import com.tapsdk.tapad.group.adapter.AdapterAdMetadata;
import com.tapsdk.tapad.group.adapter.AdapterHostedInterstitialSession;
import com.tapsdk.tapad.lib_csjadapter.utils.Utils;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

final class TapCSJInterstitialSession implements AdapterHostedInterstitialSession {

    /**
     * Never null: it starts as NONE and setEventSink maps null back to NONE, which is what lets
     * every callback call it directly.
     */
    private volatile AdapterAdEventSink eventSink = AdapterAdEventSink.NONE;
    /**
     * Not final because destroy clears it; a null value marks the session as destroyed for every
     * method below.
     */
    private TTFullScreenVideoAd ad;

    TapCSJInterstitialSession(TTFullScreenVideoAd ad) {
        this.ad = ad;
        bindInteractionEvents(ad);
        bindDownloadEvents(ad);
    }

    @Override
    public void setEventSink(AdapterAdEventSink eventSink) {
        this.eventSink = eventSink == null ? AdapterAdEventSink.NONE : eventSink;
    }

    private void bindInteractionEvents(TTFullScreenVideoAd providerAd) {
        providerAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                // The provider's show and click callbacks carry no view, so null is passed to the
                // sink.
                eventSink.onShow(null);
            }

            @Override
            public void onAdVideoBarClick() {
                eventSink.onClick(null);
            }

            @Override
            public void onAdClose() {
                eventSink.onClose();
            }

            @Override
            public void onVideoComplete() {
                // The provider's completion callback carries no value, so 0L is sent.
                eventSink.onVideoComplete(0L);
            }

            @Override
            public void onSkippedVideo() {
                eventSink.onSkip();
            }
        });
    }

    private void bindDownloadEvents(TTFullScreenVideoAd providerAd) {
        providerAd.setDownloadListener(new TTAppDownloadListener() {
            // Per-ad flags with the same rules as the express session: downloading is cleared on
            // pause or failure, finished and installed are never cleared. Because the sink is
            // never null, the first event always uses up its flag, even while the sink is still
            // NONE.
            private final AtomicBoolean downloading = new AtomicBoolean(false);
            private final AtomicBoolean finished = new AtomicBoolean(false);
            private final AtomicBoolean installed = new AtomicBoolean(false);

            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (downloading.compareAndSet(false, true)) {
                    eventSink.onDownloadStart(totalBytes, appName, fileName);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                downloading.set(false);
                eventSink.onDownloadPause(totalBytes, totalBytes, currBytes, appName, fileName);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                downloading.set(false);
                // The provider gives no failure code or message, so -1 and an empty string are
                // passed.
                eventSink.onDownloadFailure(totalBytes, totalBytes, currBytes, appName, fileName, -1, "");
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
    public void show(Activity activity) {
        // The field is read once so the null check and the call use the same reference.
        TTFullScreenVideoAd current = ad;
        if (current != null) {
            current.showFullScreenVideoAd(activity);
        }
    }

    @Override
    public void destroy() {
        // Only the reference is cleared; the listeners bound in the constructor stay on the
        // provider ad and can still reach the sink.
        ad = null;
    }

    @Override
    public boolean isValid() {
        TTFullScreenVideoAd current = ad;
        // Example: an ad expiring 1000 ms from now is valid; once the current time reaches the
        // expiration timestamp, it is not.
        return current != null
                && current.getExpirationTimestamp() > System.currentTimeMillis();
    }

    @Override
    public long getPrice() {
        TTFullScreenVideoAd current = ad;
        // Returns 0 after destroy instead of asking the provider.
        return current == null ? 0L : Utils.getCSJPrice(current);
    }

    @Override
    public Map<String, Object> getMetadata() {
        TTFullScreenVideoAd current = ad;
        return current == null ? Collections.emptyMap()
                : AdapterAdMetadata.fromProvider(current.getMediaExtraInfo());
    }

    @Override
    public void sendWin(long secondPrice, long winPrice, String followBidder) {
        TTFullScreenVideoAd current = ad;
        if (current != null) {
            // The second price, widened to double, is what the provider receives as the win price.
            current.win((double) secondPrice);
        }
    }

    @Override
    public void sendLoss(long winPrice, String lossReason, String winBidder) {
        TTFullScreenVideoAd current = ad;
        if (current != null) {
            // Sends the winning price as a double with the fixed reason code "102" and the winning
            // bidder's name.
            current.loss((double) winPrice, "102", winBidder);
        }
    }
}
