/*
 * Follows QQ and WeChat login from the scripts' ChannelSDK call to the answer the scripts get, and
 * follows a WeChat message through to the wake-up info that SysUtil hands out.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.taojin.monsterwakeup.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

public class LoginTest extends GameTest {

    /** Opens QQ login as the scripts do and answers the sign-in screen with the given result. */
    private QQEntryActivity qqLogin(int resultCode, String response) throws Exception {
        // Action 210100 with type 2 is QQ login; the game answers by starting QQEntryActivity.
        ChannelSDK.callCommonPlatform("{\"action\":210100,\"type\":2}");
        // Only runs the main looper; no answer is awaited yet.
        scripts(0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(QQEntryActivity.class.getName(), opened.getComponent().getClassName());
        QQEntryActivity qq = Robolectric.buildActivity(QQEntryActivity.class, opened).setup().get();
        // QQEntryActivity starts the sign-in screen for a result. Replying to that request with
        // the given code and a "response" extra is what drives its answer.
        ShadowActivity.IntentForResult signIn = shadowOf(qq).getNextStartedActivityForResult();
        shadowOf(qq).receiveResult(signIn.intent, resultCode, new Intent().putExtra("response", response));
        return qq;
    }

    @Test
    public void qqLoginAnswersTheResponseOnSuccess() throws Exception {
        String response = "{\"openid\":\"o1\",\"access_token\":\"t\",\"expires_in\":\"7776000\"}";
        QQEntryActivity qq = qqLogin(Activity.RESULT_OK, response);
        JSONObject answer = answer(scripts(1).get(0));
        assertEquals(2, answer.getInt("type"));
        assertEquals(0, answer.getInt("ret"));
        // code carries the whole QQ response as a JSON string.
        assertEquals("o1", new JSONObject(answer.getString("code")).getString("openid"));
        // The login entry closes itself once it has answered.
        assertTrue(qq.isFinishing());
    }

    @Test
    public void qqLoginErrorAndResponseWithoutTokenAnswerRet1AndCancelRet2() throws Exception {
        // An error result and a response without a token both answer ret 1, a cancel answers ret
        // 2; the answers arrive in call order.
        assertTrue(qqLogin(Activity.RESULT_FIRST_USER, null).isFinishing());
        assertTrue(qqLogin(Activity.RESULT_OK, "{\"openid\":\"o1\"}").isFinishing());
        assertTrue(qqLogin(Activity.RESULT_CANCELED, null).isFinishing());
        List<String> scripts = scripts(3);
        assertEquals(3, scripts.size());
        assertEquals(1, answer(scripts.get(0)).getInt("ret"));
        assertEquals(1, answer(scripts.get(1)).getInt("ret"));
        assertEquals(2, answer(scripts.get(2)).getInt("ret"));
    }

    @Test
    public void weChatLoginAnswerReachesTheScripts() throws Exception {
        // Type 1 is WeChat login; its answer comes later, through WXEntryActivity.
        ChannelSDK.callCommonPlatform("{\"action\":210100,\"type\":1}");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx-code";
        // onResp is called straight away, as handleIntent would call it for a login result.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        List<String> scripts = scripts(1);
        assertEquals(1, scripts.size());
        JSONObject answer = answer(scripts.get(0));
        assertEquals(1, answer.getInt("type"));
        assertEquals(0, answer.getInt("ret"));
        assertEquals("wx-code", answer.getString("code"));
    }

    @Test
    public void weChatMessageWakesTheGameUntilTheScriptsClearIt() throws Exception {
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.openId = "open-1";
        // extInfo room=9 becomes the stored message, and the description becomes desc.
        req.message = new WXMediaMessage(new WXAppExtendObject("room=9", (String) null));
        req.message.description = "join me";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onReq(req);
        assertEquals(AppActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, SysUtil.getWakeupFlag());
        assertEquals("open-1", SysUtil.getWakeupInfoForKey("open_id"));
        assertEquals("room=9", SysUtil.getWakeupInfoForKey("message"));

        // Action 210200 echoes the request's fields back and leaves the wake-up flag at -100.
        ChannelSDK.callCommonPlatform("{\"action\":210200,\"n\":1}");
        assertEquals(1, answer(scripts(1).get(0)).getInt("n"));
        assertEquals(-100, SysUtil.getWakeupFlag());
    }
}
