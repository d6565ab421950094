/*
 * Records adding one component to a scene so it can be reversed: undo removes the component
 * reference captured at construction and redo puts that same reference back.
 */
package com.zenridor.editor.widget.action.undo;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ILogoComponent;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class AddUndoableEdit extends LogoUndoableEdit {

  protected Component comp;
  protected BasicScene scene;

  public AddUndoableEdit(Component comp, BasicScene scene) {
    this.comp = comp;
    this.scene = scene;
  }

  public void undo() throws CannotUndoException {
    this.scene.removeComponent(this.comp);
  }

  /**
   * Logo components have their tag name refreshed only after they are back in the scene; any other
   * component is just re-added.
   */
  public void redo() throws CannotRedoException {
    this.scene.addComponent(this.comp, false);
    if (this.comp instanceof ILogoComponent) {
      ((ILogoComponent) this.comp).refreshTagName();
    }
  }

}
