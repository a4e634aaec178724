/*
 * Runs the game's start path end to end as a single test with no assertions. It prints the logs,
 * builds AppActivity, grants privacy consent, which initialises the ad SDK, and requests a
 * rewarded ad. The reward id comes from the "reward" system property and defaults to reward_1. The
 * test then advances the main looper until the closing log appears, and afterwards waits for the
 * GL thread to drain.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric hosts the app (GameApplication, then AppActivity); this then does what the
 * game's script does. Run with {@code mvn -B test -Dtest=GameStart -Dreward=<id>}.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws InterruptedException {
        ShadowLog.getLogs().forEach(log -> System.out.println(log.tag + ": " + log.msg));
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity.class).setup();
        GameApplication.onPrivacyAgreedAndInitAdSdk();
        TapAdManager.getInstance().showRewardAd(System.getProperty("reward", "reward_1"));
        // The loop allows at most 100 steps of 100 ms, which is 10 s of simulated looper time.
        // idleFor moves the fake clock forward, so delayed posts run too.
        for (int i = 0; i < 100 && ShadowLog.getLogs().stream().noneMatch(l -> l.msg.startsWith("激励视频已关闭")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        CountDownLatch engineDone = new CountDownLatch(1);
        // This runnable is queued behind whatever the ad flow posted to the GL thread. If that
        // queue runs in order, its countdown marks those earlier tasks as done.
        Cocos2dxHelper.runOnGLThread(engineDone::countDown);
        // The boolean returned by await is not checked, so the test ends either way after at most
        // 5 s.
        engineDone.await(5, TimeUnit.SECONDS);
    }
}
