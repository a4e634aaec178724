/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * the network account and privacy settings the host hands an adapter's init.
 */
package com.tapsdk.tapad.group.adapter;

public class AdapterInitConfig {
    private String mediaId;
    private String mediaName;
    private String mediaKey;
    private String tapClientId;
    private boolean debug;
    private String data;
    private long channel;
    private int theme;
    private int directDownloadNetworkType;
    private boolean supportMultiProcess;
    private boolean allowShowNotify;
    private boolean enableShake;
    private boolean personalizedAdEnabled;
    private boolean personalServerAd;
    private boolean adxServerAd;
    private boolean soate;
    private boolean canUseLocation;
    private AdapterLocation location;
    private boolean canUsePhoneState;
    private boolean canUseWifiState;
    private boolean canUseAndroidId;
    private boolean canUseWriteExternal;
    private boolean canGetInstallList;
    private boolean canListeningInstall;
    private boolean canUsePhoneMacAddress;
    private boolean canUseRecordAudio;
    private String oaid;
    private String imei;

    public String getMediaId() {
        return mediaId;
    }

    public String getMediaName() {
        return mediaName;
    }

    public String getMediaKey() {
        return mediaKey;
    }

    public String getTapClientId() {
        return tapClientId;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getData() {
        return data;
    }

    public long getChannel() {
        return channel;
    }

    public int getTheme() {
        return theme;
    }

    public int getDirectDownloadNetworkType() {
        return directDownloadNetworkType;
    }

    public boolean isSupportMultiProcess() {
        return supportMultiProcess;
    }

    public boolean isAllowShowNotify() {
        return allowShowNotify;
    }

    public boolean isEnableShake() {
        return enableShake;
    }

    public boolean isPersonalizedAdEnabled() {
        return personalizedAdEnabled;
    }

    public boolean isPersonalServerAd() {
        return personalServerAd;
    }

    public boolean isAdxServerAd() {
        return adxServerAd;
    }

    public boolean isSoate() {
        return soate;
    }

    public boolean isCanUseLocation() {
        return canUseLocation;
    }

    public AdapterLocation getLocation() {
        return location;
    }

    public boolean isCanUsePhoneState() {
        return canUsePhoneState;
    }

    public boolean isCanUseWifiState() {
        return canUseWifiState;
    }

    public boolean isCanUseAndroidId() {
        return canUseAndroidId;
    }

    public boolean isCanUseWriteExternal() {
        return canUseWriteExternal;
    }

    public boolean isCanGetInstallList() {
        return canGetInstallList;
    }

    public boolean isCanListeningInstall() {
        return canListeningInstall;
    }

    public boolean isCanUsePhoneMacAddress() {
        return canUsePhoneMacAddress;
    }

    public boolean isCanUseRecordAudio() {
        return canUseRecordAudio;
    }

    public String getOaid() {
        return oaid;
    }

    public String getImei() {
        return imei;
    }

    public AdapterInitConfig setMediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public AdapterInitConfig setMediaName(String mediaName) {
        this.mediaName = mediaName;
        return this;
    }

    public AdapterInitConfig setMediaKey(String mediaKey) {
        this.mediaKey = mediaKey;
        return this;
    }

    public AdapterInitConfig setTapClientId(String tapClientId) {
        this.tapClientId = tapClientId;
        return this;
    }

    public AdapterInitConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public AdapterInitConfig setData(String data) {
        this.data = data;
        return this;
    }

    public AdapterInitConfig setChannel(long channel) {
        this.channel = channel;
        return this;
    }

    public AdapterInitConfig setTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public AdapterInitConfig setDirectDownloadNetworkType(int directDownloadNetworkType) {
        this.directDownloadNetworkType = directDownloadNetworkType;
        return this;
    }

    public AdapterInitConfig setSupportMultiProcess(boolean supportMultiProcess) {
        this.supportMultiProcess = supportMultiProcess;
        return this;
    }

    public AdapterInitConfig setAllowShowNotify(boolean allowShowNotify) {
        this.allowShowNotify = allowShowNotify;
        return this;
    }

    public AdapterInitConfig setEnableShake(boolean enableShake) {
        this.enableShake = enableShake;
        return this;
    }

    public AdapterInitConfig setPersonalizedAdEnabled(boolean personalizedAdEnabled) {
        this.personalizedAdEnabled = personalizedAdEnabled;
        return this;
    }

    public AdapterInitConfig setPersonalServerAd(boolean personalServerAd) {
        this.personalServerAd = personalServerAd;
        return this;
    }

    public AdapterInitConfig setAdxServerAd(boolean adxServerAd) {
        this.adxServerAd = adxServerAd;
        return this;
    }

    public AdapterInitConfig setSoate(boolean soate) {
        this.soate = soate;
        return this;
    }

    public AdapterInitConfig setCanUseLocation(boolean canUseLocation) {
        this.canUseLocation = canUseLocation;
        return this;
    }

    public AdapterInitConfig setLocation(AdapterLocation location) {
        this.location = location;
        return this;
    }

    public AdapterInitConfig setCanUsePhoneState(boolean canUsePhoneState) {
        this.canUsePhoneState = canUsePhoneState;
        return this;
    }

    public AdapterInitConfig setCanUseWifiState(boolean canUseWifiState) {
        this.canUseWifiState = canUseWifiState;
        return this;
    }

    public AdapterInitConfig setCanUseAndroidId(boolean canUseAndroidId) {
        this.canUseAndroidId = canUseAndroidId;
        return this;
    }

    public AdapterInitConfig setCanUseWriteExternal(boolean canUseWriteExternal) {
        this.canUseWriteExternal = canUseWriteExternal;
        return this;
    }

    public AdapterInitConfig setCanGetInstallList(boolean canGetInstallList) {
        this.canGetInstallList = canGetInstallList;
        return this;
    }

    public AdapterInitConfig setCanListeningInstall(boolean canListeningInstall) {
        this.canListeningInstall = canListeningInstall;
        return this;
    }

    public AdapterInitConfig setCanUsePhoneMacAddress(boolean canUsePhoneMacAddress) {
        this.canUsePhoneMacAddress = canUsePhoneMacAddress;
        return this;
    }

    public AdapterInitConfig setCanUseRecordAudio(boolean canUseRecordAudio) {
        this.canUseRecordAudio = canUseRecordAudio;
        return this;
    }

    public AdapterInitConfig setOaid(String oaid) {
        this.oaid = oaid;
        return this;
    }

    public AdapterInitConfig setImei(String imei) {
        this.imei = imei;
        return this;
    }
}
