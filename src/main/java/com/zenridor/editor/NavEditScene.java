/*
 * Edits a navigation page whose items form one column at x 201, with 51-pixel slots starting at y
 * 107. Each item's HTML index is derived from its y as (y - 107) / 51. Drops, deletions and moves
 * shift the other NavItemWidgets by one slot, and sortNavItems or insertNavItem replays the new
 * order in the browser through a nav script engine. Once the main layer holds more than 14
 * children, each added item grows both the page and the browser by that item's height.
 */
package com.zenridor.editor;

import com.zenridor.core.filetype.page.UdwPageDataObject;
import com.zenridor.editor.actions.ComponentSaver;
import com.zenridor.editor.browser.NavLogoBrowserPanel;
import com.zenridor.editor.browser.jsEngine.NavJsEngine;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.NavItemComponent;
import com.zenridor.editor.component.NavPageComponent;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.widget.LogoWidget;
import com.zenridor.editor.widget.NavItemWidget;
import com.zenridor.editor.widget.NavPageWidget;
import com.zenridor.editor.widget.action.undo.AddUndoableEdit;
import com.zenridor.libs.UdwUtils;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.List;
import java.util.Map;

import org.netbeans.api.visual.action.AcceptProvider;
import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.ConnectorState;
import org.netbeans.api.visual.widget.Widget;

public class NavEditScene extends BasicScene {

    /**
     * Created lazily by getJsEngine once the browser has a web engine.
     */
    private NavJsEngine jsEngine;
    /**
     * The limit is checked against the main layer's child count: a drop is accepted while there
     * are at most 20 children, so the layer can end up with 21.
     */
    final public static int MAX_NAV_ITEM_COUNT = 20;

    public NavEditScene(Map resultMap, UdwPageDataObject dataObject, NavLogoBrowserPanel logoBrowser, boolean isReopen) {
        super(resultMap, dataObject, logoBrowser, isReopen);
    }

    @Override
    protected void createPageWidget() {
        NavPageComponent comp = new NavPageComponent();
        comp.getSize().setValue(new Dimension(getLogoBrowser().getWidth(), getLogoBrowser().getHeight()));
        pageWidget = (NavPageWidget) addNode(comp);
        pageWidget.setPreferredLocation(new Point(0, 0));
    }

    @Override
    public void pasteHtmlFromCopiedDiv(Component comp) {
        getJsEngine().insertFromCopiedDiv((String) comp.getHtmlStr().get("html"), comp.getId());
        updateZIndex(comp, getZIndex(findWidget(comp)));
    }

    @Override
    protected void createAcceptAction() {
        getActions().addAction(
                ActionFactory.createAcceptAction(new AcceptProvider() {

            @Override
            public ConnectorState isAcceptable(Widget widget, Point point, Transferable transferable) {
                if (getMainLayer().getChildren().size() <= MAX_NAV_ITEM_COUNT) {
                    Component comp = getFromTransferable(transferable);
                    // Only navigation item and navigation page components are accepted; anything
                    // else, including an unreadable transferable, is rejected.
                    if (null != comp && (comp instanceof NavItemComponent || comp instanceof NavPageComponent)) {
                        return ConnectorState.ACCEPT;
                    }
                    return ConnectorState.REJECT;
                }
                return ConnectorState.REJECT;
            }

            @Override
            public void accept(Widget widget, Point point, Transferable transferable) {
                Component comp = getFromTransferable(transferable);
                if (null == comp) {
                    return;
                }
                // The drop point is ignored and overwritten in place with the slot after the last
                // one. Example: with 3 children, y = 2 * 51 + 107 = 209, the same result as
                // getInsertLocation.
                point.x = 201;
                point.y = (getMainLayer().getChildren().size() - 1) * 51 + 107;
                comp.getLocation().setValue(point);
                // The horizontal limit is pinned to the column x of 201.
                Point maxPosition = new Point(201, logoBrowser.getHeight());
                comp.setMaxPosition(maxPosition);
                addComponent(comp, false);
                createAcceptUndoRedo(comp);
            }
        }));
    }

