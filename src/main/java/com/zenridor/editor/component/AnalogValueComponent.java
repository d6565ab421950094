/*
 * Defines a resizable analog component that renders the "analogValue.html" template, offers a
 * single "read/write" mode, and registers its own mode property in place of the inherited max/min
 * properties, which it drops by calling removeMaxMinProperty. The HTML is parsed once and then
 * served from the htmlStr property.
 */
package com.zenridor.editor.component;

import com.zenridor.editor.component.property.LogoBindingProperty;

import java.awt.Dimension;
import java.util.HashMap;

public class AnalogValueComponent extends AnalogComponent {

    private static String COMPONENT_KEY = "AnalogValue (old version)";
    private Dimension widgetMinSize =  new Dimension(38, 38);
    private Dimension widgetDefaultSize =  new Dimension(100, 38);
    private LogoBindingProperty.Mode mode = new LogoBindingProperty.Mode(this,false);

    public AnalogValueComponent() {
        this(COMPONENT_KEY);
    }

    public AnalogValueComponent(String name) {
        super(name);
        resizeAble= true;
        minSize.setValue(widgetMinSize);
        getSize().setValue(widgetDefaultSize);
        TemplateFile = "analogValue.html";
        iconFileName = "AnalogValueComponent";
        // Overwrites whatever name the constructor received, so every instance starts named with
        // COMPONENT_KEY.
        nameProp.setValue(COMPONENT_KEY);
        properties.put(mode.getId(),mode);        
        this.removeMaxMinProperty();
    }


    @Override
    public String[] getModeTypes() {
        return new String[]{"read/write"};
    }

    @Override
    public HashMap<String, String> getHtmlStr() {
        // Parses only when the cached "html" entry is absent or the literal text "null"; later
        // calls return the stored map. The empty argument array still sends each HTML line through
        // MessageFormat.
        if(null == htmlStr.getValue().get("html") || htmlStr.getValue().get("html").equals("null")){
            Object[] replaceArgs = {};
             htmlStr.setValue(parseTemplate(replaceArgs));
        }
        return htmlStr.getValue();
    }

    @Override
    public Component createNewInstance() {
        Component newInstance = new AnalogValueComponent();
        return newInstance;
    }

    @Override
    public String GetHelpID() {
        return "Component.AnalogValue";
    }

}
