/*
 * Wraps one CSJ native express ad as an express-feed session and turns provider callbacks into
 * calls on the session's event sink. The constructor binds the interaction, dislike and download
 * listeners at once, so events can arrive before setEventSink; each listener copies the volatile
 * sink into a local and drops the event while it is null. render starts provider rendering, and
 * its outcome returns through the render callbacks. destroy releases the ad at most once, after
 * which isValid reports false, while price, metadata and win/loss reports go straight to the
 * provider ad.
 */
package com.tapsdk.tapad.lib_csjadapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.tapsdk.tapad.group.adapter.AdapterAdEventSink;
import com.tapsdk.tapad.group.adapter.AdapterAdMetadata;
import com.tapsdk.tapad.group.adapter.AdapterExpressFeedRenderOptions;
import com.tapsdk.tapad.group.adapter.AdapterExpressFeedSession;
import com.tapsdk.tapad.lib_csjadapter.utils.Utils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

final class TapCSJExpressFeedSession implements AdapterExpressFeedSession {

    private final TTNativeExpressAd ad;
    /**
     * Flips to true on the first destroy call and stays there; it both limits the provider destroy
     * to a single call and drives isValid.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean(false);
    /**
     * Volatile because provider callbacks read it while setEventSink may write it, and no lock is
     * taken; null until set, and events seen before then are lost, not queued.
     */
    private volatile AdapterAdEventSink eventSink;

    TapCSJExpressFeedSession(TTNativeExpressAd ad, Context context) {
        this.ad = ad;
        // All listeners are bound here, before the caller can attach a sink, which is why every
        // callback below tolerates a null sink.
        bindInteractionEvents();
        bindDislike(context);
        bindDownloadEvents();
    }

    @Override
    public void setEventSink(AdapterAdEventSink eventSink) {
        this.eventSink = eventSink;
    }

    private void bindInteractionEvents() {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                // Reading the field once makes the null check and the call use the same sink even
                // if setEventSink runs in between.
                AdapterAdEventSink sink = eventSink;
                if (sink != null) {
                    sink.onClick(view);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                AdapterAdEventSink sink = eventSink;
                if (sink != null) {
                    sink.onShow(view);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                AdapterAdEventSink sink = eventSink;
                if (sink != null) {
                    // The provider hands over message then code, but the sink takes code then
                    // message, so the order is swapped here.
                    sink.onRenderFailure(view, code, msg);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                AdapterAdEventSink sink = eventSink;
                if (sink != null) {
                    sink.onRenderSuccess(view, width, height);
                }
            }
        });
    }

    private void bindDislike(Context context) {
        // The dislike callback needs an Activity; with any other context none is bound, so a
        // dislike never produces onClose for this session.
        if (!(context instanceof Activity)) {
            return;
        }
        try {
            ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // The ad view is detached from its parent before onClose is sent, so the
                    // host's container no longer shows it once the close event arrives.
                    View adView = ad.getExpressAdView();
                    if (adView != null && adView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    AdapterAdEventSink sink = eventSink;
                    if (sink != null) {
                        sink.onClose();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        } catch (RuntimeException ignored) {
            // Dislike support is optional; failures are ignored.
        }
    }

    private void bindDownloadEvents() {
        ad.setDownloadListener(new TTAppDownloadListener() {
            // One set of flags per listener, so per ad. downloading is cleared on pause or failure
            // so a resumed download reports a new start. finished and installed are never cleared,
            // so each is reported at most once.
            private final AtomicBoolean downloading = new AtomicBoolean(false);
            private final AtomicBoolean finished = new AtomicBoolean(false);
            private final AtomicBoolean installed = new AtomicBoolean(false);

            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                AdapterAdEventSink sink = eventSink;
                // Returning before the compareAndSet keeps the flag unset when no sink is
                // attached, so the first active event after a sink arrives still reports the
                // start.
                if (sink == null) {
                    return;
                }
                // Example: active, active, paused, active produces two onDownloadStart calls, one
                // for each run.
                if (downloading.compareAndSet(false, true)) {
                    sink.onDownloadStart(totalBytes, appName, fileName);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                downloading.set(false);
                AdapterAdEventSink sink = eventSink;
                if (sink != null) {
                    sink.onDownloadPause(totalBytes, totalBytes, currBytes, appName, fileName);
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                downloading.set(false);
                AdapterAdEventSink sink = eventSink;
                if (sink != null) {
                    // The provider's failure callback carries no error code or message, so -1 and
                    // an empty string are passed.
                    sink.onDownloadFailure(totalBytes, totalBytes, currBytes, appName, fileName, -1, "");
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                AdapterAdEventSink sink = eventSink;
                // The sink check comes first so a completion seen with no sink does not use up the
                // one-time flag.
                if (sink != null && finished.compareAndSet(false, true)) {
                    sink.onDownloadComplete(totalBytes, totalBytes, appName, fileName);
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                AdapterAdEventSink sink = eventSink;
                if (sink != null && installed.compareAndSet(false, true)) {
                    // The provider's install callback has no byte count, so 0L is passed in its
                    // place.
                    sink.onInstalled(0L, appName, fileName);
                }
            }
        });
    }

    @Override
    public void render(AdapterExpressFeedRenderOptions options) {
        // Returns before rendering finishes; the result arrives later through onRenderSuccess or
        // onRenderFail bound in the constructor.
        ad.render();
    }

    @Override
    public void destroy() {
        // compareAndSet lets only the first of repeated or concurrent calls destroy the provider
        // ad.
        if (destroyed.compareAndSet(false, true)) {
            ad.destroy();
        }
    }

    @Override
    public boolean isValid() {
        return !destroyed.get();
    }

    @Override
    public long getPrice() {
        return Utils.getCSJPrice(ad);
    }

    @Override
    public Map<String, Object> getMetadata() {
        return AdapterAdMetadata.fromProvider(ad.getMediaExtraInfo());
    }

    @Override
    public void sendWin(long secondPrice, long winPrice, String followBidder) {
        // The second price, widened to double, is what the provider receives as the win price.
        ad.win((double) secondPrice);
    }

    @Override
    public void sendLoss(long winPrice, String lossReason, String winBidder) {
        // Sends the winning price as a double with the fixed reason code "102" and the winning
        // bidder's name.
        ad.loss((double) winPrice, "102", winBidder);
    }
}
