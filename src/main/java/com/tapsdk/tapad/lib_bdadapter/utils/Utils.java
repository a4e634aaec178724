/*
 * Builds bidding-result maps and reads prices from Baidu ad objects. getWinInfo and getSecondInfo
 * each return an insertion-ordered map of string keys, stamped with the current Unix time in
 * seconds. getBDPrice turns an ad's ECPM level string into a long and yields 0 whenever no number
 * can be read.
 */
package com.tapsdk.tapad.lib_bdadapter.utils;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;

public class Utils {

    /**
     * Bidder names are matched case-sensitively: "CSJ", "GDT", "ks" and "jd" give adn 1, 2, 3 and
     * 8, and any other name keeps 10. A null winBidder makes the string switch throw
     * NullPointerException. The reason entry is always written as 203.
     */
    public static LinkedHashMap<String, Object> getWinInfo(long winEcpm, String reason, String winBidder) {
        int adn = 10;
        switch (winBidder) {
            case "CSJ":adn = 1;break;
            case "GDT":adn = 2;break;
            case "ks":adn = 3;break;
            case "jd":adn = 8;break;
            default:break;
        }

        LinkedHashMap<String, Object> lineInfo = new LinkedHashMap<>();
        lineInfo.put("ecpm", String.valueOf(winEcpm));
        lineInfo.put("adn", adn);
        lineInfo.put("ad_t", 7);
        lineInfo.put("ad_time", System.currentTimeMillis() / 1000L);
        lineInfo.put("bid_t", 3);

        lineInfo.put("reason", 203);

        return lineInfo;
    }


    /**
     * Builds the same keys as getWinInfo except reason, with adn fixed at 10 and the ecpm stored
     * as a decimal string.
     */
    public static LinkedHashMap<String, Object> getSecondInfo(long secondEcpm, long winEcpm) {
        LinkedHashMap<String, Object> lineInfo = new LinkedHashMap<>();
        lineInfo.put("ecpm", String.valueOf(secondEcpm));
        lineInfo.put("adn", 10);
        lineInfo.put("ad_t", 7);
        lineInfo.put("ad_time", System.currentTimeMillis() / 1000L);
        lineInfo.put("bid_t", 3);

        return lineInfo;
    }

    /**
     * Known ad types are read directly. Any other object is probed by reflection for a public
     * no-arg getECPMLevel returning a String, and any reflection failure leaves the level null.
     * For example "350" yields 350, while a null level, "" or "12.5" all yield 0.
     */
    public static long getBDPrice(Object bdAd) {        
        if (bdAd == null) {
            return 0;
        }

        try {
            String ecpmLevel = null;

            if (bdAd instanceof SplashAd) {
                ecpmLevel = ((SplashAd) bdAd).getECPMLevel();
            } else if (bdAd instanceof RewardVideoAd) {
                ecpmLevel = ((RewardVideoAd) bdAd).getECPMLevel();
            } else if (bdAd instanceof ExpressResponse) {
                ecpmLevel = ((ExpressResponse) bdAd).getECPMLevel();
            } else if (bdAd instanceof NativeResponse) {
                ecpmLevel = ((NativeResponse) bdAd).getECPMLevel();
            } else {
                try {
                    Method method = bdAd.getClass().getMethod("getECPMLevel");
                    Object result = method.invoke(bdAd);
                    if (result instanceof String) {
                        ecpmLevel = (String) result;
                    }
                } catch (Exception ignored) {

                }
            }

            if (!TextUtils.isEmpty(ecpmLevel)) {
                return Long.parseLong(ecpmLevel);
            }
        } catch (NumberFormatException e) {
            //ignore
        }

        return 0;
    }

    public static String getAppId(){
        return "";
    }
}
