/* Stand-in for the BD SDK's SplashAd (com.baidu.mobads.sdk.api): a stand-in, no registry serves it.
   load() answers onAdFailed with a coded reason for an empty placement id, else onADLoaded and
   onAdCacheSuccess; show() adds the ad's view to the container (a click on it fires onAdClick)
   and fires onAdPresent and onAdExposed; destroy() makes it invalid. */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd extends SlotAd {
    public final Context context;
    public final RequestParameters parameters;
    public final SplashInteractionListener listener;
    public View view;

    public SplashAd(Context context, String placementId, RequestParameters parameters,
                    SplashInteractionListener listener) {
        super(placementId, 0);
        this.context = context;
        this.parameters = parameters;
        this.listener = listener;
    }

    public void load() {
        if (isEmptyId(placementId)) {
            listener.onAdFailed(emptyIdReason());
            return;
        }
        loaded = true;
        listener.onADLoaded();
        listener.onAdCacheSuccess();
    }

    public boolean isReady() {
        return loaded && !destroyed;
    }

    public void show(ViewGroup container) {
        if (!isReady()) {
            return;
        }
        view = hostedView(context, listener::onAdClick);
        container.addView(view);
        listener.onAdPresent();
        listener.onAdExposed();
    }

    public void destroy() {
        destroyed = true;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
