package com.tapsdk.tapad.group.adapter;

import android.app.Activity;
import android.view.View;

import com.tapsdk.tapad.lib_csjadapter.TapCSJManagerHolder;
import com.tapsdk.tapad.lib_csjadapter.TapCSJRewardedAdLoader;

import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The adapter example: this plays the mediation host for each adapter plug-in (init with a config,
 * load one ad type, set a printing event sink, show or bind, print what comes back). One method per
 * adapter. Run with {@code mvn -B test -Dtest=AdapterExample} (or {@code -Dtest=AdapterExample#gdt}).
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterExample {

    static void print(String line) {
        System.out.println("[example] " + line);
    }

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
                print(adapter + " load: " + sessions.size() + " session(s)");
                then.accept(sessions);
            }

            @Override
            public void onFailure(int code, String message) {
                print(adapter + " load: failure " + code + " " + message);
            }
        };
    }

    static AdapterAdEventSink printingSink(String adapter) {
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
                print(adapter + " event: video complete");
            }

            @Override
            public void onRewardVerify(boolean verified, int amount, String name, int code, String message) {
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
            print("csj price: " + session.getPrice() + ", valid: " + session.isValid());
            session.setEventSink(printingSink("csj"));
            session.show(activity);
        }));
    }
}
