/*
 * Adapts one provider native ad for self-rendering by the host. It exposes the ad's texts, cover
 * image, icon, price, interaction type and app compliance info, and wires its click, show,
 * download and video callbacks to the host event sink when bind() runs. The constructor reads the
 * compliance info once, deriving the package size in bytes and copying the app details into the
 * fields that getComplianceInfo() returns. The download callbacks turn the SDK's progress value
 * into a byte count using that derived size. destroy() only drops the ad reference, after which
 * isValid() is false and getMediaView() returns null.
 */
package com.tapsdk.tapad.lib_iqyadapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.mcto.sspsdk.IQyAppComplianceInfo;
import com.mcto.sspsdk.IQyAppDownloadListener;
import com.mcto.sspsdk.IQyNativeAd;
import com.mcto.sspsdk.QyImage;
import com.tapsdk.tapad.group.adapter.AdapterAdEventSink;
import com.tapsdk.tapad.group.adapter.AdapterAdMetadata;
import com.tapsdk.tapad.group.adapter.AdapterAppComplianceInfo;
import com.tapsdk.tapad.group.adapter.AdapterNativeFeedBinding;
import com.tapsdk.tapad.group.adapter.AdapterNativeFeedSession;
import com.tapsdk.tapad.group.adapter.AdapterNativeImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 自渲染组件(广告和下载相关以及ui)
 */
public final class TapIQYNativeFeedSession implements AdapterNativeFeedSession {

    /**
     * The listeners read this field each time a callback fires, so a sink set after bind() still
     * receives later events.
     */
    private AdapterAdEventSink eventSink = AdapterAdEventSink.NONE;
    private IQyNativeAd ad;
    private final String placementId;
    /**
     * Package size in bytes, or 0 when the compliance info is absent or its size entry cannot be
     * parsed. It is shared by the download callbacks, getApkSize() and getApkSizeBytes().
     */
    private long apkSize;

    TapIQYNativeFeedSession(IQyNativeAd ad, String placementId) {

        this.ad = ad;
        this.placementId = placementId;

        IQyAppComplianceInfo info = ad.getAppComplianceInfo();

        // These defaults stay in place when info is null, so every compliance field is then an
        // empty string.
        String appName = "";
        String appVersion = "";
        String developer = "";
        String privacyUrl = "";
        String permissionUrl = "";
        String functionDescUrl = "";
        if (info != null) {
            appName = info.getAppName();
            Map<String, String> map = info.getAllInfoKV();
            try {
                String packageSizeStr = map.get("包体大小");
                // The last character is dropped before parsing, so "2048K" becomes 2048 and then
                // 2048 × 1024 = 2,097,152 bytes. A missing entry (null substring), an empty string
                // or non-digits throw, and the catch leaves apkSize at 0.
                apkSize = Long.parseLong(packageSizeStr.substring(0, packageSizeStr.length() - 1));
                apkSize *= 1024; //是kb
            } catch (Exception ignored) {
            }
            try {
                // Each lookup has its own try, so one failure does not skip the others. If the map
                // itself is null, every lookup throws and the default "" is kept. A missing key,
                // however, stores null.
                appVersion = map.get("版本");
            } catch (Exception ignored) {
            }
            try {
                developer = map.get("开发者");
            } catch (Exception ignored) {
            }
            try {
                privacyUrl = map.get("隐私条款");
            } catch (Exception ignored) {
            }
            try {
                permissionUrl = map.get("权限列表");
            } catch (Exception ignored) {
            }
            try {
                functionDescUrl = map.get("应用功能");
            } catch (Exception ignored) {
            }
        }
        // The field initializers at the declarations further down run before this constructor
        // body, so these assignments give the final values.
        this.appName = appName;
        this.appVersion = appVersion;
        this.developer = developer;
        this.privacyUrl = privacyUrl;
        this.permissionUrl = permissionUrl;
        this.functionDescUrl = functionDescUrl;
    }

    @Override
    public void setEventSink(AdapterAdEventSink eventSink) {
        this.eventSink = eventSink == null ? AdapterAdEventSink.NONE : eventSink;
    }

