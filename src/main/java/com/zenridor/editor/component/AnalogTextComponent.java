/*
 * Defines a read-only text display of an analog value. To the block format and range inherited
 * from AnalogComponent it adds a number format, gain, offset, font, text colour, background colour
 * and a no-fill option. getHtmlStr fills analogText.html with the gain and offset strings and
 * keeps the result in htmlStr until the "html" entry is null or the text "null".
 */
package com.zenridor.editor.component;

import com.zenridor.editor.component.property.AnalogFormatProperty;
import com.zenridor.editor.component.property.BasicColorProperty;
import com.zenridor.editor.component.property.BorderProperty;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.component.property.TextStyleProperty;
import com.zenridor.editor.component.property.model.TextFormatObj;

import java.awt.Dimension;
import java.util.HashMap;

/**
 * Text widget bound to an analog block that offers only read mode.
 */
public class AnalogTextComponent extends AnalogComponent {
    
    /**
     * Component key. Used for creating component instance.
     */
    private static String COMPONENT_KEY = "AnalogTextComponent";
    
	/**
    * Default widget Min size
     */
    private Dimension widgetMinSize = new Dimension(20, 20);

    /**
     * Default widget size
     */
    private Dimension widgetDefaultSize = new Dimension(100, 40);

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
     * Text Font property.
     */
    private TextStyleProperty.FontStyle fontStyle = new TextStyleProperty.FontStyle(this);

    /**
     * Text Color property.
     */
    private TextStyleProperty.TextColor textColor = new TextStyleProperty.TextColor(this);

    /**
     * Text background Color property.
     */
    private BasicColorProperty.BackgroundColorProperty backgroundColor = new BasicColorProperty.BackgroundColorProperty(this);

    /**
     * No background Color property.
     */
    private ComponentProperty noFill = new BorderProperty.NoFill(this, ComponentConstants.STYLE_SET);

    /**
     * Builds the widget under its default key.
     */
    public AnalogTextComponent()
    {
        this(COMPONENT_KEY);
    }
    
    public AnalogTextComponent(String name)
    {
        super(name);
        // Starts at 80x40 with a 20x20 minimum set below.
        this.getSize().setValue(new Dimension(80, 40));
        // The displayed name is always the key, whatever name was passed in.
        this.nameProp.setValue(COMPONENT_KEY);
        this.resizeAble = true;

        TemplateFile = "analogText.html";
        // Uses the plain text widget's icon name.
        this.iconFileName = "TextComponent";
        this.minSize.setValue(this.widgetMinSize);
        this.properties.put(this.format.getId(), format);
        this.properties.put(this.gain.getId(), gain);
        this.properties.put(this.offset.getId(), offset);
        this.properties.put(this.fontStyle.getId(), fontStyle);
        this.properties.put(this.textColor.getId(), textColor);
        this.properties.put(this.backgroundColor.getId(), backgroundColor);
        this.properties.put(this.noFill.getId(), noFill);

        // Set after registration, so the map entry holds the same property object with this format
        // value.
        this.format.setValue(new TextFormatObj(",", 0, "65535"));
        
    }
    
    @Override
    public String[] getModeTypes() {
        // Read-only: the widget displays the value and offers no write mode.
        return new String[] { "read" };
    }
    
    @Override
    public HashMap<String, String> getHtmlStr() {
        // Renders only when nothing is cached, counting a stored "null" string as nothing.
        if(null == this.htmlStr.getValue().get("html")
                || this.htmlStr.getValue().get("html").equals("null")){
            // Gain then offset, as strings. A null value throws NullPointerException on toString.
            Object [] replaceArgs = { this.gain.getValue().toString(), this.offset.getValue().toString() };
            this.htmlStr.setValue(parseTemplate(replaceArgs));
        }
        return this.htmlStr.getValue();
    }

    @Override
    public Component createNewInstance()
    {
        // Returns a fresh default instance; nothing is copied from this one.
        Component newInstance = new AnalogTextComponent();

        return newInstance;
    }
}
