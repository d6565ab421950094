/*
 * Pastes copied components into the scene of the current editor, doing the work later on the Swing
 * event thread. paste() first has initoffset compute one x/y shift that moves the group's bounding
 * box to the mouse pointer. It then hands the z-index-sorted components to doPaste, which copies
 * each one through the scene, moves it by that shift, adds its widget and records the undo step.
 * Each pasted copy is gathered in selectedMap and selected at the end. A static map of earlier
 * paste positions, shared by all instances, makes a repeat paste at an unmoved pointer step down
 * and right in 10-pixel increments.
 */
package com.zenridor.editor.component.actions;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.NavEditScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.IComponentWithImages;
import com.zenridor.editor.component.ILogoComponent;
import com.zenridor.editor.component.LineComponent;
import com.zenridor.editor.component.LinkComponent;
import com.zenridor.editor.component.NavItemComponent;
import com.zenridor.editor.component.NavPageComponent;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.palette.PaletteLoginGroupFactory;
import com.zenridor.editor.widget.action.ZIndexManager;
import com.zenridor.editor.widget.action.undo.AddUndoableEdit;
import com.zenridor.editor.widget.action.undo.PasteAddUndoableEdit;
import com.zenridor.libs.UdwUtils;
import com.zenridor.libs.UdwpTopComponent;

import java.awt.Dimension;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.netbeans.api.visual.widget.Widget;
import org.openide.util.Exceptions;
import org.openide.util.datatransfer.PasteType;

public class ComponentPasteType extends PasteType {

    /**
     * The components to paste, stored as handed in; both paste() and isContainPage() read them.
     */
    private final List<Component> comps;
    /**
     * Shift added to each component's stored location in getNewLocation; initoffset sets it, so it
     * must run before any doPaste call.
     */
    private int offset_x;
    private int offset_y;
    /**
     * Static, so it outlives each paste; keys are "x,y" strings and values the matching points,
     * holding both the screen pointer after each paste and the scene spots picked for repeat
     * pastes.
     */
    private static final Map<String, Point> lastMouseLocations = new HashMap<String, Point>();
    /**
     * Collects the scene copies created by this paste so they can be selected together once it
     * finishes.
     */
    private final HashSet<Object> selectedMap=new HashSet<Object>();

    public ComponentPasteType(List<Component> comps) {
        this.comps = comps;
    }

    @Override
    public Transferable paste() throws IOException {
      
         // The paste itself runs later on the event thread, so this method returns null before any
         // component is added.
         SwingUtilities.invokeLater(new Runnable(){
              @Override
              public void run() {
                // Computed from the transferred components' stored locations, before doPaste
                // replaces them with scene copies.
                initoffset(comps);
                try {
                //sort comps by zIndex
                    doPaste(ZIndexManager.sortByZIndex(comps));
                } catch (IOException ex) {
                    // A failure is only printed; the pointer is still recorded and whatever was
                    // already added is still selected.
                    Exceptions.printStackTrace(ex);
                }
                // Recording the pointer after pasting makes the next paste at the same spot take
                // the shifted branch in initoffset.
                Point mouseLo = getMouseLocation();
                lastMouseLocations.put(mouseLo.x + "," + mouseLo.y, mouseLo);
                getEditScene().setSelectedObjects(selectedMap);
              }
          });
        return null;
    }

