/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * the app facts a download ad must show (EMPTY when there are none).
 */
package com.tapsdk.tapad.group.adapter;

public class AdapterAppComplianceInfo {
    public static final AdapterAppComplianceInfo EMPTY = new AdapterAppComplianceInfo("", "", "", "", "", "", "");

    private final String appName;
    private final String appVersion;
    private final String developerName;
    private final String privacyUrl;
    private final String functionDescUrl;
    private final String permissionUrl;
    private final String adLogoUrl;

    public AdapterAppComplianceInfo(String appName, String appVersion, String developerName, String privacyUrl,
                                    String functionDescUrl, String permissionUrl, String adLogoUrl) {
        this.appName = appName;
        this.appVersion = appVersion;
        this.developerName = developerName;
        this.privacyUrl = privacyUrl;
        this.functionDescUrl = functionDescUrl;
        this.permissionUrl = permissionUrl;
        this.adLogoUrl = adLogoUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getFunctionDescUrl() {
        return functionDescUrl;
    }

    public String getPermissionUrl() {
        return permissionUrl;
    }

    public String getAdLogoUrl() {
        return adLogoUrl;
    }
}
