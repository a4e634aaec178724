package com.tapsdk.tapad.lib_gdtadapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.AppMiitInfo;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.tapsdk.tapad.group.adapter.AdapterAdEventSink;
import com.tapsdk.tapad.group.adapter.AdapterAdMetadata;
import com.tapsdk.tapad.group.adapter.AdapterAppComplianceInfo;
import com.tapsdk.tapad.group.adapter.AdapterNativeFeedBinding;
import com.tapsdk.tapad.group.adapter.AdapterNativeFeedSession;
import com.tapsdk.tapad.group.adapter.AdapterNativeImage;
import com.tapsdk.tapad.lib_gdtadapter.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广点通自渲染（native unified）feed 会话：素材取自 NativeUnifiedADData，曝光、点击、视频与下载事件转发到
 * AdEventSink。The full-screen and native splash sessions reuse it.
 */
class TapGDTNativeFeedSession implements AdapterNativeFeedSession {

    // 素材类型：2 为视频
    private static final int AD_PATTERN_VIDEO = 2;
    // 下载类广告的 app 状态
    private static final int APP_STATUS_INSTALLED = 1;
    private static final int APP_STATUS_DOWNLOADING = 4;
    private static final int APP_STATUS_DOWNLOADED = 8;
    private static final int APP_STATUS_FAILED = 16;
    private static final int APP_STATUS_PAUSED = 32;

    /**
     * Cleared by destroy(). Every getter treats null as destroyed and returns an empty value or 0.
     */
    private volatile NativeUnifiedADData ad;
    private final int acceptedWidthPx;
    private final int acceptedHeightPx;
    /**
     * Held weakly, as is the activity given to bind, so a session does not keep either alive.
     */
    private final WeakReference<Context> contextRef;
    private WeakReference<Activity> boundActivity = new WeakReference<>(null);
    /**
     * The provider container of the last bind; show events report it.
     */
    private volatile View boundContainer;
    /**
     * Set once by destroy(). Every SDK callback checks it first, so no event reaches the sink
     * after release.
     */
    private final AtomicBoolean released = new AtomicBoolean(false);
    private volatile AdapterAdEventSink eventSink = AdapterAdEventSink.NONE;

