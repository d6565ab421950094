/*
 * Holds one editor page as a graph scene whose nodes are the page's components, each shown by a
 * widget built by reflection and mirrored as an HTML div through a JS engine that subclasses
 * supply. The constructor builds three layers, registers keyboard and mouse actions, then loadPage
 * either restores widgets from the "componentList" entry of resultMap or asks the subclass for a
 * fresh page widget. Adding and removing components keeps that list, the customize-component usage
 * counts and the editor's savable state in step. Per-page maps from component id to tag, file or
 * thing are fetched lazily and pushed back as unsaved after each change.
 */
package com.zenridor.editor;

import com.zenridor.common.action.LWEEventDispatcher;
import com.zenridor.common.action.LWESaveStatusEventType;
import com.zenridor.core.filetype.page.UdwPageDataObject;
import com.zenridor.core.filetype.pdf.FileReference;
import com.zenridor.core.filetype.thing.ThingReference;
import com.zenridor.core.filetype.vm.model.VmReference;
import com.zenridor.core.project.CustomizeComponentFilesManager;
import com.zenridor.editor.actions.SceneKeyBoardListener;
import com.zenridor.editor.browser.LogoBrowserPanel;
import com.zenridor.editor.browser.jsEngine.JsEngine;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentFlavor;
import com.zenridor.editor.component.LineComponent;
import com.zenridor.editor.component.customize.BasicCustomizeComponent;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.component.property.editor.TagSelectPropertyEditor;
import com.zenridor.editor.widget.LogoWidget;
import com.zenridor.editor.widget.PageWidget;
import com.zenridor.editor.widget.action.RotateManager;
import com.zenridor.editor.widget.action.ZIndexManager;
import com.zenridor.editor.widget.action.line.SceneMouseAdapterManager;
import com.zenridor.libs.Logo8;
import com.zenridor.libs.UDWSavable;
import com.zenridor.libs.UdwUtils;
import com.zenridor.libs.UdwpTopComponent;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.netbeans.api.actions.Savable;
import org.netbeans.api.visual.graph.GraphScene;
import org.netbeans.api.visual.model.ObjectState;
import org.netbeans.api.visual.widget.LayerWidget;
import org.netbeans.api.visual.widget.Widget;
import org.openide.awt.UndoRedo;
import org.openide.util.Exceptions;

/**
 * Nodes are components and edges are String keys, but every edge attach method throws, so only
 * nodes are used. Undo and redo go to a manager shared through UdwUtils.
 */
public abstract class BasicScene extends GraphScene<Component, String> implements UndoRedo.Provider {

    /**
     * Every node widget is added to this layer by attachNodeWidget, and a widget's child index
     * here is what getZIndex reports.
     */
    protected LayerWidget mainLayer;
    protected LayerWidget interactionLayer;
    protected LayerWidget connLayer;
    protected LogoBrowserPanel logoBrowser;
    protected int idIndex = 0;
    protected String rootPath;
    protected UdwPageDataObject dataObject;
    /**
     * Raw map whose "componentList" entry is the component list: loadPage reads it and
     * refreshResultMap appends to it.
     */
    protected Map resultMap;
    /**
     * True only while loadPage runs, so callers can tell restore work apart from user edits.
     */
    protected boolean inLoadProcess = false;
    /**
     * Assigned while restoring, when a component's widget is a PageWidget. setWidgetMaxAsPagesSize
     * reads it for each other non-line component, so it has to be set by then.
     */
    protected PageWidget pageWidget;
    /**
     * Stays true until the constructor finishes, so setModify does nothing during the initial load
     * and the page is not marked dirty.
     */
    protected boolean isFirst = true;
    /**
     * The savable that setModify adds to the editor lookup when it has none; remove() releases it.
     */
    protected UDWSavable saveImpl;
    UdwpTopComponent currentEditor;
    /**
     * Component id to tag id for this page, loaded once by getCompTagRef and edited in place by
     * updateCompTagRef.
     */
    private Map<String, String> compTagRef;
    /**
     * compId->fileName
     */
    private Map<String, String> compFileRef;
    /**
     * Component id to thing name for this page, loaded once by getCompThingRef and edited in
     * place.
     */
    private Map<String, String> compThingRef;
    protected SceneMouseAdapterManager sceneMouseAdapterManager = null;

