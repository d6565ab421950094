/*
 * Moves the selected components of an editor scene with the arrow keys and selects all of them
 * with Ctrl+A. keyPressed handles Ctrl+A first and then passes every key on to the move step,
 * which acts only on the four arrow keys. Each move is worked out as a 10-pixel step clamped at
 * zero and applied through the scene, or through the line widget for line components. The undo
 * edit for each moved component is collected into one CompoundEdit, so a single undo reverts the
 * whole move.
 */
package com.zenridor.editor.actions;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.NavEditScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.LineComponent;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.widget.IGroupable;
import com.zenridor.editor.widget.LineWidget;
import com.zenridor.editor.widget.action.undo.LogoUndoableEdit;
import com.zenridor.editor.widget.action.undo.MoveUndoableEdit;
import com.zenridor.libs.UdwUtils;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.undo.CompoundEdit;

import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.widget.Widget;

public class SceneKeyBoardListener extends WidgetAction.Adapter {

    @Override
    public WidgetAction.State keyPressed(Widget widget, WidgetAction.WidgetKeyEvent event) {
        // Ctrl+A does not return early, so the same key event still goes through the move check
        // below, which ignores it because A is not an arrow key.
        if (event.getKeyCode() == KeyEvent.VK_A && event.isControlDown()) {
            selectAll(widget);
        }
        moveWidgetByKeyPresse(widget, event);
        // Returns the adapter's default state, so this action does not claim the key for itself.
        return super.keyPressed(widget, event);
    }

    private void selectAll(Widget widget) {
        // The listener is expected to be attached to the scene itself; any other widget fails this
        // cast.
        BasicScene scene = (BasicScene) widget;
        Collection<Component> list = scene.getNodes();
        Set<Component> set = new HashSet<>();
        for (Component comp : list) {
            if (comp instanceof PageComponent) {
                continue;
            }
            //grouped logo can't be selected
            Widget wgt = scene.findWidget(comp);
            // A widget inside a group has a container widget, so only ungrouped components are
            // selected and the group stands for its members.
            if (wgt instanceof IGroupable && ((IGroupable) wgt).getContainerWidget() != null) {
                continue;
            }
            // Focus is set on each component in turn, so the last one iterated ends up holding
            // focus.
            scene.setFocusedObject(comp);
            set.add(comp);
        }
        // Passing false replaces the current selection with the set instead of toggling each
        // member.
        scene.userSelectionSuggested(set, false);
    }

    @Override
    public WidgetAction.State keyReleased(Widget widget, WidgetAction.WidgetKeyEvent event) {
        return super.keyReleased(widget, event);
    }

    private void moveWidgetByKeyPresse(Widget widget, WidgetAction.WidgetKeyEvent event) {
        if (widget instanceof NavEditScene) {
            return;
        }
        BasicScene scene = (BasicScene) widget.getScene();
        Set components = scene.getSelectedObjects();
        // An empty selection has nothing to move, so no empty compound edit is recorded.
        if (components.size() < 1) {
            return;
        }
        int currentKeyDown = event.getKeyCode();
        if ((KeyEvent.VK_LEFT == currentKeyDown) || (KeyEvent.VK_UP == currentKeyDown) || (KeyEvent.VK_RIGHT == currentKeyDown)
                || (KeyEvent.VK_DOWN == currentKeyDown)) {
            // Gathering every component's edit here makes one arrow press a single undo step,
            // however many components are selected.
            CompoundEdit compoundEdit = new CompoundEdit();
            Iterator iterator = components.iterator();
            while (iterator.hasNext()) {
                Component comp = (Component) iterator.next();
                // This is the location before the step, kept for the undo edit;
                // getSuggestedLocation works on a copy, so computing the step does not change it.
                Point oldLocation = ((Point) comp.getLocation().getValue());
                Point suggestedLocation = getSuggestedLocation(comp, currentKeyDown);
                LogoUndoableEdit undoable = moveWidget(suggestedLocation, oldLocation, widget, comp);
                if (null != undoable) {
                    compoundEdit.addEdit(undoable);
                }
            }
            // A CompoundEdit can only be undone once it has been ended, so it is closed before it
            // is handed to the scene's undo support.
            compoundEdit.end();
            UdwUtils.addUdwEdit(compoundEdit, widget.getScene());
        }
    }

    private Point getSuggestedLocation(Component comp, int key) {
        // Copies the location so the component's own point is untouched until the move is applied.
        Point suggestedLocation = new Point((Point) comp.getLocation().getValue());
        if (key == KeyEvent.VK_LEFT) {
            suggestedLocation.x -= 10;
        } else if (key == KeyEvent.VK_UP) {
            suggestedLocation.y -= 10;
        } else if (key == KeyEvent.VK_RIGHT) {
            suggestedLocation.x += 10;
        } else if (key == KeyEvent.VK_DOWN) {
            suggestedLocation.y += 10;
        }

        // Clamps at zero: a component at (5, 40) moved left gives (-5, 40), which becomes (0, 40),
        // while moving it down gives (5, 50).
        suggestedLocation.x = (suggestedLocation.x < 0) ? 0 : suggestedLocation.x;
        suggestedLocation.y = (suggestedLocation.y < 0) ? 0 : suggestedLocation.y;
        return suggestedLocation;
    }

    private LogoUndoableEdit moveWidget(Point suggestedLocation, Point oldLocation, Widget widget, Component comp) {
        BasicScene scene = (BasicScene) widget.getScene();
        // The suggested point is checked against the component's size and the scene bounds before
        // either kind of move uses it.
        BasicScene.keepWidgetInWindow(suggestedLocation, new Rectangle(comp.getSize().getValue()), scene.getBounds());
        if (comp instanceof LineComponent) {
            LineWidget lineWidget = (LineWidget) scene.findWidget(comp);
            // Lines move through their widget, which builds its own undo edit; the caller drops a
            // null result.
            LogoUndoableEdit undoable = lineWidget.moveLine(oldLocation, suggestedLocation);
            lineWidget.setLineHidden();
            return undoable;
        } else {
            // Every other component is moved by the scene, and the undo edit records the old
            // location to restore.
            scene.moveComponent(comp, suggestedLocation);
            return new MoveUndoableEdit(scene, comp, oldLocation);
        }
    }
}
