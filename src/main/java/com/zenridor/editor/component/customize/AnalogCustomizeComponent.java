/*
 * Analog customizable component that binds to a tag through four properties of its own: tag name,
 * block address, block format and read/write mode. Construction runs the superclass setup, then
 * initAnalogProperties for those four, then initAnalogCustomizeProperties, which builds the
 * remaining properties from the tCompObj descriptor via XmlPropertyFactory and registers their JS
 * methods in jsMethods. Both steps store into the properties map by property id, so a descriptor
 * property sharing an id with an analog one replaces it. The inherited initCustomizeProperties
 * hook is overridden with an empty body.
 */
package com.zenridor.editor.component.customize;

import com.zenridor.common.LWEI18N;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.ILogoComponent;
import com.zenridor.editor.component.property.AnalogRainbowProperty;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.component.property.LogoBindingProperty;
import com.zenridor.editor.component.property.TextStyleProperty;
import com.zenridor.editor.component.property.XmlPropertyFactory;
import com.zenridor.editor.component.property.editor.TagSelectPropertyEditor;
import com.zenridor.libs.Logo8;

import java.util.ArrayList;
import java.util.List;

public final class AnalogCustomizeComponent extends BasicCustomizeComponent implements ILogoComponent{
    private String tagId;
    private Double vm;
    private LogoBindingProperty.TagName tagName;

    private AnalogRainbowProperty.BlockFormatProperty blockFormat;
    
    private LogoBindingProperty.Mode mode=new LogoBindingProperty.Mode(this,true);
    private TextStyleProperty.BlockAddress blockAddress;

    
    
    public AnalogCustomizeComponent(String xmlFileName, TCustomizeComponentObj tCompObj) {
        super(xmlFileName, tCompObj);
        initAnalogProperties();
        initAnalogCustomizeProperties(tCompObj);
    }
    
    

    /**
     * Each property gets the same value and default, so it starts at its default; the block
     * address text comes from the i18n key with "BlockAddress" as fallback, and mode starts as
     * false.
     */
    private void initAnalogProperties() {
        tagName = new LogoBindingProperty.TagName(this);;
        blockAddress = new TextStyleProperty.BlockAddress(this,true);
        blockFormat = new AnalogRainbowProperty.BlockFormatProperty(this,true);
        mode=new LogoBindingProperty.Mode(this,true);
        
        blockAddress.setValue(LWEI18N.getInstance().getProperty("i18n.BlockAddress.DefaultValue", "BlockAddress"));
        blockAddress.setDefaultValue(LWEI18N.getInstance().getProperty("i18n.BlockAddress.DefaultValue", "BlockAddress"));
        tagName.setValue(TagSelectPropertyEditor.DEFAULT_TAG);
        tagName.setDefaultValue(TagSelectPropertyEditor.DEFAULT_TAG);
        blockFormat.setValue(Logo8.BLOCK_FORMAT_UNSIGNED);//default value as unsigned
        blockFormat.setDefaultValue(Logo8.BLOCK_FORMAT_UNSIGNED);
        mode.setValue(false);
        mode.setDefaultValue(false);
        
        properties.put(tagName.getId(), tagName);
        properties.put(blockAddress.getId(), blockAddress);
        properties.put(blockFormat.getId(), blockFormat);
        properties.put(mode.getId(),mode);
        
    }
    
    

    @Override
    protected void initCustomizeProperties(TCustomizeComponentObj tCompObj) {
      
    }

    /**
     * Every descriptor property gets this component as owner and is hidden when marked not
     * visible; any with a JS method gets a PropertyJsMethod entry under its id.
     */
    protected void initAnalogCustomizeProperties(TCustomizeComponentObj tCompObj) {
        List<ComponentProperty> customizeProperties = new ArrayList<ComponentProperty>();
        List<TCustomizePropertyObj> tPropObjs = tCompObj.getProperties();
        for(TCustomizePropertyObj tPropObj : tPropObjs) {
            ComponentProperty property = XmlPropertyFactory.getInstance().createComponentProperty(tPropObj);
            property.setComponent(this);
            property.setHidden(!tPropObj.isVisiable());
            customizeProperties.add(property);
            if (property.getJsMethod() != null) {
                PropertyJsMethod propJsMethod = PropertyJsMethod.getPropetyJsMethod(property.getJsMethod());
                jsMethods.put(property.getId(), propJsMethod);
            }
        }

        // The size property may also carry a JS method from the descriptor; it is set on the size
        // property and registered under its id.
        String sizeJsMethod = tCompObj.getSize().getJsMethod();
        if(sizeJsMethod!=null){
            getSize().setJsMethod(sizeJsMethod);
            PropertyJsMethod propJsMethod = PropertyJsMethod.getPropetyJsMethod(sizeJsMethod);
            jsMethods.put(getSize().getId(), propJsMethod);
        }
    
        addCustomizeProperties(customizeProperties);
    }

   

   

    @Override
     public TextStyleProperty.BlockAddress getBlockAddress() {
        return blockAddress;
    }
    
    
    
    /**
     * The copy is built from the same XML file and descriptor, so it starts with default values
     * rather than this instance's; the JS method resources are copied into the project on every
     * call.
     */
    @Override
    public Component createNewInstance() {
        Component instance = new AnalogCustomizeComponent(fullXmlFileName, tCompObj);
        copyResources2Project(jsMethods);
        return instance;
    }

    private void addCustomizeProperties(List<ComponentProperty> customizeProperties) {
        // A null list adds nothing.
        if(customizeProperties==null)return;
        for(ComponentProperty property : customizeProperties) {
            properties.put(property.getId(), property);
        }
    }
    
    @Override
    public String[] getModeTypes(){
        // A new array each call, so callers may change it.
        String[] types = new String[]{"read","read/write"};
        return types;
    }
    
     /**
      * Called by ComponentPasteType for each pasted logo component.
      */
     @Override
    public void refreshTagName(){
        //not allow it to be refreshed tag name if tag name is not set
        if(!tagName.getValue().toString().equals(TagSelectPropertyEditor.DEFAULT_TAG))
            tagName.updateVariable(tagName.getValue().toString());//update tag address by tagName
    }
    
     @Override
     public AnalogRainbowProperty.BlockFormatProperty getBlockFormat() {
        return blockFormat;
    }
    
    public String getTagId() {
        return tagId;
    }

    public  void setTagId(String tagId) {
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
    public boolean isAllowedToPaste(BasicScene scene){
       // Delegates to the inherited customize-component check that ComponentPasteType's list paste
       // consults.
       return  isCustomizeComponentAllowToPaste(scene);
   }

    
    public boolean getModevalue(){
        // Unboxes the mode property's value, which starts as false.
        return (Boolean) mode.getValue();
    }
}
