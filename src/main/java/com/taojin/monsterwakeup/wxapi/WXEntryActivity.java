/*
 * Receives WeChat's calls back into the app. Each start or new intent goes to the WeChat API,
 * which calls onReq or onResp, and then the activity closes. For a shared message, its fields are
 * written to the "wakeup_flag" preferences and then the game is started. A login result goes on to
 * ChannelSDK.wxLoginCallback.
 */
package com.taojin.monsterwakeup.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ChannelSDK;

/**
 * WeChat answers the app here: a login's result, or a shared message that opens the game, whose
 * wake-up info is kept for SysUtil.getWakeupFlag and getWakeupInfoForKey.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ChannelSDK.wxAppID, true);
        api.handleIntent(getIntent(), this);
        // Nothing is shown here, so the activity closes as soon as the intent has been passed on.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent rather than the one that first
        // created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        if (req instanceof ShowMessageFromWX.Req) {
            WXMediaMessage msg = ((ShowMessageFromWX.Req) req).message;
            // Only an app-extend object carries extInfo; any other media leaves the stored message
            // empty.
            String extInfo = msg.mediaObject instanceof WXAppExtendObject
                    ? ((WXAppExtendObject) msg.mediaObject).extInfo : "";
            SharedPreferences.Editor editor = getSharedPreferences("wakeup_flag", MODE_PRIVATE).edit();
            editor.putInt("wakeup_flag", 1);
            editor.putInt("platform", 1);
            editor.putString("message", extInfo);
            editor.putString("open_id", req.openId);
            editor.putString("desc", msg.description);
            // commit writes at once, so the values are in place before AppActivity starts and the
            // scripts read them.
            editor.commit();
            startActivity(new Intent(this, AppActivity.class));
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            ChannelSDK.wxLoginCallback(resp.errCode, ((SendAuth.Resp) resp).code);
        }
    }
}
