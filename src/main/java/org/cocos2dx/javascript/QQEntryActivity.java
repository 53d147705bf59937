/*
 * Runs the QQ login for ChannelSDK. onCreate starts the login with this activity as listener, and
 * the Tencent result comes back through onActivityResult. Each of the three listener outcomes
 * reports to qqLoginCallback and closes the activity, with ret 0 for success, 1 for error and 2
 * for cancel.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQEntryActivity extends Activity implements IUiListener {
    Tencent mTencent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTencent = Tencent.createInstance(ChannelSDK.qqAppID, getApplicationContext());
        mTencent.login(this, "get_user_info", this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Needed so the login result reaches onComplete, onError or onCancel.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }
    @Override
    public void onComplete(Object response) {
        Log.i("qqCallback", String.valueOf(response));
        try {
            JSONObject obj = new JSONObject(response.toString());
            // getString throws when a key is missing. The login is then answered as failed.
            final String token = obj.getString("access_token");
            final String expires = obj.getString("expires_in");
            // The token is stored only when both values are non-empty; the full response is sent
            // as the code either way.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)) {
                mTencent.setAccessToken(token, expires);
            }
            ChannelSDK.qqLoginCallback(0, String.valueOf(response));
        } catch (JSONException e) {
            e.printStackTrace();
            ChannelSDK.qqLoginCallback(1, String.valueOf(response));
        }
        finish();
    }

    @Override
    public void onError(UiError e) {
        Log.e("onError:","code:" + e.errorCode + ", msg:"
                + e.errorMessage + ", detail:" + e.errorDetail);
        ChannelSDK.qqLoginCallback(1, String.valueOf(e.errorMessage));
        finish();
    }

    @Override
    public void onCancel() {
        Log.e("onCancel","");
        ChannelSDK.qqLoginCallback(2, "");
        finish();
    }

}
