/*
 * Records a paste of several components. Undo removes the whole pasted list in one call. Redo adds
 * the list back and then refreshes the tag name of each logo component in it.
 */
package com.zenridor.editor.widget.action.undo;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ILogoComponent;

import java.util.List;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class PasteAddUndoableEdit extends LogoUndoableEdit {

  protected List<Component> comps;
  protected BasicScene scene;

  public PasteAddUndoableEdit( List<Component> comps, BasicScene scene) {
    this.comps = comps;
    this.scene = scene;
  }

  public void undo() throws CannotUndoException {
    this.scene.removeComponents(this.comps);
  }

  public void redo() throws CannotRedoException {
    this.scene.addComponents(this.comps);
    // Tags are refreshed only after the full list has been added.
    for (Component comp : comps) {
      if (comp instanceof ILogoComponent) {
        ((ILogoComponent) comp).refreshTagName();
      }
    }
  }

}
