/*
 * Defines a date/time display widget. It extends Component directly, so it has no block format,
 * max or min. The constructor registers font, text colour, background colour, no-fill, alignment
 * and date/time format properties. getHtmlStr fills analogDateTime.html with no arguments and
 * keeps the result in htmlStr until the "html" entry is null or the text "null".
 */
package com.zenridor.editor.component;

import com.zenridor.editor.component.property.AnalogFormatProperty;
import com.zenridor.editor.component.property.BasicColorProperty;
import com.zenridor.editor.component.property.BorderProperty;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.component.property.TextStyleProperty;

import java.awt.Dimension;
import java.util.HashMap;

/**
 * Widget that shows a formatted date and time, with its help topic set to "Component.Clock".
 */
public class AnalogDateTimeComponent extends Component {
    
    /**
     * Key used as the component name when the no-argument constructor is called.
     */
    private static String COMPONENT_KEY = "DateTime";

    /**
     * Default widget Min size
     */
    private Dimension widgetMinSize = new Dimension(50, 50);

    /**
     * Default widget size
     */
    private Dimension widgetDefaultSize = new Dimension(120, 60);
    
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
     * Text alginment property.
     */
    private TextStyleProperty.TextAlgin textAlgin = new TextStyleProperty.TextAlgin(this);

    /**
     * Date/time format property, registered last in the constructor.
     */
    private AnalogFormatProperty.AnalogDateTimeFormatProperty format = new AnalogFormatProperty.AnalogDateTimeFormatProperty(this);
    
    public AnalogDateTimeComponent()
    {
        this(COMPONENT_KEY);
    }
    
    /**
     * Sets a 50x50 minimum and a 120x60 starting size. No maximum size is set here.
     */
    public AnalogDateTimeComponent(String name)
    {
        super(name);
        this.resizeAble = true;
        this.minSize.setValue(widgetMinSize);
        this.getSize().setValue(widgetDefaultSize);
        TemplateFile = "analogDateTime.html";
        this.iconFileName = "AnalogDateTimeComponent";

        // The visible name is always "DateTime", even when another name is passed to the
        // constructor.
        this.nameProp.setValue(COMPONENT_KEY);

        this.properties.put(this.fontStyle.getId(), this.fontStyle);
        this.properties.put(this.textColor.getId(), this.textColor);
        this.properties.put(this.backgroundColor.getId(), this.backgroundColor);
        this.properties.put(this.noFill.getId(), this.noFill);
        this.properties.put(this.textAlgin.getId(), this.textAlgin);
        this.properties.put(this.format.getId(), this.format);
    }

    /**
     * Return the value of HtmlStr.
     * @return Value of HtmlStr.
     */
    @Override
    public HashMap<String, String> getHtmlStr() {
        // Treats both a missing entry and a stored "null" string as not yet rendered.
        if(null == this.htmlStr.getValue().get("html")
                || this.htmlStr.getValue().get("html").equals("null")){
            // The template needs no positional values, so an empty argument array is passed.
            Object [] replaceArgs = { };
            this.htmlStr.setValue(parseTemplate(replaceArgs));
        }
        return this.htmlStr.getValue();
    }

    /**
     * Create new component instance.
     *
     * @return New instance of component.
     */
    @Override
    public Component createNewInstance()
    {
        // Returns a fresh instance with default properties rather than a copy.
        Component newInstance = new AnalogDateTimeComponent();

        return newInstance;
    }
    @Override
    public String GetHelpID()
    {
        return "Component.Clock";
    }
}
