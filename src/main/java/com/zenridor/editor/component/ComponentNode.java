/*
 * Presents one page component as a leaf node in the NetBeans explorer and property sheet, and
 * handles its clipboard, context menu and undoable property edits. createSheet wraps each visible
 * ComponentProperty in an UndoableComponentProperty and groups the wrappers into sheet sets. A
 * user edit goes through the wrapper's setValue, which checks block addresses against the
 * component's format and mode and writes the value by reflection. It then reports to a static
 * UndoRedoHandle shared by every node, so one change applied to a multi-selection becomes a single
 * CompoundEdit. Changes from the component come back through propertyChange, which refreshes the
 * sheet and shows or hides the decimal-places property when the block format enters or leaves
 * floating.
 */
package com.zenridor.editor.component;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.exceptions.MessageUtil;
import com.zenridor.core.filetype.vm.model.TVariable;
import com.zenridor.editor.BasicScene;
import com.zenridor.comm.transfer.BundleUtil;
import com.zenridor.editor.component.actions.ComponentPasteType;
import com.zenridor.editor.component.actions.ComponentTransferable;
import com.zenridor.editor.component.actions.PropertyAction;
import com.zenridor.editor.component.customize.AnalogCustomizeComponent;
import com.zenridor.editor.component.property.AnalogFormatProperty;
import com.zenridor.editor.component.property.AnimationProperty;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.component.property.LogoBindingProperty;
import com.zenridor.editor.component.property.PropertyGroupSet;
import com.zenridor.editor.component.property.TextStyleProperty;
import com.zenridor.editor.widget.action.undo.DeleteUndoableLeafEdit;
import com.zenridor.libs.Logo8;
import com.zenridor.libs.SWELog;
import com.zenridor.libs.SWEValidation;
import com.zenridor.libs.UdwUtils;

import java.awt.Image;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

import org.netbeans.api.project.FileOwnerQuery;
import org.netbeans.api.project.Project;
import org.openide.DialogDisplayer;
import org.openide.ErrorManager;
import org.openide.NotifyDescriptor;
import org.openide.actions.CopyAction;
import org.openide.actions.CutAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.PasteAction;
import org.openide.awt.UndoRedo;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.ExTransferable;
import org.openide.util.datatransfer.MultiTransferObject;
import org.openide.util.datatransfer.PasteType;
import org.openide.util.lookup.Lookups;

/**
 * The node plays two roles. It listens to its own Component for property changes, and it provides
 * the editor-wide undo manager to whatever window shows it.
 */
public class ComponentNode extends AbstractNode implements PropertyChangeListener, UndoRedo.Provider {
    
    /**
     * True only while a ComponentUndoableEdit is replaying an old or new value through this node's
     * wrapper. While it is set, setValue and restoreDefaultValue record no new edit and
     * skipUndoEditEvent counts nothing, so an undo does not push a fresh edit onto the stack.
     */
    private boolean undoRedoEvent = false;
    
    protected Component comp;
    final private BasicScene scene;
    private Image icon;
    protected String absolutePath;
    protected static final String FILEPATH = "img/";
    /**
     * Looked up once per node. The true argument lets SystemAction create the shared instance if
     * none exists yet, and the same instance is returned in every context menu.
     */
    private PasteAction pasteAction = SystemAction.findObject(PasteAction.class, true);
    
    private static String CUSTOMED = "suppressCustomEditor";
    
    public ComponentNode(BasicScene scene, Component component) {
        // Children.LEAF gives the node no children. The lookup carries the owning project, or
        // nothing when there is none.
        super(Children.LEAF, projectLookup(scene));
        this.scene = scene;
        this.comp = component;
        // Registering here is what makes propertyChange run whenever the component reports a
        // change, for as long as the component holds this listener.
        comp.addPropertyListener(this);        
        // The display name comes from the key "i18n.COMPONENT_" plus the component name, and falls
        // back to the plain component name when no translation exists.
        this.setDisplayName(LWEI18N.getInstance().getProperty("i18n.COMPONENT_"+component.getName(),component.getName()));
    }
    
