/* Stand-in for the IQY ad SDK's image (com.mcto.sspsdk): not served by any registry here. */
package com.mcto.sspsdk;

public class QyImage {
    private final String httpUrl;

    public QyImage(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public String getHttpUrl() {
        return httpUrl;
    }
}
