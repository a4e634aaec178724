/* Stand-in for the IQY ad SDK's native (self-rendered) ad (com.mcto.sspsdk): not served by any registry here. */
package com.mcto.sspsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The title, DSP name, image URLs and app compliance info are built from the slot's code id and
 * this ad's index rather than taken from a served ad. The click-through type cycles with the
 * index, so index 1, 4, 7 and so on are app downloads and the only ones with compliance info.
 */
public class IQyNativeAd {
    /** Click-through types by ad index: web page, app download, deep link. */
    private static final int[] CLICK_THROUGH_TYPES = {0, 11, 14};

    public final QyAdSlot slot;
    public final int index;
    public IQyNativeAdInteractionListener interactionListener;
    public IQyAppDownloadListener downloadListener;
    public IQyVideoAdListener videoAdListener;
    private final Map<String, String> extra;
    private final View adView;

    public interface IQyNativeAdInteractionListener {
        void onAdClicked(View view, IQyNativeAd ad);

        void onAdButtonClick(View view, IQyNativeAd ad);

        void onAdShow(IQyNativeAd ad);

        void onAdClose(IQyNativeAd ad);
    }

    public interface IQyVideoAdListener {
        void onVideoLoad(IQyNativeAd ad);

        void onVideoError(IQyNativeAd ad, int code, int extraCode);

        void onVideoAdStartPlay(IQyNativeAd ad);

        void onVideoAdPaused(IQyNativeAd ad);

        void onVideoAdContinuePlay(IQyNativeAd ad);

        void onProgressUpdate(IQyNativeAd ad, long curTime, long totalDuration);

        void onVideoAdComplete(IQyNativeAd ad);
    }

    public IQyNativeAd(Context context, QyAdSlot slot, int index) {
        this.slot = slot;
        this.index = index;
        this.extra = slot.adExtra(index);
        this.adView = new View(context);
    }

    public String getTitle() {
        return "IQY " + slot.codeId + " #" + (index + 1);
    }

    public String getDspName() {
        return "dsp of " + slot.codeId;
    }

    public QyImage getIcon() {
        return new QyImage("qy://" + slot.codeId + "/" + index + "/icon");
    }

    public QyImage getCoverImage() {
        return new QyImage("qy://" + slot.codeId + "/" + index + "/cover");
    }

    public int getClickThroughType() {
        return CLICK_THROUGH_TYPES[index % CLICK_THROUGH_TYPES.length];
    }

    /** Only app-download ads carry compliance info; the package size is (index + 1) MB written in K. */
    public IQyAppComplianceInfo getAppComplianceInfo() {
        if (getClickThroughType() != 11) {
            return null;
        }
        Map<String, String> kv = new HashMap<>();
        kv.put("包体大小", (index + 1) * 1024 + "K");
        kv.put("版本", "1." + index);
        kv.put("开发者", "developer of " + slot.codeId);
        kv.put("隐私条款", "qy://" + slot.codeId + "/privacy");
        kv.put("权限列表", "qy://" + slot.codeId + "/permissions");
        kv.put("应用功能", "qy://" + slot.codeId + "/functions");
        return new IQyAppComplianceInfo("app of " + slot.codeId, kv);
    }

    public View getAdView() {
        return adView;
    }

    public Map<String, String> getAdExtra() {
        return extra;
    }

    /**
     * Click views fire click, creative views fire button click, the close view fires close; show fires
     * once the container is attached to a window (at once if it already is).
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View closeView, IQyNativeAdInteractionListener listener) {
        interactionListener = listener;
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> listener.onAdButtonClick(v, this));
        }
        if (closeView != null) {
            closeView.setOnClickListener(v -> listener.onAdClose(this));
        }
        if (container.isAttachedToWindow()) {
            listener.onAdShow(this);
            return;
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                container.removeOnAttachStateChangeListener(this);
                listener.onAdShow(IQyNativeAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setDownloadListener(IQyAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void setAppVideoAdListener(IQyVideoAdListener listener) {
        videoAdListener = listener;
    }
}
