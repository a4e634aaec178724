/*
 * Loads a provider splash ad and reports it as a TapBDSplashSession. After the initialization and
 * Activity checks, load() builds request parameters (timeout, dialog frame, download info, size),
 * creates the ad with a listener and starts loading. providerHolder and sessionHolder are
 * one-element arrays shared with the listener, and loadCallbackSent ensures the callback gets at
 * most one of onSuccess or onFailure. Failures that arrive before a session exists go to the
 * callback, and later ones go to the session as render failures. Click, skip, exposure and dismiss
 * events are forwarded only once a session exists.
 */
package com.tapsdk.tapad.lib_bdadapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.tapsdk.tapad.group.adapter.AdapterLoadCallback;
import com.tapsdk.tapad.group.adapter.AdapterSplashLoadRequest;
import com.tapsdk.tapad.group.adapter.AdapterSplashLoader;
import com.tapsdk.tapad.group.adapter.AdapterSplashSession;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TapBDSplashAdLoader implements AdapterSplashLoader {

  @Override
  public void load(Context context, AdapterSplashLoadRequest request,
                   AdapterLoadCallback<AdapterSplashSession> callback) {
    if (!TapBDManagerHolder.initSuccess.get()) {
      callback.onFailure(9999, "请初始化SDK");
      return;
    }
    if (!(context instanceof Activity)) {
      callback.onFailure(9999, "context必须是Activity");
      return;
    }

    RequestParameters.Builder builder = new RequestParameters.Builder();
    // The timeout is passed as a string of milliseconds, for example 3000 becomes "3000".
    builder.addExtra("timeout", String.valueOf(request.getTimeoutMillis()));
    builder.addExtra("use_dialog_frame", request.isDoubleWindow() ? "true" : "false");
    builder.addExtra("displayDownloadInfo", "true");
    builder.addExtra("loadAfterCacheEnd", "false");

    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    // A non-positive accepted size falls back to the screen, so a width of 0 on a display 1080 px
    // wide gives 1080.
    int width = request.getCommon().getAcceptedWidthPx() > 0
        ? request.getCommon().getAcceptedWidthPx()
        : metrics.widthPixels;
    int height = request.getCommon().getAcceptedHeightPx() > 0
        ? request.getCommon().getAcceptedHeightPx()
        : metrics.heightPixels;

    builder.setWidth(width);
    builder.setHeight(height);

    // One-element arrays let the anonymous listener see values assigned after it is created, since
    // the ad itself is stored only after the listener exists.
    SplashAd[] providerHolder = new SplashAd[1];
    TapBDSplashSession[] sessionHolder = new TapBDSplashSession[1];
    AtomicBoolean loadCallbackSent = new AtomicBoolean(false);

    SplashInteractionListener listener = new SplashInteractionListener() {
      @Override
      public void onADLoaded() {
        // Ignores a load event that arrives before the ad is stored or after a session already
        // exists.
        if (providerHolder[0] == null || sessionHolder[0] != null) {
          return;
        }
        // This flag is shared with the failure paths, so a failure that was already reported
        // blocks a later success, and the reverse.
        if (loadCallbackSent.compareAndSet(false, true)) {
          sessionHolder[0] = new TapBDSplashSession(providerHolder[0]);
          callback.onSuccess(Collections.singletonList(sessionHolder[0]));
        }
      }

      @Override
      public void onAdPresent() {
      }

      @Override
      public void onAdDismissed() {
        TapBDSplashSession session = sessionHolder[0];
        if (session != null) {
          session.onClose();
        }
      }

      @Override
      public void onAdFailed(String reason) {
        // The failure reason is turned into a code and message pair.
        TapBDError error = TapBDError.fromReason(reason, "百度开屏广告加载失败");
        TapBDSplashSession session = sessionHolder[0];
        if (session == null) {
          // With no session yet, the failure reaches the callback only if nothing has been
          // reported to it.
          if (loadCallbackSent.compareAndSet(false, true)) {
            callback.onFailure(error.code, error.message);
          }
          return;
        }
        session.onRenderFailure(error.code, error.message);
      }

      @Override
      public void onAdClick() {
        TapBDSplashSession session = sessionHolder[0];
        if (session != null) {
          session.onClick();
        }
      }

      @Override
      public void onAdSkip() {
        TapBDSplashSession session = sessionHolder[0];
        if (session != null) {
          session.onSkip();
        }
      }

      @Override
      public void onAdExposed() {
        TapBDSplashSession session = sessionHolder[0];
        if (session != null) {
          session.onShow();
        }
      }

      @Override
      public void onLpClosed() {
      }

      @Override
      public void onAdCacheSuccess() {
      }

      @Override
      public void onAdCacheFailed() {
        // A cache failure follows the same split as onAdFailed, but with a fixed code and message.
        TapBDSplashSession session = sessionHolder[0];
        if (session == null) {
          if (loadCallbackSent.compareAndSet(false, true)) {
            callback.onFailure(
                3030002,
                "百度开屏广告素材缓存失败");
          }
          return;
        }
        session.onRenderFailure(
            3030002,
            "百度开屏广告素材缓存失败");
      }
    };

    // Assigned before load() is called, so onADLoaded finds a non-null provider.
    providerHolder[0] = new SplashAd(
        context,
        request.getCommon().getPlacementId(),
        builder.build(),
        listener);
    providerHolder[0].load();
  }
}
