/* Stand-in for the CSJ ad SDK's location source: no registry serves the SDK. */
package com.bytedance.sdk.openadsdk;

public interface LocationProvider {
    double getLatitude();

    double getLongitude();
}
