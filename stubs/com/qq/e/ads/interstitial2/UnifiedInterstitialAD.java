/*
 * Stand-in for the GDT SDK's hosted interstitial, not the real SDK. loadAD / loadFullScreenAD answer
 * onNoAD for an empty placement id, else onADReceive; show adds the ad's view to the activity and
 * fires opened and exposure; a click on that view fires click; destroy makes it invalid.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class UnifiedInterstitialAD {
    /** The latest instance, so a test can reach the one a loader made. */
    public static UnifiedInterstitialAD last;
    public final Activity activity;
    public final String placementId;
    public final UnifiedInterstitialADListener listener;
    public UnifiedInterstitialMediaListener mediaListener;
    /** Which load ran and which show was called, for the caller to see. */
    public boolean loadedFullScreen;
    public boolean shownFullScreen;
    public Map<String, Object> winNotification;
    public Map<String, Object> lossNotification;
    private boolean loaded;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String placementId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.placementId = placementId;
        this.listener = listener;
        last = this;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAD() {
        load(false);
    }

    public void loadFullScreenAD() {
        load(true);
    }

    private void load(boolean fullScreen) {
        if (placementId == null || placementId.isEmpty()) {
            listener.onNoAD(new AdError(AdError.NO_AD, "no interstitial ad for an empty placement id"));
            return;
        }
        loaded = true;
        loadedFullScreen = fullScreen;
        listener.onADReceive();
    }

    public void show(Activity activity) {
        present(activity, false);
    }

    public void showFullScreenAD(Activity activity) {
        present(activity, true);
    }

    private void present(Activity activity, boolean fullScreen) {
        if (!isValid()) {
            return;
        }
        shownFullScreen = fullScreen;
        TextView view = new TextView(activity);
        view.setText("GDT interstitial " + placementId);
        view.setOnClickListener(v -> listener.onADClicked());
        activity.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADOpened();
        listener.onADExposure();
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isValid() {
        return loaded && !destroyed;
    }

    public int getECPM() {
        return placementId.length() * 100;
    }

    public Map<String, Object> getExtraInfo() {
        Map<String, Object> extra = new HashMap<>();
        extra.put("request_id", "interstitial-" + placementId);
        return extra;
    }

    public void sendWinNotification(Map<String, Object> map) {
        winNotification = map;
    }

    public void sendLossNotification(Map<String, Object> map) {
        lossNotification = map;
    }
}