    protected abstract void createPageWidget();

    protected abstract void createAcceptAction();

    public abstract void addWidgetInHtml(Component n, boolean isCopy);

    public abstract void udpateViewSize(int w, int h);

    public abstract void saveToPage();

    protected abstract JsEngine getJsEngine();

    public UdwPageDataObject getDataObject() {
        return dataObject;
    }

    /**
     * logoBrowser must be non-null because its root path is read at once. The abstract hooks
     * createAcceptAction and, through loadPage, createPageWidget run here, before any subclass
     * field initializers or constructor body, so they cannot rely on subclass state.
     */
    public BasicScene(Map resultMap, UdwPageDataObject dataObject, LogoBrowserPanel logoBrowser, boolean isReopen) {
        this.resultMap = resultMap;
        this.dataObject = dataObject;
        this.mainLayer = new LayerWidget(this);
        this.interactionLayer = new LayerWidget(this);
        this.connLayer = new LayerWidget(this);
        this.logoBrowser = logoBrowser;
        this.rootPath = logoBrowser.getRootPath();
        addChild(mainLayer);
        addChild(interactionLayer);
        addChild(connLayer);
        createAcceptAction();
        this.getActions().addAction(new SceneKeyBoardListener());

        sceneMouseAdapterManager = new SceneMouseAdapterManager(this);
        this.getActions().addAction(sceneMouseAdapterManager);

        loadPage(resultMap);

        isFirst = false;
    }

    /**
     * removeChildren clears the whole scene, so the three layers are re-added in the same order as
     * in the constructor, leaving connLayer as the last child.
     */
    protected void loadPage(Map resultMap) {
        inLoadProcess = true;

        this.removeChildren();
        this.addChild(mainLayer);
        this.addChild(interactionLayer);
        this.addChild(connLayer);

        List complist = (List) resultMap.get("componentList");
        // A missing or empty list means a new page, so only the page widget is created.
        if (null != complist && !complist.isEmpty()) {
            restoreWidgetsFromCompList(complist);
            complist = null;
        } else {
            createPageWidget();
        }

        inLoadProcess = false;
    }

    /**
     * The map is fetched once for the page name current at that moment and then cached, so later
     * changes to the page name do not refresh it.
     */
    protected Map<String, String> getCompThingRef() {
        if (null == compThingRef) {
            compThingRef = ThingReference.getInstance().getCompTagMapByPageName(logoBrowser.getPageName());
        }

        return compThingRef;
    }

    public  void updateCompThingRef(String thingName, String compId) {
        Map map = getCompThingRef();

        // Null, "" and Logo8.LOCAL_DEVICE_TEXT all clear the binding. For example, selecting
        // LOCAL_DEVICE_TEXT for component "c1" removes "c1", while "t1" stores c1 -> t1.
        if (null == thingName || thingName.equals("") || thingName.equals(Logo8.LOCAL_DEVICE_TEXT)) {
            map.remove(compId);
        } else {
            map.put(compId, thingName);
        }

        // The whole map, not just the changed entry, is registered as the page's unsaved reference
        // map.
        ThingReference.getInstance().updateUnsavePageTagRefMap(getLogoBrowser().getPageName(), map);
    }

    protected Map<String, String> getCompTagRef() {
        if (null == compTagRef) {
            compTagRef = VmReference.getInstance().getCompTagMapByPageName(logoBrowser.getPageName());
        }

        return compTagRef;
    }

    public  void updateCompTagRef(String tagId, String compId) {


        Map map = getCompTagRef();

        // Null, "" and TagSelectPropertyEditor.DEFAULT_TAG mean no tag, so the component's entry
        // is dropped instead of stored.
        if (null == tagId || tagId.equals("") || tagId.equals(TagSelectPropertyEditor.DEFAULT_TAG)) {
            map.remove(compId);
        } else {
            map.put(compId, tagId);
        }

        VmReference.getInstance().updateUnsavePageTagRefMap(getLogoBrowser().getPageName(), map);
    }

    protected Map<String, String> getCompFileRef() {
        if (null == compFileRef) {
            compFileRef = FileReference.getInstance().getCompTagMapByPageName(logoBrowser.getPageName());
        }

        return compFileRef;
    }