    @Override
    public synchronized void bind(Activity activity, AdapterNativeFeedBinding nativeFeedBinding) {

        FrameLayout container = nativeFeedBinding.getContainer();
        List<View> clickViews = nativeFeedBinding.getClickViews();
        List<View> creativeViews = nativeFeedBinding.getCreativeViews();

        // The SDK view is not placed here directly. An empty FrameLayout is handed to the binding
        // as the provider container, and the inflated logo is added as an overlay.
        FrameLayout mediaViewContainer = new FrameLayout(activity);
        nativeFeedBinding.installProviderContainer(mediaViewContainer);

        View logoContainer = activity.getLayoutInflater()
                .inflate(R.layout.dirichlet_iqy_logo_container, null);
        nativeFeedBinding.addOverlay(logoContainer);

        ad.registerViewForInteraction(container,
                clickViews,
                creativeViews,
                null,
                new IQyNativeAd.IQyNativeAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, IQyNativeAd iQyNativeAd) {
                        eventSink.onClick(view);
                    }

                    @Override
                    public void onAdButtonClick(View view, IQyNativeAd iQyNativeAd) {
                        eventSink.onCreativeClick(view);
                    }

                    @Override
                    public void onAdShow(IQyNativeAd iQyNativeAd) {
                        // The show event reports the binding's container as its view, not the view
                        // passed in the callback.
                        eventSink.onShow(container);
                    }

                    @Override
                    public void onAdClose(IQyNativeAd iQyNativeAd) {
                        eventSink.onClose();
                    }
                });

        ad.setDownloadListener(new IQyAppDownloadListener() {

            // These flags live per download listener, so every bind() starts the once-only reports
            // afresh.
            final AtomicBoolean isDownloading = new AtomicBoolean(false);
            final AtomicBoolean hasFinished = new AtomicBoolean(false);
            final AtomicBoolean hasInstalled = new AtomicBoolean(false);
            long curBytes = 0;

            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(float progress, String appName) {
                // Pause and failure clear isDownloading, so resuming after either one reports
                // onDownloadStart again.
                if (isDownloading.compareAndSet(false, true)) {
                    eventSink.onDownloadStart(apkSize, appName, "");
                }
                //拿到的是进度
                curBytes = (long) (apkSize * progress);
                eventSink.onDownloadProgress(apkSize, apkSize,
                        curBytes, appName, "");
            }

            @Override
            public void onDownloadPaused(float progress, String appName) {
                isDownloading.set(false);
                //拿到的是进度
                long currBytes = (long) (apkSize * progress);
                eventSink.onDownloadPause(apkSize, apkSize,
                        currBytes, appName, "");
            }

            @Override
            public void onDownloadFailed(String appName) {
                isDownloading.set(false);
                // Uses curBytes from the most recent active callback and the fixed error code -1.
                eventSink.onDownloadFailure(apkSize, apkSize, curBytes,
                        appName, "", -1, "");
            }

            @Override
            public void onDownloadFinished(String appName) {
                if (hasFinished.compareAndSet(false, true)) {
                    eventSink.onDownloadComplete(apkSize, apkSize,
                            appName, "");
                }
            }

            @Override
            public void onInstalled(String appName) {
                if (hasInstalled.compareAndSet(false, true)) {
                    eventSink.onInstalled(apkSize, appName, "");
                }
            }
        });

        ad.setAppVideoAdListener(new IQyNativeAd.IQyVideoAdListener() {
            // Holds the latest curTime from the progress updates. It is still 0 when
            // onVideoAdComplete fires without any update.
            long duration;

            @Override
            public void onVideoLoad(IQyNativeAd iQyNativeAd) {
                eventSink.onVideoPrepared();
            }

            @Override
            public void onVideoError(IQyNativeAd iQyNativeAd, int code, int extraCode) {
                // The SDK gives two integer codes, so the second one is passed as the message
                // text.
                eventSink.onVideoFailure(code, String.valueOf(extraCode));
            }

            @Override
            public void onVideoAdStartPlay(IQyNativeAd iQyNativeAd) {
                eventSink.onVideoStart();
            }

            @Override
            public void onVideoAdPaused(IQyNativeAd iQyNativeAd) {
                eventSink.onVideoPause();
            }

            @Override
            public void onVideoAdContinuePlay(IQyNativeAd iQyNativeAd) {
                eventSink.onVideoResume();
            }

            @Override
            public void onProgressUpdate(IQyNativeAd iQyNativeAd, long curTime, long totalDuration) {
                duration = curTime;
            }

            @Override
            public void onVideoAdComplete(IQyNativeAd iQyNativeAd) {
                eventSink.onVideoComplete(duration);
            }
        });
    }

    @Override
    public String getIconUrl() {
        // getIcon() is called twice, once for the null check and once for the URL.
        if (ad.getIcon() == null) {
            return "";
        }
        return ad.getIcon().getHttpUrl();
    }

    @Override
    public float getScore() {
        return 0.0F;
    }

    @Override
    public List<AdapterNativeImage> getImages() {
        // The list is empty when there is no cover image and otherwise holds exactly one entry.
        List<AdapterNativeImage> res = new ArrayList<>();
        QyImage image = ad.getCoverImage();
        if (image != null) {
            res.add(new AdapterNativeImage(image.getHttpUrl(), 0, 0));
        }
        return res;
    }

    @Override
    public String getTitle() {
        return ad.getTitle();
    }

    @Override
    public String getDescription() {
        // The description is taken from getDspName(), not from a body text.
        return ad.getDspName();
    }

    @Override
    public String getApkSize() {
        // Decimal byte count, which is "0" when the size is unknown.
        return String.valueOf(apkSize);
    }

    private String appName = "";
    private String appVersion = "";
    private String developer = "";
    private String privacyUrl = "";
    private String permissionUrl = "";
    private String functionDescUrl = "";

    @Override
    public long getApkSizeBytes() {
        return apkSize;
    }

    @Override
    public int getInteractionType() {
        // Maps the SDK click-through type to the host's code: 11 gives 1, 14 gives 2, 0 gives 3,
        // and any other value gives 0.
        switch (ad.getClickThroughType()) {
            case 11:
                return 1;
            case 14:
                return 2;
            case 0:
                return 3;
            default:
                return 0;
        }
    }

    @Override
    public int getImageMode() {
        return 0;
    }

    @Override
    public AdapterAppComplianceInfo getComplianceInfo() {
        // The function-description URL is passed before the permission URL, and the last argument
        // is a fixed empty string.
        return new AdapterAppComplianceInfo(appName, appVersion, developer, privacyUrl, functionDescUrl,
                permissionUrl, "");
    }

    @Override
    public View getMediaView() {
        return ad == null ? null : ad.getAdView();
    }

    @Override
    public boolean isValid() {
        return ad != null;
    }

    @Override
    public long getPrice() {
        // A null extra map makes containsKey throw, and the catch returns 0. A non-numeric price,
        // such as "9.9", also returns 0.
        Map<String, String> map = ad.getAdExtra();
        try {
            if (map.containsKey("price")) {
                return Long.parseLong(map.get("price"));
            }
        } catch (Exception ignored) {

        }
        return 0;
    }

    @Override
    public Map<String, Object> getMetadata() {

        Map<String, String> map = ad == null ? Collections.emptyMap() : ad.getAdExtra();

        Map<String, Object> res = new HashMap<>();

        // The SDK's impressionId is renamed to request_id, and price stays a string. After
        // destroy() the map is empty, so the metadata is empty too.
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
        Map<String, String> map = ad == null ? Collections.emptyMap() : ad.getAdExtra();
        // This is null when the ad was destroyed or the key is absent, and the report is still
        // sent.
        String impressionId = map.get("impressionId");
        IQYBidInfoReporter.reportWin(impressionId, placementId,
                5564, secondPrice, followBidder);
    }

    @Override
    public void sendLoss(long winPrice, String lossReason, String winBidder) {
        Map<String, String> map = ad == null ? Collections.emptyMap() : ad.getAdExtra();
        String impressionId = map.get("impressionId");
        IQYBidInfoReporter.reportLoss(impressionId, placementId,
                5564, winPrice, winBidder, 1);
    }

    @Override
    public void destroy() {
        // Only the reference is cleared, and the interaction listeners registered by bind() are
        // left as they are.
        ad = null;
    }
}
