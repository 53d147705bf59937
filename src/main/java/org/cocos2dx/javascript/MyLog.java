/*
 * Writes info log lines under the one tag MyLog.
 */
package org.cocos2dx.javascript;

import android.util.Log;

public class MyLog {
    private static final String TAG = "MyLog";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
