package org.cocos2dx.javascript.service;

/**
 * The same as NotifyServicePub; a component of its own, so that each keeps its own pending alarm.
 */
public class NotifyServiceRoam extends NotifyServicePub {
}
