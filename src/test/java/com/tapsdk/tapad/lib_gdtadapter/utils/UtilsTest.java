/*
 * Checks the maps Utils builds for bid results: the win map holds the second argument as
 * expectCostPrice and the first as highestLossPrice, both as Long; the loss map holds winPrice as
 * Long and lossReason 1, and adnId is 1 only for exactly "GDT", otherwise 2.
 */
package com.tapsdk.tapad.lib_gdtadapter.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void winAndLossMaps() {
        Map<String, Object> win = Utils.getWinMap(80, 100);
        assertEquals(100L, win.get("expectCostPrice"));
        assertEquals(80L, win.get("highestLossPrice"));
        Map<String, Object> loss = Utils.getLossMap(120, "lost", "GDT");
        assertEquals(120L, loss.get("winPrice"));
        assertEquals(1, loss.get("lossReason"));
        assertEquals(1, loss.get("adnId"));
        assertEquals(2, Utils.getLossMap(120, "lost", "gdt").get("adnId"));
        assertEquals(2, Utils.getLossMap(120, "lost", null).get("adnId"));
    }
}
