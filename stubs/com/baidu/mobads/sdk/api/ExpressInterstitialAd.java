/* Stand-in for the BD SDK's ExpressInterstitialAd (com.baidu.mobads.sdk.api): a stand-in, no
   registry serves it. load() answers onNoAd with a code and message for an empty placement id, else
   onADLoaded and onAdCacheSuccess; show() adds the ad's view to the activity (a click on it fires
   onAdClick) and fires onADExposed; destroy() removes it and makes the ad invalid. */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ExpressInterstitialAd extends SlotAd {
    public final Context context;
    public ExpressInterstitialListener listener;
    public View view;

    public ExpressInterstitialAd(Context context, String placementId) {
        super(placementId, 0);
        this.context = context;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (isEmptyId(placementId)) {
            listener.onNoAd(EMPTY_ID_CODE, emptyIdReason());
            return;
        }
        loaded = true;
        listener.onADLoaded();
        listener.onAdCacheSuccess();
    }

    public boolean isReady() {
        return loaded && !destroyed;
    }

    public void show(Activity activity) {
        if (!isReady()) {
            return;
        }
        view = hostedView(activity, listener::onAdClick);
        activity.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADExposed();
    }

    public void destroy() {
        destroyed = true;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
