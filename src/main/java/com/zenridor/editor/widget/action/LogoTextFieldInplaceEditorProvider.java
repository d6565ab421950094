/*
 * Forwards every InplaceEditorProvider call unchanged to the library's
 * TextFieldInplaceEditorProvider, built once from the given editor and expansion directions. The
 * wrapper adds no behaviour. The given TextFieldInplaceEditor reads and writes the text through
 * the delegate.
 */
package com.zenridor.editor.widget.action;

import java.awt.Rectangle;
import java.util.EnumSet;

import javax.swing.JTextField;

import org.netbeans.api.visual.action.InplaceEditorProvider;
import org.netbeans.api.visual.action.TextFieldInplaceEditor;
import org.netbeans.api.visual.widget.Widget;
import org.netbeans.modules.visual.action.TextFieldInplaceEditorProvider;

/**
 * The text field that edits a component's text in place (the library's provider).
 */
public class LogoTextFieldInplaceEditorProvider implements InplaceEditorProvider<JTextField> {

    /**
     * A class from the library's implementation package, not from its public API.
     */
    private final TextFieldInplaceEditorProvider delegate;

    public LogoTextFieldInplaceEditorProvider(TextFieldInplaceEditor editor, EnumSet<ExpansionDirection> expansionDirections) {
        delegate = new TextFieldInplaceEditorProvider(editor, expansionDirections);
    }

    @Override
    public JTextField createEditorComponent(EditorController controller, Widget widget) {
        return delegate.createEditorComponent(controller, widget);
    }

    @Override
    public void notifyOpened(EditorController controller, Widget widget, JTextField editor) {
        delegate.notifyOpened(controller, widget, editor);
    }

    @Override
    public void notifyClosing(EditorController controller, Widget widget, JTextField editor, boolean commit) {
        // commit tells the delegate whether the typed text is kept or dropped.
        delegate.notifyClosing(controller, widget, editor, commit);
    }

    @Override
    public Rectangle getInitialEditorComponentBounds(EditorController controller, Widget widget, JTextField editor, Rectangle viewBounds) {
        // viewBounds are the widget's bounds in view coordinates.
        return delegate.getInitialEditorComponentBounds(controller, widget, editor, viewBounds);
    }

    @Override
    public EnumSet<ExpansionDirection> getExpansionDirections(EditorController controller, Widget widget, JTextField editor) {
        // The directions in which the field may grow while typing, as given to the constructor.
        return delegate.getExpansionDirections(controller, widget, editor);
    }
}
