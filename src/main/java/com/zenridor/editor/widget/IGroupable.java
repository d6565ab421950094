/*
 * Lets code walk a tree of grouped widgets: up through getContainerWidget and down through
 * getChildList.
 */
package com.zenridor.editor.widget;

import java.util.Collection;

import org.netbeans.api.visual.widget.Widget;

/**
 * A widget that is a group, or belongs to one.
 */
public interface IGroupable {

    /** the group holding this widget, or null */
    Widget getContainerWidget();

    boolean isContainer();

    Collection<Widget> getChildList();
}
