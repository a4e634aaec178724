/* Stand-in for the IQY ad SDK's full-screen ad (com.mcto.sspsdk): not served by any registry here. */
package com.mcto.sspsdk;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.Map;

public class IQyFullScreenAd {
    public final QyAdSlot slot;
    public AdInteractionListener listener;
    private final Map<String, String> extra;
    private boolean destroyed;

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onError(int code, String message);

        void onAdClose();

        void onVideoComplete();
    }

    public IQyFullScreenAd(QyAdSlot slot) {
        this.slot = slot;
        this.extra = slot.adExtra(0);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** Adds the ad's view over the activity; attaching it fires show, a click on it fires click. */
    public void showAd(Activity activity) {
        activity.addContentView(IQYNative.adView(activity, () -> listener.onAdShow(), () -> listener.onAdClick()),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isValid() {
        return !destroyed;
    }

    public Map<String, String> getAdExtra() {
        return extra;
    }
}
