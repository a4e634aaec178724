/*
 * Wraps one native feed response as a session that the host reads assets from, renders and binds
 * for interaction. destroy clears the response. After that, most getters return empty or zero
 * values, image mode falls back to 1, bid reports are skipped and isValid is false. getMediaView
 * builds a video view whose listener turns playback callbacks into sink video events. bind
 * registers the host's views so exposure, click and download status changes reach the sink. Both
 * listeners read the sink when an event fires, so a later setEventSink takes effect.
 */
package com.tapsdk.tapad.lib_bdadapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.INativeVideoListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.tapsdk.tapad.group.adapter.AdapterAdEventSink;
import com.tapsdk.tapad.group.adapter.AdapterAdMetadata;
import com.tapsdk.tapad.group.adapter.AdapterAppComplianceInfo;
import com.tapsdk.tapad.group.adapter.AdapterNativeFeedBinding;
import com.tapsdk.tapad.group.adapter.AdapterNativeFeedSession;
import com.tapsdk.tapad.group.adapter.AdapterNativeImage;
import com.tapsdk.tapad.lib_bdadapter.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TapBDNativeFeedSession implements AdapterNativeFeedSession {

    /**
     * Never null: a null argument to setEventSink becomes NONE, so the listeners call it without
     * checks.
     */
    private AdapterAdEventSink eventSink = AdapterAdEventSink.NONE;
    /**
     * Held weakly so the session alone does not keep the caller's context from being collected.
     */
    private final WeakReference<Context> contextRef;

    /**
     * 百度原生Feed广告数据
     */
    private NativeResponse ad;

    TapBDNativeFeedSession(NativeResponse ad, Context context) {
        this.ad = ad;
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public void setEventSink(AdapterAdEventSink eventSink) {
        this.eventSink = eventSink == null ? AdapterAdEventSink.NONE : eventSink;
    }

    @Override
    public Map<String, Object> getMetadata() {
        // Read into a local once, so a destroy between the check and the use cannot null it.
        NativeResponse ad = this.ad;
        if (ad == null) {
            return Collections.emptyMap();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("request_id", ad.getAdDataForKey("request_id"));
        return AdapterAdMetadata.fromProvider(map);
    }

    /**
     * 取得广告源标题
     */
    @Override
    public String getTitle() {
        return ad != null ? ad.getTitle() : "";
    }

    /**
     * 取得广告源内容描述
     */
    @Override
    public String getDescription() {
        return ad != null ? ad.getDesc() : "";
    }

    @Override
    public String getIconUrl() {
        return ad != null ? ad.getIconUrl() : "";
    }

    @Override
    public float getScore() {
        return 0f;
    }

    @Override
    public List<AdapterNativeImage> getImages() {
        // Holds at most one image, the main picture with its reported width and height; the list
        // is empty after destroy.
        List<AdapterNativeImage> imageList = new ArrayList<>();
        if (ad != null) {
            imageList.add(new AdapterNativeImage(
                ad.getImageUrl(),
                ad.getMainPicWidth(),
                ad.getMainPicHeight()
            ));
        }
        return imageList;
    }

    @Override
    public long getApkSizeBytes() {
        NativeResponse ad = this.ad;
        return ad != null ? ad.getAppSize() : 0L;
    }

    @Override
    public String getApkSize() {
        return "";
    }

    @Override
    public int getInteractionType() {
        // Provider action type 2 maps to interaction type 1; every other type, and a destroyed
        // session, give 0.
        return ad != null && ad.getAdActionType() == 2
            ? 1
            : 0;
    }

    /**
     * 取得信息流广告素材类型
     *
     * @return 2：视频素材类型，1：图片素材类型
     */
    @Override
    public int getImageMode() {
        // Only video material gives mode 2; any other type, and a destroyed session, give 1.
        if (ad != null && ad.getMaterialType() == NativeResponse.MaterialType.VIDEO) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public AdapterAppComplianceInfo getComplianceInfo() {
        if (ad == null) {
            return AdapterAppComplianceInfo.EMPTY;
        }
        return new AdapterAppComplianceInfo(
            ad.getBrandName(),
            ad.getAppVersion(),
            ad.getPublisher(),
            ad.getAppPrivacyLink(),
            ad.getAppFunctionLink(),
            ad.getAppPermissionLink(),
            ad.getAdLogoUrl()
        );
    }

    @Override
    public View getMediaView() {
        // A new view is built on every call. A null return means the context was reclaimed.
        // The ad is read once, so the view's listener still has it after destroy.
        NativeResponse ad = this.ad;
        Context context = contextRef.get();
        if (context==null) return null;
        XNativeView nativeView = new XNativeView(context);

        nativeView.setShowProgress(true);
        nativeView.setProgressBarColor(Color.GRAY);
        nativeView.setProgressBackgroundColor(Color.BLACK);
        nativeView.setProgressHeightInDp(1);

        nativeView.setNativeItem(ad);
        nativeView.setUseDownloadFrame(true);
        nativeView.setVideoMute(true);
        // Video callbacks are forwarded one to one; completion reports the response's duration,
        // and errors use code 0 with a fixed message.
        nativeView.setNativeVideoListener(new INativeVideoListener() {

            @Override
            public void onRenderingStart() {
                eventSink.onVideoStart();
            }

            @Override
            public void onPause() {
                eventSink.onVideoPause();
            }

            @Override
            public void onResume() {
                eventSink.onVideoResume();
            }

            @Override
            public void onCompletion() {
                eventSink.onVideoComplete(ad.getDuration());
            }

            @Override
            public void onError() {
                eventSink.onVideoFailure(0, "native video error");
            }
        });
        nativeView.render();
        return nativeView;
    }

    /**
     * 绑定广告事件
     */
    public synchronized void bind(
            Activity activity,
            AdapterNativeFeedBinding binding) {
        // Read once, so download events that arrive after destroy still find the ad.
        NativeResponse ad = this.ad;
        // Synchronized, so two bind calls on one session register in turn. Nothing is registered
        // when the session is destroyed or the binding has no container; the click and creative
        // lists go to the provider as given.
        FrameLayout container = binding.getContainer();
        List<View> clickViews = binding.getClickViews();
        List<View> creativeViews = binding.getCreativeViews();
        if (ad == null || container == null) {
            return;
        }
        // A fresh provider container is installed into the binding before the ad registers its
        // views on the host container.
        FrameLayout providerContainer = new FrameLayout(activity);
        binding.installProviderContainer(providerContainer);
        ad.registerViewForInteraction(container, clickViews, creativeViews,
                new NativeResponse.AdInteractionListener() {

                    // curBytes 按下载百分比估算
                    private long curBytes;
                    // Makes the first progress status of each download run send exactly one
                    // onDownloadStart.
                    private final AtomicBoolean downloadStart = new AtomicBoolean(false);

                    @Override
                    public void onADExposed() {
                        // Exposure reports the host container as the shown view.
                        eventSink.onShow(container);
                    }

                    @Override
                    public void onADExposureFailed(int reason) {

                    }

                    @Override
                    public void onAdClick() {
                        eventSink.onClick(null);
                    }

                    @Override
                    public void onAdUnionClick() {

                    }

                    @Override
                    public void onADStatusChanged() {
                        int statusCode = ad.getDownloadStatus();
                        //statusCode的值为101代表下载完成
                        if (statusCode >= 0 && statusCode <= 100) {
                            if (downloadStart.compareAndSet(false, true)) {
                                eventSink.onDownloadStart(ad.getAppSize(), ad.getBrandName(), "");
                            }
                            // Statuses 0 to 100 are a download percentage, and the byte count is
                            // estimated from it. For example, an app size of 5,000,000 at status
                            // 40 gives 5,000,000 / 100 * 40 = 2,000,000, which is reported with
                            // the app size as the total.
                            curBytes = ad.getAppSize() / 100 * statusCode;
                            eventSink.onDownloadProgress(ad.getAppSize(), ad.getAppSize(), curBytes,
                                ad.getBrandName(), "");
                        } else {
                            // Any status outside 0–100 ends the run, so a resumed download reports
                            // start again; pause and failure reuse the last estimated curBytes,
                            // and failure is sent with code 0 and an empty message.
                            downloadStart.set(false);
                            if (statusCode == 101) {//下载完成
                                eventSink.onDownloadComplete(ad.getAppSize(), ad.getAppSize(), ad.getBrandName(), "");
                            }
                            if (statusCode == 102) {//下载暂停
                                eventSink.onDownloadPause(ad.getAppSize(), ad.getAppSize(), curBytes, ad.getBrandName(), "");
                            }
                            if (statusCode == 103) {//安装完成
                                eventSink.onInstalled(ad.getAppSize(), ad.getBrandName(), "");
                            }
                            if (statusCode == 104) {//下载失败
                                eventSink.onDownloadFailure(ad.getAppSize(), ad.getAppSize(), curBytes, ad.getBrandName(), "", 0, "");
                            }
                        }
                    }

                    @Override
                    public void adActReward(int reward) {

                    }
                    @Override
                    public void adActRewardSuccess() {

                    }
                });

    }

    public void destroy(){
        // Only the field is cleared; isValid turns false, and listeners registered earlier keep
        // their own copy of the response.
        ad = null;
    }

    @Override
    public boolean isValid() {
        return ad != null;
    }

    @Override
    public long getPrice() {
        if (ad == null) {
            return 0;
        }
        try {
            // The eCPM level string is parsed as a whole number; an empty, null or non-numeric
            // value gives 0.
            return Long.parseLong(ad.getECPMLevel());
        } catch (RuntimeException ignored) {
            return 0;
        }
    }

    @Override
    public void sendWin(long secondPrice, long winPrice, String followBidder) {
        // Bid results are sent only while the response is held; after destroy they are dropped
        // without notice.
        if (ad != null) {
            ad.biddingSuccess(Utils.getSecondInfo(secondPrice, winPrice), null);
        }
    }

    @Override
    public void sendLoss(long winPrice, String lossReason, String winBidder) {
        if (ad != null) {
            ad.biddingFail(Utils.getWinInfo(winPrice, lossReason, winBidder), null);
        }
    }
}
