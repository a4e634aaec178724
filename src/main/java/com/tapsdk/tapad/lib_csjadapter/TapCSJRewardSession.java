/*
 * Wraps a hosted CSJ rewarded video ad as a reward session. The constructor attaches an
 * interaction listener and a download listener that read the eventSink field at event time, so a
 * sink set later through setEventSink receives every event after that. show plays the ad only
 * while the session isn't destroyed and still holds an ad, and isValid also compares the SDK
 * expiration time with the current time. destroy only sets the flag and drops the ad reference.
 */
package com.tapsdk.tapad.lib_csjadapter;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.tapsdk.tapad.group.adapter.AdapterAdEventSink;
import com.tapsdk.tapad.group.adapter.AdapterAdMetadata;
import com.tapsdk.tapad.group.adapter.AdapterHostedRewardSession;
import com.tapsdk.tapad.lib_csjadapter.utils.Utils;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

final class TapCSJRewardSession implements AdapterHostedRewardSession {
    private TTRewardVideoAd ad;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);
    /**
     * Volatile and never null; events that arrive before setEventSink go to the no-op NONE sink.
     */
    private volatile AdapterAdEventSink eventSink = AdapterAdEventSink.NONE;

    TapCSJRewardSession(TTRewardVideoAd ad) {
        this.ad = ad;
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                // These events carry no view, so null is passed where the native session passes a
                // container or the clicked view.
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
                // No duration is tracked for the hosted video, so completion reports 0.
                eventSink.onVideoComplete(0L);
            }

            @Override
            public void onVideoError() {
                // This callback has no error code, so -1 and an empty message are sent.
                eventSink.onVideoFailure(-1, "");
            }

            @Override
            public void onRewardVerify(boolean protocolVerify, int amount, String rewardName, int code, String message) {
                eventSink.onRewardVerify(protocolVerify, amount, rewardName, code, message);
            }

            // Reward arrival isn't forwarded; only onRewardVerify reaches the sink.
            @Override
            public void onRewardArrived(boolean protocolVerify, int rewardType, Bundle bundle) {
            }

            @Override
            public void onSkippedVideo() {
                eventSink.onSkip();
            }
        });
        ad.setDownloadListener(new TTAppDownloadListener() {
            // start is cleared by a pause, a failure or a finish, so a later progress callback
            // reports a new start; complete and installed allow one event each.
            private final AtomicBoolean start = new AtomicBoolean(false);
            private final AtomicBoolean complete = new AtomicBoolean(false);
            private final AtomicBoolean installed = new AtomicBoolean(false);

            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long total, long current, String name, String appName) {
                if (start.compareAndSet(false, true)) {
                    eventSink.onDownloadStart(total, appName, name);
                }
            }

            @Override
            public void onDownloadPaused(long total, long current, String name, String appName) {
                start.set(false);
                // The total byte count fills both size arguments.
                eventSink.onDownloadPause(total, total, current, appName, name);
            }

            @Override
            public void onDownloadFailed(long total, long current, String name, String appName) {
                start.set(false);
                eventSink.onDownloadFailure(total, total, current, appName, name, -1, "");
            }

            @Override
            public void onDownloadFinished(long total, String name, String appName) {
                start.set(false);
                if (complete.compareAndSet(false, true)) {
                    eventSink.onDownloadComplete(total, total, appName, name);
                }
            }

            @Override
            public void onInstalled(String name, String appName) {
                if (installed.compareAndSet(false, true)) {
                    // This callback gives no size, so 0 is sent.
                    eventSink.onInstalled(0L, appName, name);
                }
            }
        });
    }

    @Override
    public void setEventSink(AdapterAdEventSink eventSink) {
        this.eventSink = eventSink == null ? AdapterAdEventSink.NONE : eventSink;
    }

    @Override
    public void show(Activity activity) {
        TTRewardVideoAd currentAd = ad;
        // Reads ad once, so a concurrent destroy can't set it to null between the check and the
        // show call.
        if (destroyed.get() || currentAd == null) {
            return;
        }
        currentAd.showRewardVideoAd(activity);
    }

    @Override
    public void destroy() {
        // Only the first call drops the reference; later calls do nothing.
        if (destroyed.compareAndSet(false, true)) {
            ad = null;
        }
    }

    @Override
    public boolean isValid() {
        TTRewardVideoAd currentAd = ad;
        // Example: a loaded ad whose expiration timestamp is already past returns false even
        // though destroy was never called.
        return !destroyed.get() && currentAd != null && currentAd.getExpirationTimestamp() > System.currentTimeMillis();
    }

    @Override
    public Map<String, Object> getMetadata() {
        TTRewardVideoAd currentAd = ad;
        return currentAd == null ? Collections.emptyMap() : AdapterAdMetadata.fromProvider(currentAd.getMediaExtraInfo());
    }

    @Override
    public long getPrice() {
        return ad == null ? 0L : Utils.getCSJPrice(ad);
    }

    @Override
    public void sendWin(long secondPrice, long winPrice, String followBidder) {
        if (ad != null) {
            ad.win((double) secondPrice);
        }
    }

    @Override
    public void sendLoss(long winPrice, String lossReason, String winBidder) {
        if (ad != null) {
            // The price is cast to double, and a fixed code string is sent in place of lossReason.
            ad.loss((double) winPrice, "102", winBidder);
        }
    }
}
