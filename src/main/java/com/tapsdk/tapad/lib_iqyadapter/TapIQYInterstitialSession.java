/*
 * Adapts a loaded provider full-screen ad to the host's hosted-interstitial session interface. The
 * constructor registers a single interaction listener that forwards show, click, error, close and
 * video-complete callbacks to whichever event sink is current when each callback fires, so a sink
 * set after construction still receives later events. Price, metadata and the win/loss reports all
 * read the ad's extra map through extras(), which returns an empty map in place of null. destroy()
 * releases the ad at most once, and isValid() is false after it.
 */
package com.tapsdk.tapad.lib_iqyadapter;

import android.app.Activity;

import com.mcto.sspsdk.IQyFullScreenAd;
import com.tapsdk.tapad.group.adapter.AdapterAdEventSink;
import com.tapsdk.tapad.group.adapter.AdapterAdMetadata;
import com.tapsdk.tapad.group.adapter.AdapterHostedInterstitialSession;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

final class TapIQYInterstitialSession implements AdapterHostedInterstitialSession {

    private final IQyFullScreenAd ad;
    private final String placementId;
    /**
     * Set by the first destroy() call, so the SDK ad is released at most once and isValid()
     * reports false from then on.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean(false);
    /**
     * Volatile because SDK callbacks may read it on a different thread from the one calling
     * setEventSink. Until a sink is set, events go to NONE.
     */
    private volatile AdapterAdEventSink eventSink = AdapterAdEventSink.NONE;

    TapIQYInterstitialSession(IQyFullScreenAd ad, String placementId) {
        this.ad = ad;
        this.placementId = placementId;
        ad.setAdInteractionListener(new IQyFullScreenAd.AdInteractionListener() {
            @Override
            public void onAdShow() {
                eventSink.onShow(null);
            }

            @Override
            public void onAdClick() {
                eventSink.onClick(null);
            }

            @Override
            public void onError(int code, String message) {
                eventSink.onRenderFailure(null, code, message);
            }

            @Override
            public void onAdClose() {
                eventSink.onClose();
            }

            @Override
            public void onVideoComplete() {
                // The SDK callback carries no duration, so 0 is passed.
                eventSink.onVideoComplete(0);
            }
        });
    }

    @Override
    public void setEventSink(AdapterAdEventSink eventSink) {
        this.eventSink = eventSink == null ? AdapterAdEventSink.NONE : eventSink;
    }

    @Override
    public void show(Activity activity) {
        ad.showAd(activity);
    }

    @Override
    public void destroy() {
        // compareAndSet lets only the first of repeated or concurrent destroy() calls reach
        // ad.destroy().
        if (destroyed.compareAndSet(false, true)) {
            ad.destroy();
        }
    }

    @Override
    public boolean isValid() {
        return !destroyed.get() && ad.isValid();
    }

    @Override
    public long getPrice() {
        // A missing key or a non-numeric value yields 0. For example, "12.5" makes parseLong throw
        // NumberFormatException, which the catch turns into 0.
        String price = extras().get("price");
        if (price == null) {
            return 0L;
        }
        try {
            return Long.parseLong(price);
        } catch (RuntimeException ignored) {
            return 0L;
        }
    }

    @Override
    public Map<String, Object> getMetadata() {
        Map<String, String> source = extras();
        Map<String, Object> result = new HashMap<>();
        // The SDK's impressionId is renamed to request_id for the host, and price is copied
        // through unchanged as a string.
        if (source.containsKey("impressionId")) {
            result.put("request_id", source.get("impressionId"));
        }
        if (source.containsKey("price")) {
            result.put("price", source.get("price"));
        }
        return AdapterAdMetadata.fromProvider(result);
    }

    @Override
    public void sendWin(long secondPrice, long winPrice, String followBidder) {
        // If the extra map has no impressionId, the report is sent with a null id.
        IQYBidInfoReporter.reportWin(extras().get("impressionId"), placementId,
                5564, secondPrice, followBidder);
    }

    @Override
    public void sendLoss(long winPrice, String lossReason, String winBidder) {
        IQYBidInfoReporter.reportLoss(extras().get("impressionId"), placementId,
                5564, winPrice, winBidder, 1);
    }

    private Map<String, String> extras() {
        Map<String, String> extra = ad.getAdExtra();
        return extra == null ? Collections.emptyMap() : extra;
    }
}
