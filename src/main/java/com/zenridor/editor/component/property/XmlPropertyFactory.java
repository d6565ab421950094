package com.zenridor.editor.component.property;

import com.zenridor.editor.component.customize.TCustomizePropertyObj;

import org.openide.util.Exceptions;

/**
 * Use Factory patter to create the ComponentProperty according to the xml
 * object.
 *
 */
public class XmlPropertyFactory {

    /**
     * The class of ComponentProperty store in this package
     */
    public static final String PROPERTY_PACKAGE = "com.zenridor.editor.component.property";
    /**
     * Singleton instance.
     */
    private static XmlPropertyFactory instance = null;

    /**
     * Avoid create instance by other position
     */
    private XmlPropertyFactory() {
    }

    /**
     * Get the instance of the object
     *
     * @return
     */
    public static XmlPropertyFactory getInstance() {
        if (instance == null) {
            instance = new XmlPropertyFactory();
        }
        return instance;
    }

    /**
     * Create the component property according to the xmlPropertyObj's name and
     * initial type value
     *
     * @param xmlPropertyObj
     * @return
     */
    public ComponentProperty createComponentProperty(TCustomizePropertyObj xmlPropertyObj) {
        // Only classes in this package are found. A nested class needs its binary name, e.g.
        // "TextStyleProperty$FontStyle".
        String className = PROPERTY_PACKAGE + "." + xmlPropertyObj.getClassName();
        ComponentProperty property = null;
        Class<?> componentPropertyClass = null;
        try {
            componentPropertyClass = Class.forName(className);
            if (componentPropertyClass != null) {
                // Every class named in XML needs an accessible no-arg constructor for this
                // reflective call.
                property = (ComponentProperty) componentPropertyClass.newInstance();
                this.initPropertyValues(property, xmlPropertyObj);
            }
        } catch (ClassNotFoundException ex) {
            // On any of these three failures the stack trace is reported and null is returned.
            // Other exceptions, such as a failing cast or parse, propagate to the caller.
            Exceptions.printStackTrace(ex);
        } catch (InstantiationException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IllegalAccessException ex) {
            Exceptions.printStackTrace(ex);
        }
        return property;
    }

    /**
     * Init the common attribute values
     *
     * @param componentProperty
     * @param xmlPropertyObj
     */
    private void initPropertyValues(ComponentProperty componentProperty, TCustomizePropertyObj xmlPropertyObj) {
        componentProperty.setId(xmlPropertyObj.getId());
        String name = componentProperty.getCompNodeName(xmlPropertyObj.getId());
        componentProperty.setPropertyName(name);
        componentProperty.setName(name);
        // The concrete class parses its own XML value. That result becomes both value and default,
        // so a new property reads as unchanged. setValue runs the subclass override, which may
        // filter or reject it.
        Object value = componentProperty.getPropertyValueFromXmlString(xmlPropertyObj.getVlaue());
        componentProperty.setValue(value);
        componentProperty.setDefaultValue(value);
        componentProperty.setJsMethod(xmlPropertyObj.getJsMethod());
        // The group set by the no-arg constructor is replaced only when the XML gives one.
        if (xmlPropertyObj.getProertyGroup() != null) {
            componentProperty.setPropertyGroup(xmlPropertyObj.getProertyGroup());
        }
    }
}
