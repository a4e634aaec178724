/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * how the host receives the sessions of one load.
 */
package com.tapsdk.tapad.group.adapter;

import java.util.List;

public interface AdapterLoadCallback<T> {
    void onSuccess(List<T> sessions);

    void onFailure(int code, String message);
}
