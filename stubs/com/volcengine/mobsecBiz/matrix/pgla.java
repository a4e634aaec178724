/* Stand-in for the obfuscator's string runtime: decodes nothing and returns its string argument as it is. */
package com.volcengine.mobsecBiz.matrix;

public class pgla {
    public static Object a(int id, int flags, long key, String value, byte[] data) {
        return value;
    }
}
