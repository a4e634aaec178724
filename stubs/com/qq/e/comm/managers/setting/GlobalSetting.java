/* Stand-in for the GDT SDK's global settings, not the real SDK: it keeps what it is given. */
package com.qq.e.comm.managers.setting;

import java.util.Map;

public class GlobalSetting {
    public static boolean agreeReadDeviceId;
    public static boolean agreeReadAndroidId;
    public static boolean enableCollectAppInstallStatus;
    public static Map<String, Boolean> agreeReadPrivacyInfo;
    public static int personalizedState;
    public static Map<String, Boolean> convOptimizeInfo;
    public static int channel;
    public static Map<String, String> extraUserData;

    public static void setAgreeReadDeviceId(boolean agree) {
        agreeReadDeviceId = agree;
    }

    public static void setAgreeReadAndroidId(boolean agree) {
        agreeReadAndroidId = agree;
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        enableCollectAppInstallStatus = enable;
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
        agreeReadPrivacyInfo = info;
    }

    public static void setPersonalizedState(int state) {
        personalizedState = state;
    }

    public static void setConvOptimizeInfo(Map<String, Boolean> info) {
        convOptimizeInfo = info;
    }

    public static void setChannel(int value) {
        channel = value;
    }

    public static void setExtraUserData(Map<String, String> data) {
        extraUserData = data;
    }
}
