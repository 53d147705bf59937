/*
 * Starts the game: after the engine's own setup in super.onCreate, SysUtil gets the activity and
 * the GL view, and the notice channel is created at launch.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity. The engine runs the game's scripts on its GL thread; SysUtil gets this
 * activity and the engine's GL view so that script calls can reach the UI and answers the scripts.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysUtil.Init(this, getGLSurfaceView());
        NotifyUtil.createNotificationChannel(this);
    }
}
