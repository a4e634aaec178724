/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * a feed ad the network renders into a view.
 */
package com.tapsdk.tapad.group.adapter;

public interface AdapterExpressFeedSession extends AdapterAdSession {
    void render(AdapterExpressFeedRenderOptions options);
}
