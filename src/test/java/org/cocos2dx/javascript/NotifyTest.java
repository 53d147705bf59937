/*
 * Checks offline notices: shown at once, scheduled by alarms for NotifyServiceRoam or
 * PushReceiver, ignored for an unknown source, and all removed by SysUtil.removeAllNotify, even
 * for alarms set before the process restarts.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.cocos2dx.javascript.broadcast.PushReceiver;
import org.cocos2dx.javascript.service.NotifyServiceRoam;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

public class NotifyTest extends GameTest {
    private ShadowNotificationManager notices;
    private ShadowAlarmManager alarms;

    @Before
    public void managers() {
        notices = shadowOf(activity.getSystemService(NotificationManager.class));
        alarms = shadowOf(activity.getSystemService(AlarmManager.class));
    }

    private void assertShown(String title, String content) {
        // Exactly one notice, on the app's channel, with the given title and text.
        assertEquals(1, notices.size());
        Notification notice = notices.getAllNotifications().get(0);
        assertEquals(NotifyUtil.CHANNEL_ID, notice.getChannelId());
        assertEquals(title, notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(content, notice.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void channelExistsOnceTheGameStarts() {
        assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel(NotifyUtil.CHANNEL_ID));
    }

    @Test
    public void pubNoticeWithoutDelayIsShownNow() {
        // A pub notice with no delaySecond needs no alarm and shows at once.
        SysUtil.sendOfflineNotify("{\"from\":\"pub\",\"title\":\"Egg\",\"content\":\"Ready\"}");
        assertShown("Egg", "Ready");
    }

    @Test
    public void roamNoticeWithDelayIsShownWhenItsAlarmStartsTheService() {
        SysUtil.sendOfflineNotify("{\"from\":\"roam\",\"delaySecond\":60,\"content\":\"Roaming\"}");
        assertEquals(0, notices.size());
        // The alarm's pending intent keeps the intent it will fire; starting the service with it
        // does what the alarm would.
        Intent fired = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(NotifyServiceRoam.class.getName(), fired.getComponent().getClassName());
        Robolectric.buildService(NotifyServiceRoam.class, fired).create().startCommand(0, 1);
        // No title was given, so the notice takes the app's name.
        assertShown("Monster Wakeup", "Roaming");
    }

    @Test
    public void unknownSourceShowsNothing() {
        // Only known sources are handled; mail shows nothing and sets no alarm.
        SysUtil.sendOfflineNotify("{\"from\":\"mail\",\"content\":\"x\"}");
        assertEquals(0, notices.size());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void broadcastNoticeIsShownByPushReceiverAndAllIsRemoved() {
        SysUtil.sendOfflineNotifyByBroadcast("{\"delaySecond\":60,\"title\":\"Bcast\",\"content\":\"Later\"}");
        Intent fired = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(PushReceiver.class.getName(), fired.getComponent().getClassName());
        new PushReceiver().onReceive(activity, fired);
        assertShown("Bcast", "Later");
        // A second alarm, this one for a service, so removeAllNotify has to cancel both kinds.
        SysUtil.sendOfflineNotify("{\"from\":\"pub\",\"delaySecond\":60,\"content\":\"x\"}");

        SysUtil.removeAllNotify();
        assertEquals(0, notices.size());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // The saved schedule is cleared along with the alarms.
        assertTrue(activity.getSharedPreferences("monsterwakeup_notify", 0).getAll().isEmpty());
    }

    /** A new process holds no count of its own, and the launcher starts the game again. */
    private static void restart() {
        SysUtil.noticeCount = 0;
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @Test
    public void broadcastNoticesSetBeforeARestartKeepTheirAlarmsAndAreRemoved() {
        SysUtil.sendOfflineNotifyByBroadcast("{\"delaySecond\":60,\"content\":\"a\"}");
        restart();
        SysUtil.sendOfflineNotifyByBroadcast("{\"delaySecond\":90,\"content\":\"b\"}");
        // The count restarted at 0, yet the first alarm is kept rather than replaced: two alarms
        // stand.
        assertEquals(2, alarms.getScheduledAlarms().size());

        restart();
        // After yet another restart the process holds no count, yet both alarms are found and
        // cancelled.
        SysUtil.removeAllNotify();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
