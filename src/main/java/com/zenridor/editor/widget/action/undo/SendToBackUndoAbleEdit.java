/*
 * Makes a send-to-back move on one widget reversible. The constructor looks up the widget's
 * component and saves its z-index. Undo restores that value through ZIndexManager, and redo lowers
 * it again with the stored index. Unlike the bring-to-front edit, neither method marks the scene
 * modified.
 */
package com.zenridor.editor.widget.action.undo;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.widget.action.ZIndexManager;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.netbeans.api.visual.widget.Widget;

public class SendToBackUndoAbleEdit extends LogoUndoableEdit {

    private final int originalZIndex;
    private final BasicScene scene;
    private final Component component;
    private final ZIndexManager indexMgr;
    private final int index;

    public SendToBackUndoAbleEdit(BasicScene scene, Widget widget, int index) {
        this.scene = scene;
        this.component = this.scene.findComponent(widget);
        // Captured at construction, so the edit must be created before the widget is lowered.
        this.originalZIndex = this.component.getZIndex().getValue();
        this.indexMgr = new ZIndexManager(this.scene);
        this.index = index;
    }

    public void undo() throws CannotUndoException {
        // Looks up the widget again from the stored component before resetting it to the saved
        // z-index.
        this.indexMgr.resetZIndex(this.scene.findWidget(this.component), originalZIndex);
    }

    public void redo() throws CannotRedoException {
        this.indexMgr.setZIndexToBottom(this.scene.findWidget(this.component), index);
    }
}
