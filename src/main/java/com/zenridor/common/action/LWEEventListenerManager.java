/*
 * Singleton registry of save-status observers, which LWEEventDispatcher walks on each event.
 * Observers are never removed.
 */
package com.zenridor.common.action;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the observers of save-status events.
 */
public class LWEEventListenerManager {

   private static final LWEEventListenerManager INSTANCE = new LWEEventListenerManager();

   /**
    * Copy-on-write, so a dispatch iterates a snapshot while observers are being added. An observer
    * added twice is notified twice.
    */
   private final List<ILWESaveStatusEventListener> saveStatusObservers = new CopyOnWriteArrayList<ILWESaveStatusEventListener>();

   public static LWEEventListenerManager getInstance() {
      return INSTANCE;
   }

   public void addSaveStatusEventObserver(ILWESaveStatusEventListener observer) {
      saveStatusObservers.add(observer);
   }

   List<ILWESaveStatusEventListener> getSaveStatusObservers() {
      return saveStatusObservers;
   }
}
