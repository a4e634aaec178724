/*
 * Exercises the GDT adapter under Robolectric, from initialization through TapGDTManagerHolder to
 * each loader (splash, interstitial, banner, express feed, native feed) and the sessions they
 * return, which forward SDK callbacks to a host event sink. Every test starts from setUp, which
 * builds a resumed Activity and initializes with APP_ID, so tests depend on the static initSuccess
 * flag and the SDK global settings that init leaves behind. Loaders answer through Cb, which keeps
 * the sessions or the failure text and counts calls, so a test can prove that a load is answered
 * only once. Rec turns each event into a short string, so the order of events is checked as one
 * list.
 */
package com.tapsdk.tapad.lib_gdtadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;
import com.tapsdk.tapad.group.adapter.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TapGDTAdapterTest {
    /**
     * setUp initializes with this id before every test, so a later init with a different id fails
     * and reports this id.
     */
    private static final String APP_ID = "1234567890";
    private Activity activity;
    /**
     * JUnit makes a new test instance per method, so each test starts with an empty event list.
     */
    private final Rec sink = new Rec();

    /** The host's sink: records each event as a short line. */
    static class Rec implements AdapterAdEventSink {
        /**
         * Kept in call order; tests compare whole lists, so any extra, missing or reordered
         * forward fails the assertion.
         */
        final List<String> events = new ArrayList<>();
        public void onShow(View v) { events.add("show"); }
        public void onClick(View v) { events.add("click"); }
        public void onClose() { events.add("close"); }
        public void onRenderSuccess(View v, float w, float h) { events.add("render"); }
        public void onRenderFailure(View v, int code, String m) { events.add("renderFail " + code); }
        public void onVideoPrepared() { events.add("prepared"); }
        public void onVideoStart() { events.add("start"); }
        /**
         * The duration is part of the line so tests can check which value the adapter reports at
         * completion.
         */
        public void onVideoComplete(long d) { events.add("complete " + d); }
        public void onVideoFailure(int code, String m) { events.add("videoFail " + code + " " + m); }
        public void onDownloadStart(long t, String a, String f) { events.add("dlStart " + t); }
        /**
         * Records only the current byte count, which the native feed test derives from a progress
         * percentage.
         */
        public void onDownloadProgress(long t, long f, long c, String a, String n) { events.add("dl " + c); }
        public void onDownloadPause(long t, long f, long c, String a, String n) { events.add("dlPause " + c); }
        public void onDownloadComplete(long t, long f, String a, String n) { events.add("dlDone"); }
        public void onInstalled(long t, String a, String f) { events.add("installed"); }
    }

    /** The host's load callback: counts the answers. */
    static class Cb<T> implements AdapterLoadCallback<T> {
        /**
         * Stays null when the load fails, so first() then throws a NullPointerException.
         */
        List<T> sessions;
        String failure;
        /**
         * Incremented by both answers, so a second answer for the same load shows as a value above
         * 1.
         */
        int calls;
        public void onSuccess(List<T> s) { sessions = s; calls++; }
        public void onFailure(int code, String m) { failure = code + " " + m; calls++; }
        T first() { return sessions.get(0); }
    }

    /**
     * The loader is expected to answer synchronously; the one-element array lets the anonymous
     * callback write the result, which stays null if no callback runs before the return. A success
     * gives "ok" and a failure gives "code message".
     */
    private static String init(AdapterInitConfig config) {
        String[] result = new String[1];
        new TapGDTManagerHolder().initialize(RuntimeEnvironment.getApplication(), config,
                new AdapterInitCallback() {
                    public void onSuccess() { result[0] = "ok"; }
                    public void onFailure(int code, String m) { result[0] = code + " " + m; }
                });
        return result[0];
    }

    /**
     * Only the placement id is set; tests chain the other setters onto the returned request.
     */
    private static AdapterLoadRequest req(String placementId) {
        return new AdapterLoadRequest().setPlacementId(placementId);
    }

    @Before
    public void setUp() {
        // setup() drives the Activity through create, start and resume, giving loaders that
        // require an Activity a live one.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every test therefore begins with initSuccess set and the SDK started with APP_ID.
        assertEquals("ok", init(new AdapterInitConfig().setMediaId(APP_ID)));
    }

    @Test
    public void initAppliesConfigBeforeStart() {
        // Sets every switch the test then checks against GlobalSetting and MultiProcessFlag.
        AdapterInitConfig config = new AdapterInitConfig().setMediaId(APP_ID).setSupportMultiProcess(true)
                .setPersonalizedAdEnabled(false).setCanUseWifiState(true).setChannel(7).setEnableShake(true);
        assertEquals("ok", init(config));
        assertTrue(TapGDTManagerHolder.initSuccess.get() && MultiProcessFlag.multiProcess);
        // The mapping is inverted: personalized ads disabled gives state 1, and enabled gives 0 as
        // checked below.
        assertEquals(1, GlobalSetting.personalizedState);
        assertEquals(7, GlobalSetting.channel);
        // Enabling shake shows up as the extra user data entry "shakable" with value "1".
        assertEquals("1", GlobalSetting.extraUserData.get("shakable"));
        // canUseWifiState true grants both privacy keys "mipaddr" and "wipaddr".
        assertTrue(GlobalSetting.agreeReadPrivacyInfo.get("mipaddr") && GlobalSetting.agreeReadPrivacyInfo.get("wipaddr"));
        // updateGlobalSettings can run again after init; flipping personalized on in the same
        // config object brings the state back to 0.
        new TapGDTManagerHolder().updateGlobalSettings(config.setPersonalizedAdEnabled(true), "k", "v");
        assertEquals(0, GlobalSetting.personalizedState);
    }

    @Test
    public void initFailsForOtherOldAppIdAndFailedStart() {
        // setUp already started the SDK with APP_ID, so a different id fails with code -1 and a
        // message that ends with the id in use.
        String moved = init(new AdapterInitConfig().setMediaId("0987654321"));
        assertTrue(moved, moved.startsWith("-1 ") && moved.endsWith(APP_ID));
        // Restarting with an empty id makes the next init fail with code 9999 and the exception's
        // toString as message, and the flag is cleared.
        GDTAdSdk.initWithoutStart(RuntimeEnvironment.getApplication(), "");
        String failed = init(new AdapterInitConfig().setMediaId(""));
        assertTrue(failed, failed.startsWith("9999 java.lang.IllegalStateException: GDT app id is empty"));
        assertFalse(TapGDTManagerHolder.initSuccess.get());
    }

    @Test
    public void loadersGuardInitContextAndPassNoAd() {
        // With the flag cleared, each of the five loaders fails with the same 9999 message,
        // whatever the request.
        TapGDTManagerHolder.initSuccess.set(false);
        Cb<AdapterSplashSession> splash = new Cb<>();
        Cb<AdapterInterstitialSession> inter = new Cb<>();
        Cb<AdapterBannerSession> banner = new Cb<>();
        Cb<AdapterExpressFeedSession> express = new Cb<>();
        Cb<AdapterNativeFeedSession> feed = new Cb<>();
        new TapGDTSplashAdLoader().load(activity, new AdapterSplashLoadRequest(req("s")), splash);
        new TapGDTInterstitialAdLoader().load(activity, new AdapterInterstitialLoadRequest(req("i")), inter);
        new TapGDTBannerLoader().load(activity, req("b"), banner);
        new TapGDTExpressFeedAdLoader().load(activity, req("e"), express);
        new TapGDTNativeFeedAdLoader().load(activity, req("n"), feed);
        for (Cb<?> cb : Arrays.asList(splash, inter, banner, express, feed)) {
            assertEquals("9999 gdt sdk not init", cb.failure);
        }
        // With the flag set again, banner and interstitial reject a non-Activity context with
        // their own 9999 message.
        TapGDTManagerHolder.initSuccess.set(true);
        banner = new Cb<>();
        new TapGDTBannerLoader().load(RuntimeEnvironment.getApplication(), req("b"), banner);
        assertEquals("9999 context must be Activity", banner.failure);
        inter = new Cb<>();
        new TapGDTInterstitialAdLoader().load(RuntimeEnvironment.getApplication(),
                new AdapterInterstitialLoadRequest(req("i")), inter);
        assertEquals("9999 context must be Activity", inter.failure);
        feed = new Cb<>();
        // An empty placement reaches the SDK, and its NO_AD code is passed through as the failure
        // code.
        new TapGDTNativeFeedAdLoader().load(activity, req(""), feed);
        assertTrue(feed.failure.startsWith(AdError.NO_AD + " "));
    }

    @Test
    public void hostedSplashShowsAndDropsEarlyAndRepeatedEvents() {
        // A failed load must stay answered once: the exposure and dismiss callbacks that arrive
        // afterwards from the same SplashAD leave calls at 1.
        Cb<AdapterSplashSession> none = new Cb<>();
        new TapGDTSplashAdLoader().load(activity, new AdapterSplashLoadRequest(req("")), none);
        SplashAD.last.listener.onADExposure();
        SplashAD.last.listener.onADDismissed();
        assertEquals(1, none.calls);

        Cb<AdapterSplashSession> cb = new Cb<>();
        // 3,000,000,000 ms does not fit in an int, so the adapter passes Integer.MAX_VALUE
        // (2,147,483,647) instead; setProviderPreload turns on the preloaded flag.
        new TapGDTSplashAdLoader().load(activity, new AdapterSplashLoadRequest(req("s1"))
                .setTimeoutMillis(3_000_000_000L).setProviderPreload(true), cb);
        SplashAD ad = SplashAD.last;
        assertTrue(ad.preloaded && ad.timeoutMillis == Integer.MAX_VALUE);
        // onADLoaded answers the load exactly once with a hosted session.
        ad.listener.onADLoaded(0);
        assertEquals(1, cb.calls);
        AdapterHostedSplashSession s = (AdapterHostedSplashSession) cb.first();
        s.setEventSink(sink);
        FrameLayout box = new FrameLayout(activity);
        // show places the splash view into the box, so its first child can be clicked; the
        // expected events are show, click, then close on dismiss.
        s.show(box);
        box.getChildAt(0).performClick();
        ad.listener.onADDismissed();
        assertEquals(Arrays.asList("show", "click", "close"), sink.events);
        assertEquals(200, s.getPrice());
        assertEquals("splash-s1", s.getMetadata().get("request_id"));
        // A second destroy must be harmless; afterwards the session is invalid, reports price 0
        // and empty metadata.
        s.destroy();
        s.destroy();
        assertFalse(s.isValid());
        assertEquals(0, s.getPrice());
        assertTrue(s.getMetadata().isEmpty());
    }

    @Test
    public void hostedInterstitialBothStylesVideoDurationAndGuards() {
        // Same rule as for splash: callbacks after a failed load do not answer it again.
        Cb<AdapterInterstitialSession> none = new Cb<>();
        new TapGDTInterstitialAdLoader().load(activity, new AdapterInterstitialLoadRequest(req("")), none);
        UnifiedInterstitialAD.last.listener.onADExposure();
        UnifiedInterstitialAD.last.listener.onADClosed();
        assertEquals(1, none.calls);

        AdapterHostedInterstitialSession s = null;
        UnifiedInterstitialAD ad = null;
        // Style 1 must load and show without the full-screen calls, style 0 with them; after the
        // loop, s and ad belong to the style-0 run.
        for (int style : new int[]{1, 0}) {
            Cb<AdapterInterstitialSession> cb = new Cb<>();
            new TapGDTInterstitialAdLoader().load(activity,
                    new AdapterInterstitialLoadRequest(req("i1")).setPresentationStyle(style), cb);
            ad = UnifiedInterstitialAD.last;
            ad.listener.onADReceive();
            assertEquals(1, cb.calls);
            s = (AdapterHostedInterstitialSession) cb.first();
            s.show(activity);
            assertTrue(ad.loadedFullScreen == (style != 1) && ad.shownFullScreen == (style != 1));
        }
        // The sink is set only now, so events from the loop are not recorded.
        s.setEventSink(sink);
        ad.listener.onADClicked();
        ad.listener.onRenderSuccess();
        // A render failure carries no code from the SDK and is forwarded with code -1.
        ad.listener.onRenderFail();
        // The duration from onVideoReady is kept and reported on completion, giving "complete
        // 1500".
        ad.mediaListener.onVideoReady(1500);
        ad.mediaListener.onVideoStart();
        ad.mediaListener.onVideoComplete();
        // Video errors keep the AdError's code and message, giving "videoFail 7 bad".
        ad.mediaListener.onVideoError(new AdError(7, "bad"));
        ad.listener.onADClosed();
        assertEquals(Arrays.asList("click", "render", "renderFail -1", "prepared", "start", "complete 1500",
                "videoFail 7 bad", "close"), sink.events);
        assertEquals("interstitial-i1", s.getMetadata().get("request_id"));
        s.destroy();
        s.destroy();
        assertFalse(s.isValid());
    }

    @Test
    public void selfRenderedInterstitialBindsAndBuildsMediaOnBoundActivity() {
        Cb<AdapterInterstitialSession> cb = new Cb<>();
        // The self-rendered path accepts an Application context and yields one session even though
        // three ads are requested.
        new TapGDTInterstitialAdLoader().load(RuntimeEnvironment.getApplication(),
                new AdapterInterstitialLoadRequest(req("full").setAdCount(3)).setSelfRendered(true), cb);
        assertEquals(1, cb.sessions.size());
        AdapterNativeFullscreenSession s = (AdapterNativeFullscreenSession) cb.first();
        s.setEventSink(sink);
        // There is no media view before bind; it is built when the session is bound to an
        // Activity.
        assertNull(s.getMediaView());
        FrameLayout container = new FrameLayout(activity);
        View cta = new View(activity);
        container.addView(cta);
        activity.setContentView(container);
        // Binding puts a NativeAdContainer into the host container; the expected events are show
        // after bind, then click from the registered view.
        s.bind(activity, new AdapterNativeFeedBinding(container, Collections.singletonList(cta), null));
        assertTrue(container.getChildAt(0) instanceof NativeAdContainer);
        cta.performClick();
        ViewGroup.LayoutParams lp = s.getMediaView().getLayoutParams();
        // The media view built on bind fills its parent in both directions.
        assertTrue(lp.width == ViewGroup.LayoutParams.MATCH_PARENT && lp.height == ViewGroup.LayoutParams.MATCH_PARENT);
        assertEquals(Arrays.asList("show", "click"), sink.events);
    }

    @Test
    public void bannerLayoutByAcceptedSizeEventsAndFirstOutcome() {
        int m = FrameLayout.LayoutParams.MATCH_PARENT, w = FrameLayout.LayoutParams.WRAP_CONTENT;
        // Each row is accepted width, accepted height, expected width, expected height: a width of
        // 0 becomes MATCH_PARENT, a height of 0 becomes WRAP_CONTENT, and positive sizes such as
        // 300 by 50 are used as they are.
        int[][] cases = {{0, 50, m, w}, {300, 0, 300, w}, {300, 50, 300, 50}};
        Cb<AdapterBannerSession> cb = null;
        for (int[] c : cases) {
            cb = new Cb<>();
            // The session is read right after load, so the banner load answers before any SDK
            // callback.
            new TapGDTBannerLoader().load(activity, req("b1").setAcceptedWidthPx(c[0]).setAcceptedHeightPx(c[1]), cb);
            ViewGroup.LayoutParams lp = cb.first().getView().getLayoutParams();
            assertTrue(lp.width == c[2] && lp.height == c[3]);
        }
        AdapterBannerSession s = cb.first();
        UnifiedBannerView view = (UnifiedBannerView) s.getView();
        // The banner is created with a refresh interval of 0.
        assertEquals(0, view.refreshSeconds);
        // These late callbacks arrive before a sink is set; a no-ad after the answer must not add
        // a failure, so calls stays 1.
        view.listener.onADClicked();
        view.listener.onNoAD(new AdError(1, "late"));
        view.listener.onADReceive();
        assertEquals(1, cb.calls);
        s.setEventSink(sink);
        // After the view is attached, the expected events are show, click and close, in that
        // order.
        activity.setContentView(view);
        view.performClick();
        view.listener.onADClosed();
        assertEquals(Arrays.asList("show", "click", "close"), sink.events);
        // The second argument becomes expectCostPrice as a Long, matching the order
        // Utils.getWinMap uses.
        s.sendWin(10, 20, "x");
        assertEquals(20L, view.winNotification.get("expectCostPrice"));
        assertEquals(200, s.getPrice());
        s.destroy();
        assertFalse(s.isValid());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void expressFeedSizesRoutingAndDestroy() {
        Cb<AdapterExpressFeedSession> cb = new Cb<>();
        // A width of 1 px ends up as ADSize.FULL_WIDTH, while the 300 px height gives 150 dp.
        new TapGDTExpressFeedAdLoader().load(activity, req("e1").setAdCount(2).setAcceptedWidthPx(1)
                .setAcceptedHeightPx(300), cb);
        NativeExpressAD ad = NativeExpressAD.last;
        assertTrue(ad.adSize.width == ADSize.FULL_WIDTH && ad.adSize.height == 150);
        // Without an accepted height, the ad size uses AUTO_HEIGHT.
        new TapGDTExpressFeedAdLoader().load(activity, req("e2").setAcceptedWidthPx(600), new Cb<>());
        ADSize other = NativeExpressAD.last.adSize;
        assertTrue(other.width == 300 && other.height == ADSize.AUTO_HEIGHT);

        AdapterExpressFeedSession s0 = cb.sessions.get(0), s1 = cb.sessions.get(1);
        Rec sink1 = new Rec();
        s0.setEventSink(sink);
        s1.setEventSink(sink1);
        // Rendering with autoPlayAlways sets the video option's auto play policy to 1 on the
        // shared ad.
        s0.render(new AdapterExpressFeedRenderOptions().setAutoPlayAlways(true));
        assertEquals(1, ad.videoOption.autoPlayPolicy);
        NativeExpressADView v0 = ad.views.get(0);
        // A click on the second view must reach only the second session's sink, so events are
        // routed by view to the session that owns it.
        ad.views.get(1).performClick();
        // A second load and a late no-ad must not answer the load again.
        ad.listener.onADLoaded(ad.views);
        ad.listener.onNoAD(new AdError(1, "late"));
        assertEquals(1, cb.calls);
        // After destroy, clicks and close on the destroyed view are not forwarded, so the first
        // sink holds only the render event.
        s0.destroy();
        s0.destroy();
        v0.performClick();
        ad.listener.onADClosed(v0);
        assertFalse(s0.isValid());
        assertEquals(Collections.singletonList("render"), sink.events);
        assertEquals(Collections.singletonList("click"), sink1.events);
    }

    @Test
    public void nativeFeedMaterialBindVideoDownloadsAndDestroy() {
        Cb<AdapterNativeFeedSession> cb = new Cb<>();
        // The query is passed to the SDK in devExtra under "query", and two sessions are expected.
        new TapGDTNativeFeedAdLoader().load(activity, req("video_app").setAdCount(2).setQuery("q")
                .setAcceptedWidthPx(300).setAcceptedHeightPx(200), cb);
        assertEquals("q", NativeUnifiedAD.last.loadParams.devExtra.get("query"));
        assertEquals(2, cb.sessions.size());
        AdapterNativeFeedSession s = cb.first();
        NativeUnifiedADData data = NativeUnifiedAD.last.ads.get(0);
        long size = data.getAppMiitInfo().getPackageSizeBytes();
        // One assertion checks title, description, first image URL, APK size, interaction type 1
        // and image mode 2 by concatenating both sides.
        assertEquals(data.getTitle() + data.getDesc() + data.getImgUrl() + size + 1 + 2,
                s.getTitle() + s.getDescription() + s.getImages().get(0).getUrl() + s.getApkSize()
                        + s.getInteractionType() + s.getImageMode());
        assertEquals(data.getAppMiitInfo().getAuthorName(), s.getComplianceInfo().getDeveloperName());
        s.setEventSink(sink);
        // The media view takes the accepted size, 300 by 200 px.
        ViewGroup.LayoutParams lp = s.getMediaView().getLayoutParams();
        assertTrue(lp.width == 300 && lp.height == 200);

        FrameLayout container = new FrameLayout(activity);
        View title = new View(activity), button = new View(activity);
        container.addView(title);
        container.addView(button);
        activity.setContentView(container);
        // Click views and creative views are given separately; the title is wrapped so that its
        // grandparent is the host container.
        s.bind(activity, new AdapterNativeFeedBinding(container, Collections.singletonList(title),
                Collections.singletonList(button)));
        assertSame(container, title.getParent().getParent());
        title.performClick();
        button.performClick();
        data.mediaListener.onVideoCompleted();
        // Progress is a percentage, so the reported byte count is size / 100 * 50.
        data.progress = 50;
        // The status sequence must produce: start plus progress on the first download status, only
        // progress when it repeats, a pause, start plus progress again after the pause, one
        // completion for two equal statuses, and one install for two equal statuses.
        for (int status : new int[]{4, 4, 32, 4, 8, 8, 1, 1}) {
            data.appStatus = status;
            data.eventListener.onADStatusChanged();
        }
        // Integer division comes first, so for a size of 1,000,050 bytes this gives 10,000 * 50 =
        // 500,000.
        long half = size / 100 * 50;
        assertEquals(Arrays.asList("prepared", "show", "click", "click", "complete 9000", "dlStart " + size,
                "dl " + half, "dl " + half, "dlPause " + half, "dlStart " + size, "dl " + half, "dlDone",
                "installed"), sink.events);

        // The bidder "CSJ" is reported to the SDK as adnId 2, as Utils.getLossMap maps any bidder
        // other than exactly "GDT".
        s.sendLoss(500, "r", "CSJ");
        assertEquals(2, data.lossNotification.get("adnId"));
        s.destroy();
        s.destroy();
        // Clicks after destroy are dropped, so the count stays at the 13 events above.
        data.eventListener.onADClicked();
        assertEquals(13, sink.events.size());
        assertFalse(s.isValid() || data.isValid());
        // After destroy the title is empty rather than null, so title, price and metadata size
        // concatenate to "00".
        assertEquals("" + 0 + 0, s.getTitle() + s.getPrice() + s.getMetadata().size());
        assertNull(s.getMediaView());
        assertSame(AdapterAppComplianceInfo.EMPTY, s.getComplianceInfo());

        Cb<AdapterNativeFeedSession> plain = new Cb<>();
        new TapGDTNativeFeedAdLoader().load(activity, req("n1"), plain);
        AdapterNativeFeedSession p = plain.first();
        // A plain placement gives interaction type 0, image mode 1, no APK size and the shared
        // empty compliance info.
        assertTrue(p.getInteractionType() == 0 && p.getImageMode() == 1 && p.getApkSizeBytes() == 0);
        assertSame(AdapterAppComplianceInfo.EMPTY, p.getComplianceInfo());
    }

    @Test
    public void nativeSplashWindowRuleUpdateExpiryAndRelease() {
        // Runs the same checks with single and double window.
        for (boolean doubleWindow : new boolean[]{false, true}) {
            long before = System.currentTimeMillis();
            Cb<AdapterSplashSession> cb = new Cb<>();
            new TapGDTSplashAdLoader().load(activity, new AdapterSplashLoadRequest(req("ns")).setSelfRendered(true)
                    .setDoubleWindow(doubleWindow).setAcceptedImageWidthPx(720), cb);
            AdapterNativeSplashSession s = (AdapterNativeSplashSession) cb.first();
            // The session expires no earlier than 30 minutes (1,800,000 ms) after the load
            // started.
            assertTrue(s.getExpirationTimestamp() >= before + 30 * 60 * 1000L);
            Rec rec = new Rec();
            s.setEventSink(rec);
            View click = new View(activity), creative = new View(activity), download = new View(activity);
            List<View> clicks = Collections.singletonList(click), creatives = Collections.singletonList(creative);
            // Updating interaction views before bind is refused.
            assertFalse(s.updateSplashInteractionViews(clicks, creatives, null));
            FrameLayout host = new FrameLayout(activity);
            activity.setContentView(host);
            AdapterNativeSplashBinding binding = new AdapterNativeSplashBinding(host, clicks, creatives);
            // Binding inserts a NativeAdContainer as the host's first child.
            s.bind(activity, binding);
            assertTrue(host.getChildAt(0) instanceof NativeAdContainer);
            // After bind, the update succeeds and can add download views as well.
            assertTrue(s.updateSplashInteractionViews(clicks, creatives, Collections.singletonList(download)));
            click.performClick();
            creative.performClick();
            download.performClick();
            // The double window run records one event more than the single window run for the same
            // three clicks.
            assertEquals(doubleWindow ? 4 : 3, rec.events.size());
            assertEquals("show", rec.events.get(0));
            // The media view's width follows the accepted image width of 720 px.
            assertEquals(720, s.getMediaView(activity).getLayoutParams().width);
            s.destroy();
            s.destroy();
            // After destroy, updates are refused and bind throws IllegalStateException.
            assertFalse(s.updateSplashInteractionViews(clicks, creatives, null));
            try {
                s.bind(activity, binding);
                fail();
            } catch (IllegalStateException expected) {
                assertFalse(s.isValid());
            }
        }
    }
}
