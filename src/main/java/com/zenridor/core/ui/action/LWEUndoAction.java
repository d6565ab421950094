/*
 * Undo action whose enablement, and that of the redo action, follows the UndoRedo of whichever
 * TopComponent is active. All state is static: one Listener is created lazily on the first
 * isEnabled call, registered weakly on the window registry, and kept attached to the current
 * UndoRedo held in last. Registry and UndoRedo changes both route to updateStatus, which looks up
 * the two action singletons and sets their enabled flags later on the Swing event thread.
 */
package com.zenridor.core.ui.action;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEImageUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.actions.UndoAction;
import org.openide.awt.UndoRedo;
import org.openide.util.WeakListeners;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class LWEUndoAction extends UndoAction {

    /**
     * Strong reference that keeps the listener alive, since the registry only holds it through a
     * weak wrapper; a non-null value also marks initialization as done.
     */
    private static Listener listener;
    private static UndoRedo last = UndoRedo.NONE;
    private static LWEUndoAction undoAction = null;
    private static LWERedoAction redoAction = null;

    public String iconResource() {
        String path = LWEImageUtils.getIconResouce("Undo", "png");
        return path;
    }

    public String getName() {
        return LWEI18N.getInstance().getProperty("i18n.action.undo.displayname", "Undo");
    }
    
    @Override
    public boolean isEnabled() {
        initializeUndoRedo();
        return super.isEnabled();
    }

    static synchronized void initializeUndoRedo() {
        if (listener != null) {
            return;
        }

        listener = new Listener();

        TopComponent.Registry r = WindowManager.getDefault().getRegistry();
        r.addPropertyChangeListener(WeakListeners.propertyChange(listener, r));
        last = getUndoRedo();
        last.addChangeListener(listener);
        updateStatus();
    }

    static synchronized void updateStatus() {
        if (undoAction == null) {
            // findObject with false does not create the instance, so this stays null until the
            // action exists and is retried on every call.
            undoAction = findObject(LWEUndoAction.class, false);
        }
        if (redoAction == null) {
            redoAction = findObject(LWERedoAction.class, false);
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Read when the task runs, not when it was queued, so a status update queued just
                // before the listener moves still sees the newly activated component.
                UndoRedo ur = getUndoRedo();
                if (undoAction != null) {
                    undoAction.setEnabled(ur.canUndo());
                }
                if (redoAction != null) {
                    redoAction.setEnabled(ur.canRedo());
                }

            }
        });
    }


    static UndoRedo getUndoRedo() {
        TopComponent el = WindowManager.getDefault().getRegistry().getActivated();
        return (el == null) ? UndoRedo.NONE : el.getUndoRedo();
    }
    
    private static final class Listener implements PropertyChangeListener, ChangeListener {

        Listener() {
        }

        /**
         * Listener method for TopComponent.Registry; moves this listener
         * to the UndoRedo of the newly activated component.
         */
        public void propertyChange(PropertyChangeEvent ev) {
            updateStatus();
            last.removeChangeListener(this);
            last = getUndoRedo();
            last.addChangeListener(this);
        }

        public void stateChanged(ChangeEvent ev) {
            updateStatus();
        }


    } // end of Listener
}
