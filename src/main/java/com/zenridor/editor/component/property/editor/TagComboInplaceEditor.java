/*
 * Serves as the property sheet's in-place editor for tagged properties. connect fills the combo
 * with the property editor's tags. It also installs a tooltip renderer when the feature descriptor
 * supplies one, and selects the editor's current text. The sheet later reads the selection through
 * getValue. clear drops the editor and model references held since connect.
 */
package com.zenridor.editor.component.property.editor;

import java.beans.PropertyEditor;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.openide.explorer.propertysheet.InplaceEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.explorer.propertysheet.PropertyModel;

/**
 * The in-place drop-down of a property whose editor gives tags: picks one of them and commits it
 * with setAsText.
 */
public class TagComboInplaceEditor extends JComboBox implements InplaceEditor {

    private PropertyEditor editor;
    private PropertyModel model;

    public TagComboInplaceEditor(boolean isAutoComplete) {
        // When editable, the user may type text that is not among the tags, and supportsTextEntry
        // reports this.
        setEditable(isAutoComplete);
    }

    @Override
    public void connect(PropertyEditor pe, PropertyEnv env) {
        editor = pe;
        // Items from an earlier connect are removed, so the same instance can be reused for
        // another property.
        removeAllItems();
        for (String tag : pe.getTags()) {
            addItem(tag);
        }
        // Without an environment, no custom renderer is looked for.
        Object renderer = env == null ? null : env.getFeatureDescriptor().getValue("customListCellRendererSupport");
        if (renderer instanceof ComboboxToolTipRender) {
            ((ComboboxToolTipRender) renderer).set(new DefaultListCellRenderer());
            setRenderer((ComboboxToolTipRender) renderer);
        }
        // Runs after the items are added, so the current text can select its matching tag.
        reset();
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public void clear() {
        editor = null;
        model = null;
    }

    @Override
    public Object getValue() {
        return getSelectedItem();
    }

    @Override
    public void setValue(Object o) {
        setSelectedItem(o);
    }

    @Override
    public boolean supportsTextEntry() {
        return isEditable();
    }

    @Override
    public void reset() {
        if (editor != null) {
            // On a non-editable combo, a text that is not among the items leaves the selection
            // unchanged.
            setSelectedItem(editor.getAsText());
        }
    }

    @Override
    public KeyStroke[] getKeyStrokes() {
        // No extra keys are claimed from the sheet.
        return new KeyStroke[0];
    }

    @Override
    public PropertyEditor getPropertyEditor() {
        return editor;
    }

    @Override
    public PropertyModel getPropertyModel() {
        return model;
    }

    @Override
    public void setPropertyModel(PropertyModel pm) {
        model = pm;
    }

    @Override
    public boolean isKnownComponent(java.awt.Component c) {
        // Also claims the combo's child components, such as its text field and arrow button, which
        // count as part of this editor.
        return c == this || isAncestorOf(c);
    }
}
