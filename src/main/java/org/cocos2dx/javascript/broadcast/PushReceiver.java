/*
 * Turns a fired alarm's JSON notice into a shown notification, and removes the notices together
 * with their saved schedule.
 */
package org.cocos2dx.javascript.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taojin.monsterwakeup.R;

import org.cocos2dx.javascript.NotifyUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the notice that SysUtil.sendOfflineNotifyByBroadcast scheduled, when its alarm fires.
 */
public class PushReceiver extends BroadcastReceiver {
    private static final String NOTIFY_PREFERENCES = "monsterwakeup_notify";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The "noticeStr" extra holds the notice as JSON; text that does not parse is only
            // logged, and nothing is shown.
            JSONObject notice = new JSONObject(intent.getStringExtra("noticeStr"));
            Intent msgintent = new Intent();
            msgintent.putExtra("content", notice.optString("content"));
            // A notice without a title takes the app's name.
            msgintent.putExtra("title", notice.optString("title", context.getString(R.string.app_name)));
            // The alarm may fire in a process where the game was never launched, so the channel is
            // made here as well.
            NotifyUtil.createNotificationChannel(context);
            NotifyUtil.sendNotify(context, msgintent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the shown notices and the schedule saved by sendOfflineNotifyByBroadcast.
     */
    public static void cancleAllNotify(Context context) {
        NotifyUtil.cancleAllNotify(context);
        context.getSharedPreferences(NOTIFY_PREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
