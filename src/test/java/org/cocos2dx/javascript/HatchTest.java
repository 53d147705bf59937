/*
 * Runs a hatch with MonService bound and usage access allowed. The main looper advances one second
 * at a time, so each step is one check tick. The tests then read the notices that SysUtil shows or
 * removes.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.javascript.service.MonService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.List;

public class HatchTest extends GameTest {
    private ShadowNotificationManager notices;

    @Before
    public void bindMonService() {
        // Robolectric does not create bound services: hand it the binder that Android would.
        MonService service = Robolectric.setupService(MonService.class);
        // Binding MonService from the game now yields this instance's binder.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, MonService.class), service.onBind(null));
        // checkTopApp reads usage events, which need the usage-stats app op allowed for this app.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                activity.getApplicationInfo().uid, activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        notices = shadowOf(activity.getSystemService(NotificationManager.class));
        // Each test starts with pause time 0, the value the tests expect once the player is back.
        SysUtil.setHatchPauseTime(0);
    }

    @After
    public void unbind() {
        SysUtil.setHatchingState(false);
        SysUtil.stopService();
        tick();
    }

    private static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int now() {
        // Whole seconds since the epoch, the unit of endTime and of the pause time.
        return (int) (System.currentTimeMillis() / 1000);
    }

    private void moveToForeground(String packageName) {
        shadowOf(activity.getSystemService(UsageStatsManager.class))
                .addEvent(packageName, System.currentTimeMillis() - 10, UsageEvents.Event.MOVE_TO_FOREGROUND);
        tick();
    }

    @Test
    public void hatchEndGivesTheEndNoticeOnce() {
        // endTime is one second in the past, so the hatch is over at the first check.
        SysUtil.hatchConf("{\"endTime\":" + (now() - 1) + ",\"titleEnd\":\"Hatched\",\"contentEnd\":\"Come and see\"}");
        SysUtil.setHatchingState(true);
        tick();
        // A second tick must not add a second end notice.
        tick();
        List<Notification> shown = notices.getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Hatched", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come and see", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // The check has stopped: leaving now gives no come-back notice.
        moveToForeground("com.other");
        assertEquals("Hatched", notices.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void leavingGivesTheComeBackNoticeAndReturningClearsIt() {
        SysUtil.hatchConf("{\"endTime\":0,\"titleComeback\":\"Monster\",\"contentComeback\":\"Come back\"}");
        SysUtil.setHatchingState(true);
        moveToForeground("com.other");
        assertEquals(1, notices.size());
        assertEquals("Come back", notices.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        // The pause time is set to the moment of leaving, within a second of now.
        assertTrue(now() - SysUtil.getHatchPauseTime() <= 1);

        moveToForeground(activity.getPackageName());
        // Back in this app's own package, the come-back notice is removed and the pause time goes
        // back to 0.
        assertEquals(0, notices.size());
        assertEquals(0, SysUtil.getHatchPauseTime());
    }

    @Test
    public void screenLockRightAfterLeavingRemovesTheNotices() {
        SysUtil.hatchConf("{\"endTime\":0}");
        SysUtil.setHatchingState(true);
        moveToForeground("com.other");
        assertEquals(1, notices.size());
        // Screen-off reaches MonService's receiver; idling the looper delivers it.
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notices.size());
        assertEquals(0, SysUtil.getHatchPauseTime());
    }
}
