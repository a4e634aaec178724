/*
 * Wraps one loaded IQY splash ad as a hosted splash session. It shows the ad's view in a host
 * container and forwards the ad's show, click, skip and time-over events to a replaceable event
 * sink. Price, metadata and win/loss reports are all answered from the ad's extra map. Destroy
 * drops the ad reference once; after that, isValid is false, show does nothing, and every
 * extras-based value falls back to an empty map.
 */
package com.tapsdk.tapad.lib_iqyadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mcto.sspsdk.IQySplash;
import com.tapsdk.tapad.group.adapter.AdapterAdEventSink;
import com.tapsdk.tapad.group.adapter.AdapterAdMetadata;
import com.tapsdk.tapad.group.adapter.AdapterHostedSplashSession;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

final class TapIQYSplashSession implements AdapterHostedSplashSession {
    private final String placementId;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);
    private IQySplash ad;
    /**
     * Starts as NONE and is volatile, so SDK callbacks arriving before setEventSink, or on another
     * thread, always find a non-null sink, since the setter also maps null to NONE.
     */
    private volatile AdapterAdEventSink eventSink = AdapterAdEventSink.NONE;

    TapIQYSplashSession(IQySplash ad, String placementId) {
        this.ad = ad;
        this.placementId = placementId;
        // Skip and natural time-over are both reported as a close, so the sink cannot tell them
        // apart.
        ad.setSplashInteractionListener(new IQySplash.IAdInteractionListener() {
            @Override
            public void onAdShow() {
                eventSink.onShow(null);
            }

            @Override
            public void onAdClick() {
                eventSink.onClick(null);
            }

            @Override
            public void onAdSkip() {
                eventSink.onClose();
            }

            @Override
            public void onAdTimeOver() {
                eventSink.onClose();
            }
        });
    }

    @Override
    public void setEventSink(AdapterAdEventSink eventSink) {
        this.eventSink = eventSink == null ? AdapterAdEventSink.NONE : eventSink;
    }

    @Override
    public void show(ViewGroup container) {
        // Copying the field to a local stops a concurrent destroy from nulling it between the
        // check and its use.
        IQySplash safeAd = ad;
        if (safeAd == null) {
            return;
        }
        View splashView = safeAd.getSplashView();
        // The sink is told about the view before the null check, so it can receive null followed
        // by a render failure.
        eventSink.onViewAcquired(splashView);
        if (splashView == null) {
            eventSink.onRenderFailure(null, -1, "splash view 为空");
            return;
        }
        // A view that still has a parent would make addView throw, so it is detached first.
        if (splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        container.addView(splashView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public long getExpirationTimestamp() {
        return 0L;
    }

    @Override
    public void destroy() {
        // compareAndSet turns every destroy after the first into a no-op.
        if (destroyed.compareAndSet(false, true)) {
            ad = null;
        }
    }

    @Override
    public boolean isValid() {
        return !destroyed.get() && ad != null;
    }

    @Override
    public long getPrice() {
        // A missing or non-integer price yields 0; for example, "12.5" fails parseLong and returns
        // 0.
        String price = extras().get("price");
        if (price == null) return 0L;
        try {
            return Long.parseLong(price);
        } catch (RuntimeException ignore) {
            return 0L;
        }
    }

    @Override
    public Map<String, Object> getMetadata() {
        Map<String, String> extra = extras();
        HashMap<String, Object> raw = new HashMap<>();
        // Only keys present in the extras are copied, with impressionId renamed to request_id.
        if (extra.containsKey("impressionId")) {
            raw.put("request_id", extra.get("impressionId"));
        }
        if (extra.containsKey("price")) {
            raw.put("price", extra.get("price"));
        }
        return AdapterAdMetadata.fromProvider(raw);
    }

    @Override
    public void sendWin(long secondPrice, long winPrice, String followBidder) {
        // The impression id is read from the extras, so after destroy it is null.
        IQYBidInfoReporter.reportWin(extras().get("impressionId"),
                placementId, 5564, secondPrice, followBidder);
    }

    @Override
    public void sendLoss(long winPrice, String lossReason, String winBidder) {
        IQYBidInfoReporter.reportLoss(extras().get("impressionId"),
                placementId, 5564, winPrice, winBidder,
                1);
    }

    private Map<String, String> extras() {
        IQySplash safeAd = ad;
        Map<String, String> raw = safeAd == null ? null : safeAd.getAdExtra();
        return raw == null ? Collections.emptyMap() : raw;
    }
}
