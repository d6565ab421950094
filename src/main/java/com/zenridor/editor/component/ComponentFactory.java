/*
 * A single method that returns an array of Component prototypes.
 */
package com.zenridor.editor.component;

/**
 * Gives the prototypes of a palette group.
 */
public interface ComponentFactory {

   Component[] createDefaultComponents();
}
