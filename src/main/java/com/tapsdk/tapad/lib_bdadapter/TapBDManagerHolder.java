/*
 * Initializes the provider SDK from the host's init config and records the outcome in a static
 * flag that the loaders check before every load. initialize builds the SDK config with the media
 * name and id, download dialog settings, debug mode and an init listener. It then starts
 * initialization and applies the four privacy permission switches from the config. The static
 * dirichlet* methods return fixed version and capability values, plus the SDK version read at
 * runtime.
 */
package com.tapsdk.tapad.lib_bdadapter;

import android.content.Context;
import android.util.Log;

import com.baidu.mobads.sdk.api.AdSettings;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.tapsdk.tapad.group.adapter.AdapterInitCallback;
import com.tapsdk.tapad.group.adapter.AdapterInitConfig;
import com.tapsdk.tapad.group.adapter.AdapterInitializer;

import java.util.concurrent.atomic.AtomicBoolean;

public class TapBDManagerHolder implements AdapterInitializer {
    private static final String TAG="DirichletAD";
    /**
     * Set only by the init listener: it stays false until the SDK reports success, and a later
     * failure sets it back to false.
     */
    static AtomicBoolean initSuccess=new AtomicBoolean(false);

    public TapBDManagerHolder() {
    }

    public static int dirichletAdapterVersionRule() {
        return 0;
    }

    public static int dirichletPartnerVersionRule() {
        return 0;
    }

    public static int dirichletCapabilityMask() {
        return 63;
    }

    public static String dirichletPinnedPartnerVersion() {
        return "";
    }

    public static String dirichletActualPartnerVersion() {
        return AdSettings.getSDKVersion();
    }

    public static boolean dirichletPlatformSupported() {
        return true;
    }

    @Override
    public void initialize(Context context, AdapterInitConfig config, AdapterInitCallback callback) {
        BDAdConfig adConfig = new BDAdConfig.Builder()
                // 媒体名称
                .setAppName(config.getMediaName())
                // 百度APPSID
                .setAppsid(config.getMediaId())
                .setDialogParams(new BDDialogParams.Builder()
                        .setDlDialogType(0)
                        .setDlDialogAnimStyle(0)
                        .build()
                )
                .setDebug(config.isDebug())
                .setMtjSwitch(false)
                .setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                    @Override
                    public void success() {
                        // Set before the callback so a load started from onSuccess already sees
                        // the SDK as ready.
                        initSuccess.set(true);
                        Log.d(TAG, "百度SDK初始化成功");
                        callback.onSuccess();
                    }

                    @Override
                    public void fail() {
                        initSuccess.set(false);
                        Log.e(TAG, "百度SDK初始化失败");
                        callback.onFailure(-1, "百度SDK初始化失败");
                    }
                }).build(context);
        // init() only starts initialization; the permission switches below are applied right after
        // it, without waiting for the init listener.
        adConfig.init();
        // 设置权限
        MobadsPermissionSettings.setPermissionReadDeviceID(config.isCanUsePhoneState());
        MobadsPermissionSettings.setPermissionLocation(config.isCanUseLocation());
        MobadsPermissionSettings.setPermissionStorage(config.isCanUseWriteExternal());
        MobadsPermissionSettings.setPermissionAppList(config.isCanGetInstallList());
    }
}
