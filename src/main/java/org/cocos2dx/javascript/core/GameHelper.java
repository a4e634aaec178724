/*
 * Keeps a lazily created single instance and a main-thread Handler, and passes script strings from
 * Java to the script engine by queuing them on the GL thread.
 */
package org.cocos2dx.javascript.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class GameHelper {

    private static GameHelper instance = null;

    private static String TAG = "cocos2dx";

    /**
     * Tasks posted here run on the Android UI thread.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper()); //主线程的hander

    public static Activity mMainActivity = null;

    public static GameHelper getInstance(){
        if ( instance==null){
            instance = new GameHelper();
        }
        return instance;
    }

    /** 调用ts函数 */
    public  static void callTsFunction(String script){
        Log.d(TAG, "调用TS : "+script);
        // The script runs later on the GL thread, so this method returns before it runs.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

}
