/*
 * Stand-in for the CSJ ad SDK's ad loader: no registry serves the SDK. An empty code id answers the
 * error callback; otherwise the slot's count of ads (at least one) is delivered at once. Reward and
 * full-screen videos report load and then cached; a splash reports load at once and its render on
 * the main looper. Every listener stays in a public field.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each load method records its listener before checking the code id, so a failed load is recorded
 * too. TextUtils.isEmpty treats both null and "" as empty and answers 40006. In every other case
 * the ads are built in place from the slot.
 */
public class TTAdNative {
    static final int ERROR_NO_CODE_ID = 40006;
    static final String MESSAGE_NO_CODE_ID = "code id is empty";

    public final Context context;
    public NativeExpressAdListener nativeExpressAdListener;
    public FeedAdListener feedAdListener;
    public RewardVideoAdListener rewardVideoAdListener;
    public FullScreenVideoAdListener fullScreenVideoAdListener;
    public CSJSplashAdListener splashAdListener;

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * An adCount of 0 or a negative one still yields one ad. An adCount of 3 yields ads with
     * indexes 0, 1 and 2.
     */
    private static int count(AdSlot slot) {
        return Math.max(1, slot.adCount);
    }

    /**
     * Banner loads go through the express path, so they fill nativeExpressAdListener and there is
     * no banner field.
     */
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        nativeExpressAdListener = listener;
        if (TextUtils.isEmpty(slot.codeId)) {
            listener.onError(ERROR_NO_CODE_ID, MESSAGE_NO_CODE_ID);
            return;
        }
        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < count(slot); i++) {
            ads.add(new TTNativeExpressAd(context, slot, i));
        }
        listener.onNativeExpressAdLoad(ads);
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        feedAdListener = listener;
        if (TextUtils.isEmpty(slot.codeId)) {
            listener.onError(ERROR_NO_CODE_ID, MESSAGE_NO_CODE_ID);
            return;
        }
        List<TTFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < count(slot); i++) {
            ads.add(new TTFeedAd(context, slot, i));
        }
        listener.onFeedAdLoad(ads);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        rewardVideoAdListener = listener;
        if (TextUtils.isEmpty(slot.codeId)) {
            listener.onError(ERROR_NO_CODE_ID, MESSAGE_NO_CODE_ID);
            return;
        }
        TTRewardVideoAd ad = new TTRewardVideoAd(context, slot);
        listener.onRewardVideoAdLoad(ad);
        listener.onRewardVideoCached();
        listener.onRewardVideoCached(ad);
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        fullScreenVideoAdListener = listener;
        if (TextUtils.isEmpty(slot.codeId)) {
            listener.onError(ERROR_NO_CODE_ID, MESSAGE_NO_CODE_ID);
            return;
        }
        TTFullScreenVideoAd ad = new TTFullScreenVideoAd(context, slot);
        listener.onFullScreenVideoAdLoad(ad);
        listener.onFullScreenVideoCached();
        listener.onFullScreenVideoCached(ad);
    }

    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMillis) {
        splashAdListener = listener;
        if (TextUtils.isEmpty(slot.codeId)) {
            listener.onSplashLoadFail(new CSJAdError(ERROR_NO_CODE_ID, MESSAGE_NO_CODE_ID));
            return;
        }
        CSJSplashAd ad = new CSJSplashAd(context, slot);
        listener.onSplashLoadSuccess(ad);
        // timeoutMillis is ignored. The render callback arrives only after loadSplashAd returns
        // and the main looper runs.
        new Handler(Looper.getMainLooper()).post(() -> listener.onSplashRenderSuccess(ad));
    }
}
