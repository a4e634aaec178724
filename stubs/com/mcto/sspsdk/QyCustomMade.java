/* Stand-in for the IQY ad SDK's privacy switches (com.mcto.sspsdk): not served by any registry here. */
package com.mcto.sspsdk;

public interface QyCustomMade {
    boolean alist();

    String getOaid();

    boolean isCanUsePhoneIMEI();

    boolean isCanUsePhoneAndroidId();

    boolean isCanUsePhoneMacAddress();

    boolean isCanUsePhoneWifiSSID();

    String getPersonalAdSwitch();

    String getAdxAdSwitch();

    boolean canUseNotification();

    boolean canListeningBackground();
}
