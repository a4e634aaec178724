/*
 * Stand-in for the GDT SDK's hosted splash ad, not the real SDK. fetchAdOnly answers onNoAD for an
 * empty placement id, else onADLoaded with an expiry of the timeout after now; showAd adds the ad's
 * view to the container and fires present and exposure; a click on that view fires click.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class SplashAD {
    /** The latest instance, so a test can reach the one a loader made. */
    public static SplashAD last;
    public final Context context;
    public final String placementId;
    public final SplashADListener listener;
    public final int timeoutMillis;
    public boolean preloaded;
    public Map<String, Object> winNotification;
    public Map<String, Object> lossNotification;
    private long expireTimestamp;

    public SplashAD(Context context, String placementId, SplashADListener listener, int timeoutMillis) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
        this.timeoutMillis = timeoutMillis;
        last = this;
    }

    public void preLoad() {
        preloaded = true;
    }

    public void fetchAdOnly() {
        if (placementId == null || placementId.isEmpty()) {
            listener.onNoAD(new AdError(AdError.NO_AD, "no splash ad for an empty placement id"));
            return;
        }
        expireTimestamp = System.currentTimeMillis() + Math.max(timeoutMillis, 1000);
        listener.onADLoaded(expireTimestamp);
    }

    public void showAd(ViewGroup container) {
        TextView view = new TextView(container.getContext());
        view.setText("GDT splash " + placementId);
        view.setOnClickListener(v -> listener.onADClicked());
        container.addView(view);
        listener.onADPresent();
        listener.onADExposure();
    }

    public boolean isValid() {
        return expireTimestamp > System.currentTimeMillis();
    }

    public int getECPM() {
        return placementId.length() * 100;
    }

    public Map<String, Object> getExtraInfo() {
        Map<String, Object> extra = new HashMap<>();
        extra.put("request_id", "splash-" + placementId);
        return extra;
    }

    public void sendWinNotification(Map<String, Object> map) {
        winNotification = map;
    }

    public void sendLossNotification(Map<String, Object> map) {
        lossNotification = map;
    }
}
