/*
 * Defines the link properties of a component: the link kind, a response mode, the link target and
 * a PDF attachment, each a ComponentProperty subclass that turns a new value into editJs or
 * customized JavaScript. The link kind drives the target: setting it to "1" switches the target to
 * the PDF file editor, any other value to the URL editor, and each switch writes the matching type
 * code into the target's LinkObj and fires. The target and PDF properties both serialize a LinkObj
 * as six ordered parts through XmlPropertyHander and read them back by position. Sibling
 * properties are found on the component by name and cached after the first non-null lookup.
 */
package com.zenridor.editor.component.property;

import com.zenridor.core.filetype.pdf.LinkObj;
import com.zenridor.core.filetype.pdf.PdfFileUtils;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ComponentConstants;
import com.zenridor.editor.component.property.editor.LinkResponseModePropertyEditor;
import com.zenridor.editor.component.property.editor.LinkTypePropertyEditor;
import com.zenridor.editor.component.property.editor.PdfFilePropertyEdit;
import com.zenridor.editor.component.property.editor.UrlPropertyEditor;

import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Link attributes
 *
 *
 */


public class LinkProperty {


    /**
     * Link type property
     *
     */
    public static class LinkType extends BasicStringProperty {

        /**
         * Filled on first successful lookup by getLinkTargetProperty.
         */
        private LinkTargetProperty linkTargetProperty;
        private TextStyleProperty.TextValue linkTextProperty;

        /**
         * Group and name are set before initialPropertyItem, which names the property from
         * propertyName.
         */
        @SuppressWarnings("unchecked")
        public LinkType() {
            setPropertyGroup(ComponentConstants.VALUES_SET);
            setPropertyName("PROPERTY_LINK_TYPE");
            initialPropertyItem(String.class);
        }

        public LinkType(Component compObj) {
            super("PROPERTY_LINK_TYPE", compObj, ComponentConstants.VALUES_SET, true);
        }

        /**
         * The kind can be chosen only through LinkTypePropertyEditor; text editing is turned off
         * both by the canEditAsText flag and by disableEditAsText.
         */
        @Override
        public void initialPropertyItem(Class valueType) {
            setValue("propertyEditor", LinkTypePropertyEditor.class);
            setValue("canEditAsText", Boolean.FALSE);
            setName(this.propertyName);
            // disable user to edit this property as a string
            disableEditAsText();
        }

        @Override
        public String getJSInterface(String wgtID, String newVal) {
            String template = "editJs.updateLinkType(\"{0}\",\"{1}\")";
            String js_api = MessageFormat.format(template, wgtID, newVal);
            return js_api;
        }

        @Override
        public void setValue(String val) {
            String oldVal = this.propertyValue;
            this.propertyValue = val;
            // The value is stored even when null or unchanged, but the editor switch and the event
            // happen only for a new non-null value, and the target is switched before the event
            // fires.
            if ((val != null) && !val.equals(oldVal)) {
                // "1" means a PDF link, anything else a URL link
                if (val.equals("1")) {
                    getLinkTargetProperty().changeToPdfEditor();
                } else {
                    getLinkTargetProperty().changeToUrlEditor();
                }
                fire(this.propertyName, oldVal, val);
            }
        }

        public void updateLinkTextValue() {
            String targetText = getLinkTargetProperty().getValue().toString();
            if (targetText.trim().isEmpty() || targetText.equals("http://")) {
                targetText = "Link";
            }
        }

        /**
         * Copies the file at the target's original path back into the project through
         * PdfFileUtils, then puts the target back into PDF mode, which sets type "1" and fires the
         * target's change.
         */
        public void undoPdfDelete() {
            PdfFileUtils.saveFileIntoProject(new File(getLinkTargetProperty().getValue().getOriginalPath()));
            getLinkTargetProperty().changeToPdfEditor();
        }