    /**
     * Single-component variant: a nav item or page goes only into a NavEditScene, and a
     * NavEditScene accepts only nav items, so a page is never pasted here; each accepted copy gets
     * its own AddUndoableEdit.
     */
    private void doPaste(Component comp) throws IOException {
        BasicScene scene = getEditScene();
        if ((comp instanceof NavItemComponent || comp instanceof PageComponent)
                && !(scene instanceof NavEditScene)) {
            return;
        }
        if (!(comp instanceof NavItemComponent) && scene instanceof NavEditScene) {
            return;
        }
        // From here on comp is the scene's new component, not the transferred one, and the
        // location math reads the copy's stored location.
        comp= scene.getNewComponentFromTrans(comp);
        Point newPosition=getNewLocation(comp, scene);
        if (comp instanceof LineComponent){//when component is line component
            LineComponent lineComp=(LineComponent) comp;
            // Each control point is copied and moved by the same delta as the component, e.g. old
            // location (50,40) and new (120,90) give dx=70, dy=50, turning point (60,45) into
            // (130,95).
            ArrayList<Point> controlPoints=new ArrayList<Point>(lineComp.getPoints().getValue());
            Point oldPosition=comp.getLocation().getValue();
            int lengSize=controlPoints.size();
            int dx=newPosition.x-oldPosition.x;
            int dy=newPosition.y-oldPosition.y;
            for(int i=0;i<lengSize;i++){
                Point controlPoint=new Point(controlPoints.get(i));
                controlPoint.translate(dx, dy);
                controlPoints.set(i, controlPoint);
            }
            lineComp.setPoints(controlPoints);
            // Here the line widget is added with false as the second argument; the widget's
            // resulting bounds then decide the stored location and size.
            Widget newWidget=scene.addComponent(comp,false);
            updatePropsByBounds(lineComp,newWidget.getPreferredBounds());
          
        }else{//when component is not line component
            Widget newWidget=scene.addComponent(comp,true);
            newWidget.setPreferredLocation(newPosition);
            // The bounds rectangle starts at (0,0) and takes the stored size, while the preferred
            // location carries the position.
            newWidget.resolveBounds(newPosition, new Rectangle(((Dimension) comp.getSize().getValue()).width, ((Dimension) comp.getSize().getValue()).height));
            comp.getLocation().setValue(newPosition);
            if (comp instanceof ILogoComponent) {//if component is logo binding component, it  should update tag address when paste it 
                ILogoComponent logoComp = (ILogoComponent) comp;//reuse tagName instead of tag address
                logoComp.refreshTagName();
            }
        }
        selectedMap.add(comp);
        UdwUtils.addUdwEdit(new AddUndoableEdit(comp, scene), scene);
    }

    /**
     * sorts pasted comps by zIndex
     * @param components
     */
    private void sortPastedCompsByZIndex(List<Component> components){
        // Reorders the list in place: for each position i it swaps in the first later entry with a
        // smaller z-index, then goes on to the next i. For z-indices [3,1,2], i=0 swaps with 1
        // giving [1,3,2], then i=1 swaps with 2 giving [1,2,3].
        for(int i=0;i<components.size()-1;i++){
            for(int j=i+1;j<components.size();j++){
                if(components.get(i).getZIndex().getValue()>components.get(j).getZIndex().getValue()){
                    Component temp=components.get(i);
                    components.set(i, components.get(j));
                    components.set(j, temp);
                    break;
                }
            }
        }

    }

