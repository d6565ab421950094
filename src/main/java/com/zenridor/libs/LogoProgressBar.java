package com.zenridor.libs;

import com.zenridor.common.LWEI18N;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

/**
 * A progress dialog from JOptionPane.createDialog, which is modal. Closing the window or pressing
 * Escape cancels the task. Nothing here closes the dialog when the task ends, so the task or
 * another caller must call dispose().
 */
public class LogoProgressBar extends JOptionPane{
    
    private JProgressBar bar = new JProgressBar();

    private JDialog dialog;

    private FutureTask<Object> ft;
    
    public static String TITLE_LOADING = LWEI18N.getInstance().getProperty("i18n.LogoProgressBar.Loading", "Loading...");
    
    public LogoProgressBar() {
        this(null, true, TITLE_LOADING);
    }

    public LogoProgressBar(Component parent, boolean indeterminate) {
        this(parent, indeterminate, TITLE_LOADING);
    }

    public LogoProgressBar(Component parent, boolean indeterminate, String title) {
        bar.setIndeterminate(indeterminate);
        setMessage(bar);
        setMessageType(JOptionPane.PLAIN_MESSAGE);
        // An empty options array leaves the pane with no buttons.
        setOptions(new Object[]{});
        setOptionType(JOptionPane.DEFAULT_OPTION);
        setIcon(null);
        setInitialValue(null);
        dialog = createDialog(parent, null);
        dialog.setTitle(title);
        dialog.addWindowListener(new WindowAdapter() {
			@Override public void windowClosing(WindowEvent e) {
				exit();
			}
		});
        dialog.addKeyListener(new KeyAdapter() {
			@Override public void keyPressed(KeyEvent e) {
				if(e.getKeyCode() == KeyEvent.VK_ESCAPE){
					exit();
				}
			}
		});
    }
    
    /**
     * runs the task in a background thread and shows the dialog
     * @param callable
     */
    public void display(Callable<Object> callable) {    	
        ft = new FutureTask<Object>(callable);       
        // The thread starts once the dialog is shown, because showing a modal dialog blocks this
        // thread until the dialog is closed.
        dialog.addComponentListener(new ComponentAdapter() {
			@Override public void componentShown(ComponentEvent e) {
				dialog.removeComponentListener(this);
				new Thread(ft).start();
			}
		});
        dialog.setVisible(true);
    }
    
    public void dispose(){
    	dialog.dispose();
    }
    
    /**
     * get result of Callable task
     * @return the task result, or null if the task was cancelled
     * @throws InterruptedException
     * @throws ExecutionException
     */
    public Object getResult() throws InterruptedException, ExecutionException{
    	Object ret = null;
    	// Calling this before display throws NullPointerException. After a cancel it returns null
    	// instead of letting get throw CancellationException, and otherwise it blocks until the
    	// task finishes.
    	if (!ft.isCancelled()){
    		ret = ft.get();
    	}
    	return ret;
    }
    
    private void exit(){
    	if (!ft.isCancelled()){
    		// cancel(true) only interrupts the task thread, so the callable stops only if it
    		// reacts to interruption.
    		ft.cancel(true);
    	}
    	dispose();
    }
}
