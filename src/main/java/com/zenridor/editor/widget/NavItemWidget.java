/*
 * Adds no behaviour of its own; it passes the scene and component to LogoWidget and marks
 * navigation items by type.
 */
package com.zenridor.editor.widget;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;

/**
 * An item of the navigation page, one row of its list.
 */
public class NavItemWidget extends LogoWidget {

    public NavItemWidget(BasicScene scene, Component comp) {
        super(scene, comp);
    }
}
