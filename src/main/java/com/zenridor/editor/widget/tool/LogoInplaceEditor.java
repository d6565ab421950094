/*
 * Lets the library's text-field in-place editor change the text property of components that have
 * one, reading and writing it through IInplaceEditorComponent.
 */
package com.zenridor.editor.widget.tool;

import com.zenridor.editor.component.IInplaceEditorComponent;
import com.zenridor.editor.widget.LogoWidget;

import org.netbeans.api.visual.action.TextFieldInplaceEditor;
import org.netbeans.api.visual.widget.Widget;

/**
 * Edits in place the text of a component that has one (text, link, button, nav item).
 */
public class LogoInplaceEditor implements TextFieldInplaceEditor {

    /**
     * getText and setText cast without checks, so they rely on being called only for widgets
     * accepted here.
     */
    @Override
    public boolean isEnabled(Widget widget) {
        return widget instanceof LogoWidget && ((LogoWidget) widget).getComp() instanceof IInplaceEditorComponent;
    }

    /**
     * Line breaks are shown as <br/>: the one-line text field would turn newlines into spaces, and
     * the text property keeps a typed <br/> as a line break.
     */
    @Override
    public String getText(Widget widget) {
        String text = ((IInplaceEditorComponent) ((LogoWidget) widget).getComp()).getInplaceTextProperty().getValue();
        // A missing text opens as an empty field.
        return text == null ? "" : text.replace("\n", "<br/>");
    }

    /**
     * The typed text is stored as it is, with any <br/> left in it.
     */
    @Override
    public void setText(Widget widget, String text) {
        ((IInplaceEditorComponent) ((LogoWidget) widget).getComp()).getInplaceTextProperty().setValue(text);
    }
}
