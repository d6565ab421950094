/*
 * Reverses the deletion of a single component. The constructor saves the component's z-index, so
 * it must run before the component is removed. Undo re-adds the component, applies the saved
 * z-index, and then restores a non-default tag name on logo components or the PDF link state on
 * link components whose type is "1". Redo removes it again.
 */
package com.zenridor.editor.widget.action.undo;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ILogoComponent;
import com.zenridor.editor.component.LinkComponent;
import com.zenridor.editor.component.property.LinkProperty;
import com.zenridor.editor.component.property.editor.TagSelectPropertyEditor;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class DeleteUndoableLeafEdit extends LogoUndoableEdit {

    protected BasicScene scene;
    protected Component component;
    /**
     * Captured at construction. For example, a component at z-index 4 is restored to 4 on undo,
     * whatever updateZIndex would otherwise leave it at.
     */
    private final int originalZIndex;

    public DeleteUndoableLeafEdit(BasicScene scene, Component component) {
        this.scene = scene;
        this.component = component;
        this.originalZIndex = component.getZIndex().getValue();
    }

    public void undo() throws CannotUndoException {
        this.scene.addComponent(this.component, false);
        // Runs after the add so that the saved value applies to the re-added component.
        this.scene.updateZIndex(this.component, originalZIndex);
        if (component instanceof ILogoComponent) {
            // The undo flag is set only for the updateVariable call and is reset afterwards.
            // Default tag names are skipped.
            if (!((ILogoComponent) this.component).getTagName().getValue().equals(TagSelectPropertyEditor.DEFAULT_TAG)) {
                ((ILogoComponent) this.component).getTagName().setIsUndoAction(true);
                ((ILogoComponent) this.component).getTagName().updateVariable(((ILogoComponent) this.component).getTagName().getValue());
                ((ILogoComponent) this.component).getTagName().setIsUndoAction(false);
            }
        } else if (component instanceof LinkComponent) {
            LinkProperty.LinkType linkType = (LinkProperty.LinkType) ((LinkComponent) component).getProperty("PROPERTY_LINK_TYPE");
            // Only link types whose value equals "1" have their PDF deletion undone. Other link
            // types need nothing beyond being re-added.
            if (linkType.getValue().equals("1")) {
                linkType.undoPdfDelete();
            }
        }
    }

    public void redo() throws CannotRedoException {
        // Removes the same instance that undo added, so undo and redo can alternate any number of
        // times.
        this.scene.removeComponent(this.component);
    }
}
