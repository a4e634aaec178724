/* Stand-in for the BD SDK's BaiduNativeManager (com.baidu.mobads.sdk.api): a stand-in, no registry
   serves it. loadFeedAd answers onNoAd with a code and message for an empty placement id, else
   onNativeLoad with one NativeResponse (no count is asked) derived from the slot. */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {
    public final Context context;
    public final String placementId;
    public RequestParameters parameters;
    public FeedAdListener feedListener;

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNoAd(int code, String message, NativeResponse nativeResponse);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();

        void onNativeFail(int code, String message, NativeResponse nativeResponse);
    }

    public BaiduNativeManager(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        this.parameters = parameters;
        this.feedListener = listener;
        if (SlotAd.isEmptyId(placementId)) {
            listener.onNoAd(SlotAd.EMPTY_ID_CODE, SlotAd.emptyIdReason(), null);
            return;
        }
        listener.onNativeLoad(Collections.singletonList(new NativeResponse(this, 0)));
    }
}
