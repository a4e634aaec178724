/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * how the host learns an adapter's init result.
 */
package com.tapsdk.tapad.group.adapter;

public interface AdapterInitCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
