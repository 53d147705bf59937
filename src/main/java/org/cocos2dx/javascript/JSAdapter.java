/*
 * Turns a name and a string into one script call on ChannelSDK or SysUtil and has the engine
 * evaluate it.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * Hands answers back to the game's scripts. Must be called on the GL thread, where the script
 * engine runs; the data reaches the script function as one string.
 */
public class JSAdapter {

    public static void nativeChannelCallback(String name, String data) {
        evalCallback("ChannelSDK", name, data);
    }

    public static void nativeSysUtilCallback(String name, String data) {
        evalCallback("SysUtil", name, data);
    }

    private static void evalCallback(String scriptObject, String name, String data) {
        // quote turns the data into an escaped string literal, so quotes inside it stay within the
        // argument: name f and data a"b give SysUtil.f("a\"b").
        Cocos2dxJavascriptJavaBridge.evalString(scriptObject + "." + name + "(" + JSONObject.quote(data) + ")");
    }
}
