/*
 * Wraps each CSJ ad kind in its session and drives the listeners those sessions install on the ad
 * objects. The tests check de-duplication of download events, video events and destroy, dislike
 * close, click registration for native splash by window mode, and how price is read from media
 * extra info. The sessions list follows the same order as the ad lists built in the tests.
 */
package com.tapsdk.tapad.lib_csjadapter;

import static com.tapsdk.tapad.lib_csjadapter.CSJTestSupport.activity;
import static com.tapsdk.tapad.lib_csjadapter.CSJTestSupport.slot;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.tapsdk.tapad.group.adapter.AdapterAdSession;
import com.tapsdk.tapad.group.adapter.AdapterNativeFeedBinding;
import com.tapsdk.tapad.group.adapter.AdapterNativeSplashBinding;
import com.tapsdk.tapad.lib_csjadapter.CSJTestSupport.Sink;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TapCSJSessionTest {
    private final Sink sink = new Sink();
    private Activity activity;
    private TTNativeExpressAd bannerAd;
    private TTNativeExpressAd expressAd;
    private TTRewardVideoAd rewardAd;
    private TTFullScreenVideoAd interstitialAd;
    private CSJSplashAd splashAd;
    private TTFeedAd nativeSplashAd;
    private TTFeedAd fullscreenAd;
    private TapCSJNativeFullscreenSession fullscreen;
    /**
     * The index lines up with the listener list in the download test and the extras list in the
     * price test, so item i of each belongs to the same ad.
     */
    private List<AdapterAdSession> sessions;

    @Before
    public void setUp() {
        activity = activity();
        bannerAd = new TTNativeExpressAd(activity, slot("c1"), 0);
        expressAd = new TTNativeExpressAd(activity, slot("c2"), 0);
        rewardAd = new TTRewardVideoAd(activity, slot("c3"));
        interstitialAd = new TTFullScreenVideoAd(activity, slot("c4"));
        splashAd = new CSJSplashAd(activity, slot("c5"));
        nativeSplashAd = new TTFeedAd(activity, slot("c6"), 0);
        fullscreenAd = new TTFeedAd(activity, slot("c7"), 0);
        TapCSJNativeSplashSession nativeSplash = new TapCSJNativeSplashSession(nativeSplashAd, false);
        // Bound with empty view lists, so both native sessions are past bind before any test reads
        // their ads' listeners.
        nativeSplash.bind(activity, new AdapterNativeSplashBinding(new FrameLayout(activity), List.of(), List.of()));
        fullscreen = new TapCSJNativeFullscreenSession(fullscreenAd);
        fullscreen.bind(activity, new AdapterNativeFeedBinding(new FrameLayout(activity), List.of(), List.of()));
        sessions = List.of(new TapCSJBannerSession(bannerAd, activity, 1, 1), new TapCSJExpressFeedSession(expressAd, activity),
                new TapCSJRewardSession(rewardAd), new TapCSJInterstitialSession(interstitialAd),
                new TapCSJSplashSession(splashAd), nativeSplash, fullscreen);
    }

    /**
     * Two active updates lead to one start; a pause followed by activity leads to a second start.
     * Finished and installed are each sent twice but must be reported once.
     */
    private static void download(TTAppDownloadListener l) {
        l.onDownloadActive(100, 10, "f", "a");
        l.onDownloadActive(100, 20, "f", "a");
        l.onDownloadPaused(100, 20, "f", "a");
        l.onDownloadActive(100, 30, "f", "a");
        l.onDownloadFinished(100, "f", "a");
        l.onDownloadFinished(100, "f", "a");
        l.onInstalled("f", "a");
        l.onInstalled("f", "a");
    }

    @Test
    public void downloadStartsOncePerRunAndFinishesAndInstallsOnce() {
        List<TTAppDownloadListener> listeners = List.of(bannerAd.downloadListener, expressAd.downloadListener,
                rewardAd.downloadListener, interstitialAd.downloadListener, splashAd.downloadListener,
                nativeSplashAd.downloadListener, fullscreenAd.downloadListener);
        for (int i = 0; i < sessions.size(); i++) {
            Sink events = new Sink();
            sessions.get(i).setEventSink(events);
            download(listeners.get(i));
            // Every session kind must turn the same sequence into the same five events.
            assertEquals("ad " + i, List.of("start", "pause", "start", "finish", "installed"), events.events);
        }
    }

    @Test
    public void nativeFullscreenReportsVideoUntilDestroyedTwice() {
        fullscreen.setEventSink(sink);
        TTFeedAd.VideoAdListener video = fullscreenAd.videoAdListener;
        TTAppDownloadListener downloads = fullscreenAd.downloadListener;
        video.onVideoAdStartPlay(fullscreenAd);
        // The last progress total, 30000 ms, becomes the duration reported on completion.
        video.onProgressUpdate(5000, 30000);
        video.onVideoAdComplete(fullscreenAd);
        fullscreen.destroy();
        // A second destroy must be harmless. Later video and download callbacks add nothing.
        fullscreen.destroy();
        video.onVideoAdComplete(fullscreenAd);
        download(downloads);
        assertEquals(List.of("play", "complete 30000"), sink.events);
        // Destroying the session also destroys the wrapped feed ad.
        assertTrue(fullscreenAd.destroyed);
        assertFalse(fullscreen.isValid());
    }

    @Test
    public void dislikeClosesOnlyWithAnActivity() {
        sessions.get(0).setEventSink(sink);
        sessions.get(1).setEventSink(sink);
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(expressAd.getExpressAdView());
        bannerAd.dislikeCallback.onSelected(0, "x", false);
        expressAd.dislikeCallback.onSelected(0, "x", false);
        assertEquals(List.of("close", "close"), sink.events);
        // The dislike also removes the express view from its parent.
        assertEquals(0, parent.getChildCount());
        TTNativeExpressAd noActivity = new TTNativeExpressAd(activity, slot("c8"), 0);
        // Built with an application context instead of an activity, neither session sets a dislike
        // callback.
        new TapCSJBannerSession(noActivity, activity.getApplication(), 1, 1);
        new TapCSJExpressFeedSession(noActivity, activity.getApplication());
        assertNull(noActivity.dislikeCallback);
    }

    @Test
    public void nativeSplashRegistersByWindowModeWithLogoFallback() {
        View click = new View(activity);
        View creative = new View(activity);
        View direct = new View(activity);
        TapCSJNativeSplashSession single = new TapCSJNativeSplashSession(new TTFeedAd(activity, slot("n1"), 0), false);
        single.setEventSink(sink);
        // Updating before bind is refused.
        assertFalse(single.updateSplashInteractionViews(List.of(click), List.of(creative), List.of(direct)));
        FrameLayout host = new FrameLayout(activity);
        single.bind(activity, new AdapterNativeSplashBinding(host, List.of(click), List.of(creative)));
        // In single-window mode, bind adds two children to the host.
        assertEquals(2, host.getChildCount());
        creative.performClick();

        TapCSJNativeSplashSession twoWindows = new TapCSJNativeSplashSession(new TTFeedAd(activity, slot("n2"), 0), true);
        twoWindows.setEventSink(sink);
        ImageView attribution = new ImageView(activity);
        FrameLayout host2 = new FrameLayout(activity);
        twoWindows.bind(activity, new AdapterNativeSplashBinding(host2, List.of(click), List.of(creative))
                .setAttributionView(attribution));
        assertEquals(1, host2.getChildCount());
        // In two-window mode, bind adds one child and fills the attribution view with a drawable.
        assertNotNull(attribution.getDrawable());
        creative.performClick();
        // After bind in two-window mode, direct views can be added, and their clicks report as
        // click.
        assertTrue(twoWindows.updateSplashInteractionViews(List.of(), List.of(), List.of(direct)));
        direct.performClick();
        // The creative click from the single-window session reads as click, and the one from the
        // two-window session reads as creative.
        assertEquals(List.of("click", "creative", "click"), sink.events);
        twoWindows.destroy();
        // After destroy, updates are refused again.
        assertFalse(twoWindows.updateSplashInteractionViews(List.of(click), List.of(creative), List.of(direct)));
    }

    @Test
    public void priceIsTheWholeNumberInExtraInfo() {
        Map<String, Object> extra = fullscreenAd.getMediaExtraInfo();
        long[] prices = new long[6];
        // Worked cases: 250 gives 250, 99.9 is cut to 99, "300" gives 300, "12.5" and null give 0,
        // and 7 gives 0 because the session is destroyed first.
        Object[] values = {250, 99.9, "300", "12.5", null, 7};
        for (int i = 0; i < values.length; i++) {
            extra.put("price", values[i]);
            if (i == 5) {
                fullscreen.destroy();
            }
            prices[i] = fullscreen.getPrice();
        }
        assertArrayEquals(new long[]{250, 99, 300, 0, 0, 0}, prices);
        List<Map<String, Object>> extras = List.of(bannerAd.getMediaExtraInfo(), expressAd.getMediaExtraInfo(),
                rewardAd.getMediaExtraInfo(), interstitialAd.getMediaExtraInfo(), splashAd.getMediaExtraInfo(),
                nativeSplashAd.getMediaExtraInfo());
        for (int i = 0; i < extras.size(); i++) {
            extras.get(i).put("price", "42");
            // Every other kind parses the string "42" to 42.
            assertEquals("ad " + i, 42, sessions.get(i).getPrice());
        }
    }
}