    /**
     * The page's project, which the property editors look up in the global context while the
     * property sheet, showing this node, has the focus.
     */
    private static Lookup projectLookup(BasicScene scene) {
        // A scene without a data object, or a file that belongs to no project, yields Lookup.EMPTY
        // rather than a null lookup.
        Project project = scene.getDataObject() == null ? null : FileOwnerQuery.getOwner(scene.getDataObject().getPrimaryFile());
        return project == null ? Lookup.EMPTY : Lookups.singleton(project);
    }

    public String getAbsolutePath() {
        return this.absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
    }

    @Override
    public Image getIcon(int type) {
        return icon;
    }

    @Override
    public Image getOpenedIcon(int type) {
        return icon;
    }
    
    public Component getComp() {
        return comp;
    }
    
    /**
     * A HashMap finds a group by name, while the list keeps the groups in the order their first
     * property is seen, so sheet sets appear in property-iteration order. Invisible properties
     * create no group at all, so a group whose properties are all invisible never appears.
     */
    protected final Sheet createSheet() {
        Sheet sheet = new Sheet();
        
        HashMap<String, PropertyGroupSet> groups = new HashMap<String, PropertyGroupSet>();
        List<PropertyGroupSet> groutList = new ArrayList<PropertyGroupSet>();
        
        
        for (ComponentProperty prop : comp.getProperties().values()) {
            if(!prop.isVisible()) {
                continue;
            }
            
            PropertyGroupSet group = groups.get(prop.getPropertyGroup());
            if(group == null) {
                group = new PropertyGroupSet(prop.getPropertyGroup());
                groups.put(prop.getPropertyGroup(), group);
                groutList.add(group);
            }
            
            try {
                // Reflection binds the wrapper to the getValue and setValue methods of the
                // ComponentProperty through the bean name "value". If that lookup fails, the stack
                // trace is printed and only this property is left off the sheet.
                UndoableComponentProperty wrap = new UndoableComponentProperty(prop, prop.getValueClassType(),
                        "value");
                group.getPropertyGroup().put(wrap);
            } catch(NoSuchMethodException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        
        for(PropertyGroupSet gs : groutList) {
            Sheet.Set propGroup = gs.getPropertyGroup();
            sheet.put(propGroup);
        }
        
        return sheet;
    }

    /**
     * Every event ends in a sheet refresh, and only a block-format change also adds or removes a
     * property. The new and old values are compared with equals, so this branch expects both to be
     * non-null.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        
        if(evt.getPropertyName().equalsIgnoreCase(LWEI18N.getInstance().getProperty("i18n.PROPERTY_BlockFormat"))) {
            // Entering floating, for example a change from word to floating, unhides
            // PROPERTY_DECIMAL_PLACES and adds a fresh wrapper for it to the variable set. This
            // happens only for analog and customized analog components that have that property and
            // a variable set on the current sheet.
            if( (evt.getNewValue().equals(Logo8.BLOCK_FORMAT_FLOATING)) && !(evt.getOldValue().equals( Logo8.BLOCK_FORMAT_FLOATING))){
                Sheet sheet=this.getSheet();
                Sheet.Set variableSet=sheet.get(LWEI18N.getInstance().getProperty("i18n.PROPERTY_VariableSet"));     
                try {
                    if( (comp instanceof AnalogComponent)||(comp instanceof AnalogCustomizeComponent)){
                        ComponentProperty decimalComponentProperty=comp.getProperty("PROPERTY_DECIMAL_PLACES");
                        if((decimalComponentProperty!=null)&&(variableSet!=null)){
                            decimalComponentProperty.setHidden(false);
                            UndoableComponentProperty wrap = new UndoableComponentProperty(decimalComponentProperty, decimalComponentProperty.getValueClassType(),
                                "value");
                           variableSet.put(wrap);
                        } 
                    }
                }
                catch(NoSuchMethodException ex) {
                Exceptions.printStackTrace(ex);
                } 
            }else if( !(evt.getNewValue().equals(Logo8.BLOCK_FORMAT_FLOATING)) && (evt.getOldValue().equals( Logo8.BLOCK_FORMAT_FLOATING))){               
                 Sheet sheet=this.getSheet();
                 Sheet.Set variableSet=sheet.get(LWEI18N.getInstance().getProperty("i18n.PROPERTY_VariableSet"));  
                 if( (comp instanceof AnalogComponent)||(comp instanceof AnalogCustomizeComponent)){
                     ComponentProperty decimalComponentProperty=comp.getProperty("PROPERTY_DECIMAL_PLACES");
                     if((decimalComponentProperty!=null)&&(variableSet!=null)){
                         decimalComponentProperty.setHidden(true);
                         // The entry is removed by its localized name, so this works only when
                         // that text equals the name the wrapper reports through prop.getName().
                         variableSet.remove(LWEI18N.getInstance().getProperty("i18n.PROPERTY_DECIMAL_PLACES"));
                     } 
                 }
            }
        }
       notifySheetChange();
    }
    
    protected void notifySheetChange(){ 
        // Create new set for changes (do not firePropertySetsChange with existing set).
	firePropertySetsChange(null, Sheet.createDefault().toArray());
    }
    
    
    protected final String getCompNodeName(String key) {
        String name = BundleUtil.getString(key);
        return name;
    }
    
    @Override public boolean canCut() {
	return true;
    }
    
    @Override public boolean canCopy() {
	return true;
    }
    
    /**
     * Allowing destroy is what lets the Delete action listed in getActions act on this node.
     */
    public boolean canDestroy() {
	return true;
    }
    
    @Override public PasteType getDropType(Transferable t, int action, int index) {
        return super.getDropType(t, action, index);
    }
    
    /**
     * A multi-object clipboard is first unpacked into its parts. If reading it fails, the error is
     * logged at informational level and no paste type is offered. Each part is then checked for
     * the component cut or copy flavor, and its Component is collected once. Parts of other
     * flavors, or whose data is unreadable or is not a Component, are skipped without notice.
     */
    @Override protected void createPasteTypes(Transferable trans, List<PasteType> s) {
        Transferable[] allTrans;
        if(trans.isDataFlavorSupported(ExTransferable.multiFlavor)) {
            try {
                MultiTransferObject transObj = (MultiTransferObject)trans.getTransferData(ExTransferable.multiFlavor);
                allTrans = new Transferable[transObj.getCount()];
                for(int i = 0; i < allTrans.length; i++) {
                    allTrans[i] = transObj.getTransferableAt(i);
                }
            } catch (UnsupportedFlavorException ex) {
                ErrorManager.getDefault().notify(ErrorManager.INFORMATIONAL, ex);
                return;
            } catch (IOException ex) {
                ErrorManager.getDefault().notify(ErrorManager.INFORMATIONAL, ex);
                return;
            }
        } else {
            allTrans = new Transferable[]{ trans };
        }
        
        
        boolean cut = false;
        List<Component> sourceComponents = null;
        
        for (int i = 0; i < allTrans.length; i++) {
            Transferable t = allTrans[i];
            boolean metaCompTransfer;
            if (t.isDataFlavorSupported(ComponentTransferable.copyFlavor)) {
                // With assertions on, copy and cut parts may not be mixed. A copy may not follow a
                // cut, and a cut may follow only other cuts or parts that yielded no component.
                // For example, a copy of one component followed by a cut trips the second
                // assertion.
                assert !cut;
                metaCompTransfer = true;
            } else if (t.isDataFlavorSupported(ComponentTransferable.cutFlavor)) {
                assert cut || sourceComponents == null;
                metaCompTransfer = true;
                cut = true;
            } else {
                metaCompTransfer = false;
            }
            
            if (metaCompTransfer) {
                // there are UDW components to paste
                Component transComp = null;
                try {
                    // The data is read with the first flavor the transferable advertises, and the
                    // code relies on that flavor yielding the Component.
                    Object data = t.getTransferData(t.getTransferDataFlavors()[0]);
                    if(data instanceof Component) {
                        transComp = (Component) data;
                    }
                } catch (UnsupportedFlavorException e) {
                } catch (IOException e) {
                }
                
                if(transComp != null) {
                    if(sourceComponents == null) {
                        sourceComponents = new LinkedList<Component>();
                    }

                    Component componentToCopy = transComp;

                    // contains uses equals, so the same component appearing twice in a
                    // multi-selection is pasted once.
                    if (!sourceComponents.contains(componentToCopy)) {
                        sourceComponents.add(componentToCopy);
                    }
                }
                
            }
        }
        // A paste type is offered only when at least one component was collected, so an unrelated
        // clipboard adds nothing to the list.
        if (sourceComponents != null) {
            s.add(new ComponentPasteType(sourceComponents));
        }
    }
    
    /**
     * Cut and copy carry the same component; only the flavor tells a paste which one it was. A cut
     * also takes the component off the page as Delete does (undoably); a paste brings it back.
     */
    public Transferable clipboardCut() throws IOException {
        // The page component itself is never removed. Cutting it only produces a transferable with
        // the cut flavor. For other components the delete edit is recorded before the removal, so
        // undo can put the component back.
        if (!(comp instanceof PageComponent)) {
            UdwUtils.addUdwEdit(new DeleteUndoableLeafEdit(scene, comp), scene);
            scene.removeComponent(comp);
        }
	return new ComponentTransferable(ComponentTransferable.cutFlavor, comp);
    }
    
    public Transferable clipboardCopy() throws IOException {
	return new ComponentTransferable(ComponentTransferable.copyFlavor, comp);
    }
    
    @Override public Action[] getActions(boolean context) {
        ArrayList<Action> actions = new ArrayList<Action>();
        
        actions.add(SystemAction.get(CopyAction.class));
        actions.add(SystemAction.get(CutAction.class));
        
        Action[] actionArray = new Action[actions.size()];
        for(int i = 0; i < actions.size(); i++) {
            actionArray[i] = actions.get(i);
        }
        
        // The menu offers copy, the shared paste action, delete and properties, in that order.
        return new Action[]{
            SystemAction.get(CopyAction.class),
                pasteAction,
                SystemAction.get(DeleteAction.class),
                SystemAction.get(PropertyAction.class),
            };
    }
    
    
    /**
     * Static, so all nodes share one handle. Each selected node's setValue adds to the same
     * compound edit until every node of the selection has reported.
     */
    private static UndoRedoHandle undoRedoHandle = new UndoRedoHandle();
    
    /**
     * The code relies on exactly one report per selected object. For example, with three nodes
     * selected, the first call opens a compound edit, the counts reach 1, 2 and 3, and at 3 the
     * compound is posted and the handle reset. Until the count equals the selection size, the
     * compound stays open and unposted.
     */
    public void fireUndoEditEvent(UndoableComponentProperty p, Object old, Object val) {
        
        if(undoRedoHandle.count == 0)
            undoRedoHandle.startEdit();
        
        undoRedoHandle.addEdit(new ComponentUndoableEdit(p, old, val));
        
        // one compound edit per change applied to the whole selection
        if(undoRedoHandle.count == scene.getSelectedObjects().size()) {
            UdwUtils.addUdwEdit(undoRedoHandle.compEdit, this);
            undoRedoHandle.endEdit();
        }
    }
    
    /**
     * Counts a setValue that records no edit, so that the shared compound still closes once the
     * whole selection has been handled.
     */
    private void skipUndoEditEvent() {
        // Replays from undo or redo are single-node operations outside the selection-wide flow, so
        // they must not advance the shared count.
        if(undoRedoEvent)
            return;
        if(undoRedoHandle.count == 0)
            undoRedoHandle.startEdit();
        undoRedoHandle.count++;
        if(undoRedoHandle.count == scene.getSelectedObjects().size()) {
            // A compound that holds no child edits is not significant, so it is dropped. For
            // example, with two nodes selected and both values unchanged, nothing is posted to the
            // undo manager, yet the handle is still reset.
            if(undoRedoHandle.compEdit.isSignificant())
                UdwUtils.addUdwEdit(undoRedoHandle.compEdit, this);
            undoRedoHandle.endEdit();
        }
    }
    
    public UndoRedo getUndoRedo() {
        return UdwUtils.getUndoRedoMgr();
    }

    /**
     * compEdit is null between changes. count is the number of selected objects reported so far,
     * whether they recorded an edit or were skipped. startEdit must run before addEdit, because
     * addEdit adds straight into compEdit.
     */
    private static class UndoRedoHandle {
        private CompoundEdit compEdit = null;
        private int count = 0;

        private void addEdit(UndoableEdit edit) {
            count++;
            compEdit.addEdit(edit);
        }

        private void startEdit() {
            compEdit = new CompoundEdit();
        }

        private void endEdit() {
            // end() must run before posting completes, because a CompoundEdit that is still in
            // progress cannot be undone. The reset then lets the next change start a new compound.
            compEdit.end();
            compEdit = null;
            count = 0;
        }
    }

    /**
     * Replays a property change by calling the wrapper's setValue with the old or new value. That
     * call therefore runs the same validation and address handling as a user edit, but without
     * recording an edit. Failures are reported through MessageUtil.info and are not rethrown to
     * the undo manager.
     */
    protected class ComponentUndoableEdit extends AbstractUndoableEdit {
        
        private final Object oldValue;
        private final Object newValue;
        private final UndoableComponentProperty source;

        public ComponentUndoableEdit(UndoableComponentProperty source, Object oldValue, Object newValue) {
            this.oldValue = oldValue;
            this.newValue = newValue;
            this.source = source;
        }

        /**
         * Returning true unconditionally overrides AbstractUndoableEdit's own tracking of whether
         * the edit was last undone or redone.
         */
        public boolean canRedo() {
            return true;
        }

        public boolean canUndo() {
            return true;
        }

        public void undo() throws CannotUndoException {
            try {
                // The flag belongs to the node that created both this edit and its source wrapper.
                // Setting it around the call stops setValue from recording or counting the replay.
                undoRedoEvent = true;
                source.setValue(oldValue);
                undoRedoEvent = false;
            } catch (IllegalAccessException ex) {
                MessageUtil.info("Undo",ex);
            } catch (IllegalArgumentException ex) {
                MessageUtil.info("Undo",ex);
            } catch (InvocationTargetException ex) {
                MessageUtil.info("Undo",ex);
            }
        }

        public void redo() throws CannotUndoException {
            try {
                undoRedoEvent = true;
                source.setValue(newValue);
                undoRedoEvent = false;
            } catch (IllegalAccessException ex) {
                MessageUtil.info("Redo",ex);
            } catch (IllegalArgumentException ex) {
                MessageUtil.info("Redo",ex);
            } catch (InvocationTargetException ex) {
                MessageUtil.info("Redo",ex);
            }
        }
        
    }
    
    /**
     * This is the object the property sheet actually sees. It takes its name, hidden state,
     * writability, attributes, editor and default value from the wrapped ComponentProperty. Edits
     * go through setValue, which validates, writes and records undo before the component changes.
     */
    public class UndoableComponentProperty extends PropertySupport.Reflection {

        private ComponentProperty prop;
        public UndoableComponentProperty(ComponentProperty instance,
                Class valueType, String property) throws NoSuchMethodException {
            super(instance, valueType, property);
            prop = instance;
        }
        
        @Override
        public final void setValue(Object val) throws IllegalAccessException, 
        IllegalArgumentException,InvocationTargetException {
            // An unchanged value writes nothing, but it still counts toward the selection total so
            // the shared compound edit can close.
            Object old = getValue();
            
            if(old.equals(val)) {
                skipUndoEditEvent();
                return;
            }
            
            boolean validateResult = true;
            
            // Validation depends on which property is being set. A block address is first stripped
            // with replaceUnusedChars and then checked against the owning component's format and
            // mode.
            if( prop instanceof TextStyleProperty.BlockAddress) {
                val =  SWEValidation.replaceUnusedChars((String) val);                
                Component current_component = prop.getComponent();
                validateResult = validateBlockAddress(current_component,(String) val);
            } else if ((prop instanceof AnimationProperty.AnalogBarMaxValueProperty) || 
                    (prop instanceof AnimationProperty.AnalogBarMinValueProperty) || 
                    (prop instanceof AnimationProperty.MaxValueProperty)|| 
                    (prop instanceof AnimationProperty.MinValueProperty)) {
                
                // Min and max values for animation are only stripped of unused characters and are
                // not validated.
                val =  SWEValidation.replaceUnusedChars((String) val);
            } else if ( prop instanceof LogoBindingProperty.TagName) {   
               Component current_component = prop.getComponent();                
               // The chosen tag name is looked up in the variable map. An unknown tag leaves
               // validateResult true, so the name is accepted unchecked.
               TVariable variable = (TVariable) LogoBindingProperty.getVariableMap().get(val);
               if(null != variable){
                   String blockAddress = variable.getBlockAddress();
                   String blockFormat = variable.getBlockFormat();
                   validateResult = validateBlockAddressAndFormat(current_component,blockAddress,blockFormat);
               }
            } else if( prop instanceof LogoBindingProperty.Mode) {
                Component current_component = prop.getComponent();                
                if(current_component instanceof CustomizedComponent){
                    String blockAddress = ((CustomizedComponent)current_component).getBlockAddress().getValue();
                    // The value is the new mode as a Boolean, and the component's current address
                    // is checked against it. A change to a mode the address cannot satisfy is
                    // rejected.
                    validateResult = SWEValidation.validateAddressWithBitFormat(blockAddress,(Boolean) val);
                }else if(current_component instanceof AnalogSliderComponent) {
                    String blockAddress = ((AnalogSliderComponent)current_component).getBlockAddress().getValue();
                    String blockFormat = ((AnalogSliderComponent)comp).getBlockFormat().getValue();
                    validateResult =  validateAnalogSliderAddress((Boolean) val,blockAddress,blockFormat);
                }else if(current_component instanceof AnalogCustomizeComponent) {
                     // Only customized analog components whose name contains the analog-value
                     // component name are checked. Others accept any mode.
                     if( current_component.getName().contains(Logo8.COMPONENT_ANALOGVALUE)){
                        String blockFormat = ((AnalogCustomizeComponent)comp).getBlockFormat().getValue();
                        String blockAddress = ((AnalogCustomizeComponent)current_component).getBlockAddress().getValue();
                        validateResult = validateAnalogCustomizedAddress((Boolean) val,blockAddress,blockFormat);  
                    }
                }
                
            } else if( prop instanceof AnalogFormatProperty.BlockFormatProperty) {
                Component current_component = prop.getComponent();
                if(current_component instanceof AnalogBarComponent) {
                    String blockAddress = ((AnalogBarComponent)current_component).getBlockAddress().getValue();
                    validateResult = validateAnalogBarAddress((String)val, blockAddress);
                    if(false == validateResult) {                        
                        ((AnalogBarComponent)current_component).getBlockAddress().setValue("BlockAddress");
                        validateResult = true;
                        NotifyDescriptor nd = new NotifyDescriptor.Message(
                        LWEI18N.getInstance().getProperty("i18n.action.component.blockaddress.mismatch","address does not match format,reset address to default"),
                        NotifyDescriptor.ERROR_MESSAGE);

                        DialogDisplayer.getDefault().notify(nd);
                    }
                }else if( current_component instanceof AnalogCustomizeComponent) {
                    String blockAddress = ((AnalogCustomizeComponent)current_component).getBlockAddress().getValue();  
                    boolean mode =((AnalogCustomizeComponent)current_component).getModevalue();
                    validateResult = validateAnalogCustomizedAddress(mode, blockAddress, (String)val);
                    if(false == validateResult) {                        
                        ((AnalogCustomizeComponent)current_component).getBlockAddress().setValue("BlockAddress");
                        validateResult = true;
                        NotifyDescriptor nd = new NotifyDescriptor.Message(
                        LWEI18N.getInstance().getProperty("i18n.action.component.blockaddress.mismatch","address does not match format,reset address to default"),
                        NotifyDescriptor.ERROR_MESSAGE);

                        DialogDisplayer.getDefault().notify(nd);
                    }
                }else if( current_component instanceof AnalogSliderComponent) {
                    String blockAddress = ((AnalogSliderComponent)current_component).getBlockAddress().getValue();  
                    boolean mode = ((AnalogSliderComponent)comp).getModevalue();
                    validateResult = validateAnalogSliderAddress(mode, blockAddress, (String)val);
                    if(false == validateResult) {                        
                        ((AnalogSliderComponent)current_component).getBlockAddress().setValue("BlockAddress");
                        validateResult = true;
                        NotifyDescriptor nd = new NotifyDescriptor.Message(
                        LWEI18N.getInstance().getProperty("i18n.action.component.blockaddress.mismatch","address does not match format,reset address to default"),
                        NotifyDescriptor.ERROR_MESSAGE);

                        DialogDisplayer.getDefault().notify(nd);
                    }
                }
                
                
            }
            
            // An accepted block address that the validation helper marks for refactoring is
            // replaced by its refactored form before it is written. The undo edit therefore
            // records the value actually stored.
            if(true == validateResult) {
                if( prop instanceof TextStyleProperty.BlockAddress) {
                    String addr = (String) val;
                    if ( SWEValidation.isAddressNeedRefactor( addr ) ) {
                        SWELog.log("address needs refactoring !  ", Level.INFO, addr );
                        
                        String newAddr = SWEValidation.refactorAddress( addr );
                        SWELog.log("address after refactor:   ", Level.INFO, newAddr );
                        val = newAddr;
                    }
                }

                // This invokes the ComponentProperty's setValue by reflection, which is what
                // changes the component and leads back into this node's propertyChange.
                super.setValue(val);
                
                // Replays write the value but record nothing, or undo would push a fresh edit onto
                // the stack.
                if(!undoRedoEvent) {
                    fireUndoEditEvent(this, old, val);
                }
                
            }else {
                // A rejected value shows an error, leaves the component unchanged and is counted
                // as skipped so the selection's compound edit still closes.
                NotifyDescriptor nd = new NotifyDescriptor.Message(
                LWEI18N.getInstance().getProperty("i18n.action.component.blockaddress.error", "Invalid Block Address"),
                NotifyDescriptor.ERROR_MESSAGE);

                DialogDisplayer.getDefault().notify(nd);
                skipUndoEditEvent();
            }
            
        }
        
        /**
         * The branches are tested in order, so the first matching component type decides. Push
         * buttons always use bit-format checking with the mode set to true. Components of any type
         * not listed accept every address.
         */
        public boolean validateBlockAddress(Component comp, String val){
            if(comp instanceof PushButtonComponent) {
                return SWEValidation.validateAddressWithBitFormat(val, true);
            }else if(comp instanceof CustomizedComponent){
                boolean mode = ((CustomizedComponent)comp).getModevalue();
                return SWEValidation.validateAddressWithBitFormat(val,mode);
            }else if( comp instanceof AnalogBarComponent){  
                String blockFormat = ((AnalogBarComponent)comp).getBlockFormat().getValue();
                return validateAnalogBarAddress(blockFormat, val);
            }else if(comp instanceof AnalogCustomizeComponent){
                boolean mode = ((AnalogCustomizeComponent) comp).getModevalue();
                
                // Here the format is read through the property key PROPERTY_BlockFormat rather
                // than a typed getter.
                String blockFormat = (String)(comp.getProperty("PROPERTY_BlockFormat")).getValue();
                
                return validateAnalogCustomizedAddress(mode, val, blockFormat);  
               
            }else if(comp instanceof AnalogSliderComponent){
                boolean mode = ((AnalogSliderComponent)comp).getModevalue();
                String blockFormat = ((AnalogSliderComponent)comp).getBlockFormat().getValue();
                return validateAnalogSliderAddress(mode,val,blockFormat);
            }else{            
                return true;
            }
        } 
        
         
        
        /**
         * This mirrors validateBlockAddress, but the format comes from the caller, namely the
         * bound tag's variable, instead of from the component. A tag can therefore be refused when
         * its own format does not suit the component.
         */
        public boolean validateBlockAddressAndFormat(Component comp, String address, String format){
            if(comp instanceof PushButtonComponent) {
                return SWEValidation.validateAddressWithBitFormat(address, true);
            }else if(comp instanceof CustomizedComponent){
                boolean mode = ((CustomizedComponent)comp).getModevalue();
                return SWEValidation.validateAddressWithBitFormat(address,mode);
            }else if( comp instanceof AnalogBarComponent){   
                return validateAnalogBarAddress(format, address);
            }else if(comp instanceof AnalogCustomizeComponent){
                boolean mode = ((AnalogCustomizeComponent) comp).getModevalue();
                return validateAnalogCustomizedAddress(mode, address, format);
            }else if(comp instanceof AnalogSliderComponent){
                boolean mode = ((AnalogSliderComponent)comp).getModevalue();
                return validateAnalogSliderAddress(mode,address,format);
            }else{            
                return true;
            }
        } 
        
        /**
         * A string format is checked as a string address whatever the mode. Otherwise, mode false
         * follows the bar rules and mode true follows the slider rules with mode true. For
         * example, mode false with a floating format calls the floating check with false.
         */
        private boolean validateAnalogCustomizedAddress(boolean mode,String address,String format){
            if(format.equals(Logo8.BLOCK_FORMAT_STRING)){
                return SWEValidation.validateAddressWithStringType(address);
            } else{                
            if(false == mode){
                return validateAnalogBarAddress(format, address);
            }else{               
                return validateAnalogSliderAddress(mode,address,format);
            } 
            }
                
        }
         
        
        /**
         * Any format other than floating is validated as a word address. Note the argument order
         * here is format before address, unlike the slider helper.
         */
        private boolean validateAnalogBarAddress(String format,String address){
          if( format.equals(Logo8.BLOCK_FORMAT_FLOATING)) {
              return SWEValidation.validateAddressWithFloatingFormat(address, false);
          } else {
              return SWEValidation.validateAddressWithWordFormat(address, false);                
          }  
        }
        
        /**
         * The mode is passed straight to the check, so the same address may pass in one mode and
         * fail in the other.
         */
        private boolean validateAnalogSliderAddress(boolean mode,String val,String format){
            if(format.equals(Logo8.BLOCK_FORMAT_FLOATING)){
                return SWEValidation.validateAddressWithFloatingFormat(val,mode);
            }else {
                return SWEValidation.validateAddressWithWordFormat(val,mode);
            }
        }
        
        /**
         * Attributes set on the ComponentProperty win. Only a null result falls back to the
         * attributes stored on the sheet property itself.
         */
        @Override
        public Object getValue(String attributeName) {
            Object obj = prop.getValue(attributeName);
            if(obj != null) return obj;
            else return super.getValue(attributeName);
        }
        
        /**
         * Attribute writes go only to the ComponentProperty, so getValue finds them there on the
         * next read.
         */
        public void setValue(String attributeName, Object value) {
            prop.setValue(attributeName,  value);
        }
        
        @Override
        public boolean canWrite() {
            return prop.isEnabled();
        }

        @Override
        public String getName() {
            return prop.getName();
        }

        @Override
        public boolean isHidden() {
            return prop.isHidden();
        }

        @Override
        public PropertyEditor getPropertyEditor() {
            // The propertyEditor attribute holds a Class, and a new editor is built through its
            // no-argument constructor on each call. If construction fails, the trace is printed
            // and the default editor for the value type is used.
            Class editor = (Class) prop.getValue("propertyEditor");
            if (editor != null)
                try {
                    return (PropertyEditor) editor.newInstance();
                } catch (InstantiationException ex) {
                    Exceptions.printStackTrace(ex);
                } catch(IllegalAccessException iex) {
                    Exceptions.printStackTrace(iex);
                }
            return super.getPropertyEditor();
        }

        @Override
        public boolean supportsDefaultValue() {
            // The sheet offers "restore default" only for properties that declare a non-null
            // default.
            return prop.getDefaultValue() != null;
        }

        @Override
        public void restoreDefaultValue() throws IllegalAccessException, InvocationTargetException {
            // Restoring writes the default straight to the ComponentProperty, bypassing validation
            // and the unchanged check. The change still goes through fireUndoEditEvent, so it is
            // counted toward the selection and can be undone.
            Object old = getValue();
            prop.setValue(prop.getDefaultValue());
            
            if(!undoRedoEvent) {
                fireUndoEditEvent(this, old, prop.getDefaultValue());
            }
        }
        
        
    }

}
