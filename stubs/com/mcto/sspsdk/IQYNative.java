/* Stand-in for the IQY ad SDK's ad loader (com.mcto.sspsdk): not served by any registry here. Answers at once. */
package com.mcto.sspsdk;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The only failure a load reports is a null or empty code id, so there is never a no-fill answer.
 * Every other load hands over ads built locally from the slot. A native load yields max(1,
 * adCount) ads, so a count of 0 or less still gives one ad.
 */
public class IQYNative {
    public static final int ERROR_NO_CODE_ID = 40001;

    public final Context context;
    /** The last slot asked for and the listener of each load kind. */
    public QyAdSlot slot;
    public RewardVideoAdListener rewardVideoAdListener;
    public FullScreenAdListener fullScreenAdListener;
    public BannerAdListener bannerAdListener;
    public SplashAdListener splashAdListener;
    public QYNativeAdListener nativeAdListener;

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(IQyRewardVideoAd ad);
    }

    public interface FullScreenAdListener {
        void onError(int code, String msg);

        void onFullScreenAdLoad(IQyFullScreenAd ad);
    }

    public interface BannerAdListener {
        void onError(int code, String msg);

        void onBannerAdLoad(IQyBanner ad);
    }

    public interface SplashAdListener {
        void onError(int code, String msg);

        void onTimeout();

        void onSplashAdLoad(IQySplash ad);
    }

    public interface QYNativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<IQyNativeAd> list);
    }

    IQYNative(Context context) {
        this.context = context;
    }

    public void loadRewardVideoAd(QyAdSlot slot, RewardVideoAdListener listener) {
        rewardVideoAdListener = listener;
        if (noCodeId(slot)) {
            listener.onError(ERROR_NO_CODE_ID, "code id is empty");
        } else {
            listener.onRewardVideoAdLoad(new IQyRewardVideoAd(slot));
        }
    }

    public void loadFullScreenAd(QyAdSlot slot, FullScreenAdListener listener) {
        fullScreenAdListener = listener;
        if (noCodeId(slot)) {
            listener.onError(ERROR_NO_CODE_ID, "code id is empty");
        } else {
            listener.onFullScreenAdLoad(new IQyFullScreenAd(slot));
        }
    }

    public void loadBannerAd(QyAdSlot slot, BannerAdListener listener) {
        bannerAdListener = listener;
        if (noCodeId(slot)) {
            listener.onError(ERROR_NO_CODE_ID, "code id is empty");
        } else {
            listener.onBannerAdLoad(new IQyBanner(context, slot));
        }
    }

    public void loadSplashAd(QyAdSlot slot, SplashAdListener listener) {
        splashAdListener = listener;
        if (noCodeId(slot)) {
            listener.onError(ERROR_NO_CODE_ID, "code id is empty");
        } else {
            listener.onSplashAdLoad(new IQySplash(context, slot));
        }
    }

    public void loadNativeAd(QyAdSlot slot, QYNativeAdListener listener) {
        nativeAdListener = listener;
        if (noCodeId(slot)) {
            listener.onError(ERROR_NO_CODE_ID, "code id is empty");
            return;
        }
        List<IQyNativeAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.adCount); i++) {
            ads.add(new IQyNativeAd(context, slot, i));
        }
        listener.onNativeAdLoad(ads);
    }

    private boolean noCodeId(QyAdSlot slot) {
        this.slot = slot;
        return slot.codeId == null || slot.codeId.isEmpty();
    }

    /** A view of the ad that fires onShow each time it is attached to a window and onClick when clicked. */
    static View adView(Context context, Runnable onShow, Runnable onClick) {
        View view = new View(context);
        view.setOnClickListener(v -> onClick.run());
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onShow.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }
}
