/*
 * Receives project events from LWEProjectEventDispatcher; closing is the only callback.
 */
package com.zenridor.core.project;

public interface ILWEProjectEventListener {

    void handleCloseEvent();
}
