/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * how the host wants an express feed ad rendered.
 */
package com.tapsdk.tapad.group.adapter;

public class AdapterExpressFeedRenderOptions {
    private boolean autoPlayAlways;

    public boolean isAutoPlayAlways() {
        return autoPlayAlways;
    }

    public AdapterExpressFeedRenderOptions setAutoPlayAlways(boolean autoPlayAlways) {
        this.autoPlayAlways = autoPlayAlways;
        return this;
    }
}
