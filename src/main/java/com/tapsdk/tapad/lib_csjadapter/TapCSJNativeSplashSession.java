/*
 * Adapts one CSJ feed ad to the native splash session contract. Getters read the ad directly and
 * return empty strings, empty collections, zero or EMPTY once feedAd is null. bind must run first:
 * it installs a provider container, records the host container, adds the CSJ ad logo when the
 * binding doesn't apply it, registers interaction views and attaches the download and video
 * listeners. updateSplashInteractionViews later re-registers views against that same container.
 * Every listener callback checks the shared released flag, and destroy sets that flag once, clears
 * the references and destroys the CSJ ad, so no events reach the sink after release.
 */
package com.tapsdk.tapad.lib_csjadapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.tapsdk.tapad.group.adapter.AdapterAdEventSink;
import com.tapsdk.tapad.group.adapter.AdapterAdMetadata;
import com.tapsdk.tapad.group.adapter.AdapterAppComplianceInfo;
import com.tapsdk.tapad.group.adapter.AdapterNativeImage;
import com.tapsdk.tapad.group.adapter.AdapterNativeSplashBinding;
import com.tapsdk.tapad.group.adapter.AdapterNativeSplashSession;
import com.tapsdk.tapad.group.adapter.AdapterViewSupport;
import com.tapsdk.tapad.lib_csjadapter.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 本类封装了穿山甲 TTFeedAd 绑定、回调与释放逻辑，并适配统一开屏契约。
 */
final class TapCSJNativeSplashSession implements AdapterNativeSplashSession {
    /**
     * 30 minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
     */
    private static final long DEFAULT_EXPIRATION_MILLIS = 30 * 60 * 1000L;

    /**
     * Not final because destroy sets it to null; every getter treats null as released and returns
     * a default value.
     */
    private TTFeedAd feedAd;
    /**
     * Decides how registerInteractionViews splits the supplied views between the creative and
     * download areas.
     */
    private final boolean doubleWindow;
    /**
     * Set only by destroy; every listener callback and updateSplashInteractionViews check it so
     * nothing is forwarded after release.
     */
    private final AtomicBoolean released = new AtomicBoolean(false);
    /**
     * Computed once at construction, so the session expires 30 minutes after it is created,
     * whenever it is bound or shown.
     */
    private final long expirationTimestamp = System.currentTimeMillis() + DEFAULT_EXPIRATION_MILLIS;
    /**
     * Volatile because SDK callbacks read it at event time; it is never null, since setEventSink
     * substitutes NONE.
     */
    private volatile AdapterAdEventSink eventSink = AdapterAdEventSink.NONE;
    /**
     * Host container captured by bind; updateSplashInteractionViews refuses to run while it is
     * null, which means before bind or after destroy.
     */
    private FrameLayout boundContainer;
    /**
     * Logo added by addCsjAdLogo, kept so a later call doesn't add a second one while the first is
     * still attached.
     */
    private View adLogoView;

    TapCSJNativeSplashSession(TTFeedAd feedAd, boolean doubleWindow) {
        this.feedAd = feedAd;
        this.doubleWindow = doubleWindow;
    }

    @Override
    public void setEventSink(AdapterAdEventSink eventSink) {
        // Null maps to the no-op sink, so callbacks can call it without null checks.
        this.eventSink = eventSink == null ? AdapterAdEventSink.NONE : eventSink;
    }

    @Override
    public Map<String, Object> getMetadata() {
        return feedAd == null ? Collections.emptyMap() : AdapterAdMetadata.fromProvider(feedAd.getMediaExtraInfo());
    }

    @Override
    public String getIconUrl() {
        TTImage icon = feedAd == null ? null : feedAd.getIcon();
        // A missing ad or a missing icon both give an empty string rather than null.
        return icon == null ? "" : icon.getImageUrl();
    }

