/* Stand-in for the BD SDK's ExpressResponse (com.baidu.mobads.sdk.api): a stand-in, no registry
   serves it. Only its price level is read here. */
package com.baidu.mobads.sdk.api;

public interface ExpressResponse {
    String getECPMLevel();
}
