/* Stand-in for the TapADN SDK's privacy controller: no registry serves it. */
package com.tapsdk.tapad;

public interface TapAdCustomController {
    boolean isCanUseLocation();

    boolean alist();

    boolean isCanUsePhoneState();

    boolean isCanUseWifiState();

    String getDevOaid();

    String getDevImei();

    boolean isCanUseAndroidId();

    TapAdLocation getTapAdLocation();

    boolean isCanUseWriteExternal();
}
