/*
 * Adds nothing to PageWidget; the subclass lets code tell the navigation page apart by its type.
 */
package com.zenridor.editor.widget;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;

/**
 * The navigation page under its items.
 */
public class NavPageWidget extends PageWidget {

    public NavPageWidget(BasicScene scene, Component comp) {
        super(scene, comp);
    }
}
