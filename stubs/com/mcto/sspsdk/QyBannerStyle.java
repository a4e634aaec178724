/* Stand-in for the IQY ad SDK's banner styles (com.mcto.sspsdk): not served by any registry here. */
package com.mcto.sspsdk;

public enum QyBannerStyle {
    QYBANNER_STRIP
}
