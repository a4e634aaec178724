/* Stand-in for the GDT SDK's multi-process flag, not the real SDK: it keeps the value. */
package com.qq.e.ads.cfg;

public class MultiProcessFlag {
    public static boolean multiProcess;

    public static void setMultiProcess(boolean value) {
        multiProcess = value;
    }
}
