/*
 * Wraps a loaded provider rewarded video ad as a hosted reward session. Show, readiness, price,
 * metadata and bid outcome calls are forwarded to the ad until destroy is called. After that, each
 * of these methods does nothing or returns an empty or zero value, and eventSink() returns NONE,
 * so the loader's listener events stop reaching the host's sink. The sink is volatile because the
 * host sets it while provider callbacks read it.
 */
package com.tapsdk.tapad.lib_bdadapter;

import android.app.Activity;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.tapsdk.tapad.group.adapter.AdapterAdEventSink;
import com.tapsdk.tapad.group.adapter.AdapterAdMetadata;
import com.tapsdk.tapad.group.adapter.AdapterHostedRewardSession;
import com.tapsdk.tapad.lib_bdadapter.utils.Utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

final class TapBDRewardSession implements AdapterHostedRewardSession {

  private final RewardVideoAd ad;
  /**
   * Set only by destroy and never reset, and checked by every forwarding method.
   */
  private final AtomicBoolean destroyed = new AtomicBoolean(false);
  private volatile AdapterAdEventSink eventSink = AdapterAdEventSink.NONE;

  TapBDRewardSession(RewardVideoAd ad) {
    this.ad = ad;
  }

  AdapterAdEventSink eventSink() {
    // Read by the loader's listener for each playback event, so destroying the session silences
    // those events without detaching the listener.
    return destroyed.get() ? AdapterAdEventSink.NONE : eventSink;
  }

  @Override
  public void setEventSink(AdapterAdEventSink sink) {
    // A null sink is stored as NONE, so callers never need a null check.
    this.eventSink = sink == null ? AdapterAdEventSink.NONE : sink;
  }

  @Override
  public void show(Activity activity) {
    if (!destroyed.get()) {
      ad.show();
    }
  }

  @Override
  public void destroy() {
    destroyed.set(true);
  }

  @Override
  public boolean isValid() {
    return !destroyed.get() && ad.isReady();
  }

  @Override
  public Map<String, Object> getMetadata() {
    if (destroyed.get()) {
      return Collections.emptyMap();
    }
    Map<String, Object> raw = new HashMap<>();
    raw.put("request_id", ad.getAdDataForKey("request_id"));
    return AdapterAdMetadata.fromProvider(raw);
  }

  @Override
  public long getPrice() {
    if (destroyed.get()) {
      return 0L;
    }
    try {
      // The ECPM level arrives as a string, and a null or non-numeric value such as "" makes
      // parseLong throw, which yields 0.
      return Long.parseLong(ad.getECPMLevel());
    } catch (Exception e) {
      return 0L;
    }
  }

  @Override
  public void sendWin(long secondPrice, long winPrice, String followBidder) {
    if (!destroyed.get()) {
      ad.biddingSuccess(Utils.getSecondInfo(secondPrice, winPrice), null);
    }
  }

  @Override
  public void sendLoss(long winPrice, String lossReason, String winBidder) {
    if (!destroyed.get()) {
      ad.biddingFail(Utils.getWinInfo(winPrice, lossReason, winBidder), null);
    }
  }
}
