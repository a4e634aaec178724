/*
 * Wraps a loaded provider splash ad for the host. Show, validity, price, metadata and bid outcome
 * calls are forwarded to the ad, and the loader's listener events (show, click, close, skip,
 * render failure) are relayed to the host's sink. destroy() clears the ad reference, after which
 * each ad-backed method does nothing or returns an empty or zero value. The sink is volatile and
 * becomes NONE when set to null, and destroy leaves it in place, so relayed events still reach it.
 */
package com.tapsdk.tapad.lib_bdadapter;

import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.tapsdk.tapad.group.adapter.AdapterAdEventSink;
import com.tapsdk.tapad.group.adapter.AdapterAdMetadata;
import com.tapsdk.tapad.group.adapter.AdapterHostedSplashSession;
import com.tapsdk.tapad.lib_bdadapter.utils.Utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class TapBDSplashSession implements AdapterHostedSplashSession {

  private volatile AdapterAdEventSink eventSink = AdapterAdEventSink.NONE;
  /**
   * Set to null by destroy, and each method copies it into a local first so a single call works
   * with one consistent value.
   */
  private SplashAd ad;

  TapBDSplashSession(SplashAd ad) {
    this.ad = ad;
  }

  @Override
  public void setEventSink(AdapterAdEventSink sink) {
    this.eventSink = sink == null ? AdapterAdEventSink.NONE : sink;
  }

  void onShow() {
    eventSink.onShow(null);
  }

  void onClick() {
    eventSink.onClick(null);
  }

  void onClose() {
    eventSink.onClose();
  }

  void onSkip() {
    eventSink.onSkip();
  }

  void onRenderFailure(int errorCode, String message) {
    eventSink.onRenderFailure(null, errorCode, message);
  }

  @Override
  public void show(ViewGroup container) {
    SplashAd currentAd = ad;
    if (currentAd != null) {
      currentAd.show(container);
    }
  }

  @Override
  public long getExpirationTimestamp() {
    // Always 0, because no expiration value is read from the ad.
    return 0L;
  }

  @Override
  public Map<String, Object> getMetadata() {
    SplashAd currentAd = ad;
    if (currentAd == null) {
      return Collections.emptyMap();
    }
    Map<String, Object> raw = new HashMap<>();
    raw.put("request_id", currentAd.getAdDataForKey("request_id"));
    return AdapterAdMetadata.fromProvider(raw);
  }

  @Override
  public void destroy() {
    SplashAd currentAd = ad;
    // Clearing the field before destroying the provider ad makes later calls skip it, and a second
    // destroy finds null and does nothing.
    ad = null;
    if (currentAd != null) {
      currentAd.destroy();
    }
  }

  @Override
  public boolean isValid() {
    SplashAd currentAd = ad;
    return currentAd != null && currentAd.isReady();
  }

  @Override
  public long getPrice() {
    SplashAd currentAd = ad;
    if (currentAd == null) {
      return 0L;
    }
    try {
      // A non-numeric ECPM string makes parseLong throw, and the catch turns that into 0.
      return Long.parseLong(currentAd.getECPMLevel());
    } catch (RuntimeException e) {
      return 0L;
    }
  }

  @Override
  public void sendWin(long secondPrice, long winPrice, String followBidder) {
    SplashAd currentAd = ad;
    if (currentAd != null) {
      currentAd.biddingSuccess(Utils.getSecondInfo(secondPrice, winPrice), null);
    }
  }

  @Override
  public void sendLoss(long winPrice, String lossReason, String winBidder) {
    SplashAd currentAd = ad;
    if (currentAd != null) {
      currentAd.biddingFail(Utils.getWinInfo(winPrice, lossReason, winBidder), null);
    }
  }
}
