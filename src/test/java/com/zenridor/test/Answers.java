package com.zenridor.test;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.swing.JPasswordField;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

/**
 * The user of the tests' dialogs: types the queued passwords into a password field, else cancels,
 * and keeps the text of every message shown.
 */
public final class Answers extends DialogDisplayer {

    public static final Deque<String> PASSWORDS = new ArrayDeque<String>();
    public static final List<String> MESSAGES = new ArrayList<String>();

    @Override
    public Object notify(NotifyDescriptor descriptor) {
        JPasswordField field = descriptor.getMessage() instanceof Container ? find((Container) descriptor.getMessage()) : null;
        if (field == null) {
            MESSAGES.add(String.valueOf(descriptor.getMessage()));
            return NotifyDescriptor.OK_OPTION;
        }
        if (PASSWORDS.isEmpty()) {
            return NotifyDescriptor.CANCEL_OPTION;
        }
        field.setText(PASSWORDS.poll());
        return DialogDescriptor.OK_OPTION;
    }

    private static JPasswordField find(Container container) {
        for (Component child : container.getComponents()) {
            JPasswordField field = child instanceof JPasswordField ? (JPasswordField) child
                    : child instanceof Container ? find((Container) child) : null;
            if (field != null) {
                return field;
            }
        }
        return null;
    }

    @Override
    public Dialog createDialog(DialogDescriptor descriptor) {
        throw new UnsupportedOperationException();
    }
}
