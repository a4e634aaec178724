package org.cocos2dx.javascript;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.tapsdk.tapad.group.DirichletAdConfig;
import com.tapsdk.tapad.group.DirichletAdCustomController;
import com.tapsdk.tapad.group.DirichletAdLocation;
import com.tapsdk.tapad.group.DirichletSdk;

import game.taptap.lhsg.defg.R;

public class GameApplication extends Application {
    private static final String TAG = "GameApplication";

    public static final long TAP_AD_MEDIA_ID = 1107153L;
    public static final String TAP_AD_MEDIA_KEY = "";
    public static final String TAP_AD_MEDIA_NAME = "";

    public static final long TAP_AD_REWARD_SPACE_ID = 1063153L;

    private static volatile boolean sTapAdSdkReady = false;
    private static volatile boolean sTapAdSdkInitializing = false;

    private static volatile boolean sPrivacyAgreed = false;

    private static Context sAppContext;
    private static AppActivity sCurrentActivity;
    
    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = this;
        Log.d(TAG, "GameApplication onCreate \u6267\u884c\uff08\u5e7f\u544a SDK \u5ef6\u8fdf\u5230\u9690\u79c1\u540c\u610f\u540e\u521d\u59cb\u5316\uff09");

        try {
            Resources res = getResources();
            XmlResourceParser parser =  res.getXml(R.xml.file_paths);
            Log.d("", "\u6210\u529f\u83b7\u53d6 XML \u89e3\u6790\u5668");
            parser.close();
        } catch (Exception e) {
            Log.e("", "\u8bfb\u53d6 XML \u6587\u4ef6\u5931\u8d25: " + e.getMessage());
            e.printStackTrace();

        }
    }

    public static void onPrivacyAgreedAndInitAdSdk() {
        sPrivacyAgreed = true;
        initTapAdSdkIfNeeded();
    }

    /**
     * Initializes the ad SDK once privacy consent has been given.
     */
    public static synchronized void initTapAdSdkIfNeeded() {
        if (!sPrivacyAgreed) {
            Log.w(TAG, "\u8df3\u8fc7\u5e7f\u544a SDK \u521d\u59cb\u5316\uff1a\u5c1a\u672a\u540c\u610f\u9690\u79c1\u653f\u7b56");
            return;
        }
        if (sTapAdSdkReady || sTapAdSdkInitializing) {
            return;
        }
        if (sAppContext == null) {
            Log.e(TAG, "\u8df3\u8fc7\u5e7f\u544a SDK \u521d\u59cb\u5316\uff1aApplication Context \u4e3a\u7a7a");
            return;
        }
        sTapAdSdkInitializing = true;
        Log.d(TAG, "\u5f00\u59cb\u521d\u59cb\u5316 Dirichlet \u805a\u5408\u5e7f\u544a SDK\uff08\u9690\u79c1\u5df2\u540c\u610f\uff09");

        DirichletAdConfig config = new DirichletAdConfig.Builder()
                .withMediaId(TAP_AD_MEDIA_ID)
                .withMediaName(TAP_AD_MEDIA_NAME)
                .withMediaKey(TAP_AD_MEDIA_KEY)
                .enableDebug(true)
                .withCustomController(new DirichletAdCustomController() {
                    @Override
                    public boolean alist() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }
                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public String getDevImei() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return false;
                    }

                    @Override
                    public String getDevOaid() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return true;
                    }

                    @Override
                    public DirichletAdLocation getDirichletAdLocation() {
                        return null;
                    }
                })
                .build();
        DirichletSdk.init(sAppContext, config, new DirichletSdk.InitListener() {
            @Override
            public void onInitSuccess() {
                sTapAdSdkReady = true;
                sTapAdSdkInitializing = false;
                DirichletSdk.putMediaGlobalSettings("personal_ads_type", "1");
                Log.d(TAG, "");
            }

            @Override
            public void onInitFail(int code, String message) {
                sTapAdSdkReady = false;
                sTapAdSdkInitializing = false;
                Log.e(TAG, "" + code + ", " + message);
            }
        });
    }

    public static boolean isTapAdSdkReady() {
        return sTapAdSdkReady;
    }

    public static boolean isPrivacyAgreed() {
        return sPrivacyAgreed;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static void attachActivity(AppActivity activity) {
        sCurrentActivity = activity;
        Log.d(TAG, "" + activity);
    }

    public static void detachActivity(AppActivity activity) {
        if (sCurrentActivity == activity) {
            sCurrentActivity = null;
            Log.d(TAG, "" + activity);
        }
    }

    /**
     * Returns the current activity, or null if none is attached or it is finishing or destroyed.
     */
    public static AppActivity getCurrentActivity() {
        if (sCurrentActivity == null) {
            Log.e(TAG, "\u5f53\u524d\u65e0\u6d3b\u8dc3\u7684 AppActivity \u5b9e\u4f8b");
            return null;
        }
        if (sCurrentActivity.isFinishing() || sCurrentActivity.isDestroyed()) {
            Log.e(TAG, "Activity \u5df2\u9500\u6bc1/finish\uff0c\u65e0\u6cd5\u4f7f\u7528");
            sCurrentActivity = null;
            return null;
        }
        return sCurrentActivity;
    }
}