    @Override
    public List<AdapterNativeImage> getImages() {
        if (feedAd == null || feedAd.getImageList() == null) {
            return Collections.emptyList();
        }
        List<AdapterNativeImage> images = new ArrayList<>();
        // Null entries in the provider list are dropped, so the result can be shorter than the SDK
        // list.
        for (TTImage image : feedAd.getImageList()) {
            if (image == null) {
                continue;
            }
            images.add(new AdapterNativeImage(image.getImageUrl(), image.getWidth(), image.getHeight()));
        }
        return images;
    }

    @Override
    public String getTitle() {
        return feedAd == null ? "" : feedAd.getTitle();
    }

    @Override
    public String getDescription() {
        return feedAd == null ? "" : feedAd.getDescription();
    }

    @Override
    public long getApkSizeBytes() {
        return feedAd == null ? 0L : feedAd.getAppSize();
    }

    @Override
    public int getInteractionType() {
        // CSJ 的下载类交互（4）映射为 1，其余为 0
        return feedAd != null && feedAd.getInteractionType() == 4
                ? 1
                : 0;
    }

    @Override
    public int getImageMode() {
        // Without an ad the result is 1, the same value as any non-video mode.
        if (feedAd == null) {
            return 1;
        }
        // Example: mode 15 returns 2, while mode 3 falls through and returns 1.
        int mode = feedAd.getImageMode();
        // CSJ 视频类素材（5、15）映射为 2，其余为 1
        if (mode == 5 || mode == 15) {
            return 2;
        }
        return 1;
    }

    @Override
    public AdapterAppComplianceInfo getComplianceInfo() {
        ComplianceInfo compliance = feedAd == null ? null : feedAd.getComplianceInfo();
        if (compliance == null) {
            return AdapterAppComplianceInfo.EMPTY;
        }
        // The last field has no value taken from the CSJ compliance info and is passed as an empty
        // string.
        return new AdapterAppComplianceInfo(
                compliance.getAppName(),
                compliance.getAppVersion(),
                compliance.getDeveloperName(),
                compliance.getPrivacyUrl(),
                compliance.getFunctionDescUrl(),
                compliance.getPermissionUrl(),
                ""
        );
    }

    @Override
    public View getMediaView(Context context) {
        // Reads feedAd once into a local, so a concurrent destroy can't set it to null between the
        // check and the call.
        TTFeedAd currentAd = feedAd;
        return currentAd == null ? null : currentAd.getAdView();
    }

    @Override
    public void bind(Activity activity, AdapterNativeSplashBinding binding) {
        TTFeedAd boundAd = feedAd;
        if (boundAd == null) {
            // bind needs an unreleased ad; calling it after destroy throws rather than returning
            // quietly.
            throw new IllegalStateException("csj native ad is null");
        }
        binding.installProviderContainer(new FrameLayout(activity));
        FrameLayout host = binding.getHostContainer();
        // Remembered so updateSplashInteractionViews can register new views against the same
        // container later.
        boundContainer = host;
        List<View> clickViews = binding.getClickViews();
        List<View> creativeViews = binding.getCreativeViews();
        Bitmap adLogo = boundAd.getAdLogo();
        // The binding gets the first chance to show the CSJ logo bitmap; a local ImageView is
        // added to the host only when it returns false.
        if (!binding.applyProviderAttributionBitmap(adLogo)) {
            addCsjAdLogo(activity, host, adLogo, binding.getAdLogoLayoutParams());
        }
        boundAd.setActivityForDownloadApp(activity);
        // The first registration has no direct-download views; when doubleWindow is false, the
        // creative views become the download views instead.
        registerInteractionViews(boundAd, host, clickViews, creativeViews, Collections.emptyList());
        // Both listeners are session fields, so destroy can detach the same instances later.
        boundAd.setDownloadListener(downloadListener);
        boundAd.setVideoAdListener(videoAdListener);
    }

    @Override
    public boolean updateSplashInteractionViews(
            List<View> clickViews,
            List<View> creativeViews,
            List<View> directDownloadViews
    ) {
        TTFeedAd currentAd = feedAd;
        FrameLayout container = boundContainer;
        // Returns false before bind, after destroy or once the ad is gone, so the caller knows
        // nothing was registered.
        if (currentAd == null || container == null || released.get()) {
            return false;
        }
        registerInteractionViews(currentAd, container, clickViews, creativeViews, directDownloadViews);
        return true;
    }

