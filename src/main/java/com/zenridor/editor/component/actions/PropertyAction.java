package com.zenridor.editor.component.actions;

import org.openide.actions.PropertiesAction;

/**
 * Shows the properties of the selected component.
 */
public class PropertyAction extends PropertiesAction {
}
