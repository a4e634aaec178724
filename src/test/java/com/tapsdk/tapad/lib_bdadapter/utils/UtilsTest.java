/*
 * Checks two Utils helpers: the maps built for win and second-price reports, and the price read
 * from Baidu ad objects. The first test fixes key order, values and bidder codes. The second loads
 * splash, reward and native feed ads through recording listeners, then compares their ECPM levels
 * with getBDPrice, including inputs that must fall back to zero.
 */
package com.tapsdk.tapad.lib_bdadapter.utils;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /** A type outside the four known ones that still exposes its level. */
    public static class OtherAd {
        public String getECPMLevel() {
            return "9";
        }
    }

    /** A listener that keeps the first argument of each call. */
    private static <T> T listener(Class<T> type, List<Object> args) {
        // The proxy answers every method of the listener interface. Each call that has arguments
        // adds its first argument to the shared list, so the last entry is the newest callback
        // value. Each call returns null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            if (a != null) {
                args.add(a[0]);
            }
            return null;
        }));
    }

    @Test
    public void winAndSecondPriceEntries() {
        // Epoch seconds, since ad_time is expected in seconds and at most one second after this
        // point.
        long now = System.currentTimeMillis() / 1000L;
        Map<String, Object> win = Utils.getWinInfo(120, "x", "GDT");
        // Comparing against a list fixes the insertion order of the keys, not just which keys are
        // present.
        assertEquals(asList("ecpm", "adn", "ad_t", "ad_time", "bid_t", "reason"), new ArrayList<>(win.keySet()));
        // The price goes out as the string "120", GDT maps to adn 2, and ad_t, bid_t and reason
        // are expected to be 7, 3 and 203.
        assertEquals(asList("120", 2, 7, 3, 203), asList(win.get("ecpm"), win.get("adn"), win.get("ad_t"),
                win.get("bid_t"), win.get("reason")));
        assertTrue((Long) win.get("ad_time") - now <= 1);
        List<Object> adns = new ArrayList<>();
        // Worked mapping: CSJ gives 1, ks gives 3, jd gives 8, and an unknown name gives 10.
        for (String bidder : new String[] {"CSJ", "ks", "jd", "other"}) {
            adns.add(Utils.getWinInfo(1, "", bidder).get("adn"));
        }
        assertEquals(asList(1, 3, 8, 10), adns);
        // The first argument is the second price, reported as "50" with adn 10; this map has no
        // reason key.
        Map<String, Object> second = Utils.getSecondInfo(50, 120);
        assertEquals(asList("ecpm", "adn", "ad_t", "ad_time", "bid_t"), new ArrayList<>(second.keySet()));
        assertEquals(asList("50", 10), asList(second.get("ecpm"), second.get("adn")));
    }

    @Test
    public void bdPriceReadsEachAdKindAndFallsBackToZero() {
        Context context = RuntimeEnvironment.getApplication();
        List<Object> args = new ArrayList<>();
        SplashAd splash = new SplashAd(context, "s1", new RequestParameters.Builder().build(),
                listener(SplashInteractionListener.class, args));
        splash.load();
        RewardVideoAd reward = new RewardVideoAd(context, "r1", listener(RewardVideoAd.RewardVideoAdListener.class, args));
        reward.load();
        new BaiduNativeManager(context, "n1").loadFeedAd(new RequestParameters.Builder().build(),
                listener(BaiduNativeManager.FeedAdListener.class, args));
        // The feed load passes a list of ads to its listener; the last recorded argument is that
        // list, and its first element is the native ad.
        Object nativeAd = ((List<?>) args.get(args.size() - 1)).get(0);
        // Splash and reward prices equal their ECPM level strings parsed as longs.
        assertEquals(asList(Long.parseLong(splash.getECPMLevel()), Long.parseLong(reward.getECPMLevel())),
                asList(Utils.getBDPrice(splash), Utils.getBDPrice(reward)));
        assertTrue(Utils.getBDPrice(nativeAd) > 0);
        // The lambda supplies the ECPM level string, so "77" is read as 77.
        assertEquals(77, Utils.getBDPrice((ExpressResponse) () -> "77"));
        assertEquals(9, Utils.getBDPrice(new OtherAd()));
        // A null ad, a decimal "12.5", an empty string and an object with no level getter all give
        // 0.
        assertEquals(asList(0L, 0L, 0L, 0L), asList(Utils.getBDPrice(null), Utils.getBDPrice((ExpressResponse) () -> "12.5"),
                Utils.getBDPrice((ExpressResponse) () -> ""), Utils.getBDPrice(new Object())));
    }
}
