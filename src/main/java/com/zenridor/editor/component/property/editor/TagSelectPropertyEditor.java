/*
 * Offers DEFAULT_TAG followed by the names from LogoBindingProperty.getVariables() as the choices.
 * The chosen name is stored as a String, and DEFAULT_TAG is reported as the text while nothing is
 * set.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.filetype.vm.model.TVariable;
import com.zenridor.editor.component.property.LogoBindingProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The tag a component is bound to: DEFAULT_TAG (no tag) or a name of the project's tag table.
 */
public class TagSelectPropertyEditor extends BaseDorpdownListPropertyEditor {

    /**
     * Read once from LWEI18N when the class loads, so it is in the language active at that time.
     */
    public static final String DEFAULT_TAG = LWEI18N.getInstance().getProperty("i18n.VMTable.PrivateTag", "PrivateTag");

    private String tagName;

    @Override
    public String[] getTags() {
        // Rebuilt on every call, so variables added since the last call appear.
        List<String> names = new ArrayList<String>();
        names.add(DEFAULT_TAG);
        for (TVariable variable : LogoBindingProperty.getVariables()) {
            names.add(variable.getName());
        }
        return names.toArray(new String[names.size()]);
    }

    @Override
    public Object getValue() {
        return tagName;
    }

    /**
     * Takes the tag name itself.
     */
    @Override
    public void setValue(Object value) {
        // Non-String values, null included, are ignored, and listeners are not notified.
        if (value instanceof String) {
            tagName = (String) value;
            firePropertyChange();
        }
    }

    @Override
    public String getAsText() {
        // null means no tag has been set; getValue still returns null in that case.
        return tagName == null ? DEFAULT_TAG : tagName;
    }
}
