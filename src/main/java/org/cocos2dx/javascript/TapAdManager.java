/*
 * Runs one TapTap rewarded-video session at a time for the Cocos JavaScript layer and reports the
 * outcome back to it. A request enters through showRewardAd, which moves to the main thread, then
 * either waits for the ad SDK through delayed retries or goes straight to showAdInternal to load
 * and show the video. The shared isShowing flag blocks new requests from the first wait or load
 * until finishAdSession clears it. A verified reward calls a JS callback, and every end of a
 * session, whether success, close or failure, destroys the ad and resets the JS-side ad state.
 */
package org.cocos2dx.javascript;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tapsdk.tapad.group.DirichletAdManager;
import com.tapsdk.tapad.group.DirichletAdNative;
import com.tapsdk.tapad.group.DirichletAdRequest;
import com.tapsdk.tapad.group.ads.DirichletRewardVideoAd;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import java.lang.ref.WeakReference;

import org.cocos2dx.javascript.core.GameHelper;
import org.json.JSONObject;

public class TapAdManager {
    private static final String TAG = "TapAd";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile TapAdManager sInstance;

    /**
     * Held weakly so the manager does not keep a finished Activity alive; getValidActivity is the
     * only reader.
     */
    private WeakReference<AppActivity> mActivityRef;
    private DirichletAdNative mAdNative;
    private DirichletRewardVideoAd mRewardVideoAd;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * True from the start of a wait or load until finishAdSession, so overlapping calls to
     * showRewardAd are rejected with a toast.
     */
    private boolean isShowing = false;
    private String mCurrentRewardId;
    /**
     * Counts delayed SDK checks for the current request; it returns to zero on success, on giving
     * up and in release.
     */
    private int mSdkWaitRetry = 0;
    private static final long LOAD_WAIT_SDK_MS = 1500L;
    private static final int MAX_SDK_WAIT_RETRY = 4;


    private TapAdManager() {
    }

