/*
 * Shows a modal progress dialog for a SwingWorker. start() registers a listener that disposes the
 * dialog when the worker reaches DONE, then executes the worker and shows the dialog, which blocks
 * the caller until it is disposed. The worker reports through setNote, setValue or increment after
 * a setSubset call, and it can poll isCancel, which the Cancel button sets.
 */
package com.zenridor.comm.transfer.ui;

import com.zenridor.common.LWEI18N;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

/**
 * The progress of a transfer: a bar, a note and Cancel. start() runs the transfer's worker and
 * shows the dialog until the worker is done. A subset lets the next n increments fill up to a
 * given percentage of the bar.
 */
public class ProgressIndicator extends JDialog {

    private final JProgressBar bar = new JProgressBar();
    private final JLabel note = new JLabel(" ");
    /**
     * volatile because the button sets it on the event thread while the worker reads it on its own
     * thread.
     */
    private volatile boolean cancel;
    private SwingWorker<Void, Void> worker;
    private double subsetStart;
    private double subsetStep;
    private int steps;

    public ProgressIndicator(Frame owner, String title) {
        super(owner, title, true);
        JButton cancelButton = new JButton(LWEI18N.getInstance().getProperty("i18n.ProgressIndicator.Cancel", "Cancel"));
        cancelButton.addActionListener(e -> cancel = true);
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(note, BorderLayout.NORTH);
        panel.add(bar, BorderLayout.CENTER);
        panel.add(cancelButton, BorderLayout.SOUTH);
        setContentPane(panel);
        setSize(420, 140);
        setLocationRelativeTo(owner);
    }

    public String getNote() {
        return note.getText();
    }

    public void setNote(String text) {
        note.setText(text);
    }

    public void setMinimum(int minimum) {
        bar.setMinimum(minimum);
    }

    public void setMaximum(int maximum) {
        bar.setMaximum(maximum);
    }

    public void setValue(int value) {
        bar.setValue(value);
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setSwingWorker(SwingWorker<Void, Void> worker) {
        this.worker = worker;
    }

    /**
     * Runs the worker; the dialog shows (when there is a screen) until the worker is done.
     */
    public void start() {
        if (worker == null) {
            return;
        }
        // Registered before execute, so the DONE state change cannot be missed.
        worker.addPropertyChangeListener(e -> {
            if ("state".equals(e.getPropertyName()) && SwingWorker.StateValue.DONE == e.getNewValue()) {
                dispose();
            }
        });
        worker.execute();
        // A modal setVisible returns only after dispose. Skipping it when the worker is already
        // done avoids showing a dialog that nothing would close, and a headless run never shows
        // the dialog.
        if (!GraphicsEnvironment.isHeadless() && !worker.isDone()) {
            setVisible(true);
        }
    }

    /** The next nrOfIncrements increments fill the bar from 0 up to maxPercent. */
    public void setSubset(int maxPercent, int nrOfIncrements) {
        subset(0, maxPercent, nrOfIncrements);
    }

    /** As setSubset, starting from where the bar is. */
    public void setAppendSubset(int maxPercent, int nrOfIncrements) {
        subset(bar.getValue(), maxPercent, nrOfIncrements);
    }

    private void subset(double start, int maxPercent, int nrOfIncrements) {
        subsetStart = start;
        // Step per increment: setAppendSubset(100, 4) with the bar at 60 gives 10, so the
        // increments show 70, 80, 90 and 100. A count of zero or less gives 0, so the bar stays at
        // the start. Percentages assume the bar keeps its default 0 to 100 range.
        subsetStep = nrOfIncrements <= 0 ? 0 : (maxPercent - start) / nrOfIncrements;
        steps = 0;
    }

    public void increment(int n) {
        steps += n;
        // The value is recomputed from the subset start each time, so rounding does not build up
        // across increments.
        bar.setValue((int) Math.round(subsetStart + steps * subsetStep));
    }
}
