/*
 * Single-selection tree model that lets listeners veto a change before it is applied. Setting
 * exactly one path first offers the change to every ExtendedTreeSelectionListener; a
 * PropertyVetoException from any of them leaves the old selection in place.
 */
package com.zenridor.core.ui.dialog;

import java.beans.PropertyVetoException;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

public class ExtendedTreeSelectionModel extends DefaultTreeSelectionModel {

	public static interface ExtendedTreeSelectionListener
			extends
				TreeSelectionListener {

		void selectionWillChange(TreeSelectionEvent tse)
				throws PropertyVetoException;
	}

	public ExtendedTreeSelectionModel() {
		setSelectionMode(SINGLE_TREE_SELECTION);
	}

	private void fireTreeSelectionWillChangeEvent(TreeSelectionEvent tse)
			throws PropertyVetoException {
		Object[] listeners = listenerList.getListenerList();
		// The listener list holds class and listener pairs, so stepping by two from the end visits
		// listeners newest first; ones reached before a veto were already notified.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
			if (listeners[i + 1] instanceof ExtendedTreeSelectionListener) {
				((ExtendedTreeSelectionListener) listeners[i + 1])
						.selectionWillChange(tse);
			}
	}

	public void setSelectionMode(int mode) {
		if (mode != SINGLE_TREE_SELECTION)
			throw new IllegalArgumentException(
					"ExtendedTreeSelectionModel only supports SINGLE_TREE_SELECTION.");
		super.setSelectionMode(mode);
	}

	public void setSelectionPaths(TreePath[] pPaths) {
		// Null, empty and multi-path calls skip the veto and go straight to the superclass.
		if ((pPaths != null) && (pPaths.length == 1)) {
			TreePath oldPath = getSelectionPath();
			TreePath newPath = pPaths[0];
			TreeSelectionEvent tse = new TreeSelectionEvent(this, newPath, true,
					oldPath, newPath);
			try {
				fireTreeSelectionWillChangeEvent(tse);
			} catch (PropertyVetoException pve) {
				return;
			}
		}
		super.setSelectionPaths(pPaths);
	}
}