    protected void createAcceptUndoRedo(Component comp) {
        if (!isInLoadProcess() && !(comp instanceof PageComponent)) {
            UdwUtils.addUdwEdit(new AddUndoableEdit(comp, this), this);
        }
    }

    @Override
    protected void detachNodeWidget(Component node, Widget widget) {
        super.detachNodeWidget(node, widget);
        // Every NavItemWidget at or below the removed widget's y moves up one slot, closing the
        // gap.
        resortWidgetsAfterDel(widget);
    }

    @Override
    public Widget addComponent(Component comp, boolean iscopy) {
        Widget widget = super.addComponent(comp, iscopy);
        // Every other item at or below the new widget's slot moves down one slot first. When there
        // are more than 14 children, the page height grows by the added component's height; this
        // requires the current editor to be a UDWNavEditorTopComponent, or the cast fails.
        resortItems(widget);
        if (getMainLayer().getChildren().size() > 14) {
            int width = pageWidget.getComp().getSize().getWidth();
            int height = pageWidget.getComp().getSize().getHeight().intValue() + comp.getSize().getHeight().intValue();
            ((UDWNavEditorTopComponent) UdwUtils.getCurrentEditor()).updateBrowserSize(width, height);
            pageWidget.getComp().getSize().setValue(new Dimension(width, height));
        }
        return widget;
    }

    /**
     * Every child of the parent must be a LogoWidget for this cast. Each other NavItemWidget whose
     * y is at least the new widget's preferred y moves down 51. Its bounds are resolved and its
     * component location updated so widget and model agree.
     */
    private void resortItems(Widget widget) {
        List<Widget> list = widget.getParentWidget().getChildren();
        for (Widget w : list) {
            LogoWidget wgt = (LogoWidget) w;
            if (wgt instanceof NavItemWidget && wgt != widget && wgt.getLocation().y >= widget.getPreferredLocation().y) {
                Point p = new Point(wgt.getLocation().x, wgt.getLocation().y + 51);
                wgt.setPreferredLocation(p);
                wgt.resolveBounds(p, wgt.getBounds());
                wgt.getComp().getLocation().setValue(p);
            }
        }
    }

    private void resortWidgetsAfterDel(Widget wdiget) {
        List<Widget> list = getMainLayer().getChildren();
        for (Widget wgt : list) {
            LogoWidget w = (LogoWidget) wgt;
            // The comparison uses the removed widget's preferred location, which is still readable
            // after the base detach.
            if (w instanceof NavItemWidget && w.getPreferredLocation().getY() >= wdiget.getPreferredLocation().getY()) {
                Point p = new Point((int) w.getPreferredLocation().getX(), (int) w.getPreferredLocation().getY() - 51);
                w.setPreferredLocation(p);
                w.getComp().getLocation().setValue(p);
            }
        }
    }

    @Override
    public void udpateViewSize(int width, int height) {
        // Only the main layer is resized here; widgets are not relocated.
        mainLayer.setPreferredBounds(new Rectangle(0, 0, width, height));
        mainLayer.setMaximumSize(new Dimension(width, height));
        mainLayer.setMinimumSize(new Dimension(width, height));
    }

    @Override
    public void saveToPage() {
        // Components are saved first, then the runtime and editing HTML are written. saveImpl is
        // removed without a null check, so it must be set when this runs.
        new ComponentSaver(this).save();
        String runtimePage = rootPath + File.separator + logoBrowser.getPageName() + ".htm";
        String editPage = logoBrowser.getPagePath();
        System.out.println(runtimePage);
        System.out.println(editPage);
        getJsEngine().generateRuntimeHtml(runtimePage);
        getJsEngine().generateEditingHtml(editPage);
        saveImpl.remove();
    }

