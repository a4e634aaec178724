/* Stand-in for the CSJ ad SDK's app compliance info: no registry serves the SDK. Derived from the code id. */
package com.bytedance.sdk.openadsdk;

public class ComplianceInfo {
    private final String codeId;

    ComplianceInfo(String codeId) {
        this.codeId = codeId;
    }

    public String getAppName() {
        return "app " + codeId;
    }

    public String getAppVersion() {
        return "1." + codeId.length();
    }

    public String getDeveloperName() {
        return "developer of " + codeId;
    }

    public String getPrivacyUrl() {
        return "https://csj.invalid/" + codeId + "/privacy";
    }

    public String getFunctionDescUrl() {
        return "https://csj.invalid/" + codeId + "/functions";
    }

    public String getPermissionUrl() {
        return "https://csj.invalid/" + codeId + "/permissions";
    }
}
