/*
 * Runs each CSJ loader through load and checks what reaches the host: how many sessions are
 * reported, failure codes, banner placement and size, and the events reported to the sink. setUp
 * marks the SDK as initialised, because loaders fail early otherwise; one test clears the flag to
 * check that path. Other tests call listeners on lastNative() by hand to reach render failures and
 * empty results.
 */
package com.tapsdk.tapad.lib_csjadapter;

import static com.tapsdk.tapad.lib_csjadapter.CSJTestSupport.activity;
import static com.tapsdk.tapad.lib_csjadapter.CSJTestSupport.lastNative;
import static com.tapsdk.tapad.lib_csjadapter.CSJTestSupport.request;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.tapsdk.tapad.group.adapter.*;
import com.tapsdk.tapad.lib_csjadapter.CSJTestSupport.Result;
import com.tapsdk.tapad.lib_csjadapter.CSJTestSupport.Sink;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TapCSJAdLoaderTest {
    /**
     * JUnit builds a new test instance for each test, so every test starts with an empty event
     * list.
     */
    private final Sink sink = new Sink();
    private Activity activity;

    @Before
    public void setUp() {
        // initSuccess is static and shared, so it is set before every test; one test sets it to
        // false.
        TapCSJManagerHolder.initSuccess.set(true);
        activity = activity();
    }

    private Result<AdapterBannerSession> banner(int widthPx, int heightPx) {
        Result<AdapterBannerSession> result = new Result<>();
        // Sizes are in pixels; 0 leaves a side unset, as bannerSize checks.
        new TapCSJBannerLoader().load(activity, request("b1").setAcceptedWidthPx(widthPx).setAcceptedHeightPx(heightPx), result);
        return result;
    }

    private Result<AdapterInterstitialSession> interstitial(String id, boolean selfRendered) {
        Result<AdapterInterstitialSession> result = new Result<>();
        new TapCSJInterstitialAdLoader().load(activity,
                new AdapterInterstitialLoadRequest(request(id).setAdCount(2).setAcceptedWidthPx(640)).setSelfRendered(selfRendered), result);
        return result;
    }

    private Result<AdapterRewardSession> reward(AdapterRewardLoadRequest request) {
        Result<AdapterRewardSession> result = new Result<>();
        new TapCSJRewardedAdLoader().load(activity, request, result);
        return result;
    }

    private Result<AdapterSplashSession> splash(AdapterSplashLoadRequest request) {
        Result<AdapterSplashSession> result = new Result<>();
        new TapCSJSplashAdLoader().load(activity, request, result);
        return result;
    }

    private Result<AdapterExpressFeedSession> expressFeed(int count) {
        Result<AdapterExpressFeedSession> result = new Result<>();
        new TapCSJExpressFeedAdLoader().load(activity, request("x1").setAdCount(count), result);
        return result;
    }

    @Test
    public void bannerShowsAtTopThenMovesToBottom() {
        // The result is read straight after load, so the banner is expected to report
        // synchronously.
        AdapterBannerSession banner = banner(300, 50).sessions.get(0);
        banner.setEventSink(sink);
        // Position 0 places the view at the top with the given margin; position 1 moves it to the
        // bottom.
        assertTrue(banner.show(activity, 0, 10));
        View view = banner.getView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, params.gravity);
        assertEquals(10, params.topMargin);
        assertTrue(banner.show(activity, 1, 20));
        params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, params.gravity);
        assertEquals(20, params.bottomMargin);
        // The second show moves the same view instead of adding another, so the content frame
        // still holds one child.
        assertEquals(1, ((FrameLayout) activity.findViewById(android.R.id.content)).getChildCount());
        view.performClick();
        // The render event comes first, before show and the click.
        assertEquals(List.of("render 300.0x50.0", "show", "click"), sink.events);
    }

    /** At density 2 on a 640 px wide screen; the missing side follows 2:1. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void bannerSizeFillsMissingSides() {
        // 600 px is 300 dp wide, so the height is 150 dp, which is 300 px.
        assertEquals("render 300.0x150.0 600x300", bannerSize(600, 0));
        // 100 px is 50 dp tall, so the width is 100 dp, which is 200 px.
        assertEquals("render 100.0x50.0 200x100", bannerSize(0, 100));
        // With neither side set, the full 640 px width (320 dp) is used, and the height becomes
        // 160 dp (320 px).
        assertEquals("render 320.0x160.0 640x320", bannerSize(0, 0));
    }

    private String bannerSize(int widthPx, int heightPx) {
        AdapterBannerSession banner = banner(widthPx, heightPx).sessions.get(0);
        // A fresh sink makes the render event the first entry. It arrives without show being
        // called.
        Sink events = new Sink();
        banner.setEventSink(events);
        View view = banner.getView();
        return events.events.get(0) + " " + view.getLayoutParams().width + "x" + view.getLayoutParams().height;
    }

    @Test
    public void expressFeedLoadsEachAdAndRendersAtScreenWidth() {
        Result<AdapterExpressFeedSession> result = expressFeed(2);
        // One session is expected for each requested ad.
        assertEquals(2, result.sessions.size());
        AdapterExpressFeedSession feed = result.sessions.get(1);
        feed.setEventSink(sink);
        feed.render(new AdapterExpressFeedRenderOptions());
        // With default options the render takes the screen width of 320 dp, and the reported
        // height is 0.
        assertEquals(List.of("render 320.0x0.0"), sink.events);
    }

    @Test
    public void interstitialHostedPlaysOnceLoadedAndSelfRenderedWrapsEachFeedAd() {
        Result<AdapterInterstitialSession> hosted = interstitial("i1", false);
        // The hosted interstitial reports once with a single session.
        assertEquals(1, hosted.calls);
        AdapterHostedInterstitialSession session = (AdapterHostedInterstitialSession) hosted.sessions.get(0);
        session.setEventSink(sink);
        session.show(activity);
        // One show runs through to completion, reported with duration 0, and then close.
        assertEquals(List.of("show", "complete 0", "close"), sink.events);
        // Showing does not end the session; only destroy makes it invalid.
        assertTrue(session.isValid());
        session.destroy();
        assertFalse(session.isValid());

        Result<AdapterInterstitialSession> selfRendered = interstitial("i2", true);
        assertEquals(2, selfRendered.sessions.size());
        AdapterNativeImage image = ((AdapterNativeFullscreenSession) selfRendered.sessions.get(1)).getImages().get(0);
        assertEquals(640, image.getWidth());
    }

    @Test
    public void rewardHostedPaysOnceLoadedAndSelfRenderedBindsViews() {
        Result<AdapterRewardSession> hosted = reward(new AdapterRewardLoadRequest(request("r1")).setRewardAmount(5).setRewardName("coin"));
        assertEquals(1, hosted.calls);
        AdapterHostedRewardSession session = (AdapterHostedRewardSession) hosted.sessions.get(0);
        session.setEventSink(sink);
        session.show(activity);
        // The second show comes after destroy and adds nothing, so the list holds a single
        // play-through.
        session.destroy();
        session.show(activity);
        // The reward amount and name set on the request reach onRewardVerify.
        assertEquals(List.of("show", "complete 0", "reward 5 coin", "close"), sink.events);
        assertFalse(session.isValid());

        Result<AdapterRewardSession> selfRendered = reward(new AdapterRewardLoadRequest(request("r2")).setSelfRendered(true));
        AdapterNativeFullscreenSession fullscreen = (AdapterNativeFullscreenSession) selfRendered.sessions.get(0);
        Sink events = new Sink();
        fullscreen.setEventSink(events);
        FrameLayout container = new FrameLayout(activity);
        // The container is put on screen before bind registers the views.
        activity.setContentView(container);
        View click = new View(activity);
        View creative = new View(activity);
        fullscreen.bind(activity, new AdapterNativeFeedBinding(container, List.of(click), List.of(creative)));
        click.performClick();
        creative.performClick();
        // Bind reports show; the click and creative views then map to their own events.
        assertEquals(List.of("show", "click", "creative"), events.events);
    }

    @Test
    public void hostedSplashReportsOnceWhenRendered() {
        Result<AdapterSplashSession> rendered = splash(new AdapterSplashLoadRequest(request("s1")));
        // The splash has not reported yet right after load; its success arrives only after the
        // main looper runs.
        assertEquals(0, rendered.calls);
        Result<AdapterSplashSession> renderFailed = splash(new AdapterSplashLoadRequest(request("s2")));
        // A render failure forced on the second splash's listener, with error code 7.
        lastNative().splashAdListener.onSplashRenderFail(null, new CSJAdError(7, "render"));
        // Runs queued main-thread work; the first splash reports its success here.
        shadowOf(Looper.getMainLooper()).idle();
        // Each splash reports exactly once, and the failure passes the SDK code 7 through.
        assertArrayEquals(new int[]{1, 1, 7}, new int[]{rendered.calls, renderFailed.calls, renderFailed.code});

        AdapterHostedSplashSession session = (AdapterHostedSplashSession) rendered.sessions.get(0);
        session.setEventSink(sink);
        FrameLayout container = new FrameLayout(activity);
        session.show(container);
        // The splash view is the container's first child, and clicking it gives a click event.
        container.getChildAt(0).performClick();
        assertEquals(List.of("show", "click"), sink.events);
    }

    @Test
    public void nativeSplashWrapsEachFeedAdSizedByOrientation() {
        Result<AdapterSplashSession> result = splash(new AdapterSplashLoadRequest(request("n1").setAdCount(2))
                .setSelfRendered(true).setDoubleWindow(true).setScreenOrientation(1));
        assertEquals(2, result.sessions.size());
        AdapterNativeSplashSession session = (AdapterNativeSplashSession) result.sessions.get(0);
        AdapterNativeImage image = session.getImages().get(0);
        // For this orientation and window mode, the test expects a 470 by 320 image.
        assertEquals("470x320", image.getWidth() + "x" + image.getHeight());
        session.setEventSink(sink);
        FrameLayout host = new FrameLayout(activity);
        activity.setContentView(host);
        View click = new View(activity);
        View creative = new View(activity);
        session.bind(activity, new AdapterNativeSplashBinding(host, List.of(click), List.of(creative)));
        click.performClick();
        creative.performClick();
        assertEquals(List.of("show", "click", "creative"), sink.events);
    }

    @Test
    public void loadersFailBeforeInitWithoutCallingSdk() {
        // With the flag false, every loader must fail without creating a native object.
        TapCSJManagerHolder.initSuccess.set(false);
        TTAdNative before = lastNative();
        Result<AdapterBannerSession> banner = banner(300, 50);
        Result<AdapterExpressFeedSession> express = expressFeed(1);
        Result<AdapterInterstitialSession> interstitial = interstitial("i", false);
        Result<AdapterRewardSession> reward = reward(new AdapterRewardLoadRequest(request("r")));
        Result<AdapterSplashSession> splash = splash(new AdapterSplashLoadRequest(request("s")));
        // Banner, express feed and interstitial fail with 9999; reward and splash fail with -1.
        assertArrayEquals(new int[]{9999, 9999, 9999, -1, -1},
                new int[]{banner.code, express.code, interstitial.code, reward.code, splash.code});
        // The same object as before proves that no loader asked the SDK for a new native object.
        assertSame(before, lastNative());
    }

    @Test
    public void emptyResultsFailOnlyForBannerAndSelfRenderedInterstitial() {
        Result<AdapterBannerSession> banner = banner(300, 50);
        // Each load is followed by an empty or null result fired on its own listener before the
        // next load.
        lastNative().nativeExpressAdListener.onNativeExpressAdLoad(Collections.singletonList(null));
        Result<AdapterInterstitialSession> interstitial = interstitial("i", true);
        lastNative().feedAdListener.onFeedAdLoad(null);
        Result<AdapterExpressFeedSession> express = expressFeed(1);
        lastNative().nativeExpressAdListener.onNativeExpressAdLoad(null);
        Result<AdapterRewardSession> reward = reward(new AdapterRewardLoadRequest(request("r")).setSelfRendered(true));
        lastNative().feedAdListener.onFeedAdLoad(Collections.singletonList(null));
        Result<AdapterSplashSession> splash = splash(new AdapterSplashLoadRequest(request("n")).setSelfRendered(true));
        lastNative().feedAdListener.onFeedAdLoad(null);
        // A banner list that holds only null fails with 9999, and a null self-rendered
        // interstitial feed fails with 10003.
        assertArrayEquals(new int[]{9999, 10003}, new int[]{banner.code, interstitial.code});
        // Express feed, self-rendered reward and native splash report success with no sessions
        // instead of failing.
        assertTrue(express.sessions.isEmpty() && reward.sessions.isEmpty() && splash.sessions.isEmpty());
    }
}
