/*
 * Checks that the application logs a successful XML parser lookup at startup, and that
 * GameApplication tracks the running AppActivity as the current activity until that activity
 * finishes.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {

    @Test
    public void startReadsFilePathsAndAttachesActivity() {
        // No activity exists yet, so this log can only come from the application's startup, which
        // Robolectric runs before the test.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("成功获取 XML 解析器")));
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        assertSame(controller.get(), GameApplication.getCurrentActivity());
        controller.get().finish();
        // Only finish() is called, with no destroy driven through the controller, so the reference
        // is expected to clear on finish itself.
        assertNull(GameApplication.getCurrentActivity());
    }
}
