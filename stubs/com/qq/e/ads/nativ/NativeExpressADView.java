/*
 * Stand-in for the GDT SDK's express feed view, not the real SDK. render fires render success (render
 * fail once destroyed); the view fires exposure when attached to a window and click when clicked;
 * destroy makes it invalid. Events go to the listener of the NativeExpressAD that loaded it.
 */
package com.qq.e.ads.nativ;

import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class NativeExpressADView extends FrameLayout {
    public final NativeExpressAD owner;
    public final int index;
    public Map<String, Object> winNotification;
    public Map<String, Object> lossNotification;
    private boolean destroyed;

    NativeExpressADView(NativeExpressAD owner, int index) {
        super(owner.context);
        this.owner = owner;
        this.index = index;
        setOnClickListener(v -> owner.listener.onADClicked(this));
    }

    public void render() {
        if (destroyed) {
            owner.listener.onRenderFail(this);
            return;
        }
        TextView content = new TextView(getContext());
        content.setText("GDT express " + owner.placementId + " #" + (index + 1));
        addView(content);
        owner.listener.onRenderSuccess(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!destroyed) {
            owner.listener.onADExposure(this);
        }
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    public boolean isValid() {
        return !destroyed;
    }

    public int getECPM() {
        return owner.placementId.length() * 100 + index;
    }

    public Map<String, Object> getExtraInfo() {
        Map<String, Object> extra = new HashMap<>();
        extra.put("request_id", "express-" + owner.placementId + "-" + index);
        return extra;
    }

    public void sendWinNotification(Map<String, Object> map) {
        winNotification = map;
    }

    public void sendLossNotification(Map<String, Object> map) {
        lossNotification = map;
    }
}