        /**
         * Looks up PROPERTY_LINK_TARGET on the component and caches it; a null result is not
         * cached, so the lookup repeats on the next call.
         */
        private LinkTargetProperty getLinkTargetProperty() {
            if (null == this.linkTargetProperty) {
                this.linkTargetProperty = (LinkTargetProperty) this.component.getProperty("PROPERTY_LINK_TARGET");
            }
            return this.linkTargetProperty;
        }

        private TextStyleProperty.TextValue getLinkTextProperty() {
            if (null == this.linkTextProperty) {
                this.linkTextProperty = (TextStyleProperty.TextValue) this.component.getProperty("PROPERTY_Text");
            }
            return this.linkTextProperty;
        }
    }



    /**
     * String property grouped under AnimationProperty.groupKey rather than the values set, with
     * "0" as its default.
     */
    public static class LinkResponseMode extends BasicStringProperty {

        @SuppressWarnings("unchecked")
        public LinkResponseMode() {
            setPropertyGroup(AnimationProperty.groupKey);
            setPropertyName("PROPERTY_LINK_RESPONSE_MODE");
            initialPropertyItem(String.class);
        }

        public LinkResponseMode(Component compObj) {
            super("PROPERTY_LINK_RESPONSE_MODE", compObj, AnimationProperty.groupKey, true);
        }

        @Override
        public void initialPropertyItem(Class valueType) {
            setName(this.propertyName);
            setValue("propertyEditor", LinkResponseModePropertyEditor.class);
            setValue("canEditAsText", Boolean.FALSE);
            disableEditAsText();
            setDefaultValue("0");
        }

        @Override
        public String getJSInterface(String wgtID, String newVal) {
            // The literal text "null" is replaced by the default "0"; newVal itself must not be
            // null here.
            if (newVal.equals("null")) {
                newVal = "0";
            }
            String template = "editJs.updateLinkResponseMode(\"{0}\",\"{1}\")";
            String js_api = MessageFormat.format(template, wgtID, newVal);
            return js_api;
        }

        @Override
        public void setValue(String val) {
            String oldVal = this.propertyValue;
            this.propertyValue = val;
            // Unlike LinkType, nothing fires when the old value was null, so the first assignment
            // is silent, while a later change to null does fire.
            if ((oldVal != null) && !oldVal.equals(val)) {
                fire(this.propertyName, oldVal, val);
            }
        }
    }



    /**
     * Link target property, either a URL or a PDF file
     *
     */
    public static class LinkTargetProperty extends ComponentProperty<LinkObj> {


        /**
         * Key under which LinkTargetProperty and PdfProperty store a reference to themselves as a
         * feature value.
         */
        public static final String LINK_PROPERTY_KEY = "LinkTargetProperty";

        private TextStyleProperty.TextValue linkTextProperty;



        /**
         * Without a component the property name also serves as its group, and the property starts
         * in URL mode.
         */
        @SuppressWarnings("unchecked")
        public LinkTargetProperty() {
            setPropertyName("PROPERTY_LINK_TARGET");
            setPropertyGroup("PROPERTY_LINK_TARGET");
            initialPropertyItem(LinkObj.class);
        }


        public LinkTargetProperty(Component compObj) {
            this(compObj, "PROPERTY_LINK_TARGET");
        }

        public LinkTargetProperty(Component compObj, String name) {
            // Always grouped in the values set; the final flag is passed as false, where LinkType
            // passes true.
            super(name, compObj, LinkObj.class, ComponentConstants.VALUES_SET, false);
        }

        /**
         * Starting in URL mode already sets a value and fires; valueClassType is assigned only
         * afterwards.
         */
        @Override
        public void initialPropertyItem(Class valueType) {
            changeToUrlEditor();
            setName(this.propertyName);
            this.valueClassType = valueType;
        }


