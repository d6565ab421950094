/*
 * Defines a read/write analog input widget. It adds a mode flag, a number format and gain and
 * offset properties to the block format and range inherited from AnalogComponent. getHtmlStr fills
 * analogInput.html with the gain and offset strings and keeps the result in htmlStr until the
 * "html" entry is null or the text "null".
 */
package com.zenridor.editor.component;

import com.zenridor.editor.component.property.AnalogFormatProperty;
import com.zenridor.editor.component.property.LogoBindingProperty;
import com.zenridor.editor.component.property.model.TextFormatObj;

import java.awt.Dimension;
import java.util.HashMap;

/**
 * Input field bound to an analog block that offers read/write mode.
 */
public class AnalogInputComponent extends AnalogComponent
{
    /**
     * Default widget Min size
     */
    private Dimension widgetMinSize = new Dimension(38, 38);

    /**
     * Default widget size
     */
    private Dimension widgetDefaultSize = new Dimension(100, 38);

    /**
     * Format property.
     */
    protected AnalogFormatProperty.FormatProperty format = new AnalogFormatProperty.FormatProperty(this);

    /**
     * gain property.
     */
    protected AnalogFormatProperty.GainProperty gain = new AnalogFormatProperty.GainProperty(this);

    /**
     * offset property.
     */
    protected AnalogFormatProperty.OffsetProperty offset = new AnalogFormatProperty.OffsetProperty(this);
    
    /**
     * Mode property created with false, where the slider passes true.
     */
    private LogoBindingProperty.Mode mode = new LogoBindingProperty.Mode(this, false);
    
    public AnalogInputComponent()
    {
        // The same string serves as component name, icon name and displayed name.
        this("AnalogInputComponent");
    }

    public AnalogInputComponent(String name)
    {
        super(name);
        this.resizeAble = true;
        this.minSize.setValue(this.widgetMinSize);
        this.getSize().setValue(widgetDefaultSize);
        TemplateFile = "analogInput.html";
        // The icon file name follows the constructor argument, so a different name also selects a
        // different icon.
        this.iconFileName = name;

        this.nameProp.setValue(name);

        this.properties.put(this.mode.getId(), mode);
        this.properties.put(this.format.getId(), format);
        this.properties.put(this.gain.getId(), gain);
        this.properties.put(this.offset.getId(), offset);

        // Set after registration. The map holds this same property object, so the format value is
        // visible through it.
        this.format.setValue(new TextFormatObj(",", 0, "65535"));
    }
    
    @Override
    public String[] getModeTypes() {
        return new String[] { "read/write" };
    }

    @Override
    public HashMap<String, String> getHtmlStr() {
        if(null == this.htmlStr.getValue().get("html")
                || this.htmlStr.getValue().get("html").equals("null")){
            // Gain first, then offset. Calling toString on a null value throws
            // NullPointerException.
            Object [] replaceArgs = { this.gain.getValue().toString(), this.offset.getValue().toString() };
            this.htmlStr.setValue(parseTemplate(replaceArgs));
        }
        return this.htmlStr.getValue();
    }
    
    @Override
    public Component createNewInstance()
    {
        // Returns a default-configured instance; nothing is copied from this one.
        Component newInstance = new AnalogInputComponent();

        return newInstance;
    }
}
