/* Stand-in for the IQY ad SDK's splash ad (com.mcto.sspsdk): not served by any registry here. */
package com.mcto.sspsdk;

import android.content.Context;
import android.view.View;

import java.util.Map;

public class IQySplash {
    public final QyAdSlot slot;
    public IAdInteractionListener listener;
    private final Map<String, String> extra;
    private final View view;

    public interface IAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdSkip();

        void onAdTimeOver();
    }

    public IQySplash(Context context, QyAdSlot slot) {
        this.slot = slot;
        this.extra = slot.adExtra(0);
        this.view = IQYNative.adView(context, () -> listener.onAdShow(), () -> listener.onAdClick());
    }

    public void setSplashInteractionListener(IAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Attached to a window it fires show; a click on it fires click. */
    public View getSplashView() {
        return view;
    }

    public Map<String, String> getAdExtra() {
        return extra;
    }
}
