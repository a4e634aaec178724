/*
 * Tests TapCSJManagerHolder: the config it gives TTAdSdk, the mapping of direct-download network
 * bits, the refusal of a second app id, the clearing of initSuccess when the SDK start fails, and
 * the page-size platform check. Every init outcome goes into one list, so the tests assert the
 * order of successes and failure codes.
 */
package com.tapsdk.tapad.lib_csjadapter;

import static com.tapsdk.tapad.lib_csjadapter.CSJTestSupport.APP_ID;
import static org.junit.Assert.*;

import android.system.OsConstants;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.tapsdk.tapad.group.adapter.AdapterInitCallback;
import com.tapsdk.tapad.group.adapter.AdapterInitConfig;
import com.tapsdk.tapad.group.adapter.AdapterLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowOs;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TapCSJManagerHolderTest {
    private final List<String> results = new ArrayList<>();
    /**
     * Records "ok" for success and the code for a failure.
     */
    private final AdapterInitCallback callback = new AdapterInitCallback() {
        @Override
        public void onSuccess() {
            results.add("ok");
        }

        @Override
        public void onFailure(int code, String message) {
            results.add(String.valueOf(code));
        }
    };

    private TTAdConfig init(AdapterInitConfig config) {
        new TapCSJManagerHolder().initialize(RuntimeEnvironment.getApplication(), config, callback);
        // Reads the config that initialize last gave the SDK.
        return TTAdSdk.getInitConfig();
    }

    private int[] networkTypes(int bits) {
        return init(new AdapterInitConfig().setMediaId(APP_ID).setDirectDownloadNetworkType(bits)).directDownloadNetworkType;
    }

    @Test
    public void initializeConfiguresAndStartsSdk() {
        AdapterInitConfig config = new AdapterInitConfig().setMediaId(APP_ID).setData("d1")
                .setEnableShake(true).setLocation(new AdapterLocation(30.5, 120.25, 5f));
        TTAdConfig sdk = init(config);
        assertEquals(List.of("ok"), results);
        assertTrue(TapCSJManagerHolder.initSuccess.get());
        // The custom controller carries the location, limits personal ads, and sets motion_info to
        // "1" when shake is enabled.
        TTCustomController controller = sdk.customController;
        assertEquals(120.25, controller.getTTLocation().getLongitude(), 0);
        assertTrue(controller.getMediationPrivacyConfig().isLimitPersonalAds());
        assertEquals("1", controller.userPrivacyConfig().get("motion_info"));
        // Updating with new data replaces the data the SDK holds.
        new TapCSJManagerHolder().updateGlobalSettings(config.setData("d2"), "k", "v");
        assertEquals("d2", TTAdSdk.getInitConfig().data);
    }

    @Test
    public void networkTypeBitsMapToCodesInBitOrder() {
        // No bits gives the single code 4. 0b101 gives 1 then 2. All seven bits give 1, 4, 2, 3,
        // 5, 6.
        assertArrayEquals(new int[]{4}, networkTypes(0));
        assertArrayEquals(new int[]{1, 2}, networkTypes(0b101));
        assertArrayEquals(new int[]{1, 4, 2, 3, 5, 6}, networkTypes(0b1111111));
    }

    @Test
    public void otherAppIdIsRefusedAndFailedStartClearsInitSuccess() {
        init(new AdapterInitConfig().setMediaId(APP_ID));
        // Once an app id is held, a different one fails with -1 and the SDK keeps the first id.
        init(new AdapterInitConfig().setMediaId("other"));
        assertEquals(List.of("ok", "-1"), results);
        assertEquals(APP_ID, TTAdSdk.getInitConfig().appId);
        // No app id held yet: an empty id passes the check, then start fails.
        TTAdSdk.init(RuntimeEnvironment.getApplication(), new TTAdConfig.Builder().build());
        // The start fails with 4000, and the shared flag is cleared so loaders fail early.
        init(new AdapterInitConfig().setMediaId(""));
        assertEquals(List.of("ok", "-1", "4000"), results);
        assertFalse(TapCSJManagerHolder.initSuccess.get());
    }

    @Test
    public void platformIsUnsupportedOnlyWith16KbPages() {
        // 16 KB pages report the platform as unsupported; 4 KB pages report it as supported.
        ShadowOs.setSysconfValue(OsConstants._SC_PAGE_SIZE, 16384);
        assertFalse(TapCSJManagerHolder.dirichletPlatformSupported());
        ShadowOs.setSysconfValue(OsConstants._SC_PAGE_SIZE, 4096);
        assertTrue(TapCSJManagerHolder.dirichletPlatformSupported());
    }
}
