/*
 * Stand-in for the GDT SDK's express (template) feed loader, not the real SDK. loadAD answers onNoAD
 * for an empty placement id, else onADLoaded with the asked count of views (at least one).
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    /** The latest instance, so a test can reach the one a loader made and the views it delivered. */
    public static NativeExpressAD last;
    public final List<NativeExpressADView> views = new ArrayList<>();
    public final Context context;
    public final ADSize adSize;
    public final String placementId;
    public final NativeExpressADListener listener;
    public VideoOption videoOption;

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> adList);

        void onRenderFail(NativeExpressADView adView);

        void onRenderSuccess(NativeExpressADView adView);

        void onADExposure(NativeExpressADView adView);

        void onADClicked(NativeExpressADView adView);

        void onADClosed(NativeExpressADView adView);

        void onADLeftApplication(NativeExpressADView adView);

        void onNoAD(AdError adError);
    }

    public NativeExpressAD(Context context, ADSize adSize, String placementId, NativeExpressADListener listener) {
        this.context = context;
        this.adSize = adSize;
        this.placementId = placementId;
        this.listener = listener;
        last = this;
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    public void loadAD(int count) {
        if (placementId == null || placementId.isEmpty()) {
            listener.onNoAD(new AdError(AdError.NO_AD, "no express ad for an empty placement id"));
            return;
        }
        for (int i = 0; i < Math.max(1, count); i++) {
            views.add(new NativeExpressADView(this, i));
        }
        listener.onADLoaded(new ArrayList<>(views));
    }
}
