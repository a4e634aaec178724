/* Stand-in for the IQY ad SDK's download listener (com.mcto.sspsdk): not served by any registry here. */
package com.mcto.sspsdk;

public interface IQyAppDownloadListener {
    void onIdle();

    void onDownloadActive(float progress, String appName);

    void onDownloadPaused(float progress, String appName);

    void onDownloadFailed(String appName);

    void onDownloadFinished(String appName);

    void onInstalled(String appName);
}
