/*
 * The kinds of project event; LWEProjectEventDispatcher acts on CLOSE.
 */
package com.zenridor.core.project;

/**
 * Project events that the project actions follow.
 */
public enum LWEProjectEventType {
    CLOSE
}
