/*
 * Wraps one loaded GDT express feed view so the mediation layer can render it, read its price and
 * metadata, report bid results and destroy it. The package-private on* methods relay SDK events to
 * whichever event sink was set most recently. Events that arrive before any sink is set are
 * dropped. render sets the video option on the shared NativeExpressAD before asking the view to
 * render. destroy runs the supplied onDestroy hook once, then destroys the view.
 */
package com.tapsdk.tapad.lib_gdtadapter;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.tapsdk.tapad.group.adapter.AdapterAdEventSink;
import com.tapsdk.tapad.group.adapter.AdapterAdMetadata;
import com.tapsdk.tapad.group.adapter.AdapterExpressFeedRenderOptions;
import com.tapsdk.tapad.group.adapter.AdapterExpressFeedSession;
import com.tapsdk.tapad.lib_gdtadapter.utils.Utils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

final class TapGDTExpressFeedSession implements AdapterExpressFeedSession {

    private final NativeExpressAD nativeExpressAd;
    private final NativeExpressADView view;
    private final Runnable onDestroy;
    /**
     * Volatile so that a sink set on one thread is visible to SDK callbacks on another; each on*
     * method reads it into a local once, so the null check and the call use the same sink even if
     * setEventSink runs in between.
     */
    private volatile AdapterAdEventSink eventSink;
    /**
     * Guards destroy so onDestroy and view.destroy run at most once, and makes isValid report
     * false from then on.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    TapGDTExpressFeedSession(NativeExpressAD nativeExpressAd, NativeExpressADView view, Runnable onDestroy) {
        this.nativeExpressAd = nativeExpressAd;
        this.view = view;
        this.onDestroy = onDestroy;
    }

    @Override
    public void setEventSink(AdapterAdEventSink eventSink) {
        this.eventSink = eventSink;
    }

    @Override
    public void render(AdapterExpressFeedRenderOptions options) {
        // 自动播放策略：1 = 总是自动播放，0 = 仅 WiFi 下自动播放
        nativeExpressAd.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(options.isAutoPlayAlways()
                        ? 1
                        : 0)
                .build());
        view.render();
    }

    void onRenderFailure() {
        AdapterAdEventSink sink = eventSink;
        if (sink != null) {
            // The method receives no error detail, so a fixed -1 code and an empty message are
            // reported.
            sink.onRenderFailure(view, -1, "");
        }
    }

    void onRenderSuccess() {
        AdapterAdEventSink sink = eventSink;
        if (sink != null) {
            // Width and height go out as 0 and 0; this path has no measured size to report.
            sink.onRenderSuccess(view, 0, 0);
        }
    }

    void onShow() {
        AdapterAdEventSink sink = eventSink;
        if (sink != null) {
            sink.onShow(view);
        }
    }

    void onClick() {
        AdapterAdEventSink sink = eventSink;
        if (sink != null) {
            sink.onClick(view);
        }
    }

    void onClose() {
        AdapterAdEventSink sink = eventSink;
        if (sink != null) {
            sink.onClose();
        }
    }

    @Override
    public void destroy() {
        // compareAndSet lets only the first caller through; any later call, even from another
        // thread, returns here.
        if (!destroyed.compareAndSet(false, true)) {
            return;
        }
        // The hook runs before the view is torn down.
        onDestroy.run();
        view.destroy();
    }

    @Override
    public boolean isValid() {
        // Requires both that this session was not destroyed and that the SDK view still reports
        // itself valid.
        return !destroyed.get() && view.isValid();
    }

    @Override
    public long getPrice() {
        // The SDK's eCPM for this view is used directly as the price.
        return view.getECPM();
    }

    @Override
    public Map<String, Object> getMetadata() {
        return AdapterAdMetadata.fromProvider(view.getExtraInfo());
    }

    @Override
    public void sendWin(long secondPrice, long winPrice, String followBidder) {
        view.sendWinNotification(Utils.getWinMap(secondPrice, winPrice));
    }

    @Override
    public void sendLoss(long winPrice, String lossReason, String winBidder) {
        view.sendLossNotification(Utils.getLossMap(winPrice, lossReason, winBidder));
    }
}
