/*
 * Wraps one Sheet.Set whose name and display name are both the group label.
 */
package com.zenridor.editor.component.property;

import org.openide.nodes.Sheet;

/**
 * A property-sheet group named by its label, so that the sheet finds it by that label.
 */
public class PropertyGroupSet {

    private final Sheet.Set propertyGroup;

    public PropertyGroupSet(String group) {
        propertyGroup = Sheet.createPropertiesSet();
        // Sheet.put replaces a set of the same name, so two groups with one label take a single
        // place in the sheet.
        propertyGroup.setName(group);
        propertyGroup.setDisplayName(group);
    }

    public Sheet.Set getPropertyGroup() {
        return propertyGroup;
    }
}
