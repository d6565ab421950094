/*
 * Defines a resizable circle component with a default size of 100x100 and a minimum of 30x30.
 * Besides the base properties, it registers border width, style and color, background color,
 * transparency and no-fill properties. It renders "circle.html" once, passing the size less
 * SWING_HTML_OFFSET, and caches the result in htmlStr. The typed getters cast these fields back to
 * their concrete property classes.
 */
package com.zenridor.editor.component;

import com.zenridor.editor.component.property.BasicColorProperty;
import com.zenridor.editor.component.property.BorderProperty;
import com.zenridor.editor.component.property.ComponentProperty;

import java.awt.Dimension;
import java.util.HashMap;

public class CircleComponent extends BasicToolComponent {
    private static String COMPONENT_KEY = "Circle";
    /**
     * Declared as ComponentProperty, so the getters below cast back; each cast holds only while
     * the field keeps the type it is created with here. These initializers run after super(name)
     * returns and before the constructor body, so the body can register them.
     */
    protected ComponentProperty borderWidth = new BorderProperty.BorderWidth(this);
    protected ComponentProperty borderStyle = new BorderProperty.Style(this);
    protected ComponentProperty borderColor = new BorderProperty.BorderColor(this);
    protected ComponentProperty backgroundColor = new BasicColorProperty.BackgroundColorProperty(this,ComponentConstants.STYLE_SET);
    protected ComponentProperty transparency = new BorderProperty.Transparency(this);
    protected ComponentProperty noFill = new BorderProperty.NoFill(this);
    protected Dimension widgetDefaultSize =  new Dimension(100, 100);
    protected Dimension widgetMinSize = new Dimension(30, 30);

    public CircleComponent() {
        this(COMPONENT_KEY);
    }

    public CircleComponent(String name) {        
        super(name);
        resizeAble = true;
        TemplateFile = "circle.html";
        iconFileName = "CircleComponent";
        nameProp.setValue(COMPONENT_KEY);
        getSize().setValue(widgetDefaultSize);
        // Records 100x100 as the default value of the size as well as its current value.
        getSize().setDefaultValue(widgetDefaultSize);
        minSize.setValue(widgetMinSize);

        // getProperties() returns the same map as the properties field, so both forms of put land
        // in one map.
        getProperties().put(borderWidth.getId(), borderWidth);
        properties.put(borderStyle.getId(), borderStyle);
        properties.put(borderColor.getId(), borderColor);
        properties.put(backgroundColor.getId(), backgroundColor);
        properties.put(transparency.getId(), transparency);
        properties.put(noFill.getId(), noFill);

    }

    @Override
    public HashMap<String, String> getHtmlStr() {
        // Parses only when the cached "html" entry is missing or the text "null". For the default
        // 100x100 size, {1} and {2} become 82 and 82 (100 − 18).
        if (null == htmlStr.getValue().get("html") || htmlStr.getValue().get("html").equals("null")) {
            Object[] replaceArgs = {htmlTemplate, ((Dimension) this.getSize().getValue()).width - SWING_HTML_OFFSET, ((Dimension) this.getSize().getValue()).height - SWING_HTML_OFFSET};
            htmlStr.setValue(parseTemplate(replaceArgs));
        }
        return htmlStr.getValue();
    }

    @Override
    public Component createNewInstance() {
        Component newInstance = new CircleComponent();
        return newInstance;
    }

    @Override
    public BorderProperty.BorderWidth getBorderWidth() {
        return (BorderProperty.BorderWidth) borderWidth;
    }

    public BorderProperty.Style getBorderStyle() {
        return (BorderProperty.Style) borderStyle;
    }

    public BorderProperty.BorderColor getBorderColor() {
        return (BorderProperty.BorderColor) borderColor;
    }

    public BasicColorProperty.BackgroundColorProperty getBackgroundColor() {
        return (BasicColorProperty.BackgroundColorProperty) backgroundColor;
    }

    public BorderProperty.Transparency getTransparency() {
        return (BorderProperty.Transparency) transparency;
    }

    @Override
    public BorderProperty.NoFill getNoFill() {
        return (BorderProperty.NoFill) noFill;
    }

    @Override
    public String GetHelpID() {
        return "Component.Circle";
    }
}
