/*
 * Kinds of save-status events, of which UPDATE is the only one.
 */
package com.zenridor.common.action;

/**
 * Events that make the save actions re-evaluate their state.
 */
public enum LWESaveStatusEventType {
   UPDATE
}
