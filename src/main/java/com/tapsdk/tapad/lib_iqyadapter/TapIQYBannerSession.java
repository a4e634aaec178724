/*
 * Adapts one loaded QySdk banner to the adapter's banner session. The constructor registers a
 * listener on the banner immediately. Each SDK event goes to whatever sink is set at that moment,
 * so events that arrive before setEventSink, or after the sink is set to null, are dropped.
 * getView wraps the banner's view in a FrameLayout that is built once and reused. Price and
 * metadata come from the banner's extra map, and bid outcomes go to IQYBidInfoReporter keyed by
 * the impression id in that map.
 */
package com.tapsdk.tapad.lib_iqyadapter;

import android.view.View;
import android.widget.FrameLayout;

import com.mcto.sspsdk.IQyBanner;
import com.tapsdk.tapad.group.adapter.AdapterAdEventSink;
import com.tapsdk.tapad.group.adapter.AdapterAdMetadata;
import com.tapsdk.tapad.group.adapter.AdapterBannerSession;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class TapIQYBannerSession implements AdapterBannerSession {

    private final IQyBanner ad;
    private final String placementId;
    private volatile AdapterAdEventSink eventSink;
    private FrameLayout container;

    TapIQYBannerSession(IQyBanner ad, String placementId) {
        this.ad = ad;
        this.placementId = placementId;
        this.ad.setBannerInteractionListener(new IQyBanner.IAdInteractionListener() {
            @Override
            public void onAdShow() {
                // The volatile field is read once into a local, so the null check and the call use
                // the same sink even if setEventSink runs in between.
                AdapterAdEventSink sink = eventSink;
                if (sink != null) {
                    sink.onShow(getView());
                }
            }

            @Override
            public void onAdClick() {
                AdapterAdEventSink sink = eventSink;
                if (sink != null) {
                    sink.onClick(null);
                }
            }

            @Override
            public void onAdClose() {
                AdapterAdEventSink sink = eventSink;
                if (sink != null) {
                    sink.onClose();
                }
            }

            @Override
            public void onRenderSuccess() {
                AdapterAdEventSink sink = eventSink;
                View view = getView();
                if (sink != null && view != null) {
                    // The reported size is the wrapper's current width and height, which Android
                    // gives as 0 until the view has been laid out.
                    sink.onRenderSuccess(view, view.getWidth(), view.getHeight());
                }
            }

            @Override
            public void onAdStart() {
                AdapterAdEventSink sink = eventSink;
                if (sink != null) {
                    sink.onVideoStart();
                }
            }

            @Override
            public void onAdStop() {
                AdapterAdEventSink sink = eventSink;
                if (sink != null) {
                    // The SDK's stop event is reported to the sink as a pause.
                    sink.onVideoPause();
                }
            }

            @Override
            public void onAdComplete() {
                AdapterAdEventSink sink = eventSink;
                if (sink != null) {
                    sink.onVideoComplete(0);
                }
            }

            @Override
            public void onAdPlayError() {
                AdapterAdEventSink sink = eventSink;
                if (sink != null) {
                    sink.onVideoFailure(-1, "爱奇艺banner播放错误");
                }
            }
        });
    }

    @Override
    public void setEventSink(AdapterAdEventSink eventSink) {
        this.eventSink = eventSink;
    }

    @Override
    public View getView() {
        // Once built, the same wrapper is returned on every call, so show and render events hand
        // out the same instance.
        if (this.container != null) {
            return this.container;
        }
        View view = this.ad.getBannerView();
        if (view == null) {
            // Nothing is cached while the banner has no view, so a later call builds the wrapper
            // once the view exists.
            return null;
        }

        FrameLayout container = new FrameLayout(view.getContext());
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        this.container = container;
        return container;
    }

    @Override
    public void destroy() {
        this.ad.destroy();
    }

    @Override
    public long getPrice() {
        Map<String, String> info = this.ad.getAdExtra();

        try {
            // The price arrives as a string in the extra map, and "150" gives 150. A null map, a
            // missing key, a null value or non-integer text such as "1.5" all give 0, because
            // parseLong either throws or is skipped.
            return info != null && info.containsKey("price") ? Long.parseLong(info.get("price")) : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public Map<String, Object> getMetadata() {
        Map<String, String> adExtra = this.ad.getAdExtra();
        if (adExtra == null) {
            adExtra = Collections.emptyMap();
        }

        Map<String, Object> metadata = new HashMap<>();
        // Only impressionId (renamed to request_id) and price (kept as a string) are copied; other
        // extra entries do not reach fromProvider.
        if (adExtra.containsKey("impressionId")) {
            metadata.put("request_id", adExtra.get("impressionId"));
        }

        if (adExtra.containsKey("price")) {
            metadata.put("price", adExtra.get("price"));
        }

        return AdapterAdMetadata.fromProvider(metadata);
    }

    @Override
    public void sendWin(long secondPrice, long winPrice, String followBidder) {
        Map<String, String> info = this.ad.getAdExtra();
        String requestId = info == null ? null : info.get("impressionId");
        // The website id is fixed at 5564. The second price and follower bidder pass straight
        // through, and requestId is null when the extra map is missing.
        IQYBidInfoReporter.reportWin(requestId, placementId, 5564, secondPrice, followBidder);
    }

    @Override
    public void sendLoss(long winPrice, String lossReason, String winBidder) {
        Map<String, String> info = this.ad.getAdExtra();
        String requestId = info == null ? null : info.get("impressionId");
        // The lossReason argument is not used here; the reporter always receives 1 as the loss
        // reason.
        IQYBidInfoReporter.reportLoss(requestId, placementId, 5564, winPrice, winBidder, 1);
    }
}
