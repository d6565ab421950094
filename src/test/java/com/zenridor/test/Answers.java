package com.zenridor.test;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.WizardDescriptor;

/**
 * The user of the tests' dialogs: says yes or OK, types the queued passwords into a password field
 * (else cancels), finishes a wizard with the queued folder as its "projdir" (name and location) and
 * 800*480 as its "resolution", presses the queued button of a dialog (such as the exit dialog's
 * "Discard All"), picks a file in the next file chooser, and keeps the text of every message and the
 * title of every dialog shown.
 */
public final class Answers extends DialogDisplayer {

    public static final Deque<String> PASSWORDS = new ArrayDeque<String>();
    public static final Deque<File> WIZARD_FOLDERS = new ArrayDeque<File>();
    public static final List<String> MESSAGES = new ArrayList<String>();
    public static final Deque<String> BUTTONS = new ArrayDeque<String>();

    @Override
    public Object notify(NotifyDescriptor descriptor) {
        if (descriptor instanceof WizardDescriptor) {
            if (WIZARD_FOLDERS.isEmpty()) {
                return WizardDescriptor.CANCEL_OPTION;
            }
            ((WizardDescriptor) descriptor).putProperty("projdir", WIZARD_FOLDERS.poll());
            ((WizardDescriptor) descriptor).putProperty("resolution", "800*480");
            return WizardDescriptor.FINISH_OPTION;
        }
        JPasswordField field = descriptor.getMessage() instanceof Container ? find((Container) descriptor.getMessage(), JPasswordField.class) : null;
        if (field == null) {
            MESSAGES.add(String.valueOf(descriptor.getMessage()));
            return descriptor.getOptionType() == NotifyDescriptor.YES_NO_OPTION ? NotifyDescriptor.YES_OPTION : NotifyDescriptor.OK_OPTION;
        }
        if (PASSWORDS.isEmpty()) {
            return NotifyDescriptor.CANCEL_OPTION;
        }
        field.setText(PASSWORDS.poll());
        return DialogDescriptor.OK_OPTION;
    }

    private static <T> T find(Container container, Class<T> type) {
        for (Component child : container.getComponents()) {
            T found = type.isInstance(child) ? type.cast(child) : child instanceof Container ? find((Container) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }


    /**
     * Picks the file in the next file chooser that is shown (on a display), from another thread.
     */
    public static void chooseLater(File file) {
        Thread chooser = new Thread(() -> {
            for (int i = 0; i < 200; i++) {
                for (Window window : Window.getWindows()) {
                    JFileChooser shown = window.isShowing() ? find(window, JFileChooser.class) : null;
                    if (shown != null) {
                        SwingUtilities.invokeLater(() -> {
                            shown.setSelectedFile(file);
                            shown.approveSelection();
                        });
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                    return;
                }
            }
        });
        chooser.setDaemon(true);
        chooser.start();
    }


    /**
     * A dialog that, when shown, presses the next queued button among the descriptor's options (on a
     * display).
     */
    @Override
    public Dialog createDialog(DialogDescriptor descriptor) {
        MESSAGES.add(descriptor.getTitle());
        String button = BUTTONS.poll();
        return new JDialog() {
            @Override
            public void setVisible(boolean visible) {
                for (Object option : visible ? descriptor.getOptions() : new Object[0]) {
                    if (option instanceof AbstractButton && ((AbstractButton) option).getText().equals(button)) {
                        descriptor.getButtonListener().actionPerformed(new ActionEvent(option, ActionEvent.ACTION_PERFORMED, button));
                    }
                }
            }
        };
    }
}
