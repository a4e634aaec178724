/*
 * Wraps one CSJ TTFeedAd so the host can render its assets full screen and report its events. Each
 * getter copies feedAd into a local and returns an empty value or 0 once destroy() has cleared the
 * field. bind() registers the host's views and attaches the download and video listeners. Every
 * SDK callback checks the released flag before forwarding to the current event sink, so no event
 * reaches the sink after destroy(). Price comes from the ad's media extra info, and bidding
 * results are passed straight to the ad.
 */
package com.tapsdk.tapad.lib_csjadapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.tapsdk.tapad.group.adapter.AdapterAdEventSink;
import com.tapsdk.tapad.group.adapter.AdapterAdMetadata;
import com.tapsdk.tapad.group.adapter.AdapterAppComplianceInfo;
import com.tapsdk.tapad.group.adapter.AdapterNativeFeedBinding;
import com.tapsdk.tapad.group.adapter.AdapterNativeFullscreenSession;
import com.tapsdk.tapad.group.adapter.AdapterNativeImage;
import com.tapsdk.tapad.lib_csjadapter.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 自渲染激励/插屏会话：封装穿山甲 TTFeedAd，由宿主全屏展示素材并绑定视图。
 */
final class TapCSJNativeFullscreenSession implements AdapterNativeFullscreenSession {

    /**
     * Not final, because destroy() sets it to null. Readers copy it into a local, so the null
     * check and the later call use the same reference.
     */
    private TTFeedAd feedAd;
    /**
     * Set only by destroy(). Every listener in this class checks it, so late SDK callbacks after
     * destroy are dropped.
     */
    private final AtomicBoolean released = new AtomicBoolean(false);
    /**
     * Volatile so callbacks on other threads read the latest sink. The NONE default means callers
     * never need a null check.
     */
    private volatile AdapterAdEventSink eventSink = AdapterAdEventSink.NONE;

    /**
     * There is no null check here. A null ad makes the session invalid from the start, and every
     * getter then returns its empty value.
     */
    TapCSJNativeFullscreenSession(TTFeedAd feedAd) {
        this.feedAd = feedAd;
    }

    @Override
    public void setEventSink(AdapterAdEventSink eventSink) {
        // A null argument is stored as NONE. Callbacks read the field when each event fires, so
        // changing the sink after bind redirects later events.
        this.eventSink = eventSink == null ? AdapterAdEventSink.NONE : eventSink;
    }

    @Override
    public Map<String, Object> getMetadata() {
        TTFeedAd currentAd = feedAd;
        // Returns an immutable empty map after destroy. Otherwise the media extra info is
        // converted by AdapterAdMetadata.fromProvider.
        return currentAd == null ? Collections.emptyMap() : AdapterAdMetadata.fromProvider(currentAd.getMediaExtraInfo());
    }

    @Override
    public String getTitle() {
        TTFeedAd currentAd = feedAd;
        return currentAd == null ? "" : currentAd.getTitle();
    }

    @Override
    public String getDescription() {
        TTFeedAd currentAd = feedAd;
        return currentAd == null ? "" : currentAd.getDescription();
    }

    @Override
    public String getIconUrl() {
        TTFeedAd currentAd = feedAd;
        TTImage icon = currentAd == null ? null : currentAd.getIcon();
        // Returns "" when the ad is released or has no icon.
        return icon == null ? "" : icon.getImageUrl();
    }

    @Override
    public float getScore() {
        // CSJ 素材不提供评分
        return 0f;
    }

    @Override
    public List<AdapterNativeImage> getImages() {
        TTFeedAd currentAd = feedAd;
        // A released ad or a null list gives an immutable empty list. Otherwise the caller gets a
        // new list: [img, null, img] becomes two entries.
        if (currentAd == null || currentAd.getImageList() == null) {
            return Collections.emptyList();
        }
        List<AdapterNativeImage> images = new ArrayList<>();
        for (TTImage image : currentAd.getImageList()) {
            // Null entries from the SDK list are skipped.
            if (image != null) {
                images.add(new AdapterNativeImage(image.getImageUrl(), image.getWidth(), image.getHeight()));
            }
        }
        return images;
    }

