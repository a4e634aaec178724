/*
 * Stand-in for the mediation SDK's adapter side (no registry serves it):
 * what every ad session shares: events, validity, price, bidding results.
 */
package com.tapsdk.tapad.group.adapter;

import java.util.Map;

public interface AdapterAdSession {
    void setEventSink(AdapterAdEventSink eventSink);

    void destroy();

    boolean isValid();

    long getPrice();

    Map<String, Object> getMetadata();

    void sendWin(long secondPrice, long winPrice, String followBidder);

    void sendLoss(long winPrice, String lossReason, String winBidder);
}