    public static TapAdManager getInstance() {
        if (sInstance == null) {
            synchronized (TapAdManager.class) {
                if (sInstance == null) {
                    sInstance = new TapAdManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Creates the ad native only once; later calls just replace the activity reference. A null
     * activity leaves the previous state untouched.
     */
    public void init(AppActivity activity) {
        if (activity == null) {
            Log.e(TAG, "初始化失败：Activity为空");
            return;
        }
        this.mActivityRef = new WeakReference<>(activity);

        if (mAdNative == null) {
            mAdNative = DirichletAdManager.get().createAdNative(activity);
            Log.d(TAG, "广告管理器初始化成功");
        }
    }

    public void showRewardAd(String rewardId) {
        // Re-posts itself to the main thread so that every later step, including the isShowing
        // check, runs on one thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(() -> showRewardAd(rewardId));
            return;
        }

        if (isShowing) {
            Log.d(TAG, "广告正在展示/加载中，请稍候。忽略新 rewardId=" + rewardId);
            showToast("广告加载中，请稍候");
            return;
        }

        mCurrentRewardId = rewardId;
        Log.d(TAG, "当前奖励ID：" + (mCurrentRewardId == null ? "unknown" : mCurrentRewardId));

        AppActivity activity = getValidActivity();
        if (activity == null) {
            Log.e(TAG, "展示广告失败：Activity已销毁/无效");
            showToast("广告加载失败，请稍后重试");
            // Passing null clears mCurrentRewardId without comparing it, and also resets the JS
            // state so the game is not left waiting.
            finishAdSession(null);
            return;
        }

        if (!GameApplication.isTapAdSdkReady()) {
            waitSdkThenShow(rewardId);
            return;
        }

        // Covers calls made before init or after release cleared the native instance.
        if (mAdNative == null) {
            mAdNative = DirichletAdManager.get().createAdNative(activity);
            Log.d(TAG, "广告实例未初始化，已自动初始化");
        }
        showAdInternal(activity);
    }

    /**
     * With a 1500 ms delay and at most 4 retries, a request waits about 6 seconds. The fifth entry
     * finds the counter at 4 and gives up. Recursive calls from the posted task skip the isShowing
     * check in showRewardAd.
     */
    private void waitSdkThenShow(final String rewardId) {
        if (mSdkWaitRetry >= MAX_SDK_WAIT_RETRY) {
            Log.e(TAG, "聚合广告 SDK 初始化未完成，放弃展示");
            showToast("广告加载失败，请稍后重试");
            finishAdSession(rewardId);
            mSdkWaitRetry = 0;
            return;
        }
        mSdkWaitRetry++;
        // Block new requests while waiting for the SDK
        isShowing = true;
        Log.w(TAG, "聚合广告 SDK 尚未初始化完成，延迟重试：" + mSdkWaitRetry);
        mMainHandler.postDelayed(() -> {
            AppActivity activity = getValidActivity();
            if (activity == null) {
                Log.e(TAG, "延迟展示广告失败：Activity已销毁/无效");
                finishAdSession(rewardId);
                mSdkWaitRetry = 0;
                return;
            }
            if (!GameApplication.isTapAdSdkReady()) {
                waitSdkThenShow(rewardId);
                return;
            }
            mSdkWaitRetry = 0;
            if (mAdNative == null) {
                mAdNative = DirichletAdManager.get().createAdNative(activity);
            }
            showAdInternal(activity);
        }, LOAD_WAIT_SDK_MS);
    }

    public void release() {
        destroyCurrentAd();
        isShowing = false;
        mCurrentRewardId = null;
        mSdkWaitRetry = 0;
        mAdNative = null;
        if (mActivityRef != null) {
            mActivityRef.clear();
            mActivityRef = null;
        }
        Log.d(TAG, "广告管理器资源已完全释放");
    }

    private void showAdInternal(AppActivity activity) {
        isShowing = true;
        // A null id becomes an empty string so the request extra and the listener callbacks always
        // hold a non-null value.
        final String rewardIdForAd = (mCurrentRewardId != null && !mCurrentRewardId.isEmpty())
                ? mCurrentRewardId
                : "";

        // Drops any ad left from an earlier session before mRewardVideoAd is replaced.
        destroyCurrentAd();

        final String userId = getCurrentTapUnionId();
        DirichletAdRequest adRequest = new DirichletAdRequest.Builder()
                .withSpaceId(GameApplication.TAP_AD_REWARD_SPACE_ID)
                .withUserId(userId)
                .withExtra1(rewardIdForAd)
                .withRewardName("奖励")
                .withRewardAmount(1)
                .build();
        Log.d(TAG, "开始加载激励视频 | spaceId=1063153 | userId=" + userId + " | rewardId=" + rewardIdForAd);
        mAdNative.loadRewardVideoAd(adRequest, new DirichletAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "激励视频加载失败: " + code + ", " + message);
                showToast("广告加载失败，请稍后重试");
                finishAdSession(rewardIdForAd);
            }

            @Override
            public void onRewardVideoAdLoad(DirichletRewardVideoAd rewardVideoAd) {
                // The activity is checked again because it may have finished while the ad was
                // loading.
                AppActivity act = getValidActivity();
                if (act == null || rewardVideoAd == null || !rewardVideoAd.isValid()) {
                    Log.e(TAG, "激励视频加载成功但无法展示：activity/广告无效");
                    if (rewardVideoAd != null) {
                        try {
                            rewardVideoAd.destroy();
                        } catch (Exception e) {
                            Log.e(TAG, "销毁无效激励广告异常", e);
                        }
                    }
                    showToast("广告加载失败，请稍后重试");
                    finishAdSession(rewardIdForAd);
                    return;
                }

                // Stored so destroyCurrentAd can release it when the session ends.
                mRewardVideoAd = rewardVideoAd;
                rewardVideoAd.setRewardAdInteractionListener(new DirichletRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "激励视频开始展示 | rewardId=" + rewardIdForAd);
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "激励视频已关闭 | rewardId=" + rewardIdForAd);
                        // The session ends only on close, not on reward, so isShowing stays true
                        // while the video is on screen.
                        finishAdSession(rewardIdForAd);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code,
                            String msg) {
                        Log.d(TAG,
                                "激励验证 result=" + rewardVerify + " amount=" + rewardAmount + " name=" + rewardName
                                        + " code=" + code + " msg=" + msg + " rewardId=" + rewardIdForAd);
                        if (rewardVerify) {
                            // Only a verified reward reaches JS, and it is posted to the main
                            // handler so the JS call runs on the main thread.
                            mMainHandler.post(() -> rewardCallBack(rewardIdForAd));
                        }
                    }

                    @Override
                    public void onAdClick() {
                        Log.d(TAG, "激励视频被点击 | rewardId=" + rewardIdForAd);
                    }
                });

