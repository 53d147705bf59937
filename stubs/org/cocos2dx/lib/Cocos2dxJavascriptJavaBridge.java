// Stand-in for the Cocos2d-x engine's JavaScript bridge, which is not rebuilt here: the engine would
// run the script in the game; this logs it under its own tag.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static int evalString(String value) {
        Log.i(TAG, value);
        return 0;
    }
}
