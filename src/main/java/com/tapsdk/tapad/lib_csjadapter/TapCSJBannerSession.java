/*
 * Wraps one loaded CSJ banner express ad so the mediation layer can show it, receive its events
 * and report bidding results. The constructor registers interaction, dislike and download
 * listeners on the ad. Each listener reads the volatile eventSink when it fires, so events that
 * arrive before setEventSink are dropped, not queued. getView triggers rendering on its first call
 * only and forces the fixed banner pixel size onto the view, and show places that view in the
 * activity's content FrameLayout. onRenderSuccess applies the same size again once the rendered
 * view exists.
 */
package com.tapsdk.tapad.lib_csjadapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.tapsdk.tapad.group.adapter.AdapterAdEventSink;
import com.tapsdk.tapad.group.adapter.AdapterAdMetadata;
import com.tapsdk.tapad.group.adapter.AdapterBannerSession;
import com.tapsdk.tapad.lib_csjadapter.utils.Utils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 穿山甲 Banner 广告会话。
 * <p>
 * 管理 Banner 广告容器，提供展示与销毁能力。
 */
final class TapCSJBannerSession implements AdapterBannerSession {

    private final TTNativeExpressAd ad;
    /**
     * Guards ad.render() so that repeated getView or show calls request rendering only once.
     */
    private final AtomicBoolean renderRequested = new AtomicBoolean(false);
    /**
     * Pixel size from TapCSJBannerSizeResolver, used both by applyBannerLayout and by the layout
     * params built in show.
     */
    private final int bannerWidthPx;
    private final int bannerHeightPx;
    /**
     * Volatile so that a sink set on one thread is seen by listener callbacks on another. It is
     * null until setEventSink is called, and every listener checks for null before use.
     */
    private volatile AdapterAdEventSink eventSink;
    /**
     * Listeners are bound here, before any sink exists. Set the sink before calling getView or
     * show, or render and show events from the first render are lost.
     */
    TapCSJBannerSession(TTNativeExpressAd ad, Context context, int bannerWidthPx, int bannerHeightPx) {
        this.ad = ad;
        this.bannerWidthPx = bannerWidthPx;
        this.bannerHeightPx = bannerHeightPx;
        // 绑定 Banner 交互事件
        bindInteractionEvents();
        // 绑定不喜欢回调，用于处理用户关闭 Banner。
        bindDislike(context);
        // 绑定下载监听
        bindDownloadEvents();
    }

    @Override
    public void setEventSink(AdapterAdEventSink eventSink) {
        this.eventSink = eventSink;
    }

    /**
     * 绑定与 Banner 广告相关的所有监听，包括展示、点击、渲染结果等。
     */
    private void bindInteractionEvents() {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                AdapterAdEventSink sink = eventSink;
                if (sink != null) {
                    // 用户点击 Banner，上报点击事件。
                    sink.onClick(view);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                AdapterAdEventSink sink = eventSink;
                if (sink != null) {
                    // Banner 展示埋点。
                    sink.onShow(view);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                AdapterAdEventSink sink = eventSink;
                if (sink != null) {
                    // Banner 渲染失败，通知逻辑层。
                    sink.onRenderFailure(view, code, msg);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // 渲染成功后更新视图尺寸。
                applyBannerLayout(view);
                AdapterAdEventSink sink = eventSink;
                if (sink != null) {
                    sink.onRenderSuccess(view, width, height);
                }
            }
        });
    }

