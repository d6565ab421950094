/*
 * Extends the basic customize component with tag-binding properties (tag name, block format, block
 * address and mode) and exposes them through ILogoComponent. Construction runs in a fixed order.
 * The superclass constructor sizes the component but adds no XML properties, because
 * initCustomizeProperties is overridden to do nothing. initAnalogProperties then creates the
 * binding properties, and initDigitalCustomizeProperties finally adds the XML properties and
 * script hooks. Copies made by createNewInstance stay of this class and reuse the same XML
 * description.
 */
package com.zenridor.editor.component.customize;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.project.ComponentHtmlGenerator;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ILogoComponent;
import com.zenridor.editor.component.property.AnalogFormatProperty;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.component.property.LogoBindingProperty;
import com.zenridor.editor.component.property.TextStyleProperty;
import com.zenridor.editor.component.property.XmlPropertyFactory;
import com.zenridor.editor.component.property.editor.TagSelectPropertyEditor;
import com.zenridor.libs.Logo8;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DigitalCustomizeComponent extends BasicCustomizeComponent implements ILogoComponent {

    private String tagId;
    private Double vm;
    private LogoBindingProperty.TagName tagName;
    private AnalogFormatProperty.BlockFormatProperty blockFormat;
    private TextStyleProperty.BlockAddress blockAddress;
    private LogoBindingProperty.Mode mode;

    public DigitalCustomizeComponent(String xmlFileName, TCustomizeComponentObj tCompObj) {
        super(xmlFileName, tCompObj);
        initAnalogProperties();
        initDigitalCustomizeProperties(tCompObj);
    }

    /**
     * The tag starts at TagSelectPropertyEditor.DEFAULT_TAG and the block format at unsigned, each
     * also set as its default value. The block address default is a localized text with fallback
     * "BlockAddress". Only blockFormat, tagName and blockAddress are put into the properties
     * table.
     */
    private void initAnalogProperties() {
        tagName = new LogoBindingProperty.TagName(this);
        blockFormat = new AnalogFormatProperty.BlockFormatProperty(this, true);
        blockAddress = new TextStyleProperty.BlockAddress(this, true);
        mode = new LogoBindingProperty.Mode(this, false);
        tagName.setValue(TagSelectPropertyEditor.DEFAULT_TAG);
        blockFormat.setValue(Logo8.BLOCK_FORMAT_UNSIGNED);

        tagName.setDefaultValue(TagSelectPropertyEditor.DEFAULT_TAG);
        blockFormat.setDefaultValue(Logo8.BLOCK_FORMAT_UNSIGNED);
        blockAddress.setValue(LWEI18N.getInstance().getProperty("i18n.BlockAddress.DefaultValue", "BlockAddress"));
        blockAddress.setDefaultValue(LWEI18N.getInstance().getProperty("i18n.BlockAddress.DefaultValue", "BlockAddress"));
        properties.put(blockFormat.getId(), blockFormat);
        properties.put(tagName.getId(), tagName);
        properties.put(blockAddress.getId(), blockAddress);
    }

    // Customize properties are added by initDigitalCustomizeProperties after the binding properties exist.
    @Override
    protected void initCustomizeProperties(TCustomizeComponentObj tCompObj) {
    }

    /**
     * Follows the same steps as the base class's property setup, but without the trend title
     * default. It creates one property per XML entry, hides the entries not marked visible,
     * records hooks in jsMethods by property id, and stores the size hook under the size
     * property's id.
     */
    protected void initDigitalCustomizeProperties(TCustomizeComponentObj tCompObj) {
        List<ComponentProperty> customizeProperties = new ArrayList<ComponentProperty>();
        List<TCustomizePropertyObj> tPropObjs = tCompObj.getProperties();
        for (TCustomizePropertyObj tPropObj : tPropObjs) {
            ComponentProperty property = XmlPropertyFactory.getInstance().createComponentProperty(tPropObj);
            property.setComponent(this);
            property.setHidden(!tPropObj.isVisiable());
            customizeProperties.add(property);
            if (property.getJsMethod() != null) {
                PropertyJsMethod propJsMethod = PropertyJsMethod.getPropetyJsMethod(property.getJsMethod());
                jsMethods.put(property.getId(), propJsMethod);
            }
        }
        String sizeJsMethod = tCompObj.getSize().getJsMethod();
        if (sizeJsMethod != null) {
            this.getSize().setJsMethod(sizeJsMethod);
            PropertyJsMethod propJsMethod = PropertyJsMethod.getPropetyJsMethod(sizeJsMethod);
            jsMethods.put(getSize().getId(), propJsMethod);
        }
        addCustomizeProperties(customizeProperties);
    }

    @Override
    public AnalogFormatProperty.BlockFormatProperty getBlockFormat() {
        return blockFormat;
    }

    @Override
    public TextStyleProperty.BlockAddress getBlockAddress() {
        return blockAddress;
    }

    @Override
    public Component createNewInstance() {
        Component instance = new DigitalCustomizeComponent(fullXmlFileName, tCompObj);
        copyResources2Project(jsMethods);
        return instance;
    }

    /**
     * Duplicates the base helper because that one is private; each property is stored under its id
     * and a null list is ignored.
     */
    private void addCustomizeProperties(List<ComponentProperty> customizeProperties) {
        if (customizeProperties == null) {
            return;
        }
        for (ComponentProperty property : customizeProperties) {
            properties.put(property.getId(), property);
        }
    }

    @Override
    public HashMap<String, String> getHtmlStr() {
        Map<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("width", ((Dimension) getSize().getValue()).width - 18 + "");
        parameterMap.put("height", ((Dimension) getSize().getValue()).height - 18 + "");
        HashMap<String, String> map = ComponentHtmlGenerator.getIncetence().generatHtml(getTemplate(), parameterMap);
        htmlStr.setValue(map);
        return htmlStr.getValue();
    }

    @Override
    public String[] getModeTypes() {
        return new String[]{"read", "read/write"};
    }

    @Override
    public void refreshTagName() {
        if (!this.tagName.getValue().toString().equals(TagSelectPropertyEditor.DEFAULT_TAG)) {
            this.tagName.updateVariable(this.tagName.getValue().toString());
        }
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public Double getVm() {
        return vm;
    }

    public void setVm(Double vm) {
        this.vm = vm;
    }

    @Override
    public LogoBindingProperty.TagName getTagName() {
        return tagName;
    }

    public void setTagName(LogoBindingProperty.TagName tagName) {
        this.tagName = tagName;
    }
    
    @Override
    public boolean isAllowedToPaste(BasicScene scene)
    {
        return isCustomizeComponentAllowToPaste(scene);
    }
}