        /**
         * Switches to URL mode: getValue creates an empty LinkObj if none exists, its type becomes
         * "0", and setValue fires even though the object is unchanged; the property then registers
         * itself under LINK_PROPERTY_KEY and re-enables text editing.
         */
        public void changeToUrlEditor() {
            setValue("propertyEditor", UrlPropertyEditor.class);
            LinkObj value = getValue();
            value.setLinkType("0");
            setValue(value);
            setValue(LINK_PROPERTY_KEY, this);
            // enable user to edit this property as a string
            enableEditAsText();
        }



        /**
         * Mirrors changeToUrlEditor for PDF mode but disables text editing and sets type "1", then
         * fires with the same LinkObj as old and new value.
         */
        public void changeToPdfEditor() {
            setValue("propertyEditor", PdfFilePropertyEdit.class);
            setValue("canEditAsText", Boolean.FALSE);
            // disable user to edit this property as a string
            disableEditAsText();
            getValue().setLinkType("1");
            setValue(LINK_PROPERTY_KEY, this);
            setValue(getValue());
        }
        

        @Override
        public void setValue(LinkObj val) {
            // Null is ignored; every other value fires with no equality check, so setting the same
            // object again still notifies.
            if (null == val) {
                return;
            }
            LinkObj oldVal = this.propertyValue;
            this.propertyValue = val;
            fire(propertyName, oldVal, val);
        }

        @Override
        public LinkObj getValue() {
            // Creates an empty LinkObj on first access, so the mode switches always have an object
            // whose type they can set.
            if (null == this.propertyValue) {
                this.propertyValue = new LinkObj();
            }
            return (LinkObj) this.propertyValue;
        }

        @Override
        public String getJSInterface(String wgtID, LinkObj newVal) {
            String template = "editJs.updateLinkTargetInfo(\"{0}\",\"{1}\",\"{2}\",\"{3}\",\"{4}\")";
            // Sends type, URL, unique name and original file name; path and size are not passed to
            // the script.
            String js_api = MessageFormat.format(template, wgtID, newVal.getLinkType(), newVal.getUrl(), newVal.getUniqueName(), newVal.getOriginalFileName());
            return js_api;
        }

        @Override
        public String getXmlValueFromPropertyValue() {
            if (null == getValue()) {
                return "";
            }

            // Clears the fields of the unused mode on the stored value itself before writing, so
            // only the active kind of target is saved.
            checkValueBeforSave();

            // Writes six parts in this order: type, URL, original path, original file name, unique
            // name, file size.
            return XmlPropertyHander.getXmlValueFromPropertyValues(getValue().getLinkType()
                    , getValue().getUrl(), getValue().getOriginalPath()
                    , getValue().getOriginalFileName(), getValue().getUniqueName(), getValue().getFileSize());
        }


        @Override
        public LinkObj getPropertyValueFromXmlString(String xmlValue) {
            String[] arr = XmlPropertyHander.getPropertyValueFromXmlString(xmlValue);
            // An empty string, a null array or an empty array gives a fresh LinkObj; otherwise at
            // least six parts are needed, read back by position.
            if ("".equals(xmlValue) || null == arr || arr.length == 0) {
                return new LinkObj();
            }
            LinkObj link = new LinkObj(arr[0], arr[1], arr[2], arr[3], arr[4], arr[5]);
            // Type "0" selects URL mode and any other type PDF mode; the switch sets the type on
            // the value this property currently holds and fires, while the parsed link is only
            // returned.
            if (link.getLinkType().equals("0")) {
                changeToUrlEditor();
            } else {
                changeToPdfEditor();
            }
            return link;
        }


        /**
         * Type "0" keeps the URL and resets the PDF fields; any other type keeps the PDF fields
         * and resets the URL.
         */
        private void checkValueBeforSave() {
            LinkObj val = getValue();
            if (val.getLinkType().equals("0")) {
                val.resetPdf();
            } else {
                val.resetUrl();
            }
        }

        public void updateLinkTextValue(String value) {
            // Skips when the component has no PROPERTY_Text, when the value is null, or when it is
            // exactly one space; other blank strings still pass.
            if(null == getLinkTextProperty() || null == value || value.equals(" ")){
                return;
            }
            getLinkTextProperty().setValue(value);
        }

