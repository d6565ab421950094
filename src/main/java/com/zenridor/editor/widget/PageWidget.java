/*
 * A LogoWidget subclass with no added behaviour, so the page widget can be recognised by its type.
 */
package com.zenridor.editor.widget;

import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;

/**
 * The page itself: the widget under all others, as large as the page.
 */
public class PageWidget extends LogoWidget {

    public PageWidget(BasicScene scene, Component comp) {
        super(scene, comp);
    }
}