    TapGDTNativeFeedSession(NativeUnifiedADData ad, int acceptedWidthPx, int acceptedHeightPx, Context context) {
        this.ad = ad;
        this.acceptedWidthPx = acceptedWidthPx;
        this.acceptedHeightPx = acceptedHeightPx;
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public void setEventSink(AdapterAdEventSink eventSink) {
        this.eventSink = eventSink == null ? AdapterAdEventSink.NONE : eventSink;
    }

    @Override
    public String getTitle() {
        NativeUnifiedADData ad = this.ad;
        return ad == null ? "" : ad.getTitle();
    }

    @Override
    public String getDescription() {
        NativeUnifiedADData ad = this.ad;
        return ad == null ? "" : ad.getDesc();
    }

    @Override
    public String getIconUrl() {
        NativeUnifiedADData ad = this.ad;
        return ad == null ? "" : ad.getIconUrl();
    }

    @Override
    public float getScore() {
        NativeUnifiedADData ad = this.ad;
        return ad == null ? 0f : ad.getAppScore();
    }

    @Override
    public List<AdapterNativeImage> getImages() {
        NativeUnifiedADData ad = this.ad;
        List<AdapterNativeImage> images = new ArrayList<>();
        // One main image when the ad is present, none otherwise.
        if (ad != null) {
            images.add(new AdapterNativeImage(ad.getImgUrl(), ad.getPictureWidth(), ad.getPictureHeight()));
        }
        return images;
    }

    @Override
    public String getApkSize() {
        // Decimal byte count; "0" when the ad is not a download ad.
        return String.valueOf(getApkSizeBytes());
    }

    @Override
    public long getApkSizeBytes() {
        AppMiitInfo info = appInfo();
        return info == null ? 0L : info.getPackageSizeBytes();
    }

    @Override
    public int getInteractionType() {
        // 下载类广告映射为 1，其余为 0
        NativeUnifiedADData ad = this.ad;
        return ad != null && ad.isAppAd() ? 1 : 0;
    }

    @Override
    public int getImageMode() {
        // 视频素材为 2，其余（含已销毁）为 1
        NativeUnifiedADData ad = this.ad;
        return ad != null && ad.getAdPatternType() == AD_PATTERN_VIDEO ? 2 : 1;
    }

    @Override
    public AdapterAppComplianceInfo getComplianceInfo() {
        AppMiitInfo info = appInfo();
        if (info == null) {
            return AdapterAppComplianceInfo.EMPTY;
        }
        // GDT has no source for the last field, so it is always "".
        return new AdapterAppComplianceInfo(
                info.getAppName(),
                info.getVersionName(),
                info.getAuthorName(),
                info.getPrivacyAgreement(),
                info.getDescriptionUrl(),
                info.getPermissionsUrl(),
                ""
        );
    }

    /**
     * Only download ads carry compliance info; null for other ads and after destroy.
     */
    private AppMiitInfo appInfo() {
        NativeUnifiedADData ad = this.ad;
        return ad == null ? null : ad.getAppMiitInfo();
    }

    /**
     * Built on the loading context, or on the activity given to bind when there is none (the
     * full-screen session). Null after destroy or when neither context is alive.
     */
    @Override
    public View getMediaView() {
        Context context = contextRef.get();
        return createMediaView(context != null ? context : boundActivity.get());
    }

    /**
     * A new media view on every call, sized to the accepted size; a side of 0 or less fills the
     * parent. The video events of the view go to the sink.
     */
    View createMediaView(Context context) {
        NativeUnifiedADData ad = this.ad;
        if (ad == null || context == null) {
            return null;
        }
        MediaView mediaView = new MediaView(context);
        mediaView.setLayoutParams(new FrameLayout.LayoutParams(
                acceptedWidthPx > 0 ? acceptedWidthPx : FrameLayout.LayoutParams.MATCH_PARENT,
                acceptedHeightPx > 0 ? acceptedHeightPx : FrameLayout.LayoutParams.MATCH_PARENT));
        // 自动播放策略：1 = 总是自动播放
        ad.bindMediaView(mediaView, new VideoOption.Builder().setAutoPlayPolicy(1).build(), mediaListener);
        return mediaView;
    }

    @Override
    public synchronized void bind(Activity activity, AdapterNativeFeedBinding binding) {
        // Nothing is installed or registered when the ad is destroyed or the binding has no
        // container.
        if (ad == null || binding.getContainer() == null) {
            return;
        }
        // GDT registers its views on its own container, which takes the host's content.
        NativeAdContainer providerContainer = new NativeAdContainer(activity);
        binding.installProviderContainer(providerContainer);
        register(activity, providerContainer, binding.getClickViews(), binding.getCreativeViews(),
                Collections.emptyList());
    }

    /**
     * Registers the views with the SDK: click and creative views on the container, CTA views as
     * the direct download area. Returns false when the ad is destroyed.
     */
    synchronized boolean register(Activity activity, NativeAdContainer container, List<View> clickViews,
                                  List<View> creativeViews, List<View> ctaViews) {
        NativeUnifiedADData ad = this.ad;
        if (ad == null || released.get()) {
            return false;
        }
        boundActivity = new WeakReference<>(activity);
        boundContainer = container;
        // The listener goes first, so an exposure fired while binding reaches it.
        ad.setNativeAdEventListener(eventListener);
        ad.bindAdToView(activity, container, null, safeViews(clickViews), safeViews(creativeViews));
        if (ctaViews != null && !ctaViews.isEmpty()) {
            ad.bindCTAViews(safeViews(ctaViews));
        }
        return true;
    }

    private static List<View> safeViews(List<View> views) {
        // Null gives an empty list; other input is copied, so later changes by the caller do not
        // alter what was registered.
        return views == null ? Collections.emptyList() : new ArrayList<>(views);
    }

    private final NativeADEventListener eventListener = new NativeADEventListener() {
        // Start is reported once per active run and re-armed on pause or failure; completion and
        // install at most once per session.
        private final AtomicBoolean isDownloading = new AtomicBoolean(false);
        private final AtomicBoolean hasFinished = new AtomicBoolean(false);
        private final AtomicBoolean hasInstalled = new AtomicBoolean(false);
        private long curBytes;

        @Override
        public void onADExposed() {
            if (released.get()) {
                return;
            }
            eventSink.onShow(boundContainer);
        }

        @Override
        public void onADClicked() {
            if (released.get()) {
                return;
            }
            // GDT does not say which registered view was clicked.
            eventSink.onClick(null);
        }

        @Override
        public void onADStatusChanged() {
            NativeUnifiedADData ad = TapGDTNativeFeedSession.this.ad;
            if (released.get() || ad == null) {
                return;
            }
            long size = getApkSizeBytes();
            AppMiitInfo info = appInfo();
            String appName = info == null ? ad.getTitle() : info.getAppName();
            switch (ad.getAppStatus()) {
                case APP_STATUS_DOWNLOADING:
                    if (isDownloading.compareAndSet(false, true)) {
                        eventSink.onDownloadStart(size, appName, "");
                    }
                    // The progress is a percentage; the byte count is estimated from it.
                    curBytes = size / 100 * ad.getProgress();
                    eventSink.onDownloadProgress(size, size, curBytes, appName, "");
                    break;
                case APP_STATUS_PAUSED:
                    isDownloading.set(false);
                    eventSink.onDownloadPause(size, size, curBytes, appName, "");
                    break;
                case APP_STATUS_FAILED:
                    isDownloading.set(false);
                    eventSink.onDownloadFailure(size, size, curBytes, appName, "", -1, "");
                    break;
                case APP_STATUS_DOWNLOADED:
                    isDownloading.set(false);
                    if (hasFinished.compareAndSet(false, true)) {
                        eventSink.onDownloadComplete(size, size, appName, "");
                    }
                    break;
                case APP_STATUS_INSTALLED:
                    if (hasInstalled.compareAndSet(false, true)) {
                        eventSink.onInstalled(size, appName, "");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private final NativeADMediaListener mediaListener = new NativeADMediaListener() {
        // The duration from onVideoLoaded; 0 when it never arrived.
        private long duration;

        @Override
        public void onVideoLoaded(int videoDuration) {
            if (released.get()) {
                return;
            }
            duration = videoDuration;
            eventSink.onVideoPrepared();
        }

        @Override
        public void onVideoStart() {
            if (released.get()) {
                return;
            }
            eventSink.onVideoStart();
        }

        @Override
        public void onVideoPause() {
            if (released.get()) {
                return;
            }
            eventSink.onVideoPause();
        }

        @Override
        public void onVideoResume() {
            if (released.get()) {
                return;
            }
            eventSink.onVideoResume();
        }

        @Override
        public void onVideoCompleted() {
            if (released.get()) {
                return;
            }
            eventSink.onVideoComplete(duration);
        }

        @Override
        public void onVideoError(AdError error) {
            if (released.get()) {
                return;
            }
            eventSink.onVideoFailure(error.getErrorCode(), error.getErrorMsg());
        }
    };

    @Override
    public void destroy() {
        // Only the first call gets past this check, so the SDK object is destroyed once.
        if (!released.compareAndSet(false, true)) {
            return;
        }
        NativeUnifiedADData localAd = ad;
        ad = null;
        boundContainer = null;
        if (localAd != null) {
            localAd.destroy();
        }
    }

    @Override
    public boolean isValid() {
        NativeUnifiedADData ad = this.ad;
        return ad != null && ad.isValid();
    }

    @Override
    public long getPrice() {
        NativeUnifiedADData ad = this.ad;
        return ad == null ? 0L : ad.getECPM();
    }

    @Override
    public Map<String, Object> getMetadata() {
        NativeUnifiedADData ad = this.ad;
        return ad == null ? Collections.emptyMap() : AdapterAdMetadata.fromProvider(ad.getExtraInfo());
    }

    @Override
    public void sendWin(long secondPrice, long winPrice, String followBidder) {
        NativeUnifiedADData ad = this.ad;
        if (ad != null) {
            ad.sendWinNotification(Utils.getWinMap(secondPrice, winPrice));
        }
    }

    @Override
    public void sendLoss(long winPrice, String lossReason, String winBidder) {
        NativeUnifiedADData ad = this.ad;
        if (ad != null) {
            ad.sendLossNotification(Utils.getLossMap(winPrice, lossReason, winBidder));
        }
    }
}
