/*
 * Delivers a save-status event to each observer held by LWEEventListenerManager, synchronously on
 * the caller's thread and in registration order. An observer that throws stops delivery to the
 * rest.
 */
package com.zenridor.common.action;

/**
 * Notifies every registered observer of a save-status event.
 */
public class LWEEventDispatcher {

   private static final LWEEventDispatcher INSTANCE = new LWEEventDispatcher();

   public static LWEEventDispatcher getInstance() {
      return INSTANCE;
   }

   public void fireSaveStatusEvent(LWESaveStatusEventType type) {
      for (ILWESaveStatusEventListener observer : LWEEventListenerManager.getInstance().getSaveStatusObservers()) {
         observer.handleSaveStatusEvent(type);
      }
   }
}
