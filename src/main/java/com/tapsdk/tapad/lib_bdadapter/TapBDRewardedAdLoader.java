/*
 * Loads one provider rewarded video ad and hands it to the host as a TapBDRewardSession. load()
 * checks an initialization flag and that the context is an Activity, builds a listener, creates
 * and configures the ad, then starts loading, with the result reported later through the callback.
 * Two references are shared with the listener. providerRef holds the ad so onAdLoaded can wrap it,
 * and acceptedRef holds the single accepted session, which routes later playback events to that
 * session's sink.
 */
package com.tapsdk.tapad.lib_bdadapter;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.tapsdk.tapad.group.adapter.AdapterAdEventSink;
import com.tapsdk.tapad.group.adapter.AdapterLoadCallback;
import com.tapsdk.tapad.group.adapter.AdapterRewardLoadRequest;
import com.tapsdk.tapad.group.adapter.AdapterRewardLoader;
import com.tapsdk.tapad.group.adapter.AdapterRewardSession;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public final class TapBDRewardedAdLoader implements AdapterRewardLoader {

  @Override
  public void load(Context context, AdapterRewardLoadRequest request,
                   AdapterLoadCallback<AdapterRewardSession> callback) {
    if (!TapBDManagerHolder.initSuccess.get()) {
      callback.onFailure(9999, "请初始化SDK");
      return;
    }
    if (!(context instanceof Activity)) {
      callback.onFailure(9999, "context必须是Activity");
      return;
    }

    // Filled right after the ad is constructed, and onAdLoaded treats a still-null value as a
    // failure.
    AtomicReference<RewardVideoAd> providerRef = new AtomicReference<>();
    AtomicReference<TapBDRewardSession> acceptedRef = new AtomicReference<>();

    RewardVideoAd.RewardVideoAdListener listener = new RewardVideoAd.RewardVideoAdListener() {
      @Override
      public void onAdShow() {
        eventSink().onShow(null);
      }

      @Override
      public void onAdClick() {
        eventSink().onClick(null);
      }

      @Override
      public void onAdClose(float playScale) {
        eventSink().onClose();
      }

      @Override
      public void onVideoDownloadSuccess() {}

      @Override
      public void onVideoDownloadFailed() {}

      @Override
      public void playCompletion() {
        eventSink().onVideoComplete(0L);
      }

      @Override
      public void onAdSkip(float playScale) {
        eventSink().onSkip();
      }

      @Override
      public void onAdLoaded() {
        RewardVideoAd currentProvider = providerRef.get();
        if (currentProvider == null) {
          callback.onFailure(-1, "百度激励视频广告对象为空");
          return;
        }
        TapBDRewardSession session = new TapBDRewardSession(currentProvider);
        // compareAndSet lets only the first onAdLoaded produce a success, so a repeated load event
        // creates a session that is discarded.
        if (acceptedRef.compareAndSet(null, session)) {
          callback.onSuccess(Collections.singletonList(session));
        }
      }

      @Override
      public void onAdFailed(String reason) {
        String message = reason == null ? "百度激励视频广告加载失败" : reason;
        // Once a session has been handed over, a failure goes to its sink as a render failure.
        if (acceptedRef.get() != null) {
          eventSink().onRenderFailure(null, -1, message);
          return;
        }
        callback.onFailure(-1, message);
      }

      @Override
      public void onRewardVerify(boolean rewardVerify, Map<String, Object> metadata) {
        // The reward amount and name come from the request, and the provider's metadata map is not
        // used.
        eventSink().onRewardVerify(
            rewardVerify, request.getRewardAmount(), request.getRewardName(), 0, "");
      }

      private AdapterAdEventSink eventSink() {
        TapBDRewardSession session = acceptedRef.get();
        // Events that arrive before any session is accepted go to NONE and are dropped.
        return session == null ? AdapterAdEventSink.NONE : session.eventSink();
      }
    };

    RewardVideoAd ad = new RewardVideoAd(context, request.getCommon().getPlacementId(), listener);
    // Stored before load() so that onAdLoaded can find the ad.
    providerRef.set(ad);
    ad.setShowDialogOnSkip(false);
    // The user id and extra info are passed to the ad only when non-empty.
    if (!request.getUserId().isEmpty()) {
      ad.setUserId(request.getUserId());
    }
    if (!request.getRewardExtra().isEmpty()) {
      ad.setExtraInfo(request.getRewardExtra());
    }
    ad.load();
  }
}
