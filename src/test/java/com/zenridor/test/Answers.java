/*
 * A DialogDisplayer that answers the program's dialogs without a user, steered by static queues
 * that tests fill before they act. Each notify or createDialog call uses at most one queued entry,
 * taken from the head in the order the entries were added. The queues and MESSAGES are static and
 * never cleared here, so anything a test leaves in them carries into the next test. notify
 * branches on the descriptor: wizards take a folder, a message holding a password field takes a
 * password, and every other dialog is recorded and accepted. chooseLater runs apart from the
 * displayer and polls the open windows instead.
 */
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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.WizardDescriptor;
import org.openide.util.Mutex;

/**
 * The user of the tests' dialogs: says yes or OK, types the queued passwords into a password field
 * (else cancels), finishes a wizard by typing the queued folder's name and location into its panel,
 * picking 800*480 as its resolution and pressing Finish, presses the queued button of a dialog (such
 * as the exit dialog's "Discard All"), picks a file in the next file chooser, and keeps the text of
 * every message and the title of every dialog shown.
 */
public final class Answers extends DialogDisplayer {

    public static final Deque<String> PASSWORDS = new ArrayDeque<String>();
    public static final Deque<File> WIZARD_FOLDERS = new ArrayDeque<File>();
    public static final List<String> MESSAGES = new ArrayList<String>();
    public static final Deque<String> BUTTONS = new ArrayDeque<String>();

    @Override
    public Object notify(NotifyDescriptor descriptor) {
        if (descriptor instanceof WizardDescriptor) {
            // poll gives null when the queue is empty, so a wizard with no queued folder is
            // cancelled.
            File folder = WIZARD_FOLDERS.poll();
            if (folder == null) {
                return WizardDescriptor.CANCEL_OPTION;
            }
            // the first look at the wizard has the event thread put its panel in, as for its dialog;
            // the panel stores what it shows when Finish is pressed
            descriptor.getMessage();
            // Mutex.EVENT.readAccess runs the action on the event thread and returns its value, so
            // the Swing fields are filled and Finish is pressed on that thread.
            return Mutex.EVENT.readAccess((Mutex.Action<Object>) () -> {
                Container panel = (Container) descriptor.getMessage();
                // The fields are taken in depth-first order: the first gets the folder's name and
                // the second its parent path. For a folder at root/copy, they get "copy" and root.
                List<JTextField> fields = all(panel, JTextField.class);
                fields.get(0).setText(folder.getName());
                fields.get(1).setText(folder.getParent());
                find(panel, JComboBox.class).setSelectedItem("800*480");
                ((WizardDescriptor) descriptor).doFinishClick();
                // Returns whatever value the Finish click left in the descriptor.
                return descriptor.getValue();
            });
        }
        // Only a Container message is searched, so a plain String message counts as an ordinary
        // message.
        JPasswordField field = descriptor.getMessage() instanceof Container ? find((Container) descriptor.getMessage(), JPasswordField.class) : null;
        if (field == null) {
            MESSAGES.add(String.valueOf(descriptor.getMessage()));
            // Only YES_NO_OPTION gets YES; every other option type, including OK_CANCEL and
            // YES_NO_CANCEL, gets OK.
            return descriptor.getOptionType() == NotifyDescriptor.YES_NO_OPTION ? NotifyDescriptor.YES_OPTION : NotifyDescriptor.OK_OPTION;
        }
        if (PASSWORDS.isEmpty()) {
            // A password dialog with no queued password is cancelled, and its message is not
            // recorded.
            return NotifyDescriptor.CANCEL_OPTION;
        }
        field.setText(PASSWORDS.poll());
        return DialogDescriptor.OK_OPTION;
    }

    private static <T> T find(Container container, Class<T> type) {
        List<T> found = all(container, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The components of that type in the container, in order. */
    public static <T> List<T> all(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            } else if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }


    /**
     * Picks the file in the next file chooser that is shown (on a display), from another thread.
     */
    public static void chooseLater(File file) {
        Thread chooser = new Thread(() -> {
            // 200 tries at 50 ms apart give about ten seconds; after that the thread ends without
            // picking anything.
            for (int i = 0; i < 200; i++) {
                for (Window window : Window.getWindows()) {
                    // Only showing windows are searched, so a hidden window that still holds a
                    // chooser is passed over.
                    JFileChooser shown = window.isShowing() ? find(window, JFileChooser.class) : null;
                    if (shown != null) {
                        // Selecting and approving run on the event thread; approving closes the
                        // chooser and returns the approve option to the code that showed it.
                        SwingUtilities.invokeLater(() -> {
                            shown.setSelectedFile(file);
                            shown.approveSelection();
                        });
                        // One chooseLater call answers only the first chooser it finds.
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
        // A daemon thread does not keep the JVM running while it waits for a chooser that never
        // appears.
        chooser.setDaemon(true);
        chooser.start();
    }


    /**
     * A dialog that, when shown, presses the next queued button among the descriptor's options (on a
     * display).
     */
    @Override
    public Dialog createDialog(DialogDescriptor descriptor) {
        // Dialog titles go into the same MESSAGES list as the texts from notify.
        MESSAGES.add(descriptor.getTitle());
        // The button is taken from the queue when the dialog is created, not when it is shown.
        // With an empty queue it is null, no option text equals it, and nothing is pressed.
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