    /**
     * 绑定穿山甲不喜欢弹窗，用户选择后通知逻辑层关闭 Banner。
     */
    private void bindDislike(Context context) {
        // The dislike callback needs an Activity. With any other Context no callback is set, so
        // onClose is never sent from this session.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        // A RuntimeException from the SDK while setting the callback is swallowed so that
        // construction still succeeds.
        try {
            ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                    // 不喜欢面板展示。
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    AdapterAdEventSink sink = eventSink;
                    if (sink != null) {
                        // 用户在不喜欢面板选择关闭或操作后，通知逻辑层关闭 Banner。
                        sink.onClose();
                    }
                }

                @Override
                public void onCancel() {
                    // 用户取消不喜欢面板。
                }
            });
        } catch (RuntimeException ignored) {
            // 设置失败时忽略。
        }
    }

    private void bindDownloadEvents() {
        ad.setDownloadListener(new TTAppDownloadListener() {
            // Per-listener flags that turn repeated SDK callbacks into single events. downloading
            // is set on the first active callback and cleared on pause or failure, so a resumed
            // download reports onDownloadStart again. finished and installed report only once for
            // the life of the listener.
            private final AtomicBoolean downloading = new AtomicBoolean(false);
            private final AtomicBoolean finished = new AtomicBoolean(false);
            private final AtomicBoolean installed = new AtomicBoolean(false);

            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
                AdapterAdEventSink sink = eventSink;
                if (sink == null) {
                    return;
                }
                // onDownloadActive may fire many times during a download, and the compare-and-set
                // reports start only on the change from not downloading. With no sink the flag
                // stays unset, so start is still reported once a sink is present.
                if (downloading.compareAndSet(false, true)) {
                    sink.onDownloadStart(totalBytes, appName, fileName);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
                downloading.set(false);
                AdapterAdEventSink sink = eventSink;
                if (sink != null) {
                    sink.onDownloadPause(totalBytes, totalBytes, currentBytes, appName, fileName);
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
                downloading.set(false);
                AdapterAdEventSink sink = eventSink;
                if (sink != null) {
                    sink.onDownloadFailure(totalBytes, totalBytes, currentBytes, appName, fileName, -1, "");
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                AdapterAdEventSink sink = eventSink;
                if (sink != null && finished.compareAndSet(false, true)) {
                    sink.onDownloadComplete(totalBytes, totalBytes, appName, fileName);
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                AdapterAdEventSink sink = eventSink;
                if (sink != null && installed.compareAndSet(false, true)) {
                    sink.onInstalled(0, appName, fileName);
                }
            }
        });
    }

    @Override
    public View getView() {
        // Render is requested only on the first call; later calls just return the current express
        // view.
        if (renderRequested.compareAndSet(false, true)) {
            ad.render();
        }
        // applyBannerLayout returns early on a null view, and show then returns false.
        View view = ad.getExpressAdView();
        applyBannerLayout(view);
        return view;
    }

    @Override
    public boolean show(Activity activity, int position, int offsetPx) {
        if (activity == null) {
            return false;
        }

        View adView = getView();
        if (adView == null) {
            return false;
        }

        // The banner is added directly to android.R.id.content, which must be a FrameLayout for
        // gravity and margins to apply. Otherwise show returns false without attaching anything.
        View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (!(contentView instanceof FrameLayout)) {
            return false;
        }

        // A view can have only one parent, so it is detached first. This lets show be called
        // again, for example to move the banner from top to bottom.
        ViewParent existingParent = adView.getParent();
        if (existingParent instanceof ViewGroup) {
            ((ViewGroup) existingParent).removeView(adView);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bannerWidthPx, bannerHeightPx);
        // Position 0 pins the banner to the top with offsetPx as the top margin. Any other value
        // pins it to the bottom with offsetPx as the bottom margin. The banner is centred
        // horizontally in both cases.
        if (position == 0) {
            params.setMargins(0, offsetPx, 0, 0);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        } else {
            params.setMargins(0, 0, 0, offsetPx);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        }

        ((FrameLayout) contentView).addView(adView, params);
        return true;
    }

    /**
     * Copies any existing params into FrameLayout params, keeping margins and gravity when they
     * are already FrameLayout params. It then forces width and height to the resolved pixel size,
     * so the banner keeps that size whatever params it had.
     */
    private void applyBannerLayout(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams currentParams = view.getLayoutParams();
        FrameLayout.LayoutParams frameParams;
        if (currentParams instanceof FrameLayout.LayoutParams) {
            frameParams = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) currentParams);
        } else if (currentParams != null) {
            frameParams = new FrameLayout.LayoutParams(currentParams);
        } else {
            frameParams = new FrameLayout.LayoutParams(bannerWidthPx, bannerHeightPx);
        }
        frameParams.width = bannerWidthPx;
        frameParams.height = bannerHeightPx;
        view.setLayoutParams(frameParams);
    }

    @Override
    public void destroy() {
        // 释放穿山甲 SDK 持有的资源。
        ad.destroy();
    }

    @Override
    public long getPrice() {
        return Utils.getCSJPrice(ad);
    }

    @Override
    public Map<String, Object> getMetadata() {
        return AdapterAdMetadata.fromProvider(ad.getMediaExtraInfo());
    }

    /**
     * Reports a win to the SDK with secondPrice converted to a double.
     */
    @Override
    public void sendWin(long secondPrice, long winPrice, String bidder) {
        ad.win((double)secondPrice);
    }

    /**
     * Reports a loss to the SDK with the winning price as a double, the fixed reason string "102"
     * and the winning bidder name.
     */
    @Override
    public void sendLoss(long winPrice, String reason, String bidder) {
        ad.loss((double)winPrice, "102", bidder);
    }
}
