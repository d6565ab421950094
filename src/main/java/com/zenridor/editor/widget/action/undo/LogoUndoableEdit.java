/*
 * Base edit that always reports it can be undone and redone, so compound edits and undo managers
 * never refuse it because of its own state.
 */
package com.zenridor.editor.widget.action.undo;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Base of the editor's undoable edits. Subclasses replace undo() and redo() whole, so this base
 * keeps no done/undone state: an edit can always be undone and redone, and the undo manager's
 * position decides which one is.
 */
public class LogoUndoableEdit extends AbstractUndoableEdit {

    @Override
    public boolean canUndo() {
        return true;
    }

    @Override
    public boolean canRedo() {
        return true;
    }
}
