/* Stand-in for the IQY ad SDK's banner (com.mcto.sspsdk): not served by any registry here. */
package com.mcto.sspsdk;

import android.content.Context;
import android.view.View;

import java.util.Map;

public class IQyBanner {
    public final QyAdSlot slot;
    public IAdInteractionListener listener;
    private final Map<String, String> extra;
    private View view;

    public interface IAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onRenderSuccess();

        void onAdStart();

        void onAdStop();

        void onAdComplete();

        void onAdPlayError();
    }

    public IQyBanner(Context context, QyAdSlot slot) {
        this.slot = slot;
        this.extra = slot.adExtra(0);
        // Attached to a window, the banner renders and shows.
        this.view = IQYNative.adView(context, () -> {
            listener.onRenderSuccess();
            listener.onAdShow();
        }, () -> listener.onAdClick());
    }

    public void setBannerInteractionListener(IAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Null once destroyed. */
    public View getBannerView() {
        return view;
    }

    public void destroy() {
        view = null;
    }

    public Map<String, String> getAdExtra() {
        return extra;
    }
}
