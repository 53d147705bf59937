/*
 * Posts and clears local notifications that open AppActivity when tapped. sendNotify reads title
 * and content from the intent and uses empty text when they are absent. It posts under CHANNEL_ID,
 * which createNotificationChannel must register on Android O and later for the notification to
 * appear.
 */
package org.cocos2dx.javascript;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.taojin.monsterwakeup.R;

/**
 * 本地通知工具类
 */
public class NotifyUtil {

    public static final String CHANNEL_ID = "tj999";
    public static final String DEFAULT = "default";
    public static final String PUB     = "pub";
    public static final String ROAM    = "roam";

    /**
     * Incremented before each post, so the first notification uses id 101 and each later one gets
     * a new id instead of replacing the last.
     */
    public static int NOTIFY_ID     = 100; //推送消息ID

    /**
     * 发送通知
     */
    public static void sendNotify(Context context, Intent intent) {
        String content = intent.getStringExtra("content");
        String channel = intent.getStringExtra("from");
        String title = intent.getStringExtra("title");
        String ticker = intent.getStringExtra("ticker");

        // Request code 1 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent.
        PendingIntent click = PendingIntent.getActivity(
                context,
                1,
                new Intent(context, AppActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(title != null ? title : "")
                .setContentText(content != null ? content : "")
                .setContentIntent(click)
                .setNumber(0)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // notificationId is a unique int for each notification that you must define
        NOTIFY_ID += 1;
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    public static void cancleAllNotify(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tagged cancels use only the current id, so notifications posted under earlier ids
        // are removed only by cancelAll below.
        mNotificationManager.cancel(DEFAULT, NOTIFY_ID);
        mNotificationManager.cancel(PUB, NOTIFY_ID);
        mNotificationManager.cancel(ROAM, NOTIFY_ID);
        mNotificationManager.cancelAll();
    }

    /**
     * 创建Notification Channel
     */
    public static void createNotificationChannel(Context context) {
        // Notification channels exist only from API 26; on older versions the builder's channel id
        // is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getResources().getString(R.string.notify_channel_caption);
            int importance = NotificationManager.IMPORTANCE_HIGH; // 重要性
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setShowBadge(false);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
