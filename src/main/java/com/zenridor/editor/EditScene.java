/*
 * Edits a page shown in an embedded browser. Components dropped on the scene become widgets, and
 * each one is mirrored as a div in the browser page through a script engine. Saving writes the
 * page's runtime and editing HTML and refreshes its tag, thing and file reference maps. The page
 * widget is sized from the browser panel, and a view resize pulls every widget back inside the new
 * bounds. The script engine is reached only through getJsEngine, which creates it lazily. Deleting
 * a widget marks the scene modified and clears that component's tag and file references.
 */
package com.zenridor.editor;

import com.zenridor.common.LWECommonUtils;
import com.zenridor.common.LWEI18N;
import com.zenridor.core.filetype.page.UdwPageDataObject;
import com.zenridor.core.filetype.pdf.FileReference;
import com.zenridor.core.filetype.thing.ThingReference;
import com.zenridor.core.filetype.vm.model.VmReference;
import com.zenridor.editor.actions.ComponentSaver;
import com.zenridor.editor.browser.LogoBrowserPanel;
import com.zenridor.editor.browser.jsEngine.JsEngine;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.LineComponent;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.component.customize.BasicCustomizeComponent;
import com.zenridor.editor.widget.LineWidget;
import com.zenridor.editor.widget.LogoWidget;
import com.zenridor.editor.widget.PageWidget;
import com.zenridor.editor.widget.action.undo.AddUndoableEdit;
import com.zenridor.libs.UdwUtils;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.netbeans.api.visual.action.AcceptProvider;
import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.ConnectorState;
import org.netbeans.api.visual.widget.Widget;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

public class EditScene extends BasicScene {

    /**
     * Assigned only inside getJsEngine, and only after the browser has a web engine, so read it
     * through that method rather than directly.
     */
    private JsEngine jsEngine;

    public EditScene(Map resultMap, UdwPageDataObject dataObject, LogoBrowserPanel logoBrowser, boolean isReopen) {
        super(resultMap, dataObject, logoBrowser, isReopen);
    }

    @Override
    protected void createPageWidget() {
        // The page component takes the browser panel's current width and height and sits at the
        // origin, so the page covers the browser area.
        PageComponent comp = new PageComponent();
        comp.getSize().setValue(new Dimension(logoBrowser.getWidth(), logoBrowser.getHeight()));
        pageWidget = (PageWidget) addNode(comp);
        pageWidget.setPreferredLocation(new Point(0, 0));
    }

    @Override
    protected void createAcceptAction() {
        getActions().addAction(
                ActionFactory.createAcceptAction(new AcceptProvider() {

            @Override
            public ConnectorState isAcceptable(Widget widget, Point point,
                    Transferable transferable) {
                // Only a second login component is rejected here; accept() applies the other
                // filters.
                if (checkIsLoginCompAdded(transferable)) {
                    return ConnectorState.REJECT;
                }
                return ConnectorState.ACCEPT;
            }

            @Override
            public void accept(Widget widget, Point point, Transferable transferable) {
                Component comp = getFromTransferable(transferable);
                if (null == comp) {
                    return;
                }
                // Line components dropped here are ignored and no widget is created.
                if (comp instanceof LineComponent) {
                    return;
                }
                String toAddCompName = comp.getName();
                // The name is matched case-insensitively against "AutoRefresh", but existing nodes
                // are compared exactly with the dropped name; on a match an error dialog is shown
                // and nothing is added.
                if (toAddCompName.equalsIgnoreCase("AutoRefresh")) {
                    Collection<Component> list = getNodes();
                    if (null != list) {
                        for (Component item : list) {
                            if (item.getName().equals(toAddCompName)) {
                                NotifyDescriptor nd = new NotifyDescriptor.Message(
                                        LWEI18N.getInstance().getProperty("i18n.project.main.only.one.autorefresh", "Fail to add Auto Refresh component, You can only add it once."), NotifyDescriptor.ERROR_MESSAGE);
                                DialogDisplayer.getDefault().notify(nd);
                                return;
                            }
                        }
                    }
                }

                // The size is read after setWidgetMaxAsPagesSize, and point goes to
                // keepWidgetInWindow before it becomes the location, so any change that call makes
                // to point is what gets stored.
                setWidgetMaxAsPagesSize(widget, comp);
                keepWidgetInWindow(point, new Rectangle(comp.getSize().getValue()), widget.getBounds());
                comp.getLocation().setValue(point);
                // Components dropped here are limited to the browser panel's width and height.
                Point maxPosition = new Point(logoBrowser.getWidth(), logoBrowser.getHeight());
                comp.setMaxPosition(maxPosition);
                addComponent(comp, false);
                // Runs after addComponent, so the undo entry refers to a component that is already
                // in the scene.
                createAcceptUndoRedo(comp);
            }
        }));
    }