    /**
     * 注册 CSJ 点击区域。双窗时 interactionViews 作为 creative view，直接下载区作为下载区；
     * 单窗时不注册 creative view，interactionViews 作为直接下载区。
     */
    private void registerInteractionViews(
            final TTFeedAd boundAd,
            final FrameLayout container,
            List<View> clickViews,
            List<View> interactionViews,
            List<View> directDownloadViews
    ) {
        // Example: with doubleWindow true, interaction views A and direct views D register as
        // creative A and download D; with it false, A becomes the download list, the creative list
        // is empty and D is ignored.
        List<View> creativeViews = doubleWindow
                ? safeViews(interactionViews)
                : Collections.emptyList();
        List<View> downloadViews = doubleWindow
                ? safeViews(directDownloadViews)
                : safeViews(interactionViews);
        // Each call registers a new listener tied to this container; its callbacks drop events
        // once released is set.
        boundAd.registerViewForInteraction(
                container,
                null,
                safeViews(clickViews),
                creativeViews,
                downloadViews,
                null,
                new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                        if (released.get()) {
                            return;
                        }
                        eventSink.onClick(view);
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                        if (released.get()) {
                            return;
                        }
                        eventSink.onCreativeClick(view);
                    }

                    @Override
                    public void onAdShow(TTNativeAd ttNativeAd) {
                        if (released.get()) {
                            return;
                        }
                        // The show event reports the container captured for this registration.
                        eventSink.onShow(container);
                    }
                }
        );
    }

    /**
     * Null and empty input both give an empty list; non-empty input is copied, so later changes
     * the caller makes to its list don't affect the list handed to the SDK.
     */
    private static List<View> safeViews(List<View> views) {
        if (views == null || views.isEmpty()) {
            return Collections.emptyList();
        }
        return new ArrayList<>(views);
    }

    /**
     * 附加穿山甲 adLogo。若上层传入参数为空则新建布局参数，宽高固定为 32dp x 14dp。
     */
    private void addCsjAdLogo(Activity activity, FrameLayout adContainer, Bitmap adLogo, FrameLayout.LayoutParams params) {
        // Returns early while a logo from an earlier call is still attached; once destroy sets
        // adLogoView to null, a new logo can be added.
        if (adLogoView != null && adLogoView.getParent() != null) {
            return;
        }
        // With no bitmap, no logo view is created.
        if (adLogo == null) {
            return;
        }
        FrameLayout logoContainer = new FrameLayout(activity);
        ImageView imageView = new ImageView(activity);
        imageView.setImageBitmap(adLogo);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logoContainer.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // Params supplied by the caller are used as given, with width and height overwritten to
        // 32dp by 14dp below, so the caller's object is changed.
        if (params == null) {
            params = new FrameLayout.LayoutParams(
                    AdapterViewSupport.dpToPx(activity, 32f),
                    AdapterViewSupport.dpToPx(activity, 14f)
            );
        }
        params.width = AdapterViewSupport.dpToPx(activity, 32f);
        params.height = AdapterViewSupport.dpToPx(activity, 14f);
        adContainer.addView(logoContainer, params);
        adLogoView = logoContainer;
    }

    /**
     * One listener instance per session, so its flags apply across every download of this ad.
     */
    private final TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
        // Cleared by a pause or a failure, so the next progress callback after a resume reports a
        // new start; hasFinished and hasInstalled allow one event each.
        private final AtomicBoolean isDownloading = new AtomicBoolean(false);
        private final AtomicBoolean hasFinished = new AtomicBoolean(false);
        private final AtomicBoolean hasInstalled = new AtomicBoolean(false);

        @Override
        public void onIdle() {
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (released.get()) {
                return;
            }
            if (isDownloading.compareAndSet(false, true)) {
                // Reports the ad's declared app size, not the totalBytes given by this callback.
                eventSink.onDownloadStart(getApkSizeBytes(), appName, fileName);
            }
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            if (released.get()) {
                return;
            }
            isDownloading.set(false);
            eventSink.onDownloadPause(getApkSizeBytes(), totalBytes, currBytes, appName, fileName);
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            if (released.get()) {
                return;
            }
            isDownloading.set(false);
            // This callback has no error code, so -1 and an empty message are sent.
            eventSink.onDownloadFailure(getApkSizeBytes(), totalBytes, currBytes, appName, fileName, -1, "");
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            if (released.get()) {
                return;
            }
            if (hasFinished.compareAndSet(false, true)) {
                eventSink.onDownloadComplete(getApkSizeBytes(), totalBytes, appName, fileName);
            }
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            if (released.get()) {
                return;
            }
            if (hasInstalled.compareAndSet(false, true)) {
                eventSink.onInstalled(getApkSizeBytes(), appName, fileName);
            }
        }
    };

    private final TTFeedAd.VideoAdListener videoAdListener = new TTFeedAd.VideoAdListener() {
        // Last duration seen in onProgressUpdate; it stays 0 if no progress arrives before
        // completion.
        private long duration;

        @Override
        public void onVideoLoad(TTFeedAd ad) {
            if (released.get()) {
                return;
            }
            eventSink.onVideoPrepared();
        }

        @Override
        public void onVideoError(int errorCode, int extraCode) {
            if (released.get()) {
                return;
            }
            eventSink.onVideoFailure(errorCode, String.valueOf(extraCode));
        }

        @Override
        public void onVideoAdStartPlay(TTFeedAd ad) {
            if (released.get()) {
                return;
            }
            eventSink.onVideoStart();
        }

        @Override
        public void onVideoAdPaused(TTFeedAd ad) {
            if (released.get()) {
                return;
            }
            eventSink.onVideoPause();
        }

        @Override
        public void onVideoAdContinuePlay(TTFeedAd ad) {
            if (released.get()) {
                return;
            }
            eventSink.onVideoResume();
        }

        @Override
        public void onProgressUpdate(long current, long duration) {
            if (released.get()) {
                return;
            }
            this.duration = duration;
        }

        @Override
        public void onVideoAdComplete(TTFeedAd ad) {
            if (released.get()) {
                return;
            }
            // Example: if the last progress update gave a duration of 15000, completion reports
            // 15000.
            eventSink.onVideoComplete(duration);
        }
    };

    @Override
    public void destroy() {
        // compareAndSet runs the teardown only once, even when destroy is called repeatedly or
        // from several threads.
        if (!released.compareAndSet(false, true)) {
            return;
        }
        TTFeedAd localAd = feedAd;
        // The fields are cleared before the SDK calls, so getters and isValid report a released
        // session at once.
        feedAd = null;
        boundContainer = null;
        adLogoView = null;
        if (localAd != null) {
            // Each listener detach has its own try block, so an exception from one still lets the
            // other detach and the destroy call run.
            try {
                localAd.setDownloadListener(null);
            } catch (Exception ignored) {
                // 释放路径忽略清理监听器时的异常。
            }
            try {
                localAd.setVideoAdListener(null);
            } catch (Exception ignored) {
                // 同上。
            }
            localAd.destroy();
        }
    }

    @Override
    public boolean isValid() {
        // Validity depends only on the ad reference; the expiration timestamp is exposed
        // separately and isn't checked here.
        return feedAd != null;
    }

    @Override
    public long getExpirationTimestamp() {
        return expirationTimestamp;
    }

    @Override
    public long getPrice() {
        return feedAd == null ? 0L : Utils.getCSJPrice(feedAd);
    }

    @Override
    public void sendWin(long secondPrice, long winPrice, String followBidder) {
        if (feedAd != null) {
            // Prices are cast to double; win reports the second price, while loss reports the
            // winning price.
            feedAd.win((double) secondPrice);
        }
    }

    @Override
    public void sendLoss(long winPrice, String lossReason, String winBidder) {
        if (feedAd != null) {
            // A fixed code string is sent in place of lossReason; winBidder is passed through
            // unchanged.
            feedAd.loss((double) winPrice, "102", winBidder);
        }
    }
}