    @Override
    public String getApkSize() {
        // Decimal byte count, "" once released.
        TTFeedAd currentAd = feedAd;
        return currentAd == null ? "" : String.valueOf(currentAd.getAppSize());
    }

    @Override
    public long getApkSizeBytes() {
        TTFeedAd currentAd = feedAd;
        // Returns 0 after destroy. getApkSize() and each download event report this value.
        return currentAd == null ? 0L : currentAd.getAppSize();
    }

    @Override
    public int getInteractionType() {
        // CSJ 的下载类交互（4）映射为 1，其余为 0
        TTFeedAd currentAd = feedAd;
        return currentAd != null && currentAd.getInteractionType() == 4 ? 1 : 0;
    }

    @Override
    public int getImageMode() {
        // CSJ 视频类素材（5、15）映射为 2，其余（包括已释放）为 1
        TTFeedAd currentAd = feedAd;
        int mode = currentAd == null ? 0 : currentAd.getImageMode();
        return mode == 5 || mode == 15 ? 2 : 1;
    }

    @Override
    public AdapterAppComplianceInfo getComplianceInfo() {
        TTFeedAd currentAd = feedAd;
        // Returns EMPTY when the ad is released or has no compliance info. The seventh field is
        // always "".
        ComplianceInfo compliance = currentAd == null ? null : currentAd.getComplianceInfo();
        if (compliance == null) {
            return AdapterAppComplianceInfo.EMPTY;
        }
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
    public View getMediaView() {
        TTFeedAd currentAd = feedAd;
        // Returns null after destroy.
        return currentAd == null ? null : currentAd.getAdView();
    }

    @Override
    public void bind(Activity activity, AdapterNativeFeedBinding binding) {
        // Unlike the getters, bind fails loudly on a destroyed session with IllegalStateException.
        // The binding argument must be non-null.
        TTFeedAd boundAd = feedAd;
        if (boundAd == null) {
            throw new IllegalStateException("csj native ad is null");
        }
        // The host container is read before a new FrameLayout is installed as the provider
        // container. Both registration and onShow use this captured host container.
        final FrameLayout container = binding.getContainer();
        binding.installProviderContainer(new FrameLayout(activity));
        // The SDK is given the activity that its app-download flow runs on.
        boundAd.setActivityForDownloadApp(activity);
        // 点击区域与创意区域分别注册，全屏会话没有直接下载区。
        boundAd.registerViewForInteraction(
                container,
                null,
                safeViews(binding.getClickViews()),
                safeViews(binding.getCreativeViews()),
                Collections.emptyList(),
                null,
                new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                        if (!released.get()) {
                            eventSink.onClick(view);
                        }
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                        if (!released.get()) {
                            eventSink.onCreativeClick(view);
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ttNativeAd) {
                        // onShow reports the bound container, not a view supplied by the SDK.
                        if (!released.get()) {
                            eventSink.onShow(container);
                        }
                    }
                }
        );
        // The listeners are attached after registration. Each is one instance per session, so a
        // second bind keeps their once-only flags. destroy() detaches both.
        boundAd.setDownloadListener(downloadListener);
        boundAd.setVideoAdListener(videoAdListener);
    }

    private static List<View> safeViews(List<View> views) {
        // Null gives an empty list; other input is copied, so later changes by the caller do not
        // alter what was registered.
        return views == null ? Collections.emptyList() : new ArrayList<>(views);
    }

    /**
     * File size comes from getApkSizeBytes(), not from the callback's totalBytes, and the sink
     * takes appName before fileName. Trace: active gives start, active again gives nothing, paused
     * gives pause, active then gives start again.
     */
    private final TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
        // Start is reported once per active run: pause and failure clear the flag, so a resume
        // reports it again. Finish and install are reported at most once per session.
        private final AtomicBoolean isDownloading = new AtomicBoolean(false);
        private final AtomicBoolean hasFinished = new AtomicBoolean(false);
        private final AtomicBoolean hasInstalled = new AtomicBoolean(false);

