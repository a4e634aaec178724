/* Stand-in for the IQY ad SDK's app compliance info (com.mcto.sspsdk): not served by any registry here. */
package com.mcto.sspsdk;

import java.util.Map;

public class IQyAppComplianceInfo {
    private final String appName;
    private final Map<String, String> allInfoKV;

    public IQyAppComplianceInfo(String appName, Map<String, String> allInfoKV) {
        this.appName = appName;
        this.allInfoKV = allInfoKV;
    }

    public String getAppName() {
        return appName;
    }

    public Map<String, String> getAllInfoKV() {
        return allInfoKV;
    }
}
