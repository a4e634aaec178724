/* Stand-in for the GDT SDK's self-rendered ad event listener, not the real SDK. */
package com.qq.e.ads.nativ;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    /** The ad's download state changed: read NativeUnifiedADData.getAppStatus() and getProgress(). */
    void onADStatusChanged();
}
