/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * turns a network's extra-info map into a session's metadata.
 */
package com.tapsdk.tapad.group.adapter;

import java.util.HashMap;
import java.util.Map;

public final class AdapterAdMetadata {
    private AdapterAdMetadata() {
    }

    /** A new map with the provider's non-null entries; empty for a null provider map. */
    public static Map<String, Object> fromProvider(Map<String, ?> provider) {
        Map<String, Object> metadata = new HashMap<>();
        if (provider == null) {
            return metadata;
        }
        for (Map.Entry<String, ?> entry : provider.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                metadata.put(entry.getKey(), entry.getValue());
            }
        }
        return metadata;
    }
}
