/*
 * Callback that MonService calls on each one-second tick while checking.
 */
package org.cocos2dx.javascript.service;

public interface OnTimerListener {
    void onCheck();
}
