/*
 * Singleton that sends project events to the observers held by LWEProjectEventListenerManager.
 */
package com.zenridor.core.project;

/**
 * Notifies every registered observer of a project event.
 */
public class LWEProjectEventDispatcher {

    private static final LWEProjectEventDispatcher INSTANCE = new LWEProjectEventDispatcher();

    public static LWEProjectEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void firProjectEvent(LWEProjectEventType type) {
        // Only CLOSE calls anything, and any other type is ignored. Observers run in registration
        // order on the caller's thread.
        if (type == LWEProjectEventType.CLOSE) {
            for (ILWEProjectEventListener observer : LWEProjectEventListenerManager.getInstance().getObservers()) {
                observer.handleCloseEvent();
            }
        }
    }
}
