/* Stand-in for the BD SDK's XNativeView (com.baidu.mobads.sdk.api): a stand-in, no registry serves
   it. render() fires onRenderingStart for a video item, onError without an item, nothing for an
   image item. */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Each setter only stores its argument in a public field. render draws nothing and only calls the
 * video listener, so that listener must be set before render.
 */
public class XNativeView extends FrameLayout {
    public NativeResponse item;
    public INativeVideoListener videoListener;
    public boolean showProgress;
    public int progressBarColor;
    public int progressBackgroundColor;
    public int progressHeightInDp;
    public boolean useDownloadFrame;
    public boolean videoMute;

    public XNativeView(Context context) {
        super(context);
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setProgressBarColor(int color) {
        this.progressBarColor = color;
    }

    public void setProgressBackgroundColor(int color) {
        this.progressBackgroundColor = color;
    }

    public void setProgressHeightInDp(int heightInDp) {
        this.progressHeightInDp = heightInDp;
    }

    public void setNativeItem(NativeResponse item) {
        this.item = item;
    }

    public void setUseDownloadFrame(boolean useDownloadFrame) {
        this.useDownloadFrame = useDownloadFrame;
    }

    public void setVideoMute(boolean mute) {
        this.videoMute = mute;
    }

    public void setNativeVideoListener(INativeVideoListener listener) {
        this.videoListener = listener;
    }

    public void render() {
        if (item == null) {
            videoListener.onError();
        } else if (item.getMaterialType() == NativeResponse.MaterialType.VIDEO) {
            videoListener.onRenderingStart();
        }
    }
}