        /**
         * Looked up by the name PROPERTY_Text and cached in the same way as the link target in
         * LinkType.
         */
        private TextStyleProperty.TextValue getLinkTextProperty() {
            if (null == this.linkTextProperty) {
                this.linkTextProperty = (TextStyleProperty.TextValue) this.component.getProperty("PROPERTY_Text");
            }
            return this.linkTextProperty;
        }
    }


    /**
     * PDF's property
     *
     */
    public static class PdfProperty extends ComponentProperty<LinkObj> {


        /**
         * Name and group are set before initialPropertyItem, because it names the property and
         * fires using propertyName.
         */
        public PdfProperty() {
            setPropertyName("PROPERTY_LINK_PDF");
            setPropertyGroup(ComponentConstants.VALUES_SET);
            initialPropertyItem(LinkObj.class);
        }


        @SuppressWarnings("unchecked")
        @Override
        public void initialPropertyItem(Class valueType) {
            setValue("propertyEditor", PdfFilePropertyEdit.class);
            disableEditAsText();
            // Type "1" is written onto the lazily created value, then the property registers under
            // the same key as LinkTargetProperty and sets its value again so one event fires.
            getValue().setLinkType("1");
            setValue(LinkTargetProperty.LINK_PROPERTY_KEY, this);
            setValue(getValue());
            setName(this.propertyName);
            this.valueClassType = valueType;
        }

        @Override
        public String getJSInterface(String wgtID, LinkObj newVal) {
            // Packs type, size, original name and unique name under fixed keys and hands them to
            // the inherited getCustomizeJSMethod instead of an editJs template.
            Map<String, String> paraMap = new HashMap<String, String>();
            paraMap.put("link_type", newVal.getLinkType());
            paraMap.put("file_size", newVal.getFileSize());
            paraMap.put("original_name", newVal.getOriginalFileName());
            paraMap.put("unique_name", newVal.getUniqueName());
            String js_api = getCustomizeJSMethod(wgtID, paraMap);
            return js_api;
        }

        @Override
        public String getXmlValueFromPropertyValue() {
            if (null == getValue()) {
                return "";
            }
            // Before serialising, type "1" is applied again.
            getValue().setLinkType("1");

            // Same six-part order as LinkTargetProperty, so both are read back with one layout;
            // unlike it, no fields are cleared first.
            return XmlPropertyHander.getXmlValueFromPropertyValues(getValue().getLinkType()
                    , getValue().getUrl(), getValue().getOriginalPath()
                    , getValue().getOriginalFileName(), getValue().getUniqueName(), getValue().getFileSize());
        }


        @Override
        public LinkObj getPropertyValueFromXmlString(String xmlValue) {
            String[] arr = XmlPropertyHander.getPropertyValueFromXmlString(xmlValue);
            if ("".equals(xmlValue) || null == arr || arr.length == 0) {
                return new LinkObj();
            }
            // Unlike LinkTargetProperty, parsing switches no editor and forces no type; the stored
            // type is returned as read.
            LinkObj link = new LinkObj(arr[0], arr[1], arr[2], arr[3], arr[4], arr[5]);
            return link;
        }

        @Override
        public void setValue(LinkObj val) {
            if (null == val) {
                return;
            }
            LinkObj oldVal = this.propertyValue;
            this.propertyValue = val;

            // When attached to a component, the original file name is copied into its
            // PROPERTY_Text property before the event fires, so that text follows the chosen file.
            if (null != getComponent()) {
                getComponent().getProperty("PROPERTY_Text").setValue(val.getOriginalFileName());
            }
            fire(propertyName, oldVal, val);
        }

        @Override
        public LinkObj getValue() {
            // Creates an empty LinkObj on first access, as LinkTargetProperty does.
            if (null == this.propertyValue) {
                this.propertyValue = new LinkObj();
            }
            return (LinkObj) this.propertyValue;
        }
    }
}
