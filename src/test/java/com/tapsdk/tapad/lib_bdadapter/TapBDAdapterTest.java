/*
 * Tests the BD adapter under Robolectric against SDK classes whose fields (listener, biddingInfo,
 * parameters, downloadStatus) the tests read and call into directly to play SDK callbacks. Each
 * test records host-visible outcomes as short strings in events and delivered sessions in loaded,
 * then compares the whole event list. Both the set and the order of callbacks are therefore
 * checked. setUp builds a fresh activity and forces the static TapBDManagerHolder.initSuccess flag
 * true, so loaders accept requests without a real init; tests that need the uninitialized path
 * clear it themselves. The ad helper reflects into a session's declared field named ad to reach
 * the SDK object behind it.
 */
package com.tapsdk.tapad.lib_bdadapter;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.XNativeView;
import com.tapsdk.tapad.group.adapter.AdapterAdEventSink;
import com.tapsdk.tapad.group.adapter.AdapterAdSession;
import com.tapsdk.tapad.group.adapter.AdapterAppComplianceInfo;
import com.tapsdk.tapad.group.adapter.AdapterHostedInterstitialSession;
import com.tapsdk.tapad.group.adapter.AdapterHostedRewardSession;
import com.tapsdk.tapad.group.adapter.AdapterHostedSplashSession;
import com.tapsdk.tapad.group.adapter.AdapterInitCallback;
import com.tapsdk.tapad.group.adapter.AdapterInitConfig;
import com.tapsdk.tapad.group.adapter.AdapterInterstitialLoadRequest;
import com.tapsdk.tapad.group.adapter.AdapterLoadCallback;
import com.tapsdk.tapad.group.adapter.AdapterLoadRequest;
import com.tapsdk.tapad.group.adapter.AdapterNativeFeedBinding;
import com.tapsdk.tapad.group.adapter.AdapterNativeImage;
import com.tapsdk.tapad.group.adapter.AdapterRewardLoadRequest;
import com.tapsdk.tapad.group.adapter.AdapterSplashLoadRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TapBDAdapterTest {
    /**
     * Expected line for a load with an empty placement id. The reward test swaps in code -1, so
     * the reward loader reports this case with a different code than splash and interstitial.
     */
    private static final String EMPTY_ID = "fail 400001 error_code: 400001, 广告位id为空 (empty placement id)";
    /**
     * Assertions compare this whole list, so any extra or reordered callback fails the test.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Sessions from every successful load in the current test, in arrival order.
     */
    private final List<AdapterAdSession> loaded = new ArrayList<>();
    private Activity activity;

    /** Plays the host: records load results and sink events as short lines. */
    private final AdapterAdEventSink sink = new AdapterAdEventSink() {
        @Override public void onRenderFailure(View v, int code, String msg) { events.add("renderFail " + code + " " + msg); }
        @Override public void onShow(View v) { events.add("show"); }
        @Override public void onClick(View v) { events.add("click"); }
        @Override public void onSkip() { events.add("skip"); }
        @Override public void onClose() { events.add("close"); }
        @Override public void onVideoStart() { events.add("videoStart"); }
        @Override public void onVideoPause() { events.add("videoPause"); }
        @Override public void onVideoResume() { events.add("videoResume"); }
        // The duration is part of the line, so tests check the exact value that reached
        // onVideoComplete.
        @Override public void onVideoComplete(long d) { events.add("complete " + d); }
        @Override public void onVideoFailure(int code, String msg) { events.add("videoFail " + code); }
        @Override public void onRewardVerify(boolean ok, int amount, String name, int code, String msg) {
            events.add("reward " + ok + " " + amount + " " + name);
        }
        @Override public void onDownloadStart(long total, String app, String file) { events.add("dlStart " + app); }
        // Only the current byte count is kept; the total and finished sizes are dropped.
        @Override public void onDownloadProgress(long t, long f, long cur, String app, String file) { events.add("progress " + cur); }
        @Override public void onDownloadPause(long t, long f, long cur, String app, String file) { events.add("pause " + cur); }
        @Override public void onDownloadComplete(long t, long f, String app, String file) { events.add("done"); }
        @Override public void onInstalled(long t, String app, String file) { events.add("installed"); }
        @Override public void onDownloadFailure(long t, long f, long cur, String app, String file, int c, String m) {
            events.add("dlFail " + cur);
        }
    };

    /**
     * Every callback writes to the same two lists. Tests read loaded.get(0) right after load,
     * which requires the loader to complete the callback before load returns.
     */
    private <T extends AdapterAdSession> AdapterLoadCallback<T> callback() {
        return new AdapterLoadCallback<T>() {
            @Override public void onSuccess(List<T> sessions) {
                loaded.addAll(sessions);
                events.add("loaded " + sessions.size());
            }

            @Override public void onFailure(int code, String message) { events.add("fail " + code + " " + message); }
        };
    }

    @SuppressWarnings("unchecked")
    private <T> T ad(Object session) throws Exception {
        // getDeclaredField searches only the session's own class, so an inherited ad field would
        // throw NoSuchFieldException.
        Field field = session.getClass().getDeclaredField("ad");
        field.setAccessible(true);
        // Unchecked cast: the caller's target type fixes T, and a mismatch surfaces as
        // ClassCastException at the caller's assignment.
        return (T) field.get(session);
    }

    private static AdapterLoadRequest slot(String id) {
        return new AdapterLoadRequest().setPlacementId(id);
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The flag is static and shared across tests, so it is reset here; otherwise a test that
        // cleared it would leak into the next one.
        TapBDManagerHolder.initSuccess.set(true);
    }

    @Test
    public void initSucceedsAppliesPermissionsAndFailsForEmptyAppId() {
        // Starts from false so the success line proves initialize itself set the flag to true.
        TapBDManagerHolder.initSuccess.set(false);
        AdapterInitCallback cb = new AdapterInitCallback() {
            @Override public void onSuccess() { events.add("ok " + TapBDManagerHolder.initSuccess.get()); }
            @Override public void onFailure(int code, String message) { events.add("fail " + code); }
        };
        new TapBDManagerHolder().initialize(activity, new AdapterInitConfig().setMediaId("app")
                .setCanUseLocation(true).setCanGetInstallList(true), cb);
        // Only location and app-list were requested, and only those two permission flags end up
        // true.
        assertTrue(MobadsPermissionSettings.location && MobadsPermissionSettings.appList);
        assertFalse(MobadsPermissionSettings.storage || MobadsPermissionSettings.readDeviceID);
        // An empty media id yields onFailure with -1 and also clears the initSuccess flag that the
        // first call set.
        new TapBDManagerHolder().initialize(activity, new AdapterInitConfig().setMediaId(""), cb);
        assertEquals(asList("ok true", "fail -1"), events);
        assertFalse(TapBDManagerHolder.initSuccess.get());
    }

    @Test
    public void loadersRefuseWithoutActivityThenBeforeInit() {
        // The application context is not an Activity, so the three hosted loaders refuse before
        // any init check is reached.
        android.content.Context app = RuntimeEnvironment.getApplication();
        new TapBDSplashAdLoader().load(app, new AdapterSplashLoadRequest(slot("s")), callback());
        new TapBDRewardedAdLoader().load(app, new AdapterRewardLoadRequest(slot("r")), callback());
        new TapBDInterstitialAdLoader().load(app, new AdapterInterstitialLoadRequest(slot("i")), callback());
        // With a real activity but the flag cleared, all four loaders, native feed included, fail
        // with the init error: 3 plus 4 gives seven lines.
        TapBDManagerHolder.initSuccess.set(false);
        new TapBDSplashAdLoader().load(activity, new AdapterSplashLoadRequest(slot("s")), callback());
        new TapBDRewardedAdLoader().load(activity, new AdapterRewardLoadRequest(slot("r")), callback());
        new TapBDInterstitialAdLoader().load(activity, new AdapterInterstitialLoadRequest(slot("i")), callback());
        new TapBDNativeFeedAdLoader().load(activity, slot("n"), callback());
        String noActivity = "fail 9999 context必须是Activity", noInit = "fail 9999 请初始化SDK";
        assertEquals(asList(noActivity, noActivity, noActivity, noInit, noInit, noInit, noInit), events);
    }

    @Test
    public void splashLoadsShowsClicksBidsAndDestroysOnce() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        new TapBDSplashAdLoader().load(activity, new AdapterSplashLoadRequest(slot("sp1")), callback());
        AdapterHostedSplashSession s = (AdapterHostedSplashSession) loaded.get(0);
        SplashAd ad = ad(s);
        s.setEventSink(sink);
        assertTrue(s.isValid());
        // The price is the SDK's ECPM level string parsed as a long.
        assertEquals(Long.parseLong(ad.getECPMLevel()), s.getPrice());
        // For this first load the request id is the placement id followed by "#0".
        assertEquals("sp1#0", s.getMetadata().get("request_id"));
        s.show(container);
        // show put the SDK view into the container as child 0; clicking it yields the sink's click
        // event.
        container.getChildAt(0).performClick();
        ad.listener.onAdSkip();
        // Skip and dismiss come straight from the SDK listener, and dismiss is reported as close.
        ad.listener.onAdDismissed();
        s.sendWin(50, 80, "GDT");
        // The first argument of sendWin is stored as the ecpm bidding value in string form, so 50
        // becomes "50".
        assertEquals("50", ad.biddingInfo.get("ecpm"));
        s.sendLoss(90, "lost", "CSJ");
        // After sendLoss names "CSJ", biddingInfo holds adn 1. Win and loss notices add no events.
        assertEquals(1, ad.biddingInfo.get("adn"));
        s.destroy();
        // The second destroy must change nothing. Validity turns false, the container is emptied,
        // metadata is cleared and no extra event appears.
        s.destroy();
        assertFalse(s.isValid());
        assertEquals(0, container.getChildCount());
        assertTrue(s.getMetadata().isEmpty());
        assertEquals(asList("loaded 1", "show", "click", "skip", "close"), events);
    }

    @Test
    public void splashExtrasSizeFallbackAndFailureBeforeOrAfterSession() throws Exception {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The width of 300 is kept as given. No height was set, so the loader falls back to the
        // screen height from the display metrics.
        new TapBDSplashAdLoader().load(activity, new AdapterSplashLoadRequest(slot("sp").setAcceptedWidthPx(300))
                .setTimeoutMillis(3000).setDoubleWindow(true), callback());
        AdapterHostedSplashSession s = (AdapterHostedSplashSession) loaded.get(0);
        SplashAd ad = ad(s);
        // The map must print in exactly this order. timeout and use_dialog_frame follow the
        // request, and the other two entries do not depend on anything set here.
        assertEquals("{timeout=3000, use_dialog_frame=true, displayDownloadInfo=true, loadAfterCacheEnd=false}",
                ad.parameters.extras.toString());
        assertEquals(300, ad.parameters.width);
        assertEquals(metrics.heightPixels, ad.parameters.height);
        s.setEventSink(sink);
        // Failures after the session exists go to the sink as render failures, with the code taken
        // from the labelled number in the reason: 5 here.
        ad.listener.onAdFailed("错误码：5 broken");
        // A cache failure carries no reason text and reports the adapter's fixed code 3030002.
        ad.listener.onAdCacheFailed();
        // An empty placement id fails the load itself, so the line comes from the load callback,
        // not the sink.
        new TapBDSplashAdLoader().load(activity, new AdapterSplashLoadRequest(slot("")), callback());
        assertEquals(asList("loaded 1", "renderFail 5 错误码：5 broken", "renderFail 3030002 百度开屏广告素材缓存失败",
                EMPTY_ID), events);
    }

    @Test
    public void rewardPlaysThroughWithRequestRewardAndFirstLoadOnly() throws Exception {
        new TapBDRewardedAdLoader().load(activity, new AdapterRewardLoadRequest(slot("rw"))
                .setRewardAmount(5).setRewardName("gold").setUserId("u1"), callback());
        AdapterHostedRewardSession s = (AdapterHostedRewardSession) loaded.get(0);
        RewardVideoAd ad = ad(s);
        assertEquals("u1", ad.userId);
        // The extra info stays null because this request set no reward extra.
        assertNull(ad.extraInfo);
        s.setEventSink(sink);
        // A repeated onAdLoaded after delivery adds no second "loaded" line: only the first load
        // reaches the callback.
        ad.listener.onAdLoaded();
        // This one show call yields show, complete 0, the reward line and close. Amount 5 and name
        // gold come from the request.
        s.show(activity);
        s.destroy();
        // A click after destroy is recorded nowhere: the listener still fires, but nothing reaches
        // the sink.
        ad.listener.onAdClick();
        assertFalse(s.isValid());
        new TapBDRewardedAdLoader().load(activity, new AdapterRewardLoadRequest(slot("rw2")).setRewardExtra("x"), callback());
        RewardVideoAd second = ad(loaded.get(1));
        // The second request sets only an extra, so userId is null and extraInfo is "x".
        assertNull(second.userId);
        assertEquals("x", second.extraInfo);
        new TapBDRewardedAdLoader().load(activity, new AdapterRewardLoadRequest(slot("")), callback());
        assertEquals(asList("loaded 1", "show", "complete 0", "reward true 5 gold", "close", "loaded 1",
                EMPTY_ID.replace("400001 error", "-1 error")), events);
    }

    @Test
    public void interstitialShowsAndTurnsLaterFailuresIntoRenderFailures() throws Exception {
        new TapBDInterstitialAdLoader().load(activity, new AdapterInterstitialLoadRequest(slot("in")), callback());
        AdapterHostedInterstitialSession s = (AdapterHostedInterstitialSession) loaded.get(0);
        ExpressInterstitialAd ad = ad(s);
        s.setEventSink(sink);
        s.show(activity);
        ad.view.performClick();
        // Exposure failure, a load failure with a null message, and no-ad after show each become
        // render failures and leave the session valid. A null message is replaced by the adapter's
        // own text, while "none" passes through.
        ad.listener.onADExposureFailed();
        ad.listener.onAdFailed(7, null);
        ad.listener.onNoAd(8, "none");
        assertTrue(s.isValid());
        ad.listener.onAdClose();
        s.destroy();
        // destroy detaches the ad view, whose parent becomes null; the repeated destroy and the
        // later click add nothing.
        s.destroy();
        ad.listener.onAdClick();
        assertFalse(s.isValid());
        assertNull(ad.view.getParent());
        new TapBDInterstitialAdLoader().load(activity, new AdapterInterstitialLoadRequest(slot("")), callback());
        assertEquals(asList("loaded 1", "show", "click", "renderFail 3040001 百度插屏广告曝光失败",
                "renderFail 7 百度模板插屏广告加载失败", "renderFail 8 none", "close", EMPTY_ID), events);
    }

    @Test
    public void nativeFeedMaterialMediaViewAndBind() {
        // This ad reports image mode 2, while the "img" ad in the next test reports 1.
        new TapBDNativeFeedAdLoader().load(activity, slot("video1"), callback());
        TapBDNativeFeedSession s = (TapBDNativeFeedSession) loaded.get(0);
        s.setEventSink(sink);
        // The media view's item is the NativeResponse behind the session, so the material getters
        // are checked against it.
        XNativeView view = (XNativeView) s.getMediaView();
        NativeResponse ad = view.item;
        assertEquals(asList(ad.getTitle(), ad.getDesc(), ad.getIconUrl()),
                asList(s.getTitle(), s.getDescription(), s.getIconUrl()));
        AdapterNativeImage image = s.getImages().get(0);
        assertEquals(asList(ad.getImageUrl(), 1280, 720), asList(image.getUrl(), image.getWidth(), image.getHeight()));
        assertEquals(asList(2, 1, ad.getAppSize()), asList(s.getImageMode(), s.getInteractionType(), s.getApkSizeBytes()));
        AdapterAppComplianceInfo info = s.getComplianceInfo();
        assertEquals(asList(ad.getBrandName(), ad.getPublisher(), ad.getAppPermissionLink()),
                asList(info.getAppName(), info.getDeveloperName(), info.getPermissionUrl()));
        // Pause, resume, completion and error map to videoPause, videoResume, complete with the
        // ad's duration, and videoFail 0. videoStart appears before them in the expected list
        // without any direct call here.
        view.videoListener.onPause();
        view.videoListener.onResume();
        view.videoListener.onCompletion();
        view.videoListener.onError();
        FrameLayout container = new FrameLayout(activity);
        View click = new View(activity), creative = new View(activity);
        container.addView(click);
        // bind wraps the container's children: the click view ends up inside a new FrameLayout at
        // child 0, and bind reports show.
        s.bind(activity, new AdapterNativeFeedBinding(container, asList(click), asList(creative)));
        assertEquals(click, ((FrameLayout) container.getChildAt(0)).getChildAt(0));
        // Both the click view and the creative view produce a plain click line; this sink does not
        // record onCreativeClick.
        click.performClick();
        creative.performClick();
        s.destroy();
        assertFalse(s.isValid());
        // After destroy the material getters return empty values: an empty title, no images and
        // the EMPTY compliance info.
        assertEquals(asList("", 0, AdapterAppComplianceInfo.EMPTY), asList(s.getTitle(), s.getImages().size(), s.getComplianceInfo()));
        // The view keeps playing and the download keeps going after destroy; their events must not crash.
        view.videoListener.onCompletion();
        // Status 101 still reaches the sink after destroy and maps to done, the same as in the
        // next test.
        ad.downloadStatus = 101;
        ad.interactionListener.onADStatusChanged();
        assertEquals(asList("loaded 1", "videoStart", "videoPause", "videoResume", "complete " + ad.getDuration(),
                "videoFail 0", "show", "click", "click", "complete " + ad.getDuration(), "done"), events);
    }

    @Test
    public void nativeFeedImageModeEmptyResultAndDownloadStatusMapping() throws Exception {
        new TapBDNativeFeedAdLoader().load(activity, slot("img"), callback());
        TapBDNativeFeedSession s = (TapBDNativeFeedSession) loaded.get(0);
        NativeResponse ad = ad(s);
        assertEquals(1, s.getImageMode());
        // An empty result from the SDK's feed listener is reported to the load callback as failure
        // -1.
        ad.manager.feedListener.onNativeLoad(Collections.emptyList());
        new TapBDNativeFeedAdLoader().load(activity, slot(""), callback());
        s.setEventSink(sink);
        // Binding with no views still reports show.
        s.bind(activity, new AdapterNativeFeedBinding(new FrameLayout(activity), asList(), asList()));
        // Mapping traced from the expected list. 50 starts and gives progress, 60 gives progress,
        // and 102 pauses at the last progress. 30 starts again with progress, 101 is done and 103
        // is installed. 104 fails at the last progress.
        for (int status : new int[] {50, 60, 102, 30, 101, 103, 104}) {
            ad.downloadStatus = status;
            ad.interactionListener.onADStatusChanged();
        }
        // Bytes are appSize/100 times the percentage, with the division done first: appSize 1050
        // gives pct 10, so status 50 reports progress 500.
        long pct = ad.getAppSize() / 100;
        String start = "dlStart " + ad.getBrandName();
        assertEquals(asList("loaded 1", "fail -1 百度原生信息流广告加载失败：无广告返回", EMPTY_ID, "show",
                start, "progress " + pct * 50, "progress " + pct * 60, "pause " + pct * 60,
                start, "progress " + pct * 30, "done", "installed", "dlFail " + pct * 30), events);
    }

    @Test
    public void errorFromReasonTakesLabelledCodeLongNumberNoFillUnknownOrFallback() {
        // A labelled code wins and drops leading zeros, as "Code=77 x 1234567" gives 77. An
        // unlabelled number is taken at seven digits (0123456 gives 123456) but not at five or
        // ten. "no fill" gives 0, and anything else gives UNKNOWN_CODE.
        Object[][] cases = {
            {"error_code: 4001, bad", 4001}, {"错误码：0123", 123}, {"Code=77 x 1234567", 77},
            {"failed 0123456 now", 123456}, {"failed 12345", TapBDError.UNKNOWN_CODE},
            {"id 9999999999", TapBDError.UNKNOWN_CODE}, {"请求 no fill", 0}, {"boom", TapBDError.UNKNOWN_CODE},
        };
        for (Object[] c : cases) {
            assertEquals((String) c[0], c[1], TapBDError.fromReason((String) c[0], "fb").code);
        }
        // A blank reason gives code 0 and uses the fallback text as the message.
        TapBDError blank = TapBDError.fromReason("  ", "no ad here");
        assertEquals(asList(0, "no ad here"), asList(blank.code, blank.message));
    }
}
