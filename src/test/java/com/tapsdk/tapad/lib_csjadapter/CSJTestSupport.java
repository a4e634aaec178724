/*
 * Shared fixtures for the CSJ adapter tests: a started Activity, load requests, ad slots, and
 * access to the last TTAdNative the ad manager handed out. Result and Sink stand in for the host:
 * they record what loaders and sessions report, so tests can assert on call counts, failure codes
 * and the exact order of events.
 */
package com.tapsdk.tapad.lib_csjadapter;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.tapsdk.tapad.group.adapter.AdapterAdEventSink;
import com.tapsdk.tapad.group.adapter.AdapterLoadCallback;
import com.tapsdk.tapad.group.adapter.AdapterLoadRequest;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The host's part in the CSJ tests: a recording event sink and load callback. */
final class CSJTestSupport {
    /**
     * Used as the media id in init tests; a later init with a different id is expected to be
     * refused while this one is held.
     */
    static final String APP_ID = "5001121";

    static Activity activity() {
        // setup() takes the activity through create, start and resume, so its content frame exists
        // for banners to attach to.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static AdapterLoadRequest request(String placementId) {
        return new AdapterLoadRequest().setPlacementId(placementId);
    }

    static AdSlot slot(String codeId) {
        return new AdSlot.Builder().setCodeId(codeId).build();
    }

    static TTAdNative lastNative() {
        // Lets a test fire the SDK listeners by hand on the native object a loader just used, or
        // check that no loader asked for a new one.
        return TTAdSdk.getAdManager().lastAdNative;
    }

    /**
     * calls counts both outcomes, so a test can check that a load reported exactly once. code
     * stays 0 after a success, and sessions stays null after a failure.
     */
    static final class Result<T> implements AdapterLoadCallback<T> {
        int calls;
        int code;
        List<T> sessions;

        @Override
        public void onSuccess(List<T> sessions) {
            calls++;
            this.sessions = sessions;
        }

        @Override
        public void onFailure(int code, String message) {
            calls++;
            this.code = code;
        }
    }

    static final class Sink implements AdapterAdEventSink {
        /**
         * Events are kept as short strings in arrival order, for direct comparison with List.of.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // Floats print with one decimal, so a 300 by 50 render reads "render 300.0x50.0".
            events.add("render " + width + "x" + height);
        }

        @Override
        public void onShow(View view) {
            events.add("show");
        }

        @Override
        public void onClick(View view) {
            events.add("click");
        }

        @Override
        public void onCreativeClick(View view) {
            events.add("creative");
        }

        @Override
        public void onClose() {
            events.add("close");
        }

        @Override
        public void onVideoStart() {
            events.add("play");
        }

        @Override
        public void onVideoComplete(long durationMs) {
            events.add("complete " + durationMs);
        }

        @Override
        public void onRewardVerify(boolean verified, int amount, String name, int code, String message) {
            // Only the amount and name are kept; the verified flag, code and message are not
            // recorded.
            events.add("reward " + amount + " " + name);
        }

        @Override
        public void onDownloadStart(long totalBytes, String appName, String fileName) {
            // Download callbacks record only their kind: start, pause, finish and installed.
            events.add("start");
        }

        @Override
        public void onDownloadPause(long totalBytes, long fileBytes, long currentBytes, String appName, String fileName) {
            events.add("pause");
        }

        @Override
        public void onDownloadComplete(long totalBytes, long fileBytes, String appName, String fileName) {
            events.add("finish");
        }

        @Override
        public void onInstalled(long totalBytes, String appName, String fileName) {
            events.add("installed");
        }
    }
}
