// Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here: it shows a GL view with a
// renderer, whose GL thread is where the engine would run the game's scripts.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Cocos2dxActivity extends Activity {
    private static Context sContext;
    private GLSurfaceView mGLSurfaceView;

    public static Context getContext() {
        return sContext;
    }

    public GLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mGLSurfaceView = new GLSurfaceView(this);
        mGLSurfaceView.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                ShotScreenByGL10.setGl(gl);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                ShotScreenByGL10.setWidth(width);
                ShotScreenByGL10.setHeight(height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
            }
        });
        setContentView(mGLSurfaceView);
    }
}
