/*
 * Initializes the GDT SDK for the mediation layer and records in initSuccess whether start
 * succeeded, which the loaders check before loading. initialize first refuses a stored legacy app
 * id that differs from the configured media id. It then copies privacy and feature flags from the
 * config into GlobalSetting, and only after that calls initWithoutStart and start, so every
 * setting is in place before the SDK starts. The static dirichlet* methods return fixed values and
 * the SDK version actually integrated.
 */
package com.tapsdk.tapad.lib_gdtadapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.managers.status.SDKStatus;
import com.tapsdk.tapad.group.adapter.AdapterInitCallback;
import com.tapsdk.tapad.group.adapter.AdapterInitConfig;
import com.tapsdk.tapad.group.adapter.AdapterInitializer;
import com.tapsdk.tapad.lib_gdtadapter.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * GDT 广告 SDK init 入口（AdapterInitializer）。
 */
public class TapGDTManagerHolder implements AdapterInitializer {
    /**
     * Static and package-visible so loaders can read it without an instance; set true only on
     * start success and false on start failure.
     */
    static AtomicBoolean initSuccess = new AtomicBoolean(false);
    private static final String SUPPORTED_GDT_VERSION = "4.690.1560";

    public static int dirichletAdapterVersionRule() {
        return 1;
    }

    public static int dirichletPartnerVersionRule() {
        return 1;
    }

    public static int dirichletCapabilityMask() {
        return 63;
    }

    public static boolean dirichletPlatformSupported() {
        return true;
    }

    public static String dirichletPinnedPartnerVersion() {
        return SUPPORTED_GDT_VERSION;
    }

    public static String dirichletActualPartnerVersion() {
        return SDKStatus.getIntegrationSDKVersion();
    }

    @Override
    public void initialize(Context applicationContext, AdapterInitConfig config, AdapterInitCallback callback) {
        String oldAppId = Utils.getOldAppId();
        // Example: a stored old id "A" with media id "B" fails with -1; an absent old id, or one
        // equal to the media id, continues.
        if (!TextUtils.isEmpty(oldAppId) && !config.getMediaId().equals(oldAppId)) {
            String msg = "有历史非Dirichlet聚合优量汇appId，请迁移";
            Log.e("DirichletAD", msg);
            callback.onFailure(-1,
                    msg + ", 历史old app_id:" + oldAppId);
            return;
        }
        // The multi-process flag is only ever switched on here, never off.
        if (config.isSupportMultiProcess()) {
            MultiProcessFlag.setMultiProcess(true);
        }
        GlobalSetting.setAgreeReadDeviceId(config.isCanUsePhoneState());
        GlobalSetting.setAgreeReadAndroidId(config.isCanUseAndroidId());
        GlobalSetting.setEnableCollectAppInstallStatus(config.isCanGetInstallList());
        GlobalSetting.setAgreeReadPrivacyInfo(getPrivacyInfo(config));
        // Example: personalized ads enabled gives state 0, disabled gives 1.
        GlobalSetting.setPersonalizedState(config.isPersonalizedAdEnabled() ? 0 : 1);
        Map<String, Boolean> convOptimizeInfo = new HashMap<String, Boolean>();
        convOptimizeInfo.put("soate", config.isSoate());
        convOptimizeInfo.put("hieib", false);
        GlobalSetting.setConvOptimizeInfo(convOptimizeInfo);
        // The long channel is narrowed to int as the SDK setter requires.
        GlobalSetting.setChannel((int) config.getChannel());
        Map<String, String> extraUserData = new HashMap<String, String>();
        // The shake flag is passed as the string "1" or "0".
        extraUserData.put("shakable", config.isEnableShake() ? "1" : "0");
        GlobalSetting.setExtraUserData(extraUserData);
        // initWithoutStart must come before start, and both after the GlobalSetting calls above.
        GDTAdSdk.initWithoutStart(applicationContext, config.getMediaId());
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
                // Success is reported through the callback only after initSuccess is set, so a
                // load started from onSuccess passes the check.
                initSuccess.set(true);
                callback.onSuccess();
            }

            @Override
            public void onStartFailed(Exception error) {
                initSuccess.set(false);
                Log.e("DirichletAD", "GDT SDK start failed", error);
                // When an exception is present its full stack trace text becomes the message;
                // otherwise a fixed text is used.
                callback.onFailure(9999,
                        error == null ? "GDT SDK start failed without exception" : Log.getStackTraceString(error));
            }
        });
    }

    @Override
    public void updateGlobalSettings(AdapterInitConfig config, String key, String value) {
        // Re-derives the personalized state from the whole config, mapping enabled to 0 and
        // disabled to 1.
        GlobalSetting.setPersonalizedState(config.isPersonalizedAdEnabled() ? 0 : 1);
    }

    private static Map<String, Boolean> getPrivacyInfo(AdapterInitConfig config) {
        Map<String, Boolean> privacyInfoMap = new HashMap<String, Boolean>();
        privacyInfoMap.put("cell_id", config.isCanUseLocation());
        privacyInfoMap.put("device_id", config.isCanUsePhoneState());
        privacyInfoMap.put("android_id", config.isCanUseAndroidId());
        // Two keys here take the same Wi-Fi state flag.
        privacyInfoMap.put("mipaddr", config.isCanUseWifiState());
        privacyInfoMap.put("wipaddr", config.isCanUseWifiState());
        return privacyInfoMap;
    }
}
