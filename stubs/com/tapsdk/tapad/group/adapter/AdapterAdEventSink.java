/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * where an adapter reports a session's events to the host. Every event is a no-op unless the host overrides it.
 */
package com.tapsdk.tapad.group.adapter;

import android.view.View;

public interface AdapterAdEventSink {
    AdapterAdEventSink NONE = new AdapterAdEventSink() {
    };

    default void onViewAcquired(View view) {
    }

    default void onRenderSuccess(View view, float width, float height) {
    }

    default void onRenderFailure(View view, int code, String message) {
    }

    default void onShow(View view) {
    }

    default void onClick(View view) {
    }

    default void onCreativeClick(View view) {
    }

    default void onSkip() {
    }

    default void onClose() {
    }

    default void onVideoPrepared() {
    }

    default void onVideoStart() {
    }

    default void onVideoPause() {
    }

    default void onVideoResume() {
    }

    default void onVideoComplete(long durationMs) {
    }

    default void onVideoFailure(int code, String message) {
    }

    default void onRewardVerify(boolean verified, int amount, String name, int code, String message) {
    }

    default void onDownloadStart(long totalBytes, String appName, String fileName) {
    }

    default void onDownloadProgress(long totalBytes, long fileBytes, long currentBytes, String appName,
                                    String fileName) {
    }

    default void onDownloadPause(long totalBytes, long fileBytes, long currentBytes, String appName,
                                 String fileName) {
    }

    default void onDownloadFailure(long totalBytes, long fileBytes, long currentBytes, String appName,
                                   String fileName, int code, String message) {
    }

    default void onDownloadComplete(long totalBytes, long fileBytes, String appName, String fileName) {
    }

    default void onInstalled(long totalBytes, String appName, String fileName) {
    }
}