    /**
     * True only when the dropped item is a BasicCustomizeComponent named "login" (any case) and
     * the main layer already holds a LogoWidget whose component has that name. An unreadable
     * transferable (null component) gives false.
     */
    private boolean checkIsLoginCompAdded(Transferable transferable) {
        Component comp = getFromTransferable(transferable);
        if (null != comp && comp instanceof BasicCustomizeComponent && ((BasicCustomizeComponent) comp).getName().toLowerCase().equals("login")) {
            List<Widget> list = getMainLayer().getChildren();
            for (Widget widget : list) {
                if (widget instanceof LogoWidget) {
                    LogoWidget w = (LogoWidget) widget;
                    if (w.getComp().getName().toLowerCase().equals("login")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected void createAcceptUndoRedo(Component comp) {
        // Components added while isInLoadProcess is true, and the page component itself, get no
        // undo entry.
        if (!isInLoadProcess() && !(comp instanceof PageComponent)) {
            UdwUtils.addUdwEdit(new AddUndoableEdit(comp, this), this);
        }
    }

    @Override
    public void addWidgetInHtml(Component comp, boolean isCopy) {
        // Customize components whose name is missing from resultMap's componentList need their
        // script file loaded first; the div is then added once loading completes, keyed by the
        // returned id. Other components get their div at once. In both cases the div's z-index is
        // then matched to the widget's.
        if (isNeedToPreloadFileByComponentName(comp)) {
            String loadFilesId = getJsEngine().preLoadCustomizeJSFile(comp);
            getJsEngine().addDivAfterLoadRedy(loadFilesId, comp, isCopy);
        } else {
            getJsEngine().addDiv(comp, isCopy);
        }
        updateZIndex(comp, getZIndex(findWidget(comp)));
        // Size is set again with width and height reduced to int, and location and degree are set
        // again with their own values, after the div exists.
        comp.getSize().setValue(new Dimension(comp.getSize().getWidth().intValue(), comp.getSize().getHeight().intValue()));
        comp.getLocation().setValue(comp.getLocation().getValue());
        comp.getDegree().refreshDegreeProperty();
    }

    /**
     * Example: a BasicCustomizeComponent named "chart" when componentList contains "chart" gives
     * false. If the list is missing or has no such name, the result is true; it is always false
     * for other component types.
     */
    private boolean isNeedToPreloadFileByComponentName(Component comp) {
        if (!(comp instanceof BasicCustomizeComponent)) {
            return false;
        }

        List<Component> list = (List<Component>) resultMap.get("componentList");
        if (null != list) {
            for (Component item : list) {
                if (comp.getName().equals(item.getName())) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void saveToPage() {
        try {
            // A failure to update the company info is swallowed so that the rest of the save still
            // runs.
            getJsEngine().updateCompanyInfo(LWECommonUtils.getCompanyName());
        } catch (Exception e) {
        }
        // Components are saved first. The runtime HTML then goes to rootPath/<pageName>.htm and
        // the editing HTML to the page path, the reference maps are updated, and finally saveImpl
        // is removed if it is set.
        new ComponentSaver(this).save();
        getJsEngine().generateRuntimeHtml(rootPath + File.separator + logoBrowser.getPageName() + ".htm");
        getJsEngine().generateEditingHtml(logoBrowser.getPagePath());
        updateAndSaveRefMaps();
        if (null != saveImpl) {
            saveImpl.remove();
        }
    }

    private void updateAndSaveRefMaps() {

        // Each registry is updated under the page name with the scene's current reference map of
        // the matching kind.
        VmReference.getInstance().updateAndSaveTagRefMap(logoBrowser.getPageName(), getCompTagRef());
        ThingReference.getInstance().updateAndSaveTagRefMap(logoBrowser.getPageName(), getCompThingRef());
        FileReference.getInstance().updateAndSaveTagRefMap(logoBrowser.getPageName(), getCompFileRef());
    }


    @Override
    protected JsEngine getJsEngine() {
        // Created once the browser has made its web engine, and bound to it.
        if (null == jsEngine && null != logoBrowser.getWebEngine()) {
            jsEngine = new JsEngine(logoBrowser.getWebEngine());
        }
        // until the browser has made its engine, calls go nowhere
        return null == jsEngine ? new JsEngine(null) : jsEngine;
    }

    @Override
    protected void detachNodeWidget(Component comp, Widget widget) {
        super.detachNodeWidget(comp, widget);
        // Tag and file references for the removed component's id are set to null; thing references
        // are not touched here.
        setModify();
        updateReferenceWhenDeleteWidget(comp);
    }

    private void updateReferenceWhenDeleteWidget(Component comp) {
        updateCompTagRef(null, comp.getId());
        updateCompFileRef(null, comp.getId());
    }

    @Override
    public void udpateViewSize(int width, int height) {
        // The main, interaction and connection layers all take the new size, and the main layer is
        // also fixed to it through its minimum and maximum. After that every widget is pulled
        // inside the new bounds.
        mainLayer.setPreferredBounds(new Rectangle(0, 0, width, height));
        mainLayer.setMaximumSize(new Dimension(width, height));
        mainLayer.setMinimumSize(new Dimension(width, height));
        interactionLayer.setPreferredBounds(new Rectangle(0, 0, width, height));
        connLayer.setPreferredBounds(new Rectangle(0, 0, width, height));
        reLayoutPage(width, height);
    }

    private void reLayoutPage(int pageWidth, int pageHeight) {
        List<Widget> list = mainLayer.getChildren();
        for (Widget widget : list) {
            reLocationWidget(widget, pageWidth, pageHeight);
        }
    }

    /**
     * The page component is skipped. A widget whose far edge passes the page is moved back so that
     * edge lies on the boundary. Example: page width 800, widget at x 700 with width 200 gives 900
     * > 800, so x becomes 600; widgets already inside keep their position.
     */
    private void reLocationWidget(Widget widget, int PageWidth, int pageHeight) {
        Component comp = findComponent(widget);
        if (!(comp instanceof PageComponent)) {
            if (comp instanceof LineComponent) {
                LineWidget lw = (LineWidget) widget;
                // Line widgets are measured by their bounds location and moved with moveLine, not
                // by setting a preferred location.
                int width = lw.getBounds().getLocation().x + lw.getBounds().width > PageWidth ? PageWidth - lw.getBounds().width : lw.getBounds().getLocation().x;
                int height = lw.getBounds().getLocation().y + lw.getBounds().height > pageHeight ? pageHeight - lw.getBounds().height : lw.getBounds().getLocation().y;
                lw.moveLine(widget.getBounds().getLocation(), new Point(width, height));
            } else {
                int width = widget.getLocation().x + widget.getBounds().width > PageWidth ? PageWidth - widget.getBounds().width : widget.getLocation().x;
                int height = widget.getLocation().y + widget.getBounds().height > pageHeight ? pageHeight - widget.getBounds().height : widget.getLocation().y;
                widget.setPreferredLocation(new Point(width, height));
                // The component's stored location is kept equal to the widget's new preferred
                // location.
                comp.getLocation().setValue(new Point(width, height));
            }
        }
    }
}
