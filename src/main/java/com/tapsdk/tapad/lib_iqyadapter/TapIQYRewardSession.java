/*
 * Adapts a provider reward video ad to the host's hosted-reward session interface. The constructor
 * registers a listener that forwards show, click, reward, close, video completion and video error
 * callbacks to the current sink. The reward reports the amount and name from the load request, not
 * from the SDK's map. destroy() only sets a flag: afterwards show() does nothing, isValid() is
 * false, and extra() returns an empty map, so the price is 0, the metadata is empty and the bid
 * reports carry a null impression id.
 */
package com.tapsdk.tapad.lib_iqyadapter;

import android.app.Activity;

import com.mcto.sspsdk.IQyRewardVideoAd;
import com.tapsdk.tapad.group.adapter.AdapterAdEventSink;
import com.tapsdk.tapad.group.adapter.AdapterAdMetadata;
import com.tapsdk.tapad.group.adapter.AdapterHostedRewardSession;
import com.tapsdk.tapad.group.adapter.AdapterRewardLoadRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 爱奇艺激励视频实体类.
 */
final class TapIQYRewardSession implements AdapterHostedRewardSession {

    private final IQyRewardVideoAd ad;
    private final AdapterRewardLoadRequest request;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);
    /**
     * Volatile because SDK callbacks may read it on a different thread from the one calling
     * setEventSink.
     */
    private volatile AdapterAdEventSink eventSink = AdapterAdEventSink.NONE;

    TapIQYRewardSession(IQyRewardVideoAd ad, AdapterRewardLoadRequest request) {
        this.ad = ad;
        this.request = request;
        ad.setRewardVideoAdInteractionListener(new IQyRewardVideoAd.IAdInteractionListener() {
            @Override
            public void onAdShow() {
                eventSink.onShow(null);
            }

            @Override
            public void onAdClick() {
                eventSink.onClick(null);
            }

            @Override
            public void onRewardVerify(HashMap<String, Object> hashMap) {
                // The SDK's reward map is ignored. Verification is always reported as true, with
                // the request's amount and name and the fixed values 0 and "".
                eventSink.onRewardVerify(true, request.getRewardAmount(), request.getRewardName(), 0, "");
            }

            @Override
            public void onAdClose() {
                eventSink.onClose();
            }

            @Override
            public void onVideoComplete() {
                eventSink.onVideoComplete(0);
            }

            @Override
            public void onVideoError(int code, String message) {
                eventSink.onVideoFailure(code, message);
            }

            // No event is forwarded for this callback.
            @Override
            public void onAdNextShow() {

            }
        });
    }

    @Override
    public void setEventSink(AdapterAdEventSink eventSink) {
        this.eventSink = eventSink == null ? AdapterAdEventSink.NONE : eventSink;
    }

    @Override
    public void show(Activity activity) {
        // After destroy() this returns silently and the host receives no event.
        if (destroyed.get()) {
            return;
        }
        ad.showRewardVideoAd(activity);
    }

    @Override
    public void destroy() {
        destroyed.set(true);
    }

    @Override
    public boolean isValid() {
        return !destroyed.get() && ad.isValid();
    }

    @Override
    public long getPrice() {
        Map<String, String> map = extra();
        try {
            // A missing key gives 0. A value such as "12.5" makes parseLong throw, and the catch
            // also returns 0.
            return map.containsKey("price") ? Long.parseLong(map.get("price")) : 0L;
        } catch (Exception ignored) {
            return 0L;
        }
    }

    @Override
    public Map<String, Object> getMetadata() {

        Map<String, String> map = extra();

        Map<String, Object> res = new HashMap<>();
        if (map.containsKey("impressionId")) {
            res.put("request_id", map.get("impressionId"));
        }
        if (map.containsKey("price")) {
            res.put("price", map.get("price"));
        }
        return AdapterAdMetadata.fromProvider(res);
    }

    @Override
    public void sendWin(long secondPrice, long winPrice, String followBidder) {
        // The placement id comes from the request's common part, because this session stores the
        // whole request instead of a separate id.
        IQYBidInfoReporter.reportWin(extra().get("impressionId"), request.getCommon().getPlacementId(),
                5564, secondPrice, followBidder);
    }

    @Override
    public void sendLoss(long winPrice, String lossReason, String winBidder) {
        IQYBidInfoReporter.reportLoss(extra().get("impressionId"), request.getCommon().getPlacementId(),
                5564, winPrice, winBidder, 1);
    }

    private Map<String, String> extra() {
        // Once destroyed, the SDK ad is no longer queried, and all readers see an empty map.
        if (destroyed.get()) {
            return Collections.emptyMap();
        }
        Map<String, String> map = ad.getAdExtra();
        return map == null ? Collections.emptyMap() : map;
    }
}
