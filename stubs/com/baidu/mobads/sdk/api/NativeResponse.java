/* Stand-in for the BD SDK's NativeResponse (com.baidu.mobads.sdk.api): a stand-in, no registry
   serves it. Every field derives from the slot: a placement id containing "video" gives a video
   ad. registerViewForInteraction fires onADExposed and makes the click and creative views fire
   onAdClick; the download status (public, -1 = none) is what onADStatusChanged reports. The
   manager that loaded it is kept, so a test can reach its feed listener. */
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.Arrays;
import java.util.List;

public class NativeResponse extends SlotAd {
    public final BaiduNativeManager manager;
    public AdInteractionListener interactionListener;
    public View container;
    public int downloadStatus = -1;

    public enum MaterialType {
        NORMAL, VIDEO
    }

    public interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onAdClick();

        void onAdUnionClick();

        void onADStatusChanged();

        void adActReward(int reward);

        void adActRewardSuccess();
    }

    NativeResponse(BaiduNativeManager manager, int index) {
        super(manager.placementId, index);
        this.manager = manager;
        loaded = true;
    }

    private String url(String name) {
        return "https://bd.invalid/" + placementId + "/" + index + "/" + name;
    }

    public String getTitle() {
        return "BD ad " + (index + 1) + " of " + placementId;
    }

    public String getDesc() {
        return "Feed ad from slot " + placementId;
    }

    public String getIconUrl() {
        return url("icon.png");
    }

    public String getImageUrl() {
        return url("main.jpg");
    }

    public int getMainPicWidth() {
        return 1280;
    }

    public int getMainPicHeight() {
        return getMaterialType() == MaterialType.VIDEO ? 720 : 640;
    }

    public MaterialType getMaterialType() {
        return placementId.contains("video") ? MaterialType.VIDEO : MaterialType.NORMAL;
    }

    public int getDuration() {
        return getMaterialType() == MaterialType.VIDEO ? 15 + hash() % 16 : 0;
    }

    public int getAdActionType() {
        return 2;
    }

    public long getAppSize() {
        return 1024L * 1024L * (1 + hash() % 100);
    }

    public String getBrandName() {
        return "Brand " + placementId;
    }

    public String getAppVersion() {
        return "1." + index;
    }

    public String getPublisher() {
        return "Publisher of " + placementId;
    }

    public String getAppPrivacyLink() {
        return url("privacy");
    }

    public String getAppFunctionLink() {
        return url("function");
    }

    public String getAppPermissionLink() {
        return url("permission");
    }

    public String getAdLogoUrl() {
        return url("logo.png");
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void registerViewForInteraction(View container, List<View> clickViews,
                                           List<View> creativeViews, AdInteractionListener listener) {
        this.container = container;
        this.interactionListener = listener;
        for (List<View> views : Arrays.asList(clickViews, creativeViews)) {
            if (views != null) {
                for (View view : views) {
                    view.setOnClickListener(v -> listener.onAdClick());
                }
            }
        }
        listener.onADExposed();
    }
}
