/*
 * Reverses the deletion of a list of components. Undo adds the whole list back to the scene in one
 * call, then walks it to restore what each deleted component carried: a non-default tag name on
 * logo components, or the PDF link state on link components whose link type is "1". Redo removes
 * the same list again.
 */
package com.zenridor.editor.widget.action.undo;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ILogoComponent;
import com.zenridor.editor.component.LinkComponent;
import com.zenridor.editor.component.property.LinkProperty;
import com.zenridor.editor.component.property.editor.TagSelectPropertyEditor;

import java.util.List;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

@Deprecated
public class DeleteUndoableEdit extends LogoUndoableEdit {

  protected BasicScene scene;
  protected List<Component> comps;

  @Deprecated
  public DeleteUndoableEdit(BasicScene scene, List<Component> comps) {
    this.scene = scene;
    this.comps = comps;
  }

  public void undo() throws CannotUndoException {
    // All components are back in the scene before any tag or link state is restored.
    this.scene.addComponents(this.comps);
    for (Component comp : comps) {
      if (comp instanceof ILogoComponent) {
        // Only non-default tag names are re-registered. The undo flag is set just around
        // updateVariable and cleared right after.
        if (!((ILogoComponent) comp).getTagName().getValue()
            .equals(TagSelectPropertyEditor.DEFAULT_TAG)) {
          ((ILogoComponent) comp).getTagName().setIsUndoAction(true);
          ((ILogoComponent) comp).getTagName()
              .updateVariable(((ILogoComponent) comp).getTagName().getValue());
          ((ILogoComponent) comp).getTagName().setIsUndoAction(false);
        }
      } else if (comp instanceof LinkComponent) {
        // The cast assumes the link component stores a LinkProperty.LinkType under this key.
        LinkProperty.LinkType linkType = (LinkProperty.LinkType) ((LinkComponent) comp).getProperty("PROPERTY_LINK_TYPE");
        if (linkType.getValue().equals("1")) {
          linkType.undoPdfDelete();
        }
      }
    }
  }

  public void redo() throws CannotRedoException {
    this.scene.removeComponents(this.comps);
  }

}
