/*
 * Callback that MonService.checkTopApp calls with the new foreground package.
 */
package org.cocos2dx.javascript.service;

public interface OnAppChangeListener {
    void onChange(String packName);
}
