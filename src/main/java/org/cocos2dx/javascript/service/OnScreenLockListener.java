/*
 * Callback that MonService calls on screen off (onLock) and user unlock (onUnlock).
 */
package org.cocos2dx.javascript.service;

public interface OnScreenLockListener {
    void onLock();

    void onUnlock();
}
