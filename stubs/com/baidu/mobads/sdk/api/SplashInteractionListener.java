/* Stand-in for the BD SDK's SplashInteractionListener (com.baidu.mobads.sdk.api): a stand-in, no
   registry serves it. */
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    void onADLoaded();

    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();

    void onAdSkip();

    void onAdExposed();

    void onLpClosed();

    void onAdCacheSuccess();

    void onAdCacheFailed();
}
