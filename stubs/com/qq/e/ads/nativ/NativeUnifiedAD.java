/*
 * Stand-in for the GDT SDK's self-rendered (native unified) loader, not the real SDK. loadData answers
 * onNoAD for an empty placement id, else onADLoaded with the asked count of ads (at least one).
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    /** The latest instance, so a test can reach the one a loader made and the ads it delivered. */
    public static NativeUnifiedAD last;
    public final List<NativeUnifiedADData> ads = new ArrayList<>();
    public final Context context;
    public final String placementId;
    public final NativeADUnifiedListener listener;
    public LoadAdParams loadParams;

    public NativeUnifiedAD(Context context, String placementId, NativeADUnifiedListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
        last = this;
    }

    public void loadData(int count) {
        loadData(count, null);
    }

    public void loadData(int count, LoadAdParams params) {
        loadParams = params;
        if (placementId == null || placementId.isEmpty()) {
            listener.onNoAD(new AdError(AdError.NO_AD, "no native ad for an empty placement id"));
            return;
        }
        for (int i = 0; i < Math.max(1, count); i++) {
            ads.add(new NativeUnifiedADData(placementId, i));
        }
        listener.onADLoaded(new ArrayList<>(ads));
    }
}