    public void updateCompFileRef(String fileName, String compId) {
        Map map = getCompFileRef();

        // Unlike the tag and thing variants, a whitespace-only name such as "  " also clears the
        // binding, because of trim().
        if (null == fileName || fileName.trim().isEmpty()) {
            map.remove(compId);
        } else {
            map.put(compId, fileName);
        }

        FileReference.getInstance().updateUnsavePageTagRefMap(getLogoBrowser().getPageName(), map);
    }

    // Derives the widget class name from the component class name ("XxxComponent" -> "XxxWidget"),
    // falling back to the superclass when no such widget exists.
    protected String getWidgetClass(Class clz) {
        String logoWigetPackage = LogoWidget.class.getPackage().getName();
        String widgetClass;

        // lastIndexOf takes the last occurrence. "ButtonComponent" gives index 6 and the candidate
        // "<pkg>.ButtonWidget". A name that starts with "Component" gives 0 and maps to
        // LogoWidget. A name without "Component" gives -1 and retries with the superclass.
        int endIndex = clz.getSimpleName().lastIndexOf("Component");
        if (endIndex > 0) {
            widgetClass = logoWigetPackage + "." + clz.getSimpleName().substring(0, endIndex) + "Widget";
            try {
                // Used only to test whether the class exists; a miss walks one level up the
                // component's class hierarchy.
                Class.forName(widgetClass);
            } catch (ClassNotFoundException ex) {
                widgetClass = getWidgetClass(clz.getSuperclass());
            }
        } else if (endIndex == 0) {
            widgetClass = logoWigetPackage + ".LogoWidget";
        } else {
            widgetClass = getWidgetClass(clz.getSuperclass());
        }

        return widgetClass;
    }

    /**
     * A single add marks the editor modified, while addComponents below only invalidates the
     * editor.
     */
    public Widget addComponent(Component n, boolean isCopy) {
        Widget newWidget = convertComponent2Widget(n, isCopy);
        addCustomizeComponentCount(n);
        setModify();

        return newWidget;
    }

    public List<Widget> addComponents(List<Component> nodes) {
        // Widgets are added in the order sortByZIndex returns. This fixes each widget's position
        // in mainLayer and so its getZIndex value.
        List<Component> comps = ZIndexManager.sortByZIndex(nodes);
        List<Widget> widgets = new ArrayList<Widget>();
        for (Component c : comps) {
            Widget newWidget = convertComponent2Widget(c, false);
            widgets.add(newWidget);
            addCustomizeComponentCount(c);
        }
        UdwpTopComponent currentEditor = UdwUtils.getCurrentEditor();
        if (currentEditor != null) {
            currentEditor.invalidate();
        }
        return widgets;
    }

    /**
     * Usage of each customize component's XML file is counted per component id and undone by
     * reduceCustomizeComponentCount on removal.
     */
    private void addCustomizeComponentCount(Component n) {
        if (BasicCustomizeComponent.class.isAssignableFrom(n.getClass())) {
            BasicCustomizeComponent customizeComponent = (BasicCustomizeComponent) n;
            CustomizeComponentFilesManager.getInstance().addCustomizeComponentCount(customizeComponent.getFullXmlFileName(), n.getId());
        }
    }

    private Widget convertComponent2Widget(Component n, boolean isCopy) {
        // addNode calls attachNodeWidget, which builds the widget and puts it on mainLayer, then
        // notifyNodeAdded selects it.
        Widget widget = addNode(n);
        Point location = widget.convertLocalToScene(n.getLocation().getValue());
        // Bounds start at 0,0 and take the component's size, so only the preferred location places
        // the widget.
        Rectangle bounds = new Rectangle(0, 0, n.getSize().getWidth().intValue(), n.getSize().getHeight().intValue());
        widget.setPreferredLocation(location);
        widget.resolveBounds(location, bounds);
        addWidgetInHtml(n, isCopy);

        // Restored components are already in the list and skip this; new ones are appended here
        // without any duplicate check.
        refreshResultMap(n);
        return widget;
    }

    public void removeComponent(Component n) {
        // removeNode ends in detachNodeWidget, which also deletes the component's HTML div.
        removeNode(n);

        reduceCustomizeComponentCount(n);

        setModify();
    }

