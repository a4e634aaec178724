/*
 * Holds one UnifiedInterstitialAD together with the full-screen choice made at load time. The
 * package-private on* methods are called from the loader's ad listener. The event sink starts as
 * AdapterAdEventSink.NONE and is never null, so forwarding needs no null checks. destroy takes
 * effect only once, and afterwards isValid reports false.
 */
package com.tapsdk.tapad.lib_gdtadapter;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.tapsdk.tapad.group.adapter.AdapterAdEventSink;
import com.tapsdk.tapad.group.adapter.AdapterAdMetadata;
import com.tapsdk.tapad.group.adapter.AdapterHostedInterstitialSession;
import com.tapsdk.tapad.lib_gdtadapter.utils.Utils;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广点通插屏 adapter（托管渲染），将 UnifiedInterstitialAD 的生命周期与视频回调转发到 AdEventSink。
 */
final class TapGDTInterstitialSession implements AdapterHostedInterstitialSession {

    private final UnifiedInterstitialAD ad;
    // 广点通同一 UnifiedInterstitialAD 既可做全屏也可做浮层；loader 按请求风格选，show 据此分发。
    private final boolean fullScreen;
    /**
     * Makes destroy one-shot and lets isValid report false after it.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean(false);
    /**
     * Defaults to NONE so that events arriving before setEventSink go nowhere instead of failing;
     * setEventSink also maps null back to NONE.
     */
    private volatile AdapterAdEventSink eventSink = AdapterAdEventSink.NONE;

    TapGDTInterstitialSession(final UnifiedInterstitialAD ad, boolean fullScreen) {
        this.ad = ad;
        this.fullScreen = fullScreen;
        // 视频回调映射到 AdEventSink 视频通知；完成时回传 onVideoReady 记录的时长。
        ad.setMediaListener(new UnifiedInterstitialMediaListener() {
            // Holds the last duration passed to onVideoReady; it stays 0 if completion arrives
            // before ready.
            private long duration;

            @Override
            public void onVideoInit() {
            }

            @Override
            public void onVideoLoading() {
            }

            @Override
            public void onVideoReady(long durationMs) {
                // Example: onVideoReady(15000) stores 15000, and a later onVideoComplete reports
                // 15000.
                duration = durationMs;
                eventSink.onVideoPrepared();
            }

            @Override
            public void onVideoStart() {
                eventSink.onVideoStart();
            }

            @Override
            public void onVideoPause() {
                eventSink.onVideoPause();
            }

            @Override
            public void onVideoComplete() {
                eventSink.onVideoComplete(duration);
            }

            @Override
            public void onVideoError(AdError error) {
                eventSink.onVideoFailure(error.getErrorCode(), error.getErrorMsg());
            }

            @Override
            public void onVideoPageOpen() {
            }

            @Override
            public void onVideoPageClose() {
            }
        });
    }

    @Override
    public void setEventSink(AdapterAdEventSink eventSink) {
        this.eventSink = eventSink == null ? AdapterAdEventSink.NONE : eventSink;
    }

    void onShow() {
        // A hosted interstitial has no view of its own, so null is passed where the express
        // session passes its view.
        eventSink.onShow(null);
    }

    void onClick() {
        eventSink.onClick(null);
    }

    void onClose() {
        eventSink.onClose();
    }

    void onRenderSuccess() {
        eventSink.onRenderSuccess(null, 0, 0);
    }

    void onRenderFailure() {
        // No error detail is available here, so a fixed -1 code and an empty message are sent.
        eventSink.onRenderFailure(null, -1, "");
    }

    @Override
    public void show(Activity activity) {
        // Must pair with the loader's load call: loadFullScreenAD goes with showFullScreenAD, and
        // loadAD goes with show.
        if (fullScreen) {
            ad.showFullScreenAD(activity);
        } else {
            ad.show(activity);
        }
    }

    @Override
    public void destroy() {
        // Only the first call reaches the SDK's destroy; later calls do nothing.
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
        // The SDK's eCPM for this ad is used directly as the price.
        return ad.getECPM();
    }

    @Override
    public Map<String, Object> getMetadata() {
        // getExtraInfo() 可能为 null，这里兜空 → emptyMap。
        Map<String, Object> extra = ad.getExtraInfo();
        return extra == null ? Collections.emptyMap() : AdapterAdMetadata.fromProvider(extra);
    }

    @Override
    public void sendWin(long secondPrice, long winPrice, String followBidder) {
        ad.sendWinNotification(Utils.getWinMap(secondPrice, winPrice));
    }

    @Override
    public void sendLoss(long winPrice, String lossReason, String winBidder) {
        ad.sendLossNotification(Utils.getLossMap(winPrice, lossReason, winBidder));
    }
}
