/* Stand-in for the GDT SDK's load parameters, not the real SDK: it keeps the developer extras. */
package com.qq.e.comm.constants;

import java.util.Map;

public class LoadAdParams {
    public Map<String, String> devExtra;

    public void setDevExtra(Map<String, String> devExtra) {
        this.devExtra = devExtra;
    }
}
