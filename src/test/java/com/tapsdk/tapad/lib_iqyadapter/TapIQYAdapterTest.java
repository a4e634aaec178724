/*
 * Exercises the IQY adapter under Robolectric: TapIQYManagerHolder.initialize configures the QySdk
 * client, then the reward, interstitial, banner, splash and native feed loaders build sessions
 * that turn SDK callbacks into AdapterAdEventSink events. Loads answer before load returns, so a
 * Result can be read right away, and adNative() gives the client's IQYNative, whose last slot and
 * listeners the tests inspect or call. setUp gives each test a resumed Activity and a successful
 * init with id "5564"; tests that break init run it again. The last test swaps the JVM-wide https
 * handler so that bid result posts are caught in a queue and read as JSON.
 */
package com.tapsdk.tapad.lib_iqyadapter;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQyAppComplianceInfo;
import com.mcto.sspsdk.IQyAppDownloadListener;
import com.mcto.sspsdk.IQyBanner;
import com.mcto.sspsdk.IQyFullScreenAd;
import com.mcto.sspsdk.IQyNativeAd;
import com.mcto.sspsdk.IQyRewardVideoAd;
import com.mcto.sspsdk.IQySplash;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QyCustomMade;
import com.mcto.sspsdk.QySdk;
import com.tapsdk.tapad.group.adapter.*;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TapIQYAdapterTest {

    /**
     * Rebuilt for each test in setUp and also used as the init context.
     */
    private Activity activity;

    /** Plays the host's sink: one short line per event. */
    static final class Events implements AdapterAdEventSink {
        /**
         * Kept in call order so tests can compare the whole event sequence.
         */
        final List<String> list = new ArrayList<>();
        /**
         * Records only whether a view arrived, so a missing splash view shows as "view false".
         */
        public void onViewAcquired(View v) { list.add("view " + (v != null)); }
        public void onRenderSuccess(View v, float w, float h) { list.add("render"); }
        public void onRenderFailure(View v, int code, String m) { list.add("renderFail " + code + " " + m); }
        public void onShow(View v) { list.add("show"); }
        public void onClick(View v) { list.add("click"); }
        public void onCreativeClick(View v) { list.add("creative"); }
        public void onClose() { list.add("close"); }
        public void onVideoPause() { list.add("videoPause"); }
        public void onVideoResume() { list.add("videoResume"); }
        public void onVideoComplete(long d) { list.add("complete " + d); }
        public void onVideoFailure(int code, String m) { list.add("videoFail " + code + " " + m); }
        /**
         * Records ok, amount, name and code, which tests compare with the request's reward
         * settings.
         */
        public void onRewardVerify(boolean ok, int amount, String name, int code, String m) {
            list.add("reward " + ok + " " + amount + " " + name + " " + code);
        }
        /**
         * Records total bytes and app name, so each restart of a download is visible as its own
         * line.
         */
        public void onDownloadStart(long total, String app, String f) { list.add("start " + total + " " + app); }
        public void onDownloadProgress(long t, long f, long cur, String app, String fn) { list.add("progress " + cur); }
        public void onDownloadPause(long t, long f, long cur, String app, String fn) { list.add("pause " + cur); }
        public void onDownloadFailure(long t, long f, long cur, String app, String fn, int code, String m) {
            list.add("fail " + cur + " " + code);
        }
        public void onDownloadComplete(long total, long f, String app, String fn) { list.add("done " + total); }
        public void onInstalled(long total, String app, String f) { list.add("installed " + total); }
    }

    /** Plays the host's load callback; the stand-in answers at once. */
    static final class Result<T> implements AdapterLoadCallback<T> {
        /**
         * Stays null on failure; unlike a call counter it keeps only the last answer of each kind.
         */
        List<T> sessions;
        String failure;
        public void onSuccess(List<T> s) { sessions = s; }
        public void onFailure(int code, String message) { failure = code + " " + message; }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("ok", init(new AdapterInitConfig().setMediaId("5564")));
    }

    /**
     * Gives "ok" on success and "code message" on failure; null would mean the callback did not
     * run before the return.
     */
    private String init(AdapterInitConfig config) {
        String[] out = new String[1];
        new TapIQYManagerHolder().initialize(activity, config, new AdapterInitCallback() {
            public void onSuccess() { out[0] = "ok"; }
            public void onFailure(int code, String message) { out[0] = code + " " + message; }
        });
        return out[0];
    }

    private static AdapterLoadRequest req(String placement) {
        return new AdapterLoadRequest().setPlacementId(placement);
    }

    /**
     * A slot with only a code id, enough to build SDK ads directly for sessions made outside the
     * loaders.
     */
    private static QyAdSlot slot(String codeId) {
        return QyAdSlot.newQyAdSlot().codeId(codeId).build();
    }

    /**
     * Reads the client's IQYNative, whose last slot and listeners the tests inspect after each
     * load.
     */
    private static IQYNative adNative() {
        return QySdk.getAdClient().adNative;
    }

    /** Loads reward, interstitial, banner, splash and native feed for one placement. */
    private List<Result<? extends AdapterAdSession>> loadAll(String placement) {
        // Loads in the fixed order reward, interstitial, banner, splash, feed; failures() keeps
        // this order, and the assertions depend on it.
        Result<AdapterRewardSession> reward = new Result<>();
        new TapIQYRewardedAdLoader().load(activity, new AdapterRewardLoadRequest(req(placement)), reward);
        Result<AdapterInterstitialSession> interstitial = new Result<>();
        new TapIQYInterstitialAdLoader().load(activity, new AdapterInterstitialLoadRequest(req(placement)),
                interstitial);
        Result<AdapterBannerSession> banner = new Result<>();
        new TapIQYBannerLoader().load(activity, req(placement), banner);
        Result<AdapterSplashSession> splash = new Result<>();
        new TapIQYSplashAdLoader().load(activity, new AdapterSplashLoadRequest(req(placement)), splash);
        Result<AdapterNativeFeedSession> feed = new Result<>();
        new TapIQYNativeFeedAdLoader().load(activity, req(placement), feed);
        return asList(reward, interstitial, banner, splash, feed);
    }

    /**
     * Holds null for each load that succeeded.
     */
    private List<String> failures(String placement) {
        List<String> out = new ArrayList<>();
        for (Result<?> r : loadAll(placement)) out.add(r.failure);
        return out;
    }

    @Test
    public void initSetsFlagClientAndPrivacySwitches() {
        // All three switches are on, so each one can be seen to change in the custom settings.
        assertEquals("ok", init(new AdapterInitConfig().setMediaId("5564").setPersonalServerAd(true)
                .setAdxServerAd(true).setCanUseLocation(true)));
        assertTrue(TapIQYManagerHolder.initSuccess.get());
        assertEquals("5564", QySdk.getAdClient().config.appId);
        // The client is configured to force https requests.
        assertTrue(QySdk.getAdClient().config.forceRequestHttps);
        QyCustomMade made = QySdk.getAdClient().config.customMade;
        // personalised on -> "0", ADX on -> "1"; Wi-Fi SSID follows location consent
        assertEquals("01true", made.getPersonalAdSwitch() + made.getAdxAdSwitch() + made.isCanUsePhoneWifiSSID());
        // Re-initializing with defaults flips all three values, so init rebuilds the settings
        // rather than keeping the earlier ones.
        init(new AdapterInitConfig().setMediaId("5564"));
        made = QySdk.getAdClient().config.customMade;
        assertEquals("10false", made.getPersonalAdSwitch() + made.getAdxAdSwitch() + made.isCanUsePhoneWifiSSID());

        // An empty id fails with code -1 and clears the init flag.
        assertEquals("-1 app id is empty", init(new AdapterInitConfig().setMediaId("")));
        assertFalse(TapIQYManagerHolder.initSuccess.get());
    }

    @Test
    public void loadersGuardInitAndClient() {
        // After a failed init, reward and splash fail with code -1 and the other three with code
        // 9999, each with its own message.
        init(new AdapterInitConfig().setMediaId(""));
        assertEquals(asList("-1 请初始化sdk", "9999 请初始化SDK", "9999 请初始化SDK", "-1 请初始化sdk",
                "9999 请初始化SDK"), failures("p"));
        TapIQYManagerHolder.initSuccess.set(true); // flag up, but the SDK holds no client
        // All five loaders check for a client after the flag and give the same -1 failure.
        assertEquals(Collections.nCopies(5, "-1 爱奇艺创建qyClient 失败"), failures("p"));
        init(new AdapterInitConfig().setMediaId("5564"));
        // With a real init, an empty placement reaches the client, and all five report
        // IQYNative.ERROR_NO_CODE_ID.
        assertEquals(Collections.nCopies(5, IQYNative.ERROR_NO_CODE_ID + " code id is empty"), failures(""));
    }

    @Test
    public void rewardMapsOrientationAndVerifiesFromRequest() {
        // Orientation 1 is passed to the slot as 2, while 0 and 2 both give 1.
        AdapterRewardLoadRequest request = new AdapterRewardLoadRequest(req("r"))
                .setScreenOrientation(1).setRewardAmount(10).setRewardName("coin");
        Result<AdapterRewardSession> r = new Result<>();
        new TapIQYRewardedAdLoader().load(activity, request, r);
        assertEquals(2, adNative().slot.rewardVideoAdOrientation);
        AdapterHostedRewardSession session = (AdapterHostedRewardSession) r.sessions.get(0);
        Events e = new Events();
        session.setEventSink(e);
        // show runs the whole sequence at once: show, complete 0, reward with the request's 10
        // coin, close.
        session.show(activity);
        assertEquals(asList("show", "complete 0", "reward true 10 coin 0", "close"), e.list);
        // The same request object is changed in place for each orientation.
        for (int orientation : new int[] {0, 2}) {
            new TapIQYRewardedAdLoader().load(activity, request.setScreenOrientation(orientation), new Result<>());
            assertEquals(1, adNative().slot.rewardVideoAdOrientation);
        }
        // the SDK's own reward payload is ignored: amount and name come from the request
        IQyRewardVideoAd ad = new IQyRewardVideoAd(slot("r"));
        // Built directly so that the SDK's reward callback can be fired with a chosen payload.
        TapIQYRewardSession direct = new TapIQYRewardSession(ad, request);
        direct.setEventSink(e);
        e.list.clear();
        // An empty payload still yields the request's amount and name.
        ad.listener.onRewardVerify(new HashMap<>());
        assertEquals(asList("reward true 10 coin 0"), e.list);
        // After destroy, show emits nothing, so the list keeps its single entry.
        direct.destroy();
        direct.show(activity);
        assertEquals(1, e.list.size());
        assertFalse(direct.isValid());
        assertTrue(direct.getMetadata().isEmpty());
    }

    @Test
    public void interstitialShowsOverActivityWithClampedTimeout() {
        Result<AdapterInterstitialSession> r = new Result<>();
        // A timeout of Long.MAX_VALUE is passed to the slot as Integer.MAX_VALUE.
        new TapIQYInterstitialAdLoader().load(activity,
                new AdapterInterstitialLoadRequest(req("i")).setTimeoutMillis(Long.MAX_VALUE), r);
        assertEquals(Integer.MAX_VALUE, adNative().slot.timeout);
        AdapterHostedInterstitialSession session = (AdapterHostedInterstitialSession) r.sessions.get(0);
        Events e = new Events();
        session.setEventSink(e);
        session.show(activity);
        // The ad view is added as the last child of the content view, so clicking that child must
        // reach the sink.
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
        assertEquals(asList("show", "click"), e.list);
        // A second destroy must be harmless.
        session.destroy();
        session.destroy();
        assertFalse(session.isValid());
    }

    @Test
    public void bannerWrapsViewOnceAndRefusesNull() {
        Result<AdapterBannerSession> r = new Result<>();
        new TapIQYBannerLoader().load(activity, req("b"), r);
        AdapterBannerSession session = r.sessions.get(0);
        Events e = new Events();
        session.setEventSink(e);
        // getView returns the same wrapper each time, so the view is wrapped only once.
        View view = session.getView();
        assertSame(view, session.getView());
        activity.setContentView(view);
        ((ViewGroup) view).getChildAt(0).performClick();
        // After attaching the view and clicking its inner child, the expected events are render,
        // show and click.
        assertEquals(asList("render", "show", "click"), e.list);
        // A null banner in the load callback is reported as a failure with code -1.
        adNative().bannerAdListener.onBannerAdLoad(null);
        assertEquals("-1 爱奇艺 Banner 返回为空", r.failure);
    }

    @Test
    public void splashMovesViewIntoContainerAndReportsNullView() {
        Result<AdapterSplashSession> r = new Result<>();
        // 3,000,000,000 ms exceeds Integer.MAX_VALUE and is clamped; provider preload turns on
        // supportPreRequest.
        new TapIQYSplashAdLoader().load(activity, new AdapterSplashLoadRequest(req("s"))
                .setTimeoutMillis(3_000_000_000L).setProviderPreload(true), r);
        assertEquals(Integer.MAX_VALUE, adNative().slot.timeout);
        assertTrue(adNative().slot.supportPreRequest);
        AdapterHostedSplashSession session = (AdapterHostedSplashSession) r.sessions.get(0);
        Events e = new Events();
        session.setEventSink(e);
        FrameLayout old = new FrameLayout(activity);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // Showing into a second container moves the view: the first ends empty, the second holds
        // one child, each show reports the view, and show is reported once.
        session.show(old);
        session.show(container);
        assertEquals(0, old.getChildCount());
        assertEquals(1, container.getChildCount());
        assertEquals(asList("view true", "view true", "show"), e.list);

        // The timeout message carries the unclamped request value 3000000000, not the clamped slot
        // value.
        adNative().splashAdListener.onTimeout();
        assertEquals("-1 开屏请求超时：3000000000", r.failure);

        // A splash whose view is null reports "view false", then a render failure with code -1,
        // and adds nothing.
        TapIQYSplashSession empty = new TapIQYSplashSession(new IQySplash(activity, slot("s")) {
            @Override
            public View getSplashView() {
                return null;
            }
        }, "s");
        empty.setEventSink(e);
        e.list.clear();
        empty.show(container);
        assertEquals(asList("view false", "renderFail -1 splash view 为空"), e.list);
    }

    @Test
    public void nativeFeedGivesMaterialAndBindsWithOverlay() {
        Result<AdapterNativeFeedSession> r = new Result<>();
        // The requested count of 3 gives three sessions.
        new TapIQYNativeFeedAdLoader().load(activity, req("n").setAdCount(3), r);
        assertEquals(3, r.sessions.size());
        AdapterNativeFeedSession session = r.sessions.get(1); // the stand-in's download ad: 包体大小 "2048K"
        assertEquals("IQY n #2|dsp of n|qy://n/1/icon|qy://n/1/cover", session.getTitle() + "|"
                + session.getDescription() + "|" + session.getIconUrl() + "|" + session.getImages().get(0).getUrl());
        // The package size "2048K" becomes 2048 × 1024 = 2,097,152 bytes, and getApkSize gives the
        // same number as a string.
        assertEquals(2097152L, session.getApkSizeBytes());
        assertEquals("2097152", session.getApkSize());
        AdapterAppComplianceInfo info = session.getComplianceInfo();
        // The ad logo URL is empty here, so the joined string ends with the separator.
        assertEquals("app of n|1.1|developer of n|qy://n/privacy|qy://n/functions|qy://n/permissions|",
                info.getAppName() + "|" + info.getAppVersion() + "|" + info.getDeveloperName() + "|"
                        + info.getPrivacyUrl() + "|" + info.getFunctionDescUrl() + "|" + info.getPermissionUrl()
                        + "|" + info.getAdLogoUrl());

        FrameLayout container = new FrameLayout(activity);
        TextView title = new TextView(activity);
        Button button = new Button(activity);
        container.addView(title);
        container.addView(button);
        activity.setContentView(container);
        Events e = new Events();
        session.setEventSink(e);
        // Binding moves the host's views into a provider container and adds an overlay, leaving
        // two children in the host container.
        session.bind(activity, new AdapterNativeFeedBinding(container, asList(title), asList(button)));
        assertEquals(2, container.getChildCount());
        assertSame(container, title.getParent().getParent()); // the host's views moved into the provider container
        // The overlay's first child is a mark with a color background and a positive size.
        View mark = ((ViewGroup) container.getChildAt(1)).getChildAt(0);
        assertTrue(mark.getBackground() instanceof ColorDrawable);
        assertTrue(mark.getLayoutParams().width > 0 && mark.getLayoutParams().height > 0);
        // The title is a click view and the button a creative view, so they give "click" and
        // "creative" after the show from bind.
        title.performClick();
        button.performClick();
        assertEquals(asList("show", "click", "creative"), e.list);
        // After destroy, the session is invalid and has no media view.
        session.destroy();
        assertFalse(session.isValid());
        assertNull(session.getMediaView());
    }

    /**
     * Builds a session whose ad returns the given compliance info and click-through type.
     */
    private TapIQYNativeFeedSession feed(IQyAppComplianceInfo info, int clickThroughType) {
        return new TapIQYNativeFeedSession(new IQyNativeAd(activity, slot("n"), 0) {
            @Override
            public IQyAppComplianceInfo getAppComplianceInfo() {
                return info;
            }

            @Override
            public int getClickThroughType() {
                return clickThroughType;
            }
        }, "n");
    }

    @Test
    public void nativeFeedComplianceAndInteractionRules() {
        // The only entry in kv supplies the app version "2.0"; no size or developer entry is
        // given.
        Map<String, String> kv = new HashMap<>();
        kv.put("版本", "2.0");
        TapIQYNativeFeedSession missing = feed(new IQyAppComplianceInfo("g", kv), 11);
        // Without a size entry the APK size is 0 and the developer name is null.
        assertEquals(0, missing.getApkSizeBytes());
        assertEquals("2.0", missing.getComplianceInfo().getAppVersion());
        assertNull(missing.getComplianceInfo().getDeveloperName());
        // Null compliance info gives empty strings, not null, for app name and privacy URL.
        TapIQYNativeFeedSession none = feed(null, 0);
        assertEquals("", none.getComplianceInfo().getAppName() + none.getComplianceInfo().getPrivacyUrl());
        // click-through 11 -> 1, 14 -> 2, 0 -> 3, anything else -> 0
        assertEquals(asList(1, 2, 3, 0), asList(missing.getInteractionType(), feed(null, 14).getInteractionType(),
                none.getInteractionType(), feed(null, 7).getInteractionType()));
    }

    @Test
    public void nativeFeedReportsDownloadBytesOnceAndVideoDuration() {
        IQyNativeAd ad = new IQyNativeAd(activity, slot("n"), 1); // 2048K package
        TapIQYNativeFeedSession session = new TapIQYNativeFeedSession(ad, "n");
        Events e = new Events();
        session.setEventSink(e);
        // The download and video listeners are read after this bind with empty view lists.
        session.bind(activity, new AdapterNativeFeedBinding(new FrameLayout(activity),
                Collections.emptyList(), Collections.emptyList()));
        IQyAppDownloadListener d = ad.downloadListener;
        // Progress is a fraction of 2,097,152 bytes: 0.25 gives 524,288, 0.5 gives 1,048,576 and
        // 0.75 gives 1,572,864. The first progress starts the download, and progress after a pause
        // starts it again.
        d.onDownloadActive(0.25f, "g");
        d.onDownloadActive(0.5f, "g");
        d.onDownloadPaused(0.5f, "g");
        d.onDownloadActive(0.75f, "g");
        // A failure reports the last byte count with code -1.
        d.onDownloadFailed("g");
        d.onDownloadFinished("g");
        // Repeated finish and install calls are reported only once, each with the total bytes.
        d.onDownloadFinished("g");
        d.onInstalled("g");
        d.onInstalled("g");
        ad.videoAdListener.onVideoAdPaused(ad);
        ad.videoAdListener.onVideoAdContinuePlay(ad);
        // Completion reports 3000, the last position seen, not the 9000 total.
        ad.videoAdListener.onProgressUpdate(ad, 3000, 9000);
        ad.videoAdListener.onVideoAdComplete(ad);
        // Both error numbers are forwarded, the second as the message, giving "videoFail 5 7".
        ad.videoAdListener.onVideoError(ad, 5, 7);
        assertEquals(asList("start 2097152 g", "progress 524288", "progress 1048576", "pause 1048576",
                "start 2097152 g", "progress 1572864", "fail 1572864 -1", "done 2097152", "installed 2097152",
                "videoPause", "videoResume", "complete 3000", "videoFail 5 7"), e.list);
    }

    @Test
    public void pricesAndMetadataComeFromAdExtras() {
        // For every ad type, request_id is "x-0" and getPrice equals the price string in the
        // metadata, parsed as a long.
        for (Result<? extends AdapterAdSession> r : loadAll("x")) {
            AdapterAdSession session = r.sessions.get(0);
            Map<String, Object> metadata = session.getMetadata();
            assertEquals("x-0", metadata.get("request_id"));
            assertEquals(Long.parseLong((String) metadata.get("price")), session.getPrice());
        }
        // a price that is no whole number gives 0; only request_id and price are kept
        Map<String, String> odd = new HashMap<>();
        // "12.5" is not a whole number, so the price is 0; "other" is dropped from the metadata.
        odd.put("price", "12.5");
        odd.put("other", "y");
        TapIQYInterstitialSession interstitial = new TapIQYInterstitialSession(new IQyFullScreenAd(slot("i")) {
            @Override
            public Map<String, String> getAdExtra() {
                return odd;
            }
        }, "i");
        assertEquals(0, interstitial.getPrice());
        assertEquals(Collections.singletonMap("price", "12.5"), interstitial.getMetadata());
        // Null extras give price 0 and empty metadata.
        TapIQYBannerSession banner = new TapIQYBannerSession(new IQyBanner(activity, slot("b")) {
            @Override
            public Map<String, String> getAdExtra() {
                return null;
            }
        }, "b");
        assertEquals(0, banner.getPrice());
        assertTrue(banner.getMetadata().isEmpty());
    }

    /** Every https request in this JVM, answered here with 200: "method body". */
    private static final BlockingQueue<String> httpsRequests = new LinkedBlockingQueue<>();
    /**
     * URL.setURLStreamHandlerFactory may be called only once per JVM and throws an Error on a
     * second call, so this flag makes the install happen once.
     */
    private static boolean httpsAnsweredHere;

    /** Installs the JVM's one stream handler factory once; nothing goes over the network. */
    private static synchronized void answerHttpsHere() {
        if (httpsAnsweredHere) return;
        httpsAnsweredHere = true;
        // Returning null for other protocols keeps their default handlers; https connections never
        // open a socket, because connect does nothing and the body is written to a buffer.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                return new HttpURLConnection(url) {
                    final ByteArrayOutputStream body = new ByteArrayOutputStream();
                    @Override public OutputStream getOutputStream() { return body; }
                    @Override public int getResponseCode() {
                        // The request is recorded when the response code is asked for, so the body
                        // must be fully written before that call.
                        httpsRequests.add(method + " " + body.toString(StandardCharsets.UTF_8));
                        return 200;
                    }
                    @Override public void connect() {}
                    @Override public void disconnect() {}
                    @Override public boolean usingProxy() { return false; }
                };
            }
        });
    }

    private static JSONObject nextPost() throws Exception {
        // Waits up to 10 seconds; a timeout gives null, which fails the assertion; substring(5)
        // strips "POST ".
        String request = httpsRequests.poll(10, TimeUnit.SECONDS);
        assertTrue(request, request != null && request.startsWith("POST "));
        return new JSONObject(request.substring(5));
    }

    @Test
    public void bidResultsArePostedWithSlotAndMappedBidder() throws Exception {
        // Clearing the queue drops requests left by earlier tests.
        answerHttpsHere();
        httpsRequests.clear();
        Result<AdapterRewardSession> r = new Result<>();
        new TapIQYRewardedAdLoader().load(activity, new AdapterRewardLoadRequest(req("w")), r);
        AdapterRewardSession session = r.sessions.get(0);

        // A win is posted with impression_id "w-0", ad_zone "w", bid_status 0, the given bidder
        // mapped to the provider's own name as follower_dsp, and the first argument, 80, as
        // follower_price.
        session.sendWin(80, 120, "CSJ");
        JSONObject win = nextPost();
        assertEquals("w-0 w 0 穿山甲 80", win.getString("impression_id") + " " + win.getString("ad_zone") + " "
                + win.getInt("bid_status") + " " + win.getString("follower_dsp") + " " + win.getLong("follower_price"));

        // A loss uses bid_status 1, passes the bidder "Other" unchanged as winner_dsp and posts
        // 150 as winner_price.
        session.sendLoss(150, "price", "Other");
        JSONObject loss = nextPost();
        assertEquals("w-0 w 1 Other 150", loss.getString("impression_id") + " " + loss.getString("ad_zone") + " "
                + loss.getInt("bid_status") + " " + loss.getString("winner_dsp") + " " + loss.getLong("winner_price"));
    }
}
