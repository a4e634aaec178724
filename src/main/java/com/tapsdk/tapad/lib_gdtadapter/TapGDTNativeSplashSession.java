/*
 * Wraps a GDT native unified ad as a native splash. It delegates assets, events, price and bidding
 * to an internal feed session built on the same ad. It adds two things: a mapping of click areas
 * for single- or double-window splashes, and an expiry time fixed when the session is built.
 * bind() must run before updateSplashInteractionViews(), which re-registers views on the bound
 * container. destroy() clears the binding and then destroys the feed.
 */
package com.tapsdk.tapad.lib_gdtadapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.tapsdk.tapad.group.adapter.AdapterAdEventSink;
import com.tapsdk.tapad.group.adapter.AdapterAppComplianceInfo;
import com.tapsdk.tapad.group.adapter.AdapterNativeImage;
import com.tapsdk.tapad.group.adapter.AdapterNativeSplashBinding;
import com.tapsdk.tapad.group.adapter.AdapterNativeSplashSession;
import com.tapsdk.tapad.group.adapter.AdapterSplashLoadRequest;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 广点通自渲染开屏：素材、事件、价格与竞价回传沿用 feed 会话，本类只加开屏的单/双窗点击规则与有效期。
 */
final class TapGDTNativeSplashSession implements AdapterNativeSplashSession {
    /**
     * Thirty minutes: 30 * 60 * 1000 = 1,800,000 ms.
     */
    private static final long DEFAULT_EXPIRATION_MILLIS = 30 * 60 * 1000L;

    /**
     * Owns the ad, its listeners and the sink. This class reaches the ad only through it.
     */
    private final TapGDTNativeFeedSession feed;
    private final boolean doubleWindow;
    /**
     * Taken at construction, so a session built at time T expires at T + 1,800,000 ms.
     */
    private final long expirationTimestamp = System.currentTimeMillis() + DEFAULT_EXPIRATION_MILLIS;
    /**
     * Set only by bind(). updateSplashInteractionViews refuses to run while they are null.
     */
    private Activity boundActivity;
    /**
     * Acts as the bound marker. It is non-null only between bind() and destroy().
     */
    private NativeAdContainer boundContainer;

    TapGDTNativeSplashSession(NativeUnifiedADData ad, AdapterSplashLoadRequest request, Context context) {
        // The media view takes the accepted image size of the request.
        this.feed = new TapGDTNativeFeedSession(ad, request.getAcceptedImageWidthPx(),
                request.getAcceptedImageHeightPx(), context);
        // Fixed for the session. It decides how registerInteractionViews maps the views it
        // receives.
        this.doubleWindow = request.isDoubleWindow();
    }

    @Override
    public void setEventSink(AdapterAdEventSink eventSink) {
        feed.setEventSink(eventSink);
    }

    @Override
    public Map<String, Object> getMetadata() {
        return feed.getMetadata();
    }

    @Override
    public String getIconUrl() {
        return feed.getIconUrl();
    }

    @Override
    public List<AdapterNativeImage> getImages() {
        return feed.getImages();
    }

    @Override
    public String getTitle() {
        return feed.getTitle();
    }

    @Override
    public String getDescription() {
        return feed.getDescription();
    }

    @Override
    public long getApkSizeBytes() {
        return feed.getApkSizeBytes();
    }

    @Override
    public int getInteractionType() {
        return feed.getInteractionType();
    }

    @Override
    public int getImageMode() {
        return feed.getImageMode();
    }

    @Override
    public AdapterAppComplianceInfo getComplianceInfo() {
        return feed.getComplianceInfo();
    }

    @Override
    public View getMediaView(Context context) {
        // The caller's context is used instead of the loading context. This returns null after
        // destroy.
        return feed.createMediaView(context);
    }

    @Override
    public synchronized void bind(Activity activity, AdapterNativeSplashBinding binding) {
        // Throws when the ad is destroyed or invalid, where the feed session's own bind would
        // return silently.
        if (!feed.isValid()) {
            throw new IllegalStateException("gdt native ad is destroyed");
        }
        NativeAdContainer container = new NativeAdContainer(activity);
        binding.installProviderContainer(container);
        // The activity is held strongly until destroy(), unlike the feed session's weak reference.
        boundActivity = activity;
        boundContainer = container;
        // The first registration has no direct-download views. In single-window mode the creative
        // views become the CTA area and no creative views are registered.
        registerInteractionViews(binding.getClickViews(), binding.getCreativeViews(), Collections.emptyList());
    }

    @Override
    public synchronized boolean updateSplashInteractionViews(
            List<View> clickViews,
            List<View> creativeViews,
            List<View> directDownloadViews
    ) {
        // Returns false, not an exception, before bind or after destroy.
        if (boundContainer == null) {
            return false;
        }
        // Still returns false when the ad has been destroyed, because feed.register refuses.
        return registerInteractionViews(clickViews, creativeViews, directDownloadViews);
    }

    /**
     * 双窗时 interactionViews 作为 creative view，直接下载区作为 CTA 区；
     * 单窗时不注册 creative view，interactionViews 作为 CTA 区。
     */
    private boolean registerInteractionViews(List<View> clickViews, List<View> interactionViews,
                                             List<View> directDownloadViews) {
        // With double window, (clicks, [a], [b]) registers a as creative and b as CTA. With single
        // window it registers no creative view and a as CTA.
        List<View> creativeViews = doubleWindow ? interactionViews : Collections.emptyList();
        List<View> ctaViews = doubleWindow ? directDownloadViews : interactionViews;
        return feed.register(boundActivity, boundContainer, clickViews, creativeViews, ctaViews);
    }

    @Override
    public synchronized void destroy() {
        // Cleared first, so any later updateSplashInteractionViews call returns false.
        boundActivity = null;
        boundContainer = null;
        feed.destroy();
    }

    @Override
    public boolean isValid() {
        // The ad decides; expirationTimestamp is not consulted here.
        return feed.isValid();
    }

    @Override
    public long getExpirationTimestamp() {
        // This value never changes after construction.
        return expirationTimestamp;
    }

    @Override
    public long getPrice() {
        // Returns the ad's eCPM, or 0 after destroy.
        return feed.getPrice();
    }

    @Override
    public void sendWin(long secondPrice, long winPrice, String followBidder) {
        // The feed session ignores this call after destroy.
        feed.sendWin(secondPrice, winPrice, followBidder);
    }

    @Override
    public void sendLoss(long winPrice, String lossReason, String winBidder) {
        feed.sendLoss(winPrice, lossReason, winBidder);
    }
}
