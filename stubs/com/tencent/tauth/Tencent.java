// Stand-in for the QQ sign-in SDK, which is not rebuilt here: only the members QQEntryActivity calls.
// login opens the sign-in screen for a result, as QQ would be opened; the result comes back through
// onActivityResultData.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final String ACTION_LOGIN = "com.tencent.tauth.action.LOGIN";
    public static final int REQUEST_LOGIN = 1;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        // Starts an activity for this custom action instead of opening QQ; if no activity answers
        // the action, startActivityForResult throws ActivityNotFoundException.
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra("appId", appId);
        intent.putExtra("scope", scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
        return 0;
    }

    /** QQ's SDK keeps the token for its later calls; nothing here makes them. */
    public void setAccessToken(String accessToken, String expiresIn) {
    }

    /**
     * A result OK whose "response" extra holds JSON gives onComplete with that JSON, a cancelled one
     * onCancel, any other onError.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        String response = data == null ? null : data.getStringExtra("response");
        try {
            if (resultCode == Activity.RESULT_OK && response != null) {
                listener.onComplete(new JSONObject(response));
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listener.onError(new UiError(resultCode, "sign-in failed", response));
        return true;
    }
}
