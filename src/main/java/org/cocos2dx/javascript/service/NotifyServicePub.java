/*
 * Shows the notice carried by its start intent and stops itself straight after.
 */
package org.cocos2dx.javascript.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.cocos2dx.javascript.NotifyUtil;

/**
 * Shows the offline notice in its start intent, now or when sendOfflineNotify's alarm fires.
 */
public class NotifyServicePub extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotifyUtil.sendNotify(this, intent);
        // stopSelf with startId stops only if no later start has come in meanwhile;
        // START_NOT_STICKY keeps the system from restarting it with no intent.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