    /**
     * List variant used by paste(): components pass one by one through isAllowedToPaste, and all
     * accepted copies share a single undo entry.
     */
    private void doPaste(List<Component> components) throws IOException {
       
        PaletteLoginGroupFactory.getLoginPagePasteTypeComponents();
        UdwUtils.getCurrentEditor().getName();
        BasicScene scene = getEditScene();
        List<Component> undoComps = new ArrayList<Component>();//for refining the undo-redo
        // Works on the list it was given, so that list's order changes for the caller too.
        sortPastedCompsByZIndex(components);
        for (Component comp : components) {
            // A rejected component is not added, not selected and not put in the undo entry.
            if(!comp.isAllowedToPaste(scene))continue;
            // Image references are checked on the transferred component, before it is copied into
            // the scene.
            if(comp instanceof IComponentWithImages){
                ((IComponentWithImages)comp).checkReferencedImageFileIsExist();
            }
            comp= scene.getNewComponentFromTrans(comp);
            Point newPosition=getNewLocation(comp, scene);
            if (comp instanceof LineComponent){//when component is line component
                LineComponent lineComp=(LineComponent) comp;
                ArrayList<Point> controlPoints=new ArrayList<Point>(lineComp.getPoints().getValue());
                Point oldPosition=comp.getLocation().getValue();
                int lengSize=controlPoints.size();
                int dx=newPosition.x-oldPosition.x;
                int dy=newPosition.y-oldPosition.y;
                for(int i=0;i<lengSize;i++){
                    Point controlPoint=new Point(controlPoints.get(i));
                    controlPoint.translate(dx, dy);
                    controlPoints.set(i, controlPoint);
                }
                lineComp.setPoints(controlPoints);
                // In this variant the line widget is added with true; its bounds then set the
                // stored location and size as in the single variant.
                Widget newWidget=scene.addComponent(comp,true);
                updatePropsByBounds(lineComp,newWidget.getPreferredBounds());

            }else{//when component is not line component
                Widget newWidget=scene.addComponent(comp,true);
                newWidget.setPreferredLocation(newPosition);
                newWidget.resolveBounds(newPosition, new Rectangle(((Dimension) comp.getSize().getValue()).width, ((Dimension) comp.getSize().getValue()).height));
                comp.getLocation().setValue(newPosition);
                if (comp instanceof ILogoComponent) {//if component is logo binding component, it  should update tag address when paste it
                    ILogoComponent logoComp = (ILogoComponent) comp;//reuse tagName instead of tag address
                    logoComp.refreshTagName();
                }
                // Link components also refresh their file reference after being placed.
                if(comp instanceof LinkComponent)//when pasted comp is link component
                    ((LinkComponent)comp).refreshFileReference();
            }
            undoComps.add(comp);
            selectedMap.add(comp);
        }
        // One edit built from all accepted copies; it is recorded even when no component was
        // accepted.
        UdwUtils.addUdwEdit(new PasteAddUndoableEdit(undoComps, scene), scene);
    }


    /**
     * the props in component will be changed when invoke indirectly component.setLocation,component.setSize,component.setDegrres to optimize this performance so add this method
     * @param comp
     * @param bounds
     */
    private void updatePropsByBounds(LineComponent comp,Rectangle bounds){
                 // The centre is the bounds origin plus half the size with integer division, e.g.
                 // bounds at (100,50) sized 41x20 give (120,60).
                 Point point=new Point(bounds.getLocation());
                 Dimension size=bounds.getSize();
                 point.translate(size.width/2, size.height/2);
                 comp.setCenterPoint(point);
                 // Each property's JS flag is switched off before its new value is written.
                 comp.getLocation().setIsExecuteJs(false);
                 comp.getLocation().setValue(bounds.getLocation());
                 comp.getSize().setIsExecuteJs(false);
                 comp.getSize().setValue(size);
                 comp.getDegree().setIsExecuteJs(false);
                 comp.getDegree().setValue(0);//no matter previous degree value is serval ,after copy it ,will set 0
    }

    /**
     * Returns null when no editor is open or its scene is not a BasicScene.
     */
    private BasicScene getEditScene() {
        UdwpTopComponent udwpTopComponent = UdwUtils.getCurrentEditor();
        if (udwpTopComponent != null && udwpTopComponent.getScene() instanceof BasicScene) {
            BasicScene scene = (BasicScene) udwpTopComponent.getScene();
            return scene;
        } else {
            return null;
        }
    }

    private Point getMouseLocation() {
        Point mouseLo = MouseInfo.getPointerInfo().getLocation();
        // Returns a fresh point in screen coordinates.
        return new Point(mouseLo.x, mouseLo.y);
    }

    /**
     * Nav items ignore the offset and go to the NavEditScene's insert location, which is also
     * stored on the component; others move by the shared offset, e.g. (30,40) with offset
     * (370,180) becomes (400,220).
     */
    private Point getNewLocation(Component pastedComp, BasicScene scene) {
        if(pastedComp instanceof NavItemComponent){
            Point newPosition=((NavEditScene)scene).getInsertLocation();
            pastedComp.getLocation().setValue(newPosition);
            return newPosition;
        }
        Point originalLocation=getOriginalLocation(pastedComp);
        Point suggestedLocation = new Point(originalLocation.x + offset_x, originalLocation.y + offset_y);
        return suggestedLocation;
    }

