/* Stand-in for the BD SDK's INativeVideoListener (com.baidu.mobads.sdk.api): a stand-in, no registry
   serves it. */
package com.baidu.mobads.sdk.api;

public interface INativeVideoListener {
    void onRenderingStart();

    void onPause();

    void onResume();

    void onCompletion();

    void onError();
}