    public void removeComponents(List<Component> nodes) {
        for (Component n : nodes) {
            removeNode(n);
            reduceCustomizeComponentCount(n);
        }

        setModify();
    }

    private void reduceCustomizeComponentCount(Component n) {
        if (BasicCustomizeComponent.class.isAssignableFrom(n.getClass())) {
            BasicCustomizeComponent customizeComponent = (BasicCustomizeComponent) n;
            CustomizeComponentFilesManager.getInstance().reduceCustomizeComponentCount(customizeComponent.getFullXmlFileName(), n.getId());
        }
    }

    /**
     * Only the component's location is changed, and only when the component has a widget in this
     * scene.
     */
    public void moveComponent(Component c, Point newLocation) {
        Widget widget = this.findWidget(c);
        if (null == widget) {
            return;
        }

        c.setLocation(newLocation);
        setModify();
    }

    public void resizeComponent(Component n, Point location, Rectangle bounds) {
        Widget w = this.findWidget(n);
        if (null == w) {
            return;
        }

        // The bounds origin is an offset from location. Location (100,50) with bounds
        // (-10,5,80,40) gives new location (90,55) and size 80x40. No modify flag is set here.
        Point newLocation = new Point(location.x + bounds.x, location.y + bounds.y);
        n.getSize().setValue(bounds.getSize());
        n.getLocation().setValue(newLocation);
    }

    public void refreshResultMap(Component n) {
        List<Component> componentList = (List<Component>) resultMap.get("componentList");
        if (null == componentList) {
            componentList = new ArrayList<Component>();
            resultMap.put("componentList", componentList);
        }
        componentList.add(n);
    }

    public void updateWidgetsStatus(Widget w) {
        Object o = this.findObject(w);
        if (o!= null) {
            // An object that is already selected keeps the current multi-selection. Otherwise
            // false (no invert) makes it the only selected object.
            if (this.getSelectedObjects().contains(o)) {
                return;
            }
            this.userSelectionSuggested(Collections.singleton(o), false);
        }
    }

    public Component getNewComponentFromTrans(Object transferData) {
        Component orignal = (Component) transferData;

        // Returns null when createNewInstance does; otherwise the copy gets every matching
        // property except its id.
        Component newComp  = orignal.createNewInstance();
        if (null != newComp) {
            manualCopyProperties(newComp, orignal);
        }

        return newComp;
    }

    /**
     * Shifts widgetLocation in place to keep the widget's right and bottom edges inside the
     * browser. Browser 800x600, widget 100x50 at (750,20): 750+100>800 gives x=800-100-9=691, and
     * 20+52<=600 leaves y. The left and top edges are never clamped.
     */
    public static void keepWidgetInWindow(Point widgetLocation, Rectangle widgetSize, Rectangle browserSize) {

        int browserWidth = (int) browserSize.getWidth();
        int browserHeight = (int) browserSize.getHeight();
        int widgetWidth = (int) widgetSize.getWidth();

        int widgetHeight = (int) widgetSize.getHeight() + 2;

        widgetLocation.x = widgetLocation.x + widgetWidth > browserWidth ?
                browserWidth - widgetWidth - 9 : widgetLocation.x;

        widgetLocation.y = widgetLocation.y + widgetHeight > browserHeight ?
                browserHeight - widgetHeight - 9 : widgetLocation.y;
    }

    private void manualCopyProperties(Component newComp, Component orignalComp) {
        for (ComponentProperty oldP : orignalComp.getProperties().values()) {
            // The id property is skipped so the new component keeps its own id.
            if (oldP.getId().equals("PROPERTY_Component_Id")) {
                continue;
            }
            for (ComponentProperty newP : newComp.getProperties().values()) {
                if (oldP.getId().equals(newP.getId())) {
                    // Properties are paired by id, and the value passes through the property's XML
                    // string form before being set. Properties the new component lacks are
                    // ignored.
                    newP.setValue(oldP.getPropertyValueFromXmlString(oldP.getXmlValueFromPropertyValue()));
                    break;
                }
            }
        }
    }