    private Point getOriginalLocation(Component comp) {
        return comp.getLocation().getValue();
    }

   
    /**
     * Needs at least one component, since the bounding box starts from the first. It finds the
     * group's bounding box, picks a target point for its top-left corner relative to the scene
     * view, passes that point to keepWidgetInWindow with the box and scene bounds, and stores
     * target minus top-left as the offset.
     */
    private void initoffset(List<Component> pastedComps) {
        BasicScene scene = getEditScene();
        Point mouseLocation = getMouseLocation();
        Point sceneLocation = scene.getView().getLocationOnScreen();
        Rectangle browserSize = scene.getBounds();
        //get the pasted comps whole location 
            int minX=pastedComps.get(0).getLocation().getValue().x;
            int minY=pastedComps.get(0).getLocation().getValue().y;
            // Right and bottom edges are location plus width or height; for boxes at (30,40) sized
            // 50x20 and (60,10) sized 30x30, the group spans x 30..90 and y 10..60.
            int maxX=pastedComps.get(0).getLocation().getValue().x+pastedComps.get(0).getSize().getWidth();
            int maxY=pastedComps.get(0).getLocation().getValue().y+ pastedComps.get(0).getSize().getHeight();
            for(int i=1;i<pastedComps.size();i++){
                int compMinX=pastedComps.get(i).getLocation().getValue().x;
                int compMinY=pastedComps.get(i).getLocation().getValue().y;
                int compMaxX=pastedComps.get(i).getLocation().getValue().x+pastedComps.get(i).getSize().getWidth();
                int compMaxY=pastedComps.get(i).getLocation().getValue().y+ pastedComps.get(i).getSize().getHeight();
                if(minX>compMinX) minX=compMinX;
                if(minY>compMinY) minY=compMinY;
                if(maxX<compMaxX) maxX=compMaxX;
                if(maxY<compMaxY) maxY=compMaxY;
          }
          Rectangle widgetSize = new Rectangle();
          widgetSize.setLocation(minX,minY);
          widgetSize.setSize(maxX - minX, maxY - minY);

        Point widgetLocation;
        // A pointer equal to an earlier recorded one means a repeat paste: the target steps 10
        // pixels down and right from the scene-relative pointer until its "x,y" key is unused,
        // then that key is recorded. E.g. pointer (500,300) with the view at (100,80) tries
        // (410,230), then (420,240) if that is taken.
        if (lastMouseLocations.containsValue(mouseLocation)) {
            int offx = 10, offy = 10;
            int x, y;
            while (true) {
                x = mouseLocation.x - sceneLocation.x + offx;
                y = mouseLocation.y - sceneLocation.y + offy;
                if (!lastMouseLocations.containsKey(x + "," + y)) {
                    break;
                }
                offx += 10;
                offy += 10;
            }
            mouseLocation = new Point(x, y);
            lastMouseLocations.put(x + "," + y, mouseLocation);
            widgetLocation = new Point(mouseLocation.x, mouseLocation.y);
        } else {
            // First paste at this pointer: the target is the pointer relative to the view's screen
            // origin.
            widgetLocation = new Point(mouseLocation.x - sceneLocation.x, mouseLocation.y - sceneLocation.y);
        }
        BasicScene.keepWidgetInWindow(widgetLocation, widgetSize, browserSize);
        // The offset moves the box's top-left onto the target, e.g. minX 30 and target x 400 give
        // offset_x 370.
        offset_x = widgetLocation.x - minX;
        offset_y = widgetLocation.y - minY;
    }
    
    /**
     * True when any component is a page, a nav page, or is named "login".
     */
    public boolean isContainPage(){
        for(Component comp:comps){
            if(comp instanceof PageComponent||comp instanceof NavPageComponent||comp.getName().equals("login"))return true;
        }
        return false;
    }

  
}
