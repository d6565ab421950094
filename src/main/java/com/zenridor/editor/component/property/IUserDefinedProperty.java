package com.zenridor.editor.component.property;

/**
 * In order to distinguish between property window common module between the
 * property window is custom, emerged IUserDefinedProperty
 * interface, when custom attribute window feature module need to be customized
 * in the property window.
 *
 *
 */

public interface IUserDefinedProperty {


    /**
     * Returns the JS name that identifies this custom property window.
     */
    public abstract String getJsName();


}
