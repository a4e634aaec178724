/* Stand-in for the TapTap sign-in SDK: no account is signed in unless a test sets one. */
package com.taptap.sdk.login;

public class TapTapLogin {
    public static TapTapAccount currentAccount;

    public static TapTapAccount getCurrentTapAccount() {
        return currentAccount;
    }
}
