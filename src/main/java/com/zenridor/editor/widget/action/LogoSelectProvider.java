/*
 * A selection provider that allows every selection and never allows aiming. On select it only
 * moves keyboard focus to the scene's view.
 */
package com.zenridor.editor.widget.action;

import java.awt.Point;

import org.netbeans.api.visual.action.SelectProvider;
import org.netbeans.api.visual.widget.Widget;

/**
 * A click on a component gives the editor's view the keyboard focus, so that keys act on the
 * selection.
 */
public class LogoSelectProvider implements SelectProvider {

    @Override
    public boolean isAimingAllowed(Widget widget, Point localLocation, boolean invertSelection) {
        // With no aiming state, a press goes straight to selection.
        return false;
    }

    @Override
    public boolean isSelectionAllowed(Widget widget, Point localLocation, boolean invertSelection) {
        return true;
    }

    @Override
    public void select(Widget widget, Point localLocation, boolean invertSelection) {
        // A scene whose view has not been created has nothing to focus.
        if (widget.getScene().getView() != null) {
            widget.getScene().getView().requestFocusInWindow();
        }
    }
}
