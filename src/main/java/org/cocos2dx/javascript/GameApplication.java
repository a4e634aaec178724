/*
 * Application subclass that holds process-wide static state for the ad SDK and for the current
 * AppActivity. onCreate stores the context and checks that the file_paths XML resource loads. Ad
 * SDK setup waits for privacy consent: onPrivacyAgreedAndInitAdSdk sets the consent flag and calls
 * initTapAdSdkIfNeeded, which builds a DirichletAdConfig and calls DirichletSdk.init at most once
 * at a time. The init callbacks then update the ready and initializing flags. attachActivity,
 * detachActivity and getCurrentActivity keep one activity reference that is dropped once it is
 * stale.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.content.Context;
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

    /**
     * Together with sTapAdSdkInitializing this gives three states: idle, initializing and ready.
     * Both are volatile because the init callbacks may run on another thread.
     */
    private static volatile boolean sTapAdSdkReady = false;
    private static volatile boolean sTapAdSdkInitializing = false;

    /**
     * Only ever set to true here. Nothing in this class clears consent once it is given.
     */
    private static volatile boolean sPrivacyAgreed = false;

    /**
     * Null until onCreate runs, and initTapAdSdkIfNeeded refuses to start while it is null.
     */
    private static Context sAppContext;
    /**
     * Written by attachActivity, and cleared by detachActivity or by getCurrentActivity once the
     * activity is finishing or destroyed.
     */
    private static AppActivity sCurrentActivity;
    
    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = this;
        Log.d(TAG, "GameApplication onCreate 执行（广告 SDK 延迟到隐私同意后初始化）");

        try {
            // The parser is opened only to prove the resource loads and is closed at once. A
            // failure is just logged, so onCreate still completes.
            XmlResourceParser parser = getResources().getXml(R.xml.file_paths);
            Log.d("", "成功获取 XML 解析器");
            parser.close();
        } catch (Exception e) {
            Log.e("", "读取 XML 文件失败: " + e.getMessage());
            e.printStackTrace();

        }
    }

    public static void onPrivacyAgreedAndInitAdSdk() {
        sPrivacyAgreed = true;
        // The flag must be set before this call, because initTapAdSdkIfNeeded returns early
        // without consent.
        initTapAdSdkIfNeeded();
    }

    /**
     * Initializes the ad SDK once privacy consent has been given.
     */
    public static synchronized void initTapAdSdkIfNeeded() {
        if (!sPrivacyAgreed) {
            Log.w(TAG, "跳过广告 SDK 初始化：尚未同意隐私政策");
            return;
        }
        // Because the method is synchronized, concurrent callers run these checks one at a time,
        // and the initializing flag blocks a second init while the first callback is still
        // pending.
        if (sTapAdSdkReady || sTapAdSdkInitializing) {
            return;
        }
        if (sAppContext == null) {
            Log.e(TAG, "跳过广告 SDK 初始化：Application Context 为空");
            return;
        }
        // Set before DirichletSdk.init so that calls arriving before a callback return early.
        // Either callback clears it.
        sTapAdSdkInitializing = true;
        Log.d(TAG, "开始初始化 Dirichlet 聚合广告 SDK（隐私已同意）");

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
                // Once ready is true, initTapAdSdkIfNeeded never initializes the SDK again.
                sTapAdSdkReady = true;
                sTapAdSdkInitializing = false;
                // This global setting is applied only after a successful init.
                DirichletSdk.putMediaGlobalSettings("personal_ads_type", "1");
                Log.d(TAG, "");
            }

            @Override
            public void onInitFail(int code, String message) {
                // Clearing both flags puts the state back to idle, so the next
                // initTapAdSdkIfNeeded call tries again.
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
        // Any earlier activity is replaced without a check.
        sCurrentActivity = activity;
        Log.d(TAG, "" + activity);
    }

    public static void detachActivity(AppActivity activity) {
        // This identity check keeps a late detach from an old activity from clearing a newer one.
        // For example, after attach A, attach B and detach A, B is still current.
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
            Log.e(TAG, "当前无活跃的 AppActivity 实例");
            return null;
        }
        if (sCurrentActivity.isFinishing() || sCurrentActivity.isDestroyed()) {
            Log.e(TAG, "Activity 已销毁/finish，无法使用");
            // The stale reference is cleared, so later calls return null at the first check.
            sCurrentActivity = null;
            return null;
        }
        return sCurrentActivity;
    }
}
