/*
 * Single shared holder that hands callers the application context, read fresh from
 * GameApplication's static accessor on each call.
 */
package display.monitor;

import android.content.Context;

import org.cocos2dx.javascript.GameApplication;

// Hands the commands the application context.
final class AppHolder {
    private static final AppHolder instance = new AppHolder();

    static AppHolder getInstance() {
        return instance;
    }

    Context getContext() {
        return GameApplication.getAppContext();
    }
}
