/*
 * A single method that returns the string property holding a component's in-place text.
 */
package com.zenridor.editor.component;

import com.zenridor.editor.component.property.BasicStringProperty;

/**
 * A component whose text is edited in place on the page.
 */
public interface IInplaceEditorComponent {

   BasicStringProperty getInplaceTextProperty();
}
