/*
 * Stand-in for the GDT SDK's banner view, not the real SDK. loadAD answers onNoAD for an empty
 * placement id, else fills the view and fires onADReceive; a loaded banner fires exposure when it is
 * attached to a window and click when clicked; destroy empties it and makes it invalid.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class UnifiedBannerView extends FrameLayout {
    public final String placementId;
    public final UnifiedBannerADListener listener;
    public int refreshSeconds = -1;
    public Map<String, Object> winNotification;
    public Map<String, Object> lossNotification;
    private boolean loaded;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String placementId, UnifiedBannerADListener listener) {
        super(activity);
        this.placementId = placementId;
        this.listener = listener;
        setOnClickListener(v -> {
            if (isValid()) {
                listener.onADClicked();
            }
        });
    }

    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public void loadAD() {
        if (placementId == null || placementId.isEmpty()) {
            listener.onNoAD(new AdError(AdError.NO_AD, "no banner ad for an empty placement id"));
            return;
        }
        TextView content = new TextView(getContext());
        content.setText("GDT banner " + placementId);
        addView(content);
        loaded = true;
        listener.onADReceive();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isValid()) {
            listener.onADExposure();
        }
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    public boolean isValid() {
        return loaded && !destroyed;
    }

    public int getECPM() {
        return placementId.length() * 100;
    }

    public Map<String, Object> getExtraInfo() {
        Map<String, Object> extra = new HashMap<>();
        extra.put("request_id", "banner-" + placementId);
        return extra;
    }

    public void sendWinNotification(Map<String, Object> map) {
        winNotification = map;
    }

    public void sendLossNotification(Map<String, Object> map) {
        lossNotification = map;
    }
}