                Log.d(TAG, "展示激励视频 | rewardId=" + rewardIdForAd);
                rewardVideoAd.showRewardVideoAd(act);
            }
        });
    }

    /**
     * A non-null id clears mCurrentRewardId only if it still matches, so a stale session cannot
     * wipe a newer id; null always clears it.
     */
    private void finishAdSession(String rewardId) {
        destroyCurrentAd();
        isShowing = false;
        if (rewardId == null || rewardId.equals(mCurrentRewardId)) {
            mCurrentRewardId = null;
        }
        resetJsAdState();
    }

    private void destroyCurrentAd() {
        if (mRewardVideoAd == null) {
            return;
        }
        try {
            mRewardVideoAd.destroy();
        } catch (Exception e) {
            Log.e(TAG, "销毁激励广告异常", e);
        }
        mRewardVideoAd = null;
    }

    /**
     * The JS function receives JSON text, not an object. For example, rewardId "r1" arrives as the
     * string {"result":true,...,"rewardId":"r1"} and must be parsed there. If building or sending
     * the call throws, the session is ended.
     */
    private void rewardCallBack(String rewardId) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("result", true);
            payload.put("msg", "奖励发放成功");
            payload.put("rewardId", rewardId == null ? "unknown" : rewardId);
            String json = payload.toString();
            // Pass the JSON text as a properly escaped JS string literal
            String js = "window['MayiRewardAdCallback'](" + JSONObject.quote(json) + ")";
            GameHelper.callTsFunction(js);
            Log.d(TAG, "奖励已回调到JS：" + json);
        } catch (Exception e) {
            Log.e(TAG, "奖励回调JS异常", e);
            finishAdSession(rewardId);
        }
    }

    /**
     * Every failure, whether no account, an empty union id or an exception, gives an empty string,
     * so the ad request always gets a non-null user id.
     */
    private String getCurrentTapUnionId() {
        try {
            TapTapAccount account = TapTapLogin.getCurrentTapAccount();
            if (account == null) {
                Log.d(TAG, "当前无Tap登录账号，返回空UnionId");
                return "";
            }
            String unionId = account.getUnionId();
            return TextUtils.isEmpty(unionId) ? "" : unionId;
        } catch (Exception e) {
            Log.e(TAG, "获取Tap UnionId异常", e);
            return "";
        }
    }

    /**
     * Returns null when the reference is absent, already collected, or points at an activity that
     * is finishing or destroyed.
     */
    private AppActivity getValidActivity() {
        if (mActivityRef == null) {
            return null;
        }
        AppActivity activity = mActivityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        return activity;
    }

    /**
     * With no valid activity the toast is silently skipped.
     */
    private void showToast(String msg) {
        final AppActivity activity = getValidActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show());
    }

    /**
     * Sets window.isAdShowing to false and calls MayiRewardAdReset only if the page defines it.
     * Exceptions are only logged, so finishAdSession always completes.
     */
    private void resetJsAdState() {
        try {
            String resetJs = "window.isAdShowing = false; if (window.MayiRewardAdReset) { window.MayiRewardAdReset(); }";
            GameHelper.callTsFunction(resetJs);
            Log.d(TAG, "JS广告状态已重置");
        } catch (Exception e) {
            Log.e(TAG, "重置JS广告状态失败", e);
        }
    }
}
