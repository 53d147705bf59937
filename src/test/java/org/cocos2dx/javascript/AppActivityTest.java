/*
 * Checks the launcher setup and both ways of calling ChannelSDK: the async call answered through
 * the bridge, and the Ret call answered by its return value.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class AppActivityTest extends GameTest {

    @Test
    public void scriptCallIsAnsweredThroughTheBridgeOnTheGlThread() throws Exception {
        assertSame(activity, SysUtil.getActivity());
        ChannelSDK.callCommonPlatform("{\"action\":123456,\"id\":7}");
        String script = scripts(1).get(0);
        assertTrue(script, script.startsWith("ChannelSDK.commonPlatformCallback("));
        JSONObject answer = answer(script);
        // An unknown action still answers, echoing the request's id with the memo shown.
        assertEquals(7, answer.getInt("id"));
        assertEquals("SDKAction error!", answer.getString("memo"));
    }

    @Test
    public void callCommonPlatformRetAnswersAtOnce() {
        assertEquals("{\"status\":-1}", ChannelSDK.callCommonPlatformRet("{\"action\":1}"));
        // Text that is not JSON yields an empty object rather than an error.
        assertEquals("{}", ChannelSDK.callCommonPlatformRet("not json"));
    }
}
