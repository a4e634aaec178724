package com.tapsdk.tapad.lib_gdtadapter.utils;

import com.qq.e.comm.managers.GDTAdSdk;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Builds the maps handed to the provider's win and loss notifications.
 */
public class Utils {
    private final static String GDT_BIDDER_NAME = "GDT";

    public static Map<String, Object> getWinMap(long secondPrice, long winPrice) {
        Map<String, Object> winMap = new HashMap<>();
        winMap.put("expectCostPrice", winPrice);
        winMap.put("highestLossPrice", secondPrice);
        return winMap;
    }

    public static Map<String, Object> getLossMap(long winPrice, String lossReason, String winBidder) {
        Map<String, Object> lossMap = new HashMap<>();
        lossMap.put("winPrice", winPrice);
        // The "lossReason" entry is always 1, whatever lossReason holds. adnId is 1 only when
        // winBidder is exactly "GDT", and 2 otherwise, including for null.
        lossMap.put("lossReason", 1);
        lossMap.put("adnId", Objects.equals(winBidder, GDT_BIDDER_NAME) ? 1 : 2);
        return lossMap;
    }

    /**
     * Reads the manager's private fields by reflection, so the result depends on that class's
     * field layout. Returns an empty string when there is no manager or no field matches.
     */
    public static String getOldAppId() {
        Object manager = GDTAdSdk.getGDTAdManger();
        if (manager == null) {
            return "";
        }

        Class<?> managerClass = manager.getClass();
        Field[] fields = managerClass.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                Object value = field.get(manager);
                // the old app id is taken to be the first 10-character string field
                if (value instanceof String && ((String) value).length() == 10) {
                    return (String) value;
                }
            } catch (Exception e) {
                // unreadable field, try the next one
            }
        }

        return "";
    }
}
