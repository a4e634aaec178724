/* Stand-in helper for the BD SDK (com.baidu.mobads.sdk.api) stand-in, not an SDK class: the data
   every BD ad derives from the slot (placement id) that loaded it, and its bidding reports. */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.LinkedHashMap;

abstract class SlotAd {
    static final int EMPTY_ID_CODE = 400001;
    public final String placementId;
    final int index;
    boolean loaded;
    boolean destroyed;
    /** The last bidding report handed in, and whether it reported a win. */
    public LinkedHashMap<String, Object> biddingInfo;
    public Boolean biddingWon;

    SlotAd(String placementId, int index) {
        this.placementId = placementId;
        this.index = index;
    }

    static boolean isEmptyId(String id) {
        return id == null || id.isEmpty();
    }

    static String emptyIdReason() {
        return "error_code: " + EMPTY_ID_CODE + ", 广告位id为空 (empty placement id)";
    }

    int hash() {
        return Math.floorMod(placementId.hashCode(), 900);
    }

    /** A view that stands for the shown ad; a click on it runs onClick. */
    static View hostedView(Context context, Runnable onClick) {
        View view = new View(context);
        view.setOnClickListener(v -> onClick.run());
        return view;
    }

    public String getECPMLevel() {
        return loaded ? String.valueOf(100 + hash()) : "";
    }

    public String getAdDataForKey(String key) {
        return loaded && "request_id".equals(key) ? placementId + "#" + index : null;
    }

    public void biddingSuccess(LinkedHashMap<String, Object> secondInfo, Object callback) {
        biddingInfo = secondInfo;
        biddingWon = true;
    }

    public void biddingFail(LinkedHashMap<String, Object> winInfo, Object callback) {
        biddingInfo = winInfo;
        biddingWon = false;
    }
}
