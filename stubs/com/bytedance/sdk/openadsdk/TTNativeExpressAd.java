/* Stand-in for the CSJ ad SDK's express (SDK-rendered) ad: no registry serves the SDK. Its view fires show when first attached and click when clicked. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Unlike the SDK, which renders the creative asynchronously, render answers at once with the
 * slot's dp size over a plain TextView of the title, and fails with code 107 once destroyed.
 */
public class TTNativeExpressAd extends LoadedAd {
    public ExpressAdInteractionListener expressInteractionListener;
    public TTAdDislike.DislikeInteractionCallback dislikeCallback;
    public Activity dislikeActivity;
    public boolean destroyed;
    private boolean shown;
    private final TextView view;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public TTNativeExpressAd(Context context, AdSlot slot, int index) {
        super(context, slot, index);
        view = new TextView(context);
        view.setText(title());
        view.setOnClickListener(v -> {
            if (expressInteractionListener != null) {
                expressInteractionListener.onAdClicked(v, 2);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (expressInteractionListener != null && !destroyed && !shown) {
                    shown = true;
                    expressInteractionListener.onAdShow(v, 2);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        expressInteractionListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeActivity = activity;
        dislikeCallback = callback;
    }

    /** Renders at the slot's express size (dp); a destroyed ad fails to render. */
    public void render() {
        if (expressInteractionListener == null) {
            return;
        }
        if (destroyed) {
            expressInteractionListener.onRenderFail(view, "ad destroyed", 107);
        } else {
            expressInteractionListener.onRenderSuccess(view, slot.expressWidthDp, slot.expressHeightDp);
        }
    }

    public View getExpressAdView() {
        return destroyed ? null : view;
    }

    public void destroy() {
        destroyed = true;
    }
}
