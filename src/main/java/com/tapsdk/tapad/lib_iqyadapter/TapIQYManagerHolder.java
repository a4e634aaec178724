/*
 * Initializes the provider SDK from the host's init config and records the outcome in a static
 * flag that the ad loaders check before requesting ads. initialize() builds a QyCustomMade whose
 * methods read the config each time the SDK queries them. It wraps the host callback so that the
 * flag is updated before the host is told the result, then builds the SDK config, forces HTTPS and
 * starts init. The static dirichlet* methods return fixed values describing the adapter's
 * versions, capabilities and platform support.
 */
package com.tapsdk.tapad.lib_iqyadapter;

import android.content.Context;

import com.mcto.sspsdk.QyCustomMade;
import com.mcto.sspsdk.QySdk;
import com.mcto.sspsdk.QySdkConfig;
import com.tapsdk.tapad.group.adapter.AdapterInitCallback;
import com.tapsdk.tapad.group.adapter.AdapterInitConfig;
import com.tapsdk.tapad.group.adapter.AdapterInitializer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 爱奇艺 SDK 初始化及版本信息.
 */
public class TapIQYManagerHolder implements AdapterInitializer {

    /**
     * Shared across the package. TapIQYNativeFeedAdLoader refuses to load while this is false. It
     * stays false until the success callback runs and is reset to false by a failure, so a later
     * failed re-init disables loading again.
     */
    static AtomicBoolean initSuccess = new AtomicBoolean(false);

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
        return "2.3.102";
    }

    public static boolean dirichletPlatformSupported() {
        return true;
    }

    @Override
    public void initialize(Context context, AdapterInitConfig config, AdapterInitCallback callback) {

        // Each override reads the config at the moment the SDK asks, not once at construction, so
        // the answers follow the config object's current values.
        QyCustomMade qyCustomMade = new QyCustomMade() {
            @Override
            public boolean alist() {
                return config.isCanGetInstallList();
            }

            @Override
            public String getOaid() {
                return config.getOaid();
            }

            @Override
            public boolean isCanUsePhoneIMEI() {
                return config.isCanUsePhoneState();
            }

            @Override
            public boolean isCanUsePhoneAndroidId() {
                return config.isCanUseAndroidId();
            }

            @Override
            public boolean isCanUsePhoneMacAddress() {
                return config.isCanUsePhoneMacAddress();
            }

            @Override
            public boolean isCanUsePhoneWifiSSID() {
                // Access to the WiFi SSID is granted from the location permission flag, not from a
                // dedicated flag.
                return config.isCanUseLocation();
            }

            @Override
            public String getPersonalAdSwitch() {
                // The polarity is opposite to getAdxAdSwitch: here a true config flag yields "0",
                // while there a true flag yields "1".
                return config.isPersonalServerAd() ? "0" : "1";
            }

            @Override
            public String getAdxAdSwitch() {
                return config.isAdxServerAd() ? "1" : "0";
            }

            @Override
            public boolean canUseNotification() {
                return config.isAllowShowNotify();
            }

            @Override
            public boolean canListeningBackground() {
                return config.isCanListeningInstall();
            }
        };

        // The flag is set before the host callback, so a load started from inside onSuccess or
        // onFailure already sees the new state.
        QySdk.InitCallBack initCallBack = new QySdk.InitCallBack() {
            @Override
            public void success() {
                initSuccess.set(true);
                callback.onSuccess();
            }

            @Override
            public void fail(int code, String message) {
                initSuccess.set(false);
                callback.onFailure(code, message);
            }
        };

        QySdkConfig sdkConfig = QySdkConfig.newAdConfig()
                .appId(config.getMediaId())
                .appName(config.getMediaName())
                .debug(config.isDebug())
                .qyCustomMade(qyCustomMade)
                .build();
        // Set on the already built config object, just before init reads it.
        sdkConfig.setForceRequestHttps(true);
        // The result reaches the host only through initCallBack. This method itself reports
        // nothing.
        QySdk.init(context, sdkConfig, initCallBack);
    }
}
