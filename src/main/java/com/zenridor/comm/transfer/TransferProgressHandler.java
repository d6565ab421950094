package com.zenridor.comm.transfer;

import com.zenridor.comm.transfer.ui.ProgressIndicator;
import com.zenridor.core.project.UDWProject;

import javax.swing.SwingWorker;

import org.openide.filesystems.FileObject;
import org.openide.windows.WindowManager;

/**
 * <p>
 * A progress handler class delegating to a ProgressIndicator
 */
public class TransferProgressHandler {

	private ProgressIndicator progressHandle;
	private UDWProject udwProject = null;
	private long currentSize;
	private long totalSize = 0L;
	/**
	 * The bar always spans 0 to MAX_UNIT, so every value set on it is a percentage.
	 */
	private final static int MAX_UNIT = 100;
	private long startTime;
	private String msg;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            UDWProject
	 * @param title
	 *            Title
	 */
	public TransferProgressHandler(UDWProject context, final String title) {
		// Only this constructor computes totalSize and sets the bar's range. setContext later does
		// not recompute the size.
		udwProject = context;
		progressHandle = new ProgressIndicator(WindowManager.getDefault().getMainWindow(), title);
		progressHandle.setNote(progressHandle.getNote());
		totalSize = calculateTotalSize();
		progressHandle.setMinimum(0);
		progressHandle.setMaximum(MAX_UNIT);
	}

	/**
	 * Constructor.
	 * 
	 * @param title
	 *            Title
	 */
	public TransferProgressHandler(final String title) {
		// totalSize stays 0 here, so setTotalSize must be called before progress(long), or its
		// division throws ArithmeticException.
		progressHandle = new ProgressIndicator(WindowManager.getDefault().getMainWindow(), title);
	}

	/**
	 * Method to calculate the size
	 * 
	 * @return the size of this context
	 */
	private long calculateTotalSize() {

		FileObject file = udwProject.getProjectDirectory();

		if (file.isFolder()) {
			return calculateFolderSize(file);
		} else {
			return file.getSize();
		}
	}

	/**
	 * Method to calculate a folder's size
	 * 
	 * @param folder
	 *            Folder
	 * @return the size of given folder
	 */
	private long calculateFolderSize(FileObject folder) {

		// Walks every descendant recursively and adds up the sizes of files only.
		FileObject[] children = folder.getChildren();

		long size = 0L;
		for (FileObject child : children) {
			if (child.isFolder()) {
				size += calculateFolderSize(child);
			} else {
				size += child.getSize();
			}
		}

		return size;
	}

	/**
	 * Checks if cancel was hit
	 * 
	 * @return cancel status of the action
	 */
	public boolean isCancel() {
		return progressHandle.isCancel();
	}

	/**
	 * Start a transfer progress handle
	 * 
	 */
	public void start() {
		startTime = System.currentTimeMillis();
		progressHandle.start();
	}
	
	public void setSwingWorker(SwingWorker<Void, Void> swingWorker) {
		progressHandle.setSwingWorker(swingWorker);
	}

	/**
	 * Finish the transfer action and the progress handle
	 * 
	 */
	public void finish() {
		progressHandle.dispose();
	}

	/**
	 * Process and display a message
	 * 
	 * @param message
	 *            A string of message
	 */
	public void progress(final String message) {
		msg = message;
		progressHandle.setNote(msg);
	}

	/**
	 * Process and display by delta
	 * 
	 * @param delta
	 *            the delta
	 */
	public void progress(final long delta) {

		// Totals accumulate across calls and are never reset. start() must run first, or startTime
		// is 0 and the shown speed is near zero.
		currentSize += delta;
		long period = System.currentTimeMillis() - startTime;
		// For example, 2,500,000 of 10,000,000 bytes gives 25. The value is not clamped, so
		// overshooting totalSize passes values above 100 to the bar.
		int currUnit = (int) ((currentSize * MAX_UNIT) / totalSize);

		if (period > 0) {
			// Integer bytes per millisecond stands in for Kb/s (1 byte/ms = 1000 bytes/s). For
			// example, 5,000,000 bytes over 2,000 ms shows "2500Kb/s".
			long speed = currentSize / period;
			// display message on the progress handler
			progressHandle.setNote(msg + "   " + speed
					+ "Kb/s");
			progressHandle.setValue(currUnit);
		} else {
			// A call in the same millisecond as start() has period 0, so the speed is skipped to
			// avoid dividing by zero.
			progressHandle.setNote(msg);
			progressHandle.setValue(currUnit);
		}
	}

	/**
	 * Process with message and delta
	 * 
	 * @param message
	 *            string of message
	 * @param delta
	 *            delta
	 */
	public void progress(final String message, final long delta) {
		msg = message;
		progress(delta);
	}

	/**
	 * Returns the progress handle being delegated
	 */
	public ProgressIndicator getInternalHandler() {
		return progressHandle;
	}

	/**
	 * Set the Total size number
	 * @param totalSize A long of the Total size
	 */
	public void setTotalSize(final long totalSize) {
		this.totalSize = totalSize;
	}

	/**
	 * Sets a new progress bar title.
	 * 
	 * @param newTitle
	 *            New title
	 */
	public void setTitle(final String newTitle) {
		if (progressHandle != null) {
			progressHandle.setTitle(newTitle);
		}
	}

	/**
	 * Set a new context for the transfer action
	 * 
	 * @param newContext
	 *            UDWProject
	 */
	public void setContext(final UDWProject newContext) {
		udwProject = newContext;
	}

	/**
	 * Assign progress to a subinterval of progress.
	 * 
	 * @param maxPercent
	 *            progress scope to assign to a next step
	 * @param nrOfIncrements
	 *            how many increment will be between 0 a maxPercent value
	 */
	public void setSubset(int maxPercent, int nrOfIncrements) {
		progressHandle.setSubset(maxPercent, nrOfIncrements);
	}

	/**
	 * Assign subset of a progress.
	 * 
	 * @param maxPercent
	 *            maximum scope
	 * @param nrOfIncrements
	 *            how many steps will be between current and maxPercent
	 */
	public void setAppendSubset(int maxPercent, int nrOfIncrements) {
		progressHandle.setAppendSubset(maxPercent, nrOfIncrements);
	}

	/**
	 * It will increment the progress with the specified number of steps.
	 * 
	 * @param steps
	 *            number of steps.
	 */
	public void increment(int steps) {
		progressHandle.increment(steps);
	}
	
}
