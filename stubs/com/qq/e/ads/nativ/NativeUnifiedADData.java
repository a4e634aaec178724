/*
 * Stand-in for one GDT self-rendered (native unified) ad, not the real SDK. Its material derives from
 * the placement id: a video ad when the id contains "video", an app (download) ad when it contains
 * "app". bindAdToView makes the click views, custom click views and CTA views fire click and fires
 * exposure once the container is attached to a window; bindMediaView reports a video ad's duration;
 * destroy makes it invalid. Tests set appStatus/progress and fire the listeners' other events.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeUnifiedADData {
    private static final String URL = "https://ads.gdt.example/";
    public final String placementId;
    public final int index;
    public NativeADEventListener eventListener;
    public NativeADMediaListener mediaListener;
    public NativeAdContainer container;
    public MediaView mediaView;
    public VideoOption videoOption;
    public int appStatus;
    public int progress;
    public Map<String, Object> winNotification;
    public Map<String, Object> lossNotification;
    private boolean exposed;
    private boolean destroyed;

    NativeUnifiedADData(String placementId, int index) {
        this.placementId = placementId;
        this.index = index;
    }

    public String getTitle() {
        return "GDT " + placementId + " #" + (index + 1);
    }

    public String getDesc() {
        return "Description of GDT ad " + placementId;
    }

    public String getIconUrl() {
        return URL + placementId + "/icon.png";
    }

    public String getImgUrl() {
        return URL + placementId + "/image" + index + ".jpg";
    }

    /**
     * A fixed 1280 by 720 in this stub, whereas the SDK reports the size of the ad's actual
     * picture.
     */
    public int getPictureWidth() {
        return 1280;
    }

    public int getPictureHeight() {
        return 720;
    }

    /** 2 for a video ad, 1 for an image ad. */
    public int getAdPatternType() {
        // Only 1 or 2 come back here, though the SDK also has three-image and one-small-image
        // pattern types.
        return placementId.contains("video") ? 2 : 1;
    }

    public boolean isAppAd() {
        return placementId.contains("app");
    }

    public int getAppScore() {
        return 1 + placementId.length() % 5;
    }

    public AppMiitInfo getAppMiitInfo() {
        if (!isAppAd()) {
            return null;
        }
        return new AppMiitInfo("App " + placementId, "1." + index, "Developer of " + placementId,
                URL + placementId + "/privacy", URL + placementId + "/description",
                URL + placementId + "/permissions", placementId.length() * 1024L * 1024L);
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * This stub ignores the context and logoParams arguments; the SDK places its ad logo in the
     * container by logoParams and counts exposure once the ad is visible, not on attach alone.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews, List<View> customClickViews) {
        this.container = container;
        clickable(clickViews);
        clickable(customClickViews);
        if (container.isAttachedToWindow()) {
            expose();
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    expose();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    public void bindCTAViews(List<View> ctaViews) {
        clickable(ctaViews);
    }

    /**
     * The mediaView stays empty in this stub, whereas the SDK plays the ad's video inside it.
     */
    public void bindMediaView(MediaView mediaView, VideoOption videoOption, NativeADMediaListener listener) {
        this.mediaView = mediaView;
        this.videoOption = videoOption;
        this.mediaListener = listener;
        if (getAdPatternType() == 2 && listener != null) {
            listener.onVideoLoaded(placementId.length() * 1000);
        }
    }

    private void clickable(List<View> views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            view.setOnClickListener(v -> {
                if (!destroyed && eventListener != null) {
                    eventListener.onADClicked();
                }
            });
        }
    }

    private void expose() {
        if (!exposed && !destroyed && eventListener != null) {
            exposed = true;
            eventListener.onADExposed();
        }
    }

    public boolean isValid() {
        return !destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    public int getECPM() {
        return placementId.length() * 100 + index;
    }

    public Map<String, Object> getExtraInfo() {
        Map<String, Object> extra = new HashMap<>();
        extra.put("request_id", "native-" + placementId + "-" + index);
        return extra;
    }

    public void sendWinNotification(Map<String, Object> map) {
        winNotification = map;
    }

    public void sendLossNotification(Map<String, Object> map) {
        lossNotification = map;
    }
}
