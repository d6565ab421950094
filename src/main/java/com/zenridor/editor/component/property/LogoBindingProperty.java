/*
 * Defines the binding properties of a logo component: a tag selector, a boolean mode and a mouse
 * mode. Variables come from VmReferenceUtils and are indexed by name so that a chosen tag can be
 * looked up. Picking the default tag unlocks the component's block format, block address and
 * decimal places. Any other tag locks them, and copies the variable's values into them when the
 * name is found. A change of mouse mode resets the tag to the default, and each property builds an
 * editJs call string for its widget.
 */
package com.zenridor.editor.component.property;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.filetype.vm.model.TVariable;
import com.zenridor.core.filetype.vm.model.VmReferenceUtils;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;
import com.zenridor.editor.component.ILogoComponent;
import com.zenridor.editor.component.property.editor.MouseModePropertyEditor;
import com.zenridor.editor.component.property.editor.TagSelectPropertyEditor;
import com.zenridor.libs.Logo8;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogoBindingProperty {

    /**
     * Returns the list from VmReferenceUtils directly; nothing is cached here.
     */
    public static List<TVariable> getVariables(){
        return VmReferenceUtils.getVariables();
    }

    /**
     * Rebuilt from the current variable list on every call, so each tag lookup below costs one
     * pass over all variables.
     */
    public static Map<String, TVariable> getVariableMap() {
        return convertToMap(getVariables());
    }

    private static Map<String, TVariable> convertToMap(List<TVariable> variables) {
        Map<String, TVariable> vars = new HashMap<String, TVariable>();
        for(int i = 0; i < variables.size(); i ++) {
            // put overwrites, so if two variables share a name the later one in the list wins.
            vars.put(variables.get(i).getName(), variables.get(i));
        }
        return vars;
    }

    /**
     * 标签名property
     */
    public static class TagName extends BasicStringProperty {
        //标签ID
        private String tagID = "";
        /**
         * When true, selecting a known tag does not bind it; updateVariable falls back to the
         * default tag instead.
         */
        private boolean isUndoAction = false;

        public void setIsUndoAction(boolean isUndoAction) {
            this.isUndoAction = isUndoAction;
        }

        /**
         * @param compObj 所属组件
         */
        public TagName(Component compObj) {
            super("PROPERTY_Tag_Name",compObj,ComponentConstants.BINDING_SET,true);
        }

        @Override
        public void initialPropertyItem(Class valuType){
            // The tag is chosen through TagSelectPropertyEditor, which is given the owning
            // component; text editing is turned off so only listed tags can be entered.
            setValue("propertyEditor",TagSelectPropertyEditor.class);
            setValue("component",component);
            setName(propertyName);
            disableEditAsText();
        }
        /**
         * 当标签切换时，更新标签ID
         * @param val
         */
        @Override
        public void setValue(String val) {
            // The previous tag is kept so the branch below can tell whether the user is leaving a
            // real variable.
            String oldTag = propertyValue;
            propertyValue = val;

            // val must be non-null, since it is compared with equals here and in updateVariable.
            updateVariable(val);
            if(val.equals(TagSelectPropertyEditor.DEFAULT_TAG)) {
                // The format is reset to unsigned only when the old tag was a known variable;
                // switching from default to default leaves it untouched.
                TVariable variable = LogoBindingProperty.getVariableMap().get(oldTag);
                if(null != variable){
                    getBlockFormat().setValue(Logo8.BLOCK_FORMAT_UNSIGNED);
                }
            }
        }
        /**
         * 更新变量值
         * @param newTagName
         */
        public void updateVariable(String newTagName) {
            if(newTagName.equals(TagSelectPropertyEditor.DEFAULT_TAG)) {
                // setTagID fires the Tag_Id event with an empty string, and the field is then set
                // to null without a second event, so getTagID returns null afterwards.
                setTagID("");
                tagID = null;
                // The address goes back to the localized default text, or "BlockAddress" when no
                // translation exists.
                getBlockAddress().setValue(LWEI18N.getInstance().getProperty("i18n.BlockAddress.DefaultValue", "BlockAddress"));
                getBlockFormat().enablePropertySheet();
                getBlockAddress().enablePropertySheet();
                // Decimal places exist only on some components, so every use is null-checked.
                if(getDecimalPlaces() != null) {
                    getDecimalPlaces().enablePropertySheet();
                }
            } else {
                TVariable variable = LogoBindingProperty.getVariableMap().get(newTagName);
                if(null != variable){
                    if(isUndoAction) {
                        // In undo mode the recursive call runs the default-tag branch, and the
                        // return skips the disabling below so the fields stay editable.
                        setValue(TagSelectPropertyEditor.DEFAULT_TAG);
                        return;
                    }
                    // The ID event fires before the format, address and decimal places are copied
                    // from the variable.
                    setTagID(variable.getId());
                    getBlockFormat().setValue(variable.getBlockFormat());
                    getBlockAddress().setValue(variable.getBlockAddress());
                    if(getDecimalPlaces() != null) {
                        getDecimalPlaces().setValue(variable.getDecimalPlaces());
                    }
                }
                // These are disabled even when the name is not in the map, so an unknown tag
                // leaves the fields locked with their previous values.
                getBlockFormat().disablePropertySheet();
                getBlockAddress().disablePropertySheet();
                if(getDecimalPlaces() != null) {
                    getDecimalPlaces().disablePropertySheet();
                }
            }
        }
        /**
         * 取标签ID
         * @return
         */
        public String getTagID() {
            return tagID;
        }

        /**
         * 修改标签ID
         * @param tagID
         */
        public void setTagID(String tagID) {
            String oldTagID = this.tagID;
            this.tagID = tagID;
            // The event is named after the component node for PROPERTY_Tag_Id rather than this
            // property's own name.
            fire(getCompNodeName("PROPERTY_Tag_Id"), oldTagID, tagID);
        }

        @Override
        public String getJSInterface(String wgtID, String newVal) {
            String template = "editJs.updateTagID(\"{0}\",\"{1}\")";
            // For example, wgtID "w1" and newVal "T1" give editJs.updateTagID("w1","T1").
            String js_api = MessageFormat.format(template,wgtID,newVal);
            return js_api;
        }

        private AnalogFormatProperty.BlockFormatProperty getBlockFormat() {
            // The owning component must implement ILogoComponent, or these casts throw
            // ClassCastException.
            return ((ILogoComponent)component).getBlockFormat();
        }
        private TextStyleProperty.BlockAddress getBlockAddress() {
            return ((ILogoComponent)component).getBlockAddress();
        }
        private AnalogFormatProperty.DecimalPalcesProperty getDecimalPlaces() {
            // Returns null for components that have no decimal places property.
            return (AnalogFormatProperty.DecimalPalcesProperty)component.getProperty("PROPERTY_DECIMAL_PLACES");
        }
    }

    public static class Mode extends BasicBooleanProperty {
        /**
         * This constructor sets only the group and name and attaches no component.
         */
        public Mode() {
            this.setPropertyGroup(ComponentConstants.BINDING_SET);
            this.setPropertyName("PROPERTY_Mode");
            propertyValue = false;
        }

        public Mode(Component compObj , boolean isEnable){
            super("PROPERTY_Mode",compObj,ComponentConstants.BINDING_SET,isEnable);
            propertyValue = false;
        }

        @Override
        public void initialPropertyItem(Class valuType){
            // Text editing follows the enabled flag passed to the constructor.
            setValue("canEditAsText",enabled);
            setName(propertyName);
        }

        @Override
        public String getJSInterface(String wgtID, Boolean newVal) {
            String js_api = getJsMethod();

            // When a custom JS method is configured it is used with a newValue parameter;
            // otherwise the default editJs.updateMode call is built.
            if(null != js_api && "" != js_api) {
                Map<String, String> paraMap = new HashMap<String, String>();
                paraMap.put("newValue", newVal.toString());
                js_api = getCustomizeJSMethod(wgtID, paraMap);
            }else {
                String template = "editJs.updateMode(\"{0}\",\"{1}\")";
                // For example, wgtID "w1" and true give editJs.updateMode("w1","true").
                js_api = MessageFormat.format(template, wgtID, newVal.toString());
            }
            return js_api;
        }
    }

    public static class MouseMode extends BasicStringProperty{
        public MouseMode(Component compObj) {
            super("PROPERTY_MOUSE_MODE",compObj,ComponentConstants.ANIMATION_SET,true);
        }
        @Override
        public void initialPropertyItem(Class valuType){
            setValue("propertyEditor",MouseModePropertyEditor.class);
            setValue("canEditAsText",Boolean.FALSE);
            setName(propertyName);
            disableEditAsText();
        }

        @Override
        public String getJSInterface(String wgtID, String newVal) {
            // The two Logo8 constants are sent to JS as "Click" and "Hold"; any other value is
            // passed through unchanged.
            if(Logo8.MOUSEMODE_CLICK.equals(newVal)) {
                newVal = "Click";
            }else if(Logo8.MOUSEMODE_HOLD.equals(newVal)) {
                newVal = "Hold";
            }
            String template = "editJs.updateMouseMode(\"{0}\",\"{1}\")";
            String js_api = MessageFormat.format(template,wgtID,newVal);
            return js_api;
        }

        @Override
        public void setValue(String val) {
            String oldVal = propertyValue;
            propertyValue = val;
            // Setting a value over null, or setting the same value again, changes nothing else; a
            // real change first resets the tag to the default, which unlocks the format and
            // address, and then fires.
            if(null != oldVal && !oldVal.equals(val)){
                TagName tagProperty = (TagName) component.getProperty("PROPERTY_Tag_Name");
                tagProperty.setValue(TagSelectPropertyEditor.DEFAULT_TAG);
                fire(propertyName, oldVal, val);
            }
        }
    }
}
