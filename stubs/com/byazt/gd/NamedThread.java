/* Stand-in for the obfuscator's thread helper: a Thread that runs the runnable under the given name. */
package com.byazt.gd;

public class NamedThread extends Thread {
    public NamedThread(Runnable runnable, String name) {
        super(runnable, name);
    }
}
