/* Stand-in for the mediation SDK's privacy controller: no registry serves it. */
package com.tapsdk.tapad.group;

public interface DirichletAdCustomController {
    boolean alist();

    boolean isCanUseLocation();

    boolean isCanUsePhoneState();

    String getDevImei();

    boolean isCanUseWifiState();

    boolean isCanUseWriteExternal();

    String getDevOaid();

    boolean isCanUseAndroidId();

    DirichletAdLocation getDirichletAdLocation();
}