    public void setModify(){
        if (!isFirst) {
            currentEditor = UdwUtils.getCurrentEditor();
            // A savable is added only when the editor lookup has none, so repeated edits register
            // one, update the title once and fire a single UPDATE event.
            if (currentEditor != null&&(currentEditor.getLookup().lookup(Savable.class)==null)) {
                saveImpl = new UDWSavable(currentEditor);
                currentEditor.getUdwLkp().add(saveImpl);
                currentEditor.setHtmlDisplayName(currentEditor.updateTitle(true));
                LWEEventDispatcher.getInstance().fireSaveStatusEvent(LWESaveStatusEventType.UPDATE);
            }
            // Activation and invalidation happen on every call after load, whether or not a
            // savable was just added.
            if (currentEditor != null) {
                currentEditor.requestActive();
                currentEditor.invalidate();
            }
        }
    }

    /**
     * Does nothing unless setModify has registered a savable in this scene.
     */
    public void remove(){
        UDWSavable save = saveImpl;
        if(save!=null){
            save.remove();
        }
    }

    protected Component getFromTransferable(Transferable transferable) {
        Object obj = null;
        try {
            // Any failure, such as an unsupported flavor, is printed and yields null instead of a
            // component.
            obj = transferable.getTransferData(ComponentFlavor.COMPONENT_FLAVOR);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        return getNewComponentFromTrans(obj);
    }

    protected void restoreWidgetsFromCompList(List complist) {
        HashSet<Object> selectedObjs = new HashSet<Object>();
        for (Object obj : complist) {
            Component comp = (Component) obj;
            if (comp == null) {
                continue;
            }
            // Every non-null entry gets a node and a usage count. Line components stop here and
            // get no size, location or maximum size.
            Widget newWidget = addNode(comp);
            addCustomizeComponentCount(comp);
            if (comp instanceof LineComponent) {
                continue;
            }

            setWidgetMaxAsPagesSize(newWidget, comp);
            newWidget.setPreferredLocation(newWidget.convertLocalToScene(comp.getLocation().getValue()));
            newWidget.setPreferredBounds(new Rectangle(0, 0,
                    ((Dimension) comp.getSize().getValue()).width, ((Dimension) comp.getSize().getValue()).height));
            newWidget.setPreferredSize((Dimension) comp.getSize().getValue());
            newWidget.resolveBounds(comp.getLocation().getValue(), newWidget.getPreferredBounds());
            // Page components become the initial selection once every widget exists.
            if (newWidget instanceof PageWidget) {
                pageWidget = (PageWidget) newWidget;
                selectedObjs.add(comp);
            }
        }
        Component comp = null;
        System.gc();
        setSelectedObjects(selectedObjs);
    }

    protected void setWidgetMaxAsPagesSize(Widget widget, Component comp) {
        if (!(widget instanceof PageWidget)) {
            // The limit is the page bounds minus 50 per axis, so a 1024x768 page gives 974x718. It
            // is also stored in the component's PROPERTY_MAX_SIZE property.
            Dimension maxDimension = new Dimension((int) pageWidget.getBounds().getWidth() - 50, (int)pageWidget.getBounds().getHeight() - 50);
            widget.setMaximumSize(maxDimension);
            comp.getProperty("PROPERTY_MAX_SIZE").setValue(maxDimension);
        }
    }

    /**
     * The resolved widget class needs a constructor taking (BasicScene, Component). Any reflective
     * failure is printed and leaves the widget null.
     */
    @Override
    protected Widget attachNodeWidget(Component n) {
        Widget widget = null;
        String widgetClass = getWidgetClass(n.getClass());
        if (widgetClass != null) {
            try {
                Constructor constructor = Class.forName(widgetClass).getConstructor(new Class[]{BasicScene.class, Component.class});
                widget = (Widget) constructor.newInstance(new Object[]{this, n});
                mainLayer.addChild(widget);
            } catch (ClassNotFoundException ex) {
                Exceptions.printStackTrace(ex);
            } catch (NoSuchMethodException ex) {
                Exceptions.printStackTrace(ex);
            } catch (SecurityException ex) {
                Exceptions.printStackTrace(ex);
            } catch (InstantiationException ex) {
                Exceptions.printStackTrace(ex);
            } catch (IllegalAccessException ex) {
                Exceptions.printStackTrace(ex);
            } catch (IllegalArgumentException ex) {
                Exceptions.printStackTrace(ex);
            } catch (InvocationTargetException ex) {
                Exceptions.printStackTrace(ex);
            }
        }

        return widget;
    }

    public void doJsResize(Component comp) {
        getJsEngine().resizeDiv(comp);
    }

    ////////////////////////////////////    JS    ////////////////////////////////////

    private void fitSizeOrLocation(Component comp) {
        // Moves the div to the location from RotateManager.caculateRotatedLocation, then resizes
        // it from the component.
        getJsEngine().moveDiv(comp.getId(), RotateManager.caculateRotatedLocation(comp));
        doJsResize(comp);
    }

    /**
     * The model, the HTML z-index and the modify flag are updated together, in that order.
     */
    public void updateZIndex(Component comp, int index) {
        comp.getZIndex().setValue(index);

        getJsEngine().updateZIndex(comp.getId(), index);
        this.setModify();
    }

    public void cloneWidgetInHtml(Component comp, String sourceId) {

        // The div copied from sourceId is placed at the component's location, then fitted to its
        // size and rotation.
        getJsEngine().cloneDiv(sourceId, comp.getId(), comp.getLocation().getX(), comp.getLocation().getY());

        fitSizeOrLocation(comp);
    }

    public void pasteHtmlFromCopiedDiv(Component comp) {
        getJsEngine().insertFromCopiedDiv(comp.getHtmlStr(), comp.getId(), comp.getLocation().getX(), comp.getLocation().getY());

        // The new z-index is the widget's position in mainLayer, which is -1 if the component has
        // no widget there.
        updateZIndex(comp, getZIndex(this.findWidget(comp)));
        fitSizeOrLocation(comp);
    }

    public int getZIndex(Widget widget) {
        return this.getMainLayer().getChildren().indexOf(widget);
    }

    public void updateWidgetHtmlString(final Component comp) {

        // Runs on a fresh thread and returns at once, so the component's HTML string is updated at
        // some later time with no ordering against other calls.
        new Thread(new Runnable() {
            public void run() {
                getJsEngine().updateHtmlStringToComponent(comp);

            }
        }).start();

    }

    public void updateComponentProperty(Component comp, ComponentProperty cp, Object newValue) {

        // The property builds the JS statement from the component id and new value, and the engine
        // runs it.
        getJsEngine().excute(cp.getJSInterface(comp.getId(), newValue));
    }

    public Component findComponent(Widget widget) {
        // Returns null for widgets that are not nodes or whose object is not a Component.
        Object obj = findObject(widget);
        if (obj instanceof Component) {
            return (Component) obj;
        }
        return null;
    }

    @Override
    protected void notifyNodeAdded(Component node, Widget widget) {
        // Each newly added node widget becomes the sole selection unless it is already selected.
        updateWidgetsStatus(widget);
    }

    @Override
    protected Widget attachEdgeWidget(String edge) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected void attachEdgeSourceAnchor(String edge, Component sourceNode, Component targetNode) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected void attachEdgeTargetAnchor(String edge, Component sourceNode, Component targetNode) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void notifyStateChanged(ObjectState oldState, ObjectState newState) {
    }

    public LayerWidget getMainLayer() {
        return mainLayer;
    }

    public LayerWidget getInteractionLayer() {
        return interactionLayer;
    }

    public LayerWidget getConnLayer() {
        return connLayer;
    }

    public LogoBrowserPanel getLogoBrowser() {
        return logoBrowser;
    }


    public String getRootPath() {
        return rootPath;
    }

    public PageWidget getPageWidget() {
        return pageWidget;
    }

    public boolean isInLoadProcess() {
        return inLoadProcess;
    }

    public SceneMouseAdapterManager getSceneMouseAdapterManager() {
        return sceneMouseAdapterManager;
    }

    @Override
    protected void detachNodeWidget(Component node, Widget widget) {
        // The superclass detaches the widget first, then the matching HTML div is deleted.
        super.detachNodeWidget(node, widget);
        getJsEngine().deleteDiv(node);
    }

    public UndoRedo getUndoRedo(){
        // Returns the shared manager from UdwUtils rather than one per scene.
        return UdwUtils.getUndoRedoMgr();
    }
}
