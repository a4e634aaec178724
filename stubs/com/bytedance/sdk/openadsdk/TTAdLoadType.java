/* Stand-in for the CSJ ad SDK's load type: no registry serves the SDK. */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD,
    PRELOAD
}
