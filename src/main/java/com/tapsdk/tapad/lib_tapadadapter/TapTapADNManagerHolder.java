/*
 * Initialises the TapAd SDK from the mediation init config and keeps one TapAdNative per Context
 * in a shared WeakHashMap. getOrCreateAdNative is the entry point: it lazily registers a one-time
 * activity lifecycle hook, sweeps out entries for destroyed activities, then returns the cached
 * native or creates a new one. Natives are disposed when their activity reports
 * onActivityDestroyed, or when a later sweep finds the activity destroyed. Each map access in this
 * class synchronizes on the map itself. The remaining static methods return fixed values or
 * delegate straight to TapAdManager and TapAdSdk.
 */
package com.tapsdk.tapad.lib_tapadadapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tapsdk.tapad.TapAdConfig;
import com.tapsdk.tapad.TapAdCustomController;
import com.tapsdk.tapad.TapAdLocation;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapAdSdk;
import com.tapsdk.tapad.group.adapter.AdapterInitCallback;
import com.tapsdk.tapad.group.adapter.AdapterInitConfig;
import com.tapsdk.tapad.group.adapter.AdapterInitializer;
import com.tapsdk.tapad.group.adapter.AdapterLocation;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class TapTapADNManagerHolder implements AdapterInitializer {

    /**
     * Weak keys let the map release a Context that nothing else references; the map is guarded by
     * synchronizing on the map object.
     */
    public static WeakHashMap<Context, TapAdNative> tapAdNativeMap = new WeakHashMap<>();
    /**
     * Volatile so that the unsynchronized first check in ensureActivityCleanupRegistered sees a
     * registration made on another thread.
     */
    private static volatile boolean activityCleanupRegistered = false;

    public static String dirichletActualPartnerVersion() {
        return "5.2.1.1";
    }

    public static String dirichletPinnedPartnerVersion() {
        return "5.2.1.1";
    }

    private static void disposeAdNative(TapAdNative adNative) {
        if (adNative == null) {
            return;
        }
        // Any Throwable from dispose is swallowed, so cleaning up one native cannot break the
        // lifecycle callback or a sweep.
        try {
            adNative.dispose();
        } catch (Throwable ignored) {
        }
    }

    private static void ensureActivityCleanupRegistered(Context context) {
        if (activityCleanupRegistered || context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        // If the application context is not an Application, the flag stays unset, so a later call
        // with a different context can still register.
        if (!(appContext instanceof Application)) {
            return;
        }
        // Double-checked under the class lock, so concurrent first callers register the callbacks
        // only once.
        synchronized (TapTapADNManagerHolder.class) {
            if (activityCleanupRegistered) {
                return;
            }
            ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Only destruction matters here; the activity is both the lifecycle argument
                    // and the map key, so its native is removed and disposed.
                    releaseAdNative(activity);
                }
            });
            activityCleanupRegistered = true;
        }
    }

    public static TapAdNative getOrCreateAdNative(Context context) {
        if (context == null) {
            return null;
        }
        ensureActivityCleanupRegistered(context);
        synchronized (tapAdNativeMap) {
            // Because the sweep runs before the lookup, a destroyed activity passed in again gets
            // a fresh native rather than its disposed one.
            releaseDestroyedActivitiesLocked();
            TapAdNative adNative = tapAdNativeMap.get(context);
            if (adNative == null) {
                // Creation happens under the map lock, so two threads asking for the same Context
                // receive the same instance.
                adNative = TapAdManager.get().createAdNative(context);
                tapAdNativeMap.put(context, adNative);
            }
            return adNative;
        }
    }

    private static void releaseAdNative(Context context) {
        if (context == null) {
            return;
        }
        TapAdNative adNative;
        // The entry is removed under the lock but disposed after the lock is released, keeping SDK
        // work out of the critical section.
        synchronized (tapAdNativeMap) {
            adNative = tapAdNativeMap.remove(context);
        }
        disposeAdNative(adNative);
    }

    /**
     * Must be called with the map lock held. It removes through the iterator to avoid
     * ConcurrentModificationException, and keys that are not activities are never swept here.
     */
    private static void releaseDestroyedActivitiesLocked() {
        Iterator<Map.Entry<Context, TapAdNative>> iterator = tapAdNativeMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Context, TapAdNative> entry = iterator.next();
            Context key = entry.getKey();
            if (!(key instanceof Activity) || !((Activity) key).isDestroyed()) {
                continue;
            }
            TapAdNative adNative = entry.getValue();
            iterator.remove();
            disposeAdNative(adNative);
        }
    }

    public static void requestPermissionIfNecessary(Context ctx) {
        TapAdManager.get().requestPermissionIfNecessary(ctx, true);
    }

    @Override
    public void initialize(Context applicationContext, AdapterInitConfig adapterConfig, AdapterInitCallback callback) {
        // Registering here with the application context lets cleanup start before any native is
        // requested.
        ensureActivityCleanupRegistered(applicationContext);
        // The media id must parse as a long; otherwise NumberFormatException propagates and the
        // callback is never called. Each controller method reads adapterConfig when it is called,
        // rather than copying values at init.
        TapAdSdk.init(applicationContext, new TapAdConfig.Builder()
                .withMediaId(Long.parseLong(adapterConfig.getMediaId()))
                .withMediaName(adapterConfig.getMediaName())
                .withMediaKey(adapterConfig.getMediaKey())
                .enableDebug(adapterConfig.isDebug())
                .withMediaVersion("1")
                .withGameChannel("")
                .withTapClientId(adapterConfig.getTapClientId())
                .withCustomController(new TapAdCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        return adapterConfig.isCanUseLocation();
                    }

                    @Override
                    public boolean alist() {
                        return adapterConfig.isCanGetInstallList();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return adapterConfig.isCanUsePhoneState();
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return adapterConfig.isCanUseWifiState();
                    }

                    @Override
                    public String getDevOaid() {
                        return adapterConfig.getOaid();
                    }

                    @Override
                    public String getDevImei() {
                        return adapterConfig.getImei();
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return adapterConfig.isCanUseAndroidId();
                    }

                    @Override
                    public TapAdLocation getTapAdLocation() {
                        AdapterLocation location = adapterConfig.getLocation();
                        // A missing location is passed on as null rather than as a zero
                        // coordinate.
                        if (location == null) {
                            return null;
                        }
                        return new TapAdLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy());
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return adapterConfig.isCanUseWriteExternal();
                    }
                })
                .withAggregationChannel("dirichlet")
                .withData(adapterConfig.getData())
                .shakeEnabled(adapterConfig.isEnableShake())
                .build());
        // Success is reported as soon as TapAdSdk.init returns, without checking anything from it.
        callback.onSuccess();
    }

    @Override
    public void updateGlobalSettings(AdapterInitConfig config, String key, String value) {
        TapAdSdk.putMediaGlobalSettings(key, value);
    }

    public static int dirichletAdapterVersionRule() {
        return 1;
    }

    public static boolean dirichletPlatformSupported() {
        return true;
    }

    public static int dirichletCapabilityMask() {
        return 63;
    }
    public static int dirichletPartnerVersionRule() {
        return 1;
    }
}
