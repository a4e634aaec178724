/*
 * Tests the rewarded-ad flow of TapAdManager: the privacy gate, the scripts sent to the engine
 * after a reward, refusal of a second request while one is loading, retries before consent, and
 * failure when there is no activity. Before each test, the static consent and readiness flags, the
 * manager singleton and the logged-in account are reset by reflection, and a fresh AppActivity is
 * built, so every test starts like a new process. Engine calls are observed as "evalString: " log
 * lines once the GL thread has run its queue.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TapAdManagerTest {
    /**
     * The exact script expected after every finished or failed reward, compared as a string.
     */
    private static final String RESET_JS =
            "window.isAdShowing = false; if (window.MayiRewardAdReset) { window.MayiRewardAdReset(); }";

    @Before
    public void freshProcess() {
        // Static fields keep their values from one test to the next, so both flags and the
        // singleton are cleared here.
        ReflectionHelpers.setStaticField(GameApplication.class, "sPrivacyAgreed", false);
        ReflectionHelpers.setStaticField(GameApplication.class, "sTapAdSdkReady", false);
        ReflectionHelpers.setStaticField(TapAdManager.class, "sInstance", null);
        // With no account, the load log shows an empty userId, as the first expected line in
        // rewardReachesTheScriptThenTheReset shows.
        TapTapLogin.currentAccount = null;
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    /**
     * Collects every message logged so far in this test that starts with the prefix, in the order
     * it was logged.
     */
    private static List<String> logs(String prefix) {
        return ShadowLog.getLogs().stream().map(l -> l.msg).filter(m -> m.startsWith(prefix))
                .collect(Collectors.toList());
    }

    /** Scripts the engine stand-in evaluated, once the GL thread has run what was queued. */
    private static List<String> engineScripts() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        Cocos2dxHelper.runOnGLThread(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // substring(12) removes the 12-character prefix "evalString: ", leaving only the script.
        return logs("evalString: ").stream().map(m -> m.substring(12)).collect(Collectors.toList());
    }

    @Test
    public void privacyGateInitsTheSdkOnceAfterConsent() {
        // Before consent this call is expected to do nothing.
        GameApplication.initTapAdSdkIfNeeded();
        assertFalse(GameApplication.isTapAdSdkReady());
        GameApplication.onPrivacyAgreedAndInitAdSdk();
        assertTrue(GameApplication.isTapAdSdkReady());
        // A second consent must not start the SDK again, so exactly one init log is expected.
        GameApplication.onPrivacyAgreedAndInitAdSdk();
        assertEquals(1, logs("开始初始化 Dirichlet").size());
    }

    @Test
    public void rewardReachesTheScriptThenTheReset() throws InterruptedException {
        GameApplication.onPrivacyAgreedAndInitAdSdk();
        TapAdManager.getInstance().showRewardAd("r1");
        // Running the posted main-thread tasks lets the stub ad finish and grant the reward.
        shadowOf(Looper.getMainLooper()).idle();
        // The JSON carries result true and rewardId r1. It is escaped twice: once for Java and
        // once for the JavaScript string argument. The reset script must come after the callback.
        assertEquals(List.of("window['MayiRewardAdCallback'](\"{\\\"result\\\":true,\\\"msg\\\":\\\"奖励发放成功\\\","
                + "\\\"rewardId\\\":\\\"r1\\\"}\")", RESET_JS), engineScripts());
        // Logging in an account makes the next load log carry userId=union-7.
        TapTapLogin.currentAccount = new TapTapAccount("union-7");
        TapAdManager.getInstance().showRewardAd("r2");
        // Both requests appear, in order: r1 with an empty userId and r2 with the account's id.
        assertEquals(List.of("开始加载激励视频 | spaceId=1063153 | userId= | rewardId=r1",
                "开始加载激励视频 | spaceId=1063153 | userId=union-7 | rewardId=r2"), logs("开始加载激励视频"));
    }

    @Test
    public void requestInFlightIsRefused() {
        GameApplication.onPrivacyAgreedAndInitAdSdk();
        TapAdManager.getInstance().showRewardAd("a");
        // The main looper is not idled, so "a" is still loading. The second request is refused
        // with a toast and never logs a load.
        TapAdManager.getInstance().showRewardAd("b");
        assertEquals("广告加载中，请稍候", ShadowToast.getTextOfLatestToast());
        assertEquals(1, logs("开始加载激励视频").size());
    }

    @Test
    public void beforeConsentRetriesFourTimesThenGivesUp() throws InterruptedException {
        // No consent was given, so the SDK is not ready and the manager retries.
        TapAdManager.getInstance().showRewardAd("w");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        // After 4.5 s of looper time the retries are not yet used up, so no toast has appeared.
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // By 6 s the four retries are logged and the request fails with a toast.
        assertEquals(4, logs("聚合广告 SDK 尚未初始化完成").size());
        assertEquals("广告加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // Failure sends only the reset script, with no reward callback.
        assertEquals(List.of(RESET_JS), engineScripts());
    }

    @Test
    public void withoutAnActivityItFailsAtOnce() throws InterruptedException {
        GameApplication.onPrivacyAgreedAndInitAdSdk();
        // release() is expected to drop the activity the manager holds, so the next request fails
        // at once without logging a load.
        TapAdManager.getInstance().release();
        TapAdManager.getInstance().showRewardAd("x");
        assertEquals(List.of(RESET_JS), engineScripts());
        assertTrue(logs("开始加载激励视频").isEmpty());
    }
}
