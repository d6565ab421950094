/*
 * Records a move of a component for undo. The new location is read from the component when the
 * edit is made, so it must be made after the move. Undo and redo move the component back through
 * the scene.
 */
package com.zenridor.editor.widget.action.undo;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;

import java.awt.Point;

/**
 * A component moved from oldLocation to where it is when the edit is made.
 */
public class MoveUndoableEdit extends LogoUndoableEdit {

    private final BasicScene scene;
    private final Component comp;
    private final Point oldLocation;
    private final Point newLocation;

    public MoveUndoableEdit(BasicScene scene, Component comp, Point oldLocation) {
        this.scene = scene;
        this.comp = comp;
        this.oldLocation = new Point(oldLocation);
        this.newLocation = new Point(comp.getLocation().getValue());
    }

    @Override
    public void undo() {
        // A fresh copy each time, so the stored points are never handed to the scene.
        scene.moveComponent(comp, new Point(oldLocation));
    }

    @Override
    public void redo() {
        scene.moveComponent(comp, new Point(newLocation));
    }
}