    @Override
    public NavLogoBrowserPanel getLogoBrowser() {
        return (NavLogoBrowserPanel) logoBrowser;
    }

    @Override
    protected NavJsEngine getJsEngine() {
        if (null == jsEngine && null != logoBrowser.getWebEngine()) {
            jsEngine = new NavJsEngine(logoBrowser.getWebEngine());
        }
        // until the browser has made its engine, calls go nowhere
        return null == jsEngine ? new NavJsEngine(null) : jsEngine;
    }

    public void sortNavItems(String id, int position, boolean isMoveDown) {
        // position is the target slot index; isMoveDown tells the engine which way the item
        // travelled.
        getJsEngine().sortNavItems(id, position, isMoveDown);
    }

    @Override
    public NavPageWidget getPageWidget() {
        return (NavPageWidget) pageWidget;
    }

    public void updateNavDisplaystyle(boolean isRight) {
        getJsEngine().updateNavDisplayStyle(isRight);
    }

    public void updateNavItemLink(String id, String linkPage, String text) {
        getJsEngine().updateNavItemLink(id, linkPage, text);
    }

    public void updateBgColor(String id, String color) {
        getJsEngine().updateBgColor(id, color);
    }

    public void addWidgetInHtml(Component comp) {
        // Example: y 209 gives (209 - 107) / 51 = 2, the third slot.
        int htmlIndex = (comp.getLocation().getY().intValue() -107)/51;
        insertNavItem(comp.getId(), htmlIndex, (String) comp.getHtmlStr().get("html"));
    }

    private void insertNavItem(String id, int posotion, String htmlStr) {
        getJsEngine().insertNavItem(id, posotion, htmlStr);
    }

    public Point getInsertLocation() {
        return new Point(201, (getMainLayer().getChildren().size() - 1) * 51 + 107);
    }

    @Override
    public void moveComponent(Component comp, Point newLocation) {
        // Read before the base move so that it keeps the pre-move position that sortWidgets
        // compares against.
        Point oldLocation = comp.getLocation().getValue();
        super.moveComponent(comp, newLocation);
        sortWidgets(comp, oldLocation);
    }

    /**
     * Moving down from originalY to finalY, items with y in (originalY, finalY] move up one slot.
     * Moving up, items with y in [finalY, originalY) move down one slot. Example: an item moved
     * from 107 to 209 sends the items at 158 and 209 to 107 and 158, then calls sortNavItems with
     * index 2 and moveDown true.
     */
    private void sortWidgets(Component comp, Point originalLocation) {
        Widget widget = findWidget(comp);
        int originalY = originalLocation.y;
        int finalY = widget.getPreferredLocation().y;

        if (originalY == finalY) {
            return;
        }

        List<Widget> list = getMainLayer().getChildren();
        for (Widget wgt : list) {
            if (wgt instanceof NavItemWidget) {
                if (originalY < finalY
                        && wgt != widget
                        && wgt.getLocation().y <= finalY
                        && wgt.getLocation().y > originalY ) {
                    Point p = new Point(wgt.getLocation().x, wgt.getLocation().y - 51);
                    wgt.setPreferredLocation(p);
                    findComponent(wgt).getLocation().setValue(p);
                } else if (wgt != widget
                        && wgt.getLocation().y < originalY
                        && wgt.getLocation().y >= finalY) {
                    Point p = new Point(wgt.getLocation().x, wgt.getLocation().y + 51);
                    wgt.setPreferredLocation(p);
                    findComponent(wgt).getLocation().setValue(p);
                }
            }
        }
        sortNavItems(comp.getId(), (finalY - 107) / 51, originalY < finalY);
    }

    @Override
    public void addWidgetInHtml(Component comp, boolean isCopy) {
        // isCopy has no effect here; copies and new items are both inserted at the index derived
        // from their y.
        addWidgetInHtml(comp);
    }
}