        @Override
        public void onIdle() {
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            // compareAndSet lets only the first active callback of a run report a start. Later
            // progress callbacks are not forwarded.
            if (!released.get() && isDownloading.compareAndSet(false, true)) {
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
            // The callback carries no error detail, so the failure is reported with code -1 and an
            // empty message.
            eventSink.onDownloadFailure(getApkSizeBytes(), totalBytes, currBytes, appName, fileName, -1, "");
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            if (!released.get() && hasFinished.compareAndSet(false, true)) {
                eventSink.onDownloadComplete(getApkSizeBytes(), totalBytes, appName, fileName);
            }
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            if (!released.get() && hasInstalled.compareAndSet(false, true)) {
                eventSink.onInstalled(getApkSizeBytes(), appName, fileName);
            }
        }
    };

    private final TTFeedAd.VideoAdListener videoAdListener = new TTFeedAd.VideoAdListener() {
        // The last duration from onProgressUpdate; 0 if none arrived before completion.
        private long duration;

        @Override
        public void onVideoLoad(TTFeedAd ad) {
            if (!released.get()) {
                eventSink.onVideoPrepared();
            }
        }

        @Override
        public void onVideoError(int errorCode, int extraCode) {
            if (!released.get()) {
                // The extra code is sent as the failure message, in decimal text.
                eventSink.onVideoFailure(errorCode, String.valueOf(extraCode));
            }
        }

        @Override
        public void onVideoAdStartPlay(TTFeedAd ad) {
            if (!released.get()) {
                eventSink.onVideoStart();
            }
        }

        @Override
        public void onVideoAdPaused(TTFeedAd ad) {
            if (!released.get()) {
                eventSink.onVideoPause();
            }
        }

        @Override
        public void onVideoAdContinuePlay(TTFeedAd ad) {
            if (!released.get()) {
                eventSink.onVideoResume();
            }
        }

        @Override
        public void onProgressUpdate(long current, long duration) {
            if (!released.get()) {
                // Only the duration is stored. Progress itself is not forwarded to the sink.
                this.duration = duration;
            }
        }

        @Override
        public void onVideoAdComplete(TTFeedAd ad) {
            if (!released.get()) {
                // Reports the last stored duration, which is 0 if no progress update arrived.
                eventSink.onVideoComplete(duration);
            }
        }
    };

    @Override
    public void destroy() {
        // compareAndSet makes only the first call continue, so the SDK ad is destroyed at most
        // once.
        if (!released.compareAndSet(false, true)) {
            return;
        }
        TTFeedAd localAd = feedAd;
        // The field is cleared first, so getters return empty values at once. The listeners are
        // detached before the SDK ad is destroyed.
        feedAd = null;
        if (localAd != null) {
            localAd.setDownloadListener(null);
            localAd.setVideoAdListener(null);
            localAd.destroy();
        }
    }

    @Override
    public boolean isValid() {
        // Checks only whether destroy() has run. The SDK ad itself is not asked.
        return feedAd != null;
    }

    @Override
    public long getPrice() {
        TTFeedAd currentAd = feedAd;
        // Utils.getCSJPrice reads "price" from the media extra info. It gives 0 when that entry is
        // missing or not a whole number, and this method gives 0 after destroy.
        return currentAd == null ? 0L : Utils.getCSJPrice(currentAd);
    }

    @Override
    public void sendWin(long secondPrice, long winPrice, String followBidder) {
        TTFeedAd currentAd = feedAd;
        if (currentAd != null) {
            // Sends secondPrice, converted to double, as the win price. Nothing is sent after
            // destroy.
            currentAd.win((double) secondPrice);
        }
    }

    @Override
    public void sendLoss(long winPrice, String lossReason, String winBidder) {
        TTFeedAd currentAd = feedAd;
        if (currentAd != null) {
            // Sends winPrice as a double, the fixed reason code "102" and winBidder. Nothing is
            // sent after destroy.
            currentAd.loss((double) winPrice, "102", winBidder);
        }
    }
}
