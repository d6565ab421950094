/*
 * Builds the context menu when a widget is right-clicked. It first makes sure the clicked object
 * is selected. It then picks an action list by the kind of scene. Finally it binds the actions to
 * the current editor's lookup, from which the actions take their context.
 */
package com.zenridor.editor.widget.action;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.NavEditScene;
import com.zenridor.editor.component.actions.PropertyAction;
import com.zenridor.libs.UdwUtils;
import com.zenridor.libs.UdwpTopComponent;

import java.awt.Point;
import java.util.Collections;

import javax.swing.Action;
import javax.swing.JPopupMenu;

import org.netbeans.api.visual.action.PopupMenuProvider;
import org.netbeans.api.visual.widget.Widget;
import org.openide.actions.CopyAction;
import org.openide.actions.CutAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.PasteAction;
import org.openide.util.Lookup;
import org.openide.util.Utilities;
import org.openide.util.actions.SystemAction;

/**
 * The context menu of a component: the edit actions on the selection, and those of the page kind
 * (rotate, stacking and group; on the navigation page, adding items).
 */
public class LogoPopupMenuProvider implements PopupMenuProvider {

    private final BasicScene scene;

    public LogoPopupMenuProvider(BasicScene scene) {
        this.scene = scene;
    }

    @Override
    public JPopupMenu getPopupMenu(Widget widget, Point localLocation) {
        Object obj = scene.findObject(widget);
        // A right-click on an object already selected keeps a multiple selection intact; otherwise
        // the selection becomes just that object. Widgets with no scene object leave the selection
        // alone.
        if (obj != null && !scene.getSelectedObjects().contains(obj)) {
            // false means the new set replaces the selection rather than inverting it.
            scene.userSelectionSuggested(Collections.singleton(obj), false);
        }
        Action[] actions;
        // The navigation page offers item adding, copy, paste, delete and properties, but no cut,
        // rotate, stacking or group actions.
        if (scene instanceof NavEditScene) {
            // The null entries become separators in the built menu.
            actions = new Action[]{SystemAction.get(AddNavItemAction.class), SystemAction.get(InsertNavItemAction.class), null,
                SystemAction.get(CopyAction.class), SystemAction.get(PasteAction.class), SystemAction.get(DeleteAction.class), null,
                SystemAction.get(PropertyAction.class)};
        } else {
            actions = new Action[]{SystemAction.get(CutAction.class), SystemAction.get(CopyAction.class), SystemAction.get(PasteAction.class),
                SystemAction.get(DeleteAction.class), null,
                SystemAction.get(ClockwiseRotateAction.class), SystemAction.get(AntiClockwiseRotateAction.class),
                SystemAction.get(BringToFrontAction.class), SystemAction.get(SendToBackAction.class), SystemAction.get(GroupAction.class), null,
                SystemAction.get(PropertyAction.class)};
        }
        // Without an open editor, the actions get an empty lookup.
        UdwpTopComponent editor = UdwUtils.getCurrentEditor();
        return Utilities.actionsToPopup(actions, editor == null ? Lookup.EMPTY : editor.getLookup());
    }
}
