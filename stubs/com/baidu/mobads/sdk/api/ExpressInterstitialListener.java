/* Stand-in for the BD SDK's ExpressInterstitialListener (com.baidu.mobads.sdk.api): a stand-in, no
   registry serves it. */
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onADLoaded();

    void onAdCacheSuccess();

    void onAdCacheFailed();

    void onAdFailed(int code, String message);

    void onNoAd(int code, String message);

    void onADExposed();

    void onAdClick();

    void onAdClose();

    void onLpClosed();

    void onADExposureFailed();
}
