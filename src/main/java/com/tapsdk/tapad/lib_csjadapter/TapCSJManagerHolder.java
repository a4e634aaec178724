/*
 * Initializes the CSJ SDK for the adapter layer and records in the static initSuccess flag whether
 * startup succeeded; the loaders check that flag before loading. initialize first stops when a
 * stored app id differs from the configured media id. It then maps the configured download network
 * bit flags to CSJ codes, builds a TTAdConfig whose custom controller answers most privacy and
 * device questions from the same config, and calls TTAdSdk.init followed by TTAdSdk.start. The
 * start callback sets the flag and reports to the caller. The static dirichlet methods expose
 * version rules, a capability mask, the pinned and running CSJ versions, and a platform check.
 */
package com.tapsdk.tapad.lib_csjadapter;

import android.content.Context;
import android.system.Os;
import android.system.OsConstants;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.tapsdk.tapad.group.adapter.AdapterInitCallback;
import com.tapsdk.tapad.group.adapter.AdapterInitConfig;
import com.tapsdk.tapad.group.adapter.AdapterInitializer;
import com.tapsdk.tapad.group.adapter.AdapterLocation;
import com.tapsdk.tapad.lib_csjadapter.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class TapCSJManagerHolder implements AdapterInitializer {

    /**
     * Static and shared by every instance and loader in the package; it becomes true only in the
     * start success callback and is reset to false on a start failure.
     */
    static AtomicBoolean initSuccess = new AtomicBoolean(false);

    public static int dirichletAdapterVersionRule() {
        return 1;
    }

    public static int dirichletPartnerVersionRule() {
        return 1;
    }

    public static int dirichletCapabilityMask() {
        return 0x3f;
    }

    /**
     * Returned as the pinned version, so callers can compare it with the version the running SDK
     * reports.
     */
    private static final String SUPPORTED_CSJ_VERSION = "7.6.1.2";
    private static final int MIN_SUPPORTED_SDK_INT = 24;

    public static String dirichletPinnedPartnerVersion() {
        return SUPPORTED_CSJ_VERSION;
    }

    public static String dirichletActualPartnerVersion() {
        // Queries the SDK at call time, so the result reflects the library actually linked, not
        // the pinned constant.
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    public static boolean dirichletPlatformSupported() {
        // 16 KB page size devices are not supported
        return Os.sysconf(OsConstants._SC_PAGE_SIZE) != 16384L;
    }

    @Override
    public void initialize(Context context, AdapterInitConfig config, AdapterInitCallback callback) {
        // A stored id that is non-empty and differs from the configured media id ends
        // initialization before the SDK is touched; an empty stored id lets it proceed.
        String oldAppID = Utils.getAppId();
        if (!TextUtils.isEmpty(oldAppID) && !config.getMediaId().equals(oldAppID)) {
            Log.e("DirichletAD", "有历史非Dirichlet聚合穿山甲appId，请迁移");
            callback.onFailure(-1, "有历史非Dirichlet聚合穿山甲appId，请迁移, 历史old app_id:" + oldAppID);
            return;
        }

        List<Integer> netTypeList = new ArrayList<>();
        // Map the configured bit flags to CSJ network type codes; defaults to 4 when none is set
        int directDownloadNetworkType = config.getDirectDownloadNetworkType();
        // Flags are checked from bit 0 to bit 5 and the codes are appended in that order; higher
        // bits are ignored. Example: 6 sets bits 1 and 2, giving the list [4, 2].
        if ((directDownloadNetworkType & 1) != 0) {
            netTypeList.add(1);
        }
        if ((directDownloadNetworkType & 1 << 1) != 0) {
            netTypeList.add(4);
        }
        if ((directDownloadNetworkType & 1 << 2) != 0) {
            netTypeList.add(2);
        }
        if ((directDownloadNetworkType & 1 << 3) != 0) {
            netTypeList.add(3);
        }
        if ((directDownloadNetworkType & 1 << 4) != 0) {
            netTypeList.add(5);
        }
        if ((directDownloadNetworkType & 1 << 5) != 0) {
            netTypeList.add(6);
        }

        // The array gets one slot when nothing is selected so the default code has a place to go.
        int[] networkTypeArray = new int[netTypeList.isEmpty() ? 1 : netTypeList.size()];
        for (int i = 0; i < netTypeList.size(); i++) {
            networkTypeArray[i] = netTypeList.get(i);
        }
        if (netTypeList.isEmpty()) {
            networkTypeArray[0] = 4;
        }

        // init only configures the SDK; nothing is loaded until start below succeeds.
        TTAdSdk.init(context, new TTAdConfig.Builder().
                appId(config.getMediaId()).
                appName(config.getMediaName()).
                titleBarTheme(config.getTheme()).
                allowShowNotify(config.isAllowShowNotify()).
                debug(config.isDebug()).
                data(config.getData()).
                directDownloadNetworkType(networkTypeArray).
                supportMultiProcess(config.isSupportMultiProcess()).
                customController(new TTCustomController() {

                    @Override
                    public boolean isCanUseLocation() {
                        return config.isCanUseLocation();
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return config.isCanUseWifiState();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return config.isCanUsePhoneState();
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return config.isCanUseWriteExternal();
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return config.isCanUseAndroidId();
                    }

                    @Override
                    public boolean isCanUsePermissionRecordAudio() {
                        return config.isCanUseRecordAudio();
                    }

                    @Override
                    public String getMacAddress() {
                        // MAC address and Android id fall back to the base controller's answers
                        // instead of coming from the config.
                        return super.getMacAddress();
                    }

                    @Override
                    public String getAndroidId() {
                        return super.getAndroidId();
                    }

                    @Override
                    public LocationProvider getTTLocation() {
                        // No configured location means no provider; otherwise latitude and
                        // longitude are read from the captured location on each call.
                        AdapterLocation location = config.getLocation();
                        if (location == null) {
                            return null;
                        }
                        return new LocationProvider() {
                            @Override
                            public double getLatitude() {
                                return location.getLatitude();
                            }

                            @Override
                            public double getLongitude() {
                                return location.getLongitude();
                            }
                        };
                    }

                    @Override
                    public IMediationPrivacyConfig getMediationPrivacyConfig() {
                        return new MediationPrivacyConfig() {
                            @Override
                            public List<String> getCustomDevImeis() {
                                // The list is empty when no IMEI is configured, and holds at most
                                // that one value.
                                List<String> devImeis = new ArrayList<>();
                                String imei = config.getImei();
                                if (!TextUtils.isEmpty(imei)) {
                                    devImeis.add(imei);
                                }
                                return devImeis;
                            }

                            @Override
                            public boolean isLimitPersonalAds() {
                                // This and isProgrammaticRecommend always return opposite values,
                                // both driven by the single personalized-ad setting.
                                return !config.isPersonalizedAdEnabled();
                            }

                            @Override
                            public boolean isProgrammaticRecommend() {
                                return config.isPersonalizedAdEnabled();
                            }
                        };
                    }

                    @Override
                    public boolean alist() {
                        return config.isCanGetInstallList();
                    }

                    @Override
                    public String getDevImei() {
                        return config.getImei();
                    }

                    @Override
                    public String getDevOaid() {
                        return config.getOaid();
                    }

                    @Override
                    public Map<String, Object> userPrivacyConfig() {
                        HashMap<String, Object> map = new HashMap<>();
                        // mcod is always "0"; motion_info becomes "1" only when shake is enabled
                        // in the config.
                        map.put("mcod", "0");
                        map.put("motion_info", config.isEnableShake() ? "1" : "0");
                        return map;
                    }
                }).build());

        // start runs after init, and its result arrives through this callback.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                // The flag is set before the caller is notified, so a load started from onSuccess
                // already sees it as true.
                initSuccess.set(true);
                callback.onSuccess();
            }

            @Override
            public void fail(int code, String msg) {
                // A failed start clears any earlier success, so loaders refuse requests again.
                initSuccess.set(false);
                callback.onFailure(code, msg);
            }
        });
    }

    @Override
    public void updateGlobalSettings(AdapterInitConfig config, String key, String value) {
        // Builds a fresh config holding only the data string from the given config and hands it to
        // the SDK.
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(config.getData()).build());
    }
}
