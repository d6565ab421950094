/*
 * Base class for option pages shown in a dialog: by default every check passes, and each dialog
 * button routes to storeFieldContents, which does nothing and reports success; subclasses override
 * the store and empty the buttons that must not persist.
 */
package com.zenridor.core.ui.dialog;

import javax.swing.JPanel;

public abstract class AbstractDataPanel extends JPanel {

	public boolean checkChanged() {
		return true;
	}

	public boolean checkFieldContents() {
		return true;
	}

	public void loadFieldContents() throws Exception {
	}

	public void yesPressed() {
		storeFieldContents();
	}

	public void okPressed() {
		storeFieldContents();
	}

	public void noPressed() {
		storeFieldContents();
	}

	public void cancelPressed() {
		storeFieldContents();
	}

	public void closePressed() {
		storeFieldContents();
	}

	protected boolean storeFieldContents() {
		return true;
	}

	public String getTitle() {
		return toString();
	}

	@Override
	public String toString() {
		return new StringBuffer(getClass().getName()).append("@").append(
				hashCode()).append("\n").toString();
	}
}
