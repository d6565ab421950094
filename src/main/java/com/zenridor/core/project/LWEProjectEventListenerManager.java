/*
 * Singleton list of project event observers, which LWEProjectEventDispatcher reads through the
 * package-private getObservers.
 */
package com.zenridor.core.project;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the observers of project events.
 */
public class LWEProjectEventListenerManager {

    private static final LWEProjectEventListenerManager INSTANCE = new LWEProjectEventListenerManager();

    /**
     * The list is copy-on-write, so an observer added while a CLOSE is being dispatched does not
     * break the loop. The same observer added twice is called twice.
     */
    private final List<ILWEProjectEventListener> observers = new CopyOnWriteArrayList<ILWEProjectEventListener>();

    public static LWEProjectEventListenerManager getInstance() {
        return INSTANCE;
    }

    public void addLWEProjectEventObserver(ILWEProjectEventListener observer) {
        observers.add(observer);
    }

    List<ILWEProjectEventListener> getObservers() {
        return observers;
    }
}
