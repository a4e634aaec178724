/* Part of the CSJ ad SDK stand-in (no registry serves the SDK): what every loaded ad shares. Its data derives from the slot. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The price in the media extras is the code id's hash mod 1000 plus the index, for example 417 + 2
 * = 419. win and loss only record their arguments.
 */
abstract class LoadedAd {
    public final AdSlot slot;
    public final int index;
    final Context context;
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    public TTAppDownloadListener downloadListener;
    public Double winPrice;
    public Double lossPrice;
    public String lossReason;
    public String lossBidder;

    LoadedAd(Context context, AdSlot slot, int index) {
        this.context = context;
        this.slot = slot;
        this.index = index;
        mediaExtraInfo.put("price", Math.floorMod(slot.codeId.hashCode(), 1000) + index);
        mediaExtraInfo.put("code_id", slot.codeId);
        mediaExtraInfo.put("index", index);
    }

    String title() {
        return "CSJ " + slot.codeId + " #" + index;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void win(Double price) {
        winPrice = price;
    }

    public void loss(Double price, String reason, String bidder) {
        lossPrice = price;
        lossReason = reason;
        lossBidder = bidder;
    }
}
