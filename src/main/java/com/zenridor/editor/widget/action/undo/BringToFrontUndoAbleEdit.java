/*
 * Makes a bring-to-front move on one widget reversible. The constructor resolves the widget to its
 * scene component and saves that component's current z-index. Undo restores the saved value
 * through ZIndexManager, and redo raises it again with the stored index. Both directions mark the
 * scene modified.
 */
package com.zenridor.editor.widget.action.undo;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.widget.action.ZIndexManager;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.netbeans.api.visual.widget.Widget;

/**
 * Z-Index层级上升
 */
public class BringToFrontUndoAbleEdit extends LogoUndoableEdit {

    private final Component component;
    private final BasicScene scene;
    /**
     * Read once in the constructor. The edit must therefore be built before the widget is moved,
     * or undo would restore the new value.
     */
    private final int originalZIndex;
    private final ZIndexManager indexMgr;
    private final int index;

    public BringToFrontUndoAbleEdit(BasicScene scene, Widget widget, int index) {
        this.scene = scene;
        this.component = this.scene.findComponent(widget);
        this.originalZIndex = this.component.getZIndex().getValue();
        this.indexMgr = new ZIndexManager(this.scene);
        this.index = index;
    }

    public void undo() throws CannotUndoException {
        // The widget is looked up again from the component on each call, not kept from the
        // constructor.
        this.indexMgr.resetZIndex(this.scene.findWidget(this.component), originalZIndex);
        this.scene.setModify();
    }

    public void redo() throws CannotRedoException {
        // The same index from construction is reused on every redo.
        this.indexMgr.setZIndexToTop(this.scene.findWidget(this.component), index);
        this.scene.setModify();
    }
}
