/*
 * Abstract base that passes the component's name to Component and adds nothing else.
 */
package com.zenridor.editor.component;

/**
 * Base of the drawing tools with a border (rectangle, circle, login box).
 */
public abstract class BasicToolComponent extends Component {

   public BasicToolComponent(String name) {
      super(name);
   }
}
