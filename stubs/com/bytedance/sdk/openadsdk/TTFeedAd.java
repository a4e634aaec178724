/*
 * Stand-in for the CSJ ad SDK's self-rendered feed ad: no registry serves the SDK. Material derives
 * from the slot. Registered click and direct-download views fire click, creative views fire creative
 * click, and the registered container fires show once it is attached to a window.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TTFeedAd extends LoadedAd implements TTNativeAd {
    public TTNativeAd.AdInteractionListener interactionListener;
    public VideoAdListener videoAdListener;
    public Activity downloadActivity;
    public boolean destroyed;
    private boolean shown;
    private View adView;

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }

    public TTFeedAd(Context context, AdSlot slot, int index) {
        super(context, slot, index);
    }

    public String getTitle() {
        return title();
    }

    public String getDescription() {
        return "description of " + title();
    }

    public TTImage getIcon() {
        return new TTImage(64, 64, "https://csj.invalid/" + slot.codeId + "/icon.png");
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(slot.imageWidth, slot.imageHeight,
                "https://csj.invalid/" + slot.codeId + "/" + index + ".png"));
    }

    /** App size in bytes: 1 MB per character of the code id. */
    public long getAppSize() {
        return slot.codeId.length() * 1024L * 1024L;
    }

    /** A web-page ad (3) for a code id that names "web", else a download ad (4). */
    public int getInteractionType() {
        return slot.codeId.contains("web") ? 3 : 4;
    }

    /** Video (5) for a code id that names "video", else a large image (3). */
    public int getImageMode() {
        return slot.codeId.contains("video") ? 5 : 3;
    }

    public ComplianceInfo getComplianceInfo() {
        return new ComplianceInfo(slot.codeId);
    }

    public View getAdView() {
        if (adView == null) {
            adView = new ImageView(context);
        }
        return adView;
    }

    public Bitmap getAdLogo() {
        return Bitmap.createBitmap(32, 14, Bitmap.Config.ARGB_8888);
    }

    public void setActivityForDownloadApp(Activity activity) {
        downloadActivity = activity;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> imageViews, List<View> clickViews,
                                           List<View> creativeViews, List<View> directDownloadViews,
                                           View dislikeView, TTNativeAd.AdInteractionListener listener) {
        interactionListener = listener;
        List<View> clicks = new ArrayList<>(clickViews);
        clicks.addAll(directDownloadViews);
        for (View view : clicks) {
            view.setOnClickListener(v -> interactionListener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> interactionListener.onAdCreativeClick(v, this));
        }
        if (container.isAttachedToWindow()) {
            show();
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    show();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void show() {
        if (!shown && !destroyed) {
            shown = true;
            interactionListener.onAdShow(this);
        }
    }

    public void setVideoAdListener(VideoAdListener listener) {
        videoAdListener = listener;
    }

    public void destroy() {
        destroyed = true;
    }
}
