/*
 * Loads GDT native unified feed ads and wraps each non-null item in a TapGDTNativeFeedSession
 * sized to the request's accepted width and height. Each load gets its own LoadAttempt: the
 * constructor builds the NativeUnifiedAD with a listener bound to that request and callback, and
 * start() then issues the request with the query passed as dev extra. Loads fail with 9999 before
 * that point if the SDK has not started successfully.
 */
package com.tapsdk.tapad.lib_gdtadapter;

import android.content.Context;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;
import com.tapsdk.tapad.group.adapter.AdapterLoadCallback;
import com.tapsdk.tapad.group.adapter.AdapterLoadRequest;
import com.tapsdk.tapad.group.adapter.AdapterNativeFeedLoader;
import com.tapsdk.tapad.group.adapter.AdapterNativeFeedSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广点通原生（native unified）feed adapter。
 */
public final class TapGDTNativeFeedAdLoader implements AdapterNativeFeedLoader {

    @Override
    public void load(Context context, AdapterLoadRequest request, AdapterLoadCallback<AdapterNativeFeedSession> callback) {
        if (!TapGDTManagerHolder.initSuccess.get()) {
            callback.onFailure(9999, "gdt sdk not init");
            return;
        }
        new LoadAttempt(context, request, callback).start();
    }

    /**
     * Keeps the request for start() and the ad built in the constructor, so building the SDK
     * object and issuing the load are separate steps.
     */
    private static final class LoadAttempt {

        private final AdapterLoadRequest request;
        private final NativeUnifiedAD ad;

        LoadAttempt(final Context context, final AdapterLoadRequest request,
                    final AdapterLoadCallback<AdapterNativeFeedSession> callback) {
            this.request = request;
            this.ad = new NativeUnifiedAD(context, request.getPlacementId(), new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> list) {
                    List<AdapterNativeFeedSession> sessions = new ArrayList<AdapterNativeFeedSession>();
                    // A null list is reported as success with no sessions, not as a failure.
                    if (list == null) {
                        callback.onSuccess(sessions);
                        return;
                    }
                    // Null items are skipped, so the session count can be smaller than the list;
                    // for example, three items with one null give two sessions.
                    for (NativeUnifiedADData data : list) {
                        if (data == null) {
                            continue;
                        }
                        sessions.add(new TapGDTNativeFeedSession(
                                data, request.getAcceptedWidthPx(), request.getAcceptedHeightPx(), context));
                    }
                    callback.onSuccess(sessions);
                }

                @Override
                public void onNoAD(AdError error) {
                    // A null error is allowed here and reported as -1 with an empty message.
                    callback.onFailure(error == null ? -1 : error.getErrorCode(),
                            error == null ? "" : error.getErrorMsg());
                }
            });
        }

        void start() {
            // devExtra["query"] 透传给 native-unified 请求。
            LoadAdParams params = new LoadAdParams();
            Map<String, String> devExtra = new HashMap<String, String>();
            devExtra.put("query", request.getQuery());
            params.setDevExtra(devExtra);
            // The ad count and the dev-extra params go out in one load call.
            ad.loadData(request.getAdCount(), params);
        }
    }
}
