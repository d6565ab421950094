/*
 * Callback through which LWEEventDispatcher delivers each save-status event.
 */
package com.zenridor.common.action;

public interface ILWESaveStatusEventListener {

   void handleSaveStatusEvent(LWESaveStatusEventType type);
}
