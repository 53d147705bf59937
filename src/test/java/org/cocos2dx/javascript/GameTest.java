/*
 * Base of the tests. Each test starts from a freshly built launcher activity and an empty log, and
 * reads the scripts from the log entries under the bridge's tag.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts the game as the launcher does and reads what reaches the engine's script bridge. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected AppActivity activity;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Cleared after setup, so only scripts from the test itself are counted.
        ShadowLog.clear();
    }

    /** Runs the main looper, then waits for the GL thread to have passed count scripts to the bridge. */
    protected static List<String> scripts(int count) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> scripts = new ArrayList<>();
        // 250 tries 20 ms apart: about five seconds at most, after which the scripts found so far
        // are returned, possibly fewer than count.
        for (int i = 0; i < 250; i++) {
            scripts.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
                scripts.add(item.msg);
            }
            if (scripts.size() >= count) break;
            Thread.sleep(20);
        }
        return scripts;
    }

    /** The string that a script call such as ChannelSDK.commonPlatformCallback("...") hands over. */
    protected static String argument(String script) throws Exception {
        // For SysUtil.f("a\"b"), the text between the first ( and the last character is "a\"b",
        // which the tokener reads back as a"b.
        return (String) new JSONTokener(script.substring(script.indexOf('(') + 1, script.length() - 1)).nextValue();
    }

    protected static JSONObject answer(String script) throws Exception {
        return new JSONObject(argument(script));
    }
}
