/*
 * Drives each ad adapter under Robolectric the way a mediation host would, printing every step
 * instead of asserting, so the output must be read by eye. Shared factories build the printing
 * callbacks. initPrinter reports init results, loadPrinter logs the session count and forwards the
 * list to a per-test consumer, and printingSink logs ad events. Each test initializes one manager
 * holder, builds a load request and does its session work inside that consumer. That work
 * therefore runs only if the loader reports success; a failure is printed and the test still
 * passes.
 */
package com.tapsdk.tapad.group.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapAdSdk;
import com.tapsdk.tapad.lib_bdadapter.TapBDManagerHolder;
import com.tapsdk.tapad.lib_bdadapter.TapBDRewardedAdLoader;
import com.tapsdk.tapad.lib_csjadapter.TapCSJManagerHolder;
import com.tapsdk.tapad.lib_csjadapter.TapCSJRewardedAdLoader;
import com.tapsdk.tapad.lib_gdtadapter.TapGDTManagerHolder;
import com.tapsdk.tapad.lib_gdtadapter.TapGDTNativeFeedAdLoader;
import com.tapsdk.tapad.lib_iqyadapter.TapIQYManagerHolder;
import com.tapsdk.tapad.lib_iqyadapter.TapIQYRewardedAdLoader;
import com.tapsdk.tapad.lib_tapadadapter.TapTapADNManagerHolder;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The adapter example: this plays the mediation host for each adapter plug-in (init with a config,
 * load one ad type, set a printing event sink, show or bind, print what comes back). One method per
 * adapter. Run with {@code mvn -B test -Dtest=AdapterExample} (or {@code -Dtest=AdapterExample#gdt}).
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterExample {

    /**
     * Every line this class prints goes through here, so all output carries the "[example]" prefix
     * and can be filtered from the runner log.
     */
    static void print(String line) {
        System.out.println("[example] " + line);
    }

    /**
     * Returns a new callback on each call; the adapter label only tags the printed lines.
     */
    static AdapterInitCallback initPrinter(String adapter) {
        return new AdapterInitCallback() {
            @Override
            public void onSuccess() {
                print(adapter + " init: success");
            }

            @Override
            public void onFailure(int code, String message) {
                print(adapter + " init: failure " + code + " " + message);
            }
        };
    }

    /** Prints the load result and hands the sessions on. */
    static <T> AdapterLoadCallback<T> loadPrinter(String adapter, Consumer<List<T>> then) {
        return new AdapterLoadCallback<T>() {
            @Override
            public void onSuccess(List<T> sessions) {
                // The list must be non-null. The consumer then gets the same list, and the tests
                // read index 0 without a size check, so an empty success would throw inside the
                // callback.
                print(adapter + " load: " + sessions.size() + " session(s)");
                then.accept(sessions);
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure the consumer is never called, so the test's session steps are
                // skipped.
                print(adapter + " load: failure " + code + " " + message);
            }
        };
    }

    static AdapterAdEventSink printingSink(String adapter) {
        // Overrides only some event methods; any other event the adapter fires falls to the sink
        // type's own implementation and is not printed.
        return new AdapterAdEventSink() {
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                print(adapter + " event: render success " + width + "x" + height);
            }

            @Override
            public void onRenderFailure(View view, int code, String message) {
                print(adapter + " event: render failure " + code + " " + message);
            }

            @Override
            public void onShow(View view) {
                print(adapter + " event: show");
            }

            @Override
            public void onClick(View view) {
                print(adapter + " event: click");
            }

            @Override
            public void onCreativeClick(View view) {
                print(adapter + " event: creative click");
            }

            @Override
            public void onVideoComplete(long durationMs) {
                // The duration is not printed, only the fact that the video completed.
                print(adapter + " event: video complete");
            }

            @Override
            public void onRewardVerify(boolean verified, int amount, String name, int code, String message) {
                // Only the verified flag, amount and name are printed; the error code and message
                // are dropped.
                print(adapter + " event: reward verified=" + verified + " " + amount + " " + name);
            }

            @Override
            public void onClose() {
                print(adapter + " event: close");
            }
        };
    }

    @Test
    public void tapadn() {
        AdapterInitConfig config = new AdapterInitConfig().setMediaId("1001").setMediaName("example")
                .setMediaKey("example-key").setTapClientId("example-client").setDebug(true);
        new TapTapADNManagerHolder().initialize(RuntimeEnvironment.getApplication(), config, initPrinter("tapadn"));
        // Reads the SDK's static config right after initialize, showing which media id and name it
        // holds at that point.
        print("tapadn sdk got media id " + TapAdSdk.config.mediaId + ", name " + TapAdSdk.config.mediaName);
        // setup() runs the activity through its create-to-resume lifecycle, giving the holder a
        // live activity to key on.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        TapAdNative adNative = TapTapADNManagerHolder.getOrCreateAdNative(activity.get());
        // This is a reference comparison: true means the holder returned the same TapAdNative for
        // the same activity instead of building a new one.
        print("tapadn same TapAdNative for the activity twice: "
                + (adNative == TapTapADNManagerHolder.getOrCreateAdNative(activity.get())));
        // Drives the activity to destroy so the holder's handling of the cached TapAdNative shows
        // up in its disposed flag.
        activity.pause().stop().destroy();
        print("tapadn TapAdNative disposed after the activity was destroyed: " + adNative.disposed);
    }

    /** BD: init, load one reward video, print its price and events while it plays through. */
    @Test
    public void bd() {
        // The same activity serves as both the init context and the load context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new TapBDManagerHolder().initialize(activity,
                new AdapterInitConfig().setMediaId("bd-app-id").setMediaName("example"), initPrinter("bd"));
        // The reward request wraps a base request that carries the placement id; the reward
        // amount, name and user id are set on the wrapper.
        AdapterRewardLoadRequest request = new AdapterRewardLoadRequest(new AdapterLoadRequest().setPlacementId("bd-reward"))
                .setRewardAmount(10).setRewardName("coins").setUserId("player-1");
        new TapBDRewardedAdLoader().load(activity, request,
                AdapterExample.<AdapterRewardSession>loadPrinter("bd", sessions -> {
                    // The cast assumes this loader delivers the hosted kind of reward session; any
                    // other kind throws ClassCastException inside the callback.
                    AdapterHostedRewardSession session = (AdapterHostedRewardSession) sessions.get(0);
                    session.setEventSink(printingSink("bd"));
                    print("bd session: price " + session.getPrice() + ", metadata " + session.getMetadata());
                    session.show(activity);
                    session.destroy();
                    // Validity is read after destroy to show the state the session reports once
                    // torn down.
                    print("bd session valid after destroy: " + session.isValid());
                }));
    }

    @Test
    public void iqy() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdapterInitConfig config = new AdapterInitConfig().setMediaId("iqy-media").setMediaName("example");
        new TapIQYManagerHolder().initialize(activity, config, initPrinter("iqy"));
        AdapterRewardLoadRequest request = new AdapterRewardLoadRequest(
                new AdapterLoadRequest().setPlacementId("iqy-reward")).setRewardAmount(10).setRewardName("coin");
        new TapIQYRewardedAdLoader().load(activity, request,
                loadPrinter("iqy", sessions -> {
                    AdapterHostedRewardSession session = (AdapterHostedRewardSession) sessions.get(0);
                    print("iqy price " + session.getPrice() + ", metadata " + session.getMetadata());
                    session.setEventSink(printingSink("iqy"));
                    session.show(activity);
                    // Unlike bd, the session is not destroyed here, so validity is printed
                    // directly after show.
                    print("iqy valid after show: " + session.isValid());
                }));
    }

    /** GDT: a self-rendered feed ad, bound to a host layout whose button is then clicked. */
    @Test
    public void gdt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This adapter is initialized with the application context, while the others get the
        // activity.
        new TapGDTManagerHolder().initialize(activity.getApplicationContext(),
                new AdapterInitConfig().setMediaId("1234567890"), initPrinter("gdt"));
        AdapterLoadRequest request = new AdapterLoadRequest().setPlacementId("gdt_feed_video_app");
        new TapGDTNativeFeedAdLoader().load(activity, request, AdapterExample.<AdapterNativeFeedSession>loadPrinter(
                "gdt", sessions -> {
                    // Native feed sessions are typed directly by loadPrinter, so no cast is
                    // needed, unlike the reward sessions.
                    AdapterNativeFeedSession session = sessions.get(0);
                    session.setEventSink(printingSink("gdt"));
                    print("gdt material: " + session.getTitle() + " / " + session.getDescription()
                            + ", price " + session.getPrice() + ", apk " + session.getApkSizeBytes() + " bytes");
                    // Builds a minimal host layout: a container holding one plain view that stands
                    // in for the ad's button. It is set as the activity content so the views are
                    // attached.
                    FrameLayout container = new FrameLayout(activity);
                    View button = new View(activity);
                    container.addView(button);
                    activity.setContentView(container);
                    // The binding lists the button as the only clickable view and gives no
                    // creative views, so the click below reaches whatever listener bind installed
                    // on it.
                    session.bind(activity, new AdapterNativeFeedBinding(container,
                            Collections.singletonList(button), Collections.emptyList()));
                    button.performClick();
                    session.destroy();
                    print("gdt destroyed: valid=" + session.isValid());
                }));
    }

    /** CSJ: init, load a hosted reward video, print its events while it plays through. */
    @Test
    public void csj() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new TapCSJManagerHolder().initialize(activity,
                new AdapterInitConfig().setMediaId("5001121").setMediaName("example"), initPrinter("csj"));
        AdapterRewardLoadRequest request = new AdapterRewardLoadRequest(
                new AdapterLoadRequest().setPlacementId("980001")).setRewardAmount(10).setRewardName("gold");
        new TapCSJRewardedAdLoader().load(activity, request, loadPrinter("csj", sessions -> {
            AdapterHostedRewardSession session = (AdapterHostedRewardSession) sessions.get(0);
            // Price and validity are read right after load, before any sink is set.
            print("csj price: " + session.getPrice() + ", valid: " + session.isValid());
            session.setEventSink(printingSink("csj"));
            session.show(activity);
        }));
    }
}
