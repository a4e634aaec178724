/*
 * Activity that registers itself with GameApplication and initializes TapAdManager on create, then
 * releases them in reverse order on destroy.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameApplication.attachActivity(this);
        TapAdManager.getInstance().init(this);
    }

    @Override
    protected void onDestroy() {
        TapAdManager.getInstance().release();
        GameApplication.detachActivity(this);
        super.onDestroy();
    }
}
