/*
 * Exercises the adapter holder that carries the host's AdapterInitConfig into the TapAd SDK, under
 * Robolectric so there is a real Application and real Activity lifecycles. The first test checks
 * that initialize copies every config value into TapAdSdk's static config and custom controller,
 * reports success once, and throws NumberFormatException for a non-numeric media id before any
 * callback runs. The second checks the TapAdNative cache: one instance per context, disposed and
 * removed when its activity is destroyed, and destroyed entries swept on a later access. The tests
 * share static state in TapAdSdk and in the holder's map, so the second one resets the holder's
 * private registration flag first.
 */
package com.tapsdk.tapad.lib_tapadadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.tapsdk.tapad.TapAdConfig;
import com.tapsdk.tapad.TapAdCustomController;
import com.tapsdk.tapad.TapAdLocation;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapAdSdk;
import com.tapsdk.tapad.group.adapter.AdapterInitCallback;
import com.tapsdk.tapad.group.adapter.AdapterInitConfig;
import com.tapsdk.tapad.group.adapter.AdapterLocation;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TapTapADNManagerHolderTest {

    /**
     * Robolectric's application for this test; it is passed as the context and later compared by
     * identity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Counts the host's init callbacks. */
    private static class InitCounter implements AdapterInitCallback {
        /**
         * Read directly by the assertions; a good initialize leaves successes at 1 and failures at
         * 0.
         */
        int successes;
        int failures;

        @Override
        public void onSuccess() {
            successes++;
        }

        @Override
        public void onFailure(int code, String message) {
            failures++;
        }
    }

    @Test
    public void initializeHandsConfigToSdkThenReportsSuccess() {
        // Each setter returns the same config, so the chain builds one object. The permission
        // flags alternate true and false, so a flag copied to the wrong getter changes an
        // assertion below.
        AdapterInitConfig config = new AdapterInitConfig().setMediaId("1001").setMediaName("game")
                .setMediaKey("key").setDebug(true).setTapClientId("client").setData("{}")
                .setEnableShake(true).setCanUseLocation(true).setCanGetInstallList(false)
                .setCanUsePhoneState(true).setCanUseWifiState(false).setCanUseAndroidId(true)
                .setCanUseWriteExternal(false).setOaid("oaid").setImei("imei")
                .setLocation(new AdapterLocation(30.5, 114.25, 8f));
        InitCounter callback = new InitCounter();
        new TapTapADNManagerHolder().initialize(app, config, callback);

        TapAdConfig sdk = TapAdSdk.config;
        assertSame(app, TapAdSdk.context);
        // The string "1001" is expected to be parsed into the long media id.
        assertEquals(1001L, sdk.mediaId);
        assertEquals("game", sdk.mediaName);
        assertEquals("key", sdk.mediaKey);
        assertTrue(sdk.debug);
        assertEquals("client", sdk.tapClientId);
        assertEquals("{}", sdk.data);
        assertTrue(sdk.shakeEnabled);
        TapAdCustomController controller = sdk.customController;
        assertTrue(controller.isCanUseLocation());
        // alist() is the getter paired here with setCanGetInstallList(false).
        assertFalse(controller.alist());
        assertTrue(controller.isCanUsePhoneState());
        assertFalse(controller.isCanUseWifiState());
        assertTrue(controller.isCanUseAndroidId());
        assertFalse(controller.isCanUseWriteExternal());
        assertEquals("oaid", controller.getDevOaid());
        assertEquals("imei", controller.getDevImei());
        TapAdLocation location = controller.getTapAdLocation();
        // A delta of 0 demands exact equality; 30.5, 114.25 and 8 are exactly representable as
        // binary floating point, so the copies compare equal.
        assertEquals(30.5, location.latitude, 0);
        assertEquals(114.25, location.longitude, 0);
        assertEquals(8f, location.accuracy, 0);
        // Clearing the location on the config after initialize makes the controller return null,
        // so the controller is expected to read the config live rather than keep a copy.
        config.setLocation(null);
        assertNull(controller.getTapAdLocation());
        assertEquals(1, callback.successes);

        InitCounter rejected = new InitCounter();
        // setMediaId returns the same config, so every other value stays as above and only the id
        // "tap-1001" changes; it cannot be parsed as a long.
        assertThrows(NumberFormatException.class, () ->
                new TapTapADNManagerHolder().initialize(app, config.setMediaId("tap-1001"), rejected));
        // The exception escapes before either callback, so both counters stay at 0.
        assertEquals(0, rejected.successes + rejected.failures);
    }

    @Test
    public void adNativeIsCachedPerContextAndDisposedWithItsActivity() throws Exception {
        // The cleanup callback is registered once per process; this test's application needs it.
        Field registered = TapTapADNManagerHolder.class.getDeclaredField("activityCleanupRegistered");
        // The field is static, so set() takes null as its target. Resetting it to false makes the
        // holder register its lifecycle callbacks with this test's application again.
        registered.setAccessible(true);
        registered.set(null, false);
        // A null context gives null rather than an exception.
        assertNull(TapTapADNManagerHolder.getOrCreateAdNative(null));

        // setup() drives the activity through create, start and resume, so it is live when cached.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        TapAdNative firstNative = TapTapADNManagerHolder.getOrCreateAdNative(first.get());
        // A second lookup with the same activity returns the cached instance.
        assertSame(firstNative, TapTapADNManagerHolder.getOrCreateAdNative(first.get()));
        TapAdNative appNative = TapTapADNManagerHolder.getOrCreateAdNative(app);
        // The application context gets its own entry, separate from the activity's.
        assertNotSame(firstNative, appNative);
        // Robolectric's controller needs pause and stop before destroy. The destroy reaches the
        // holder's registered callback, which is expected to dispose the native and drop its
        // entry.
        first.pause().stop().destroy();
        assertTrue(firstNative.disposed);
        assertFalse(TapTapADNManagerHolder.tapAdNativeMap.containsKey(first.get()));

        // An activity destroyed while no callback saw it is swept on the next access.
        Activity second = Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy().get();
        TapAdNative secondNative = TapAdManager.get().createAdNative(second);
        // Inserted straight into the map to reproduce an entry that no callback removed.
        TapTapADNManagerHolder.tapAdNativeMap.put(second, secondNative);
        // Looking up the application both returns the cached appNative and triggers the sweep of
        // destroyed activities.
        assertSame(appNative, TapTapADNManagerHolder.getOrCreateAdNative(app));
        assertTrue(secondNative.disposed);
        assertFalse(TapTapADNManagerHolder.tapAdNativeMap.containsKey(second));
        // The sweep disposes only entries whose activity is destroyed; the application's native
        // stays usable.
        assertFalse(appNative.disposed);
    }

    @Test
    public void updateGlobalSettingsForwardsKeyAndValue() {
        // An empty config is enough; the key and the JSON value are expected to reach
        // TapAdSdk.globalSettings unchanged.
        new TapTapADNManagerHolder().updateGlobalSettings(new AdapterInitConfig(), "space_1", "{\"a\":1}");
        assertEquals("{\"a\":1}", TapAdSdk.globalSettings.get("space_1"));
    }
}
