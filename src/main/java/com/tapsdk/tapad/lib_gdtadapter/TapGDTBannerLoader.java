package com.tapsdk.tapad.lib_gdtadapter;

import android.app.Activity;
import android.content.Context;

import com.tapsdk.tapad.group.adapter.AdapterBannerLoader;
import com.tapsdk.tapad.group.adapter.AdapterBannerSession;
import com.tapsdk.tapad.group.adapter.AdapterLoadCallback;
import com.tapsdk.tapad.group.adapter.AdapterLoadRequest;

/**
 * 广点通 Banner 加载器：每次加载新建一个 TapGDTBannerSession，由它持有 UnifiedBannerView 并回调结果。
 */
public final class TapGDTBannerLoader implements AdapterBannerLoader {

    @Override
    public void load(Context context, AdapterLoadRequest request, AdapterLoadCallback<AdapterBannerSession> callback) {
        // Same guard as the other GDT loaders: 9999 before any provider object is created.
        if (!TapGDTManagerHolder.initSuccess.get()) {
            callback.onFailure(9999, "gdt sdk not init");
            return;
        }
        // UnifiedBannerView is built on an Activity, so any other context fails here.
        if (!(context instanceof Activity)) {
            callback.onFailure(9999, "context must be Activity");
            return;
        }
        new TapGDTBannerSession((Activity) context, request, callback).load();
    }
}
