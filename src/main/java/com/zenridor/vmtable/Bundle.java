/*
 * Looks up this package's localized action name, window title and window hint through NbBundle,
 * each keyed by the method's own name; the private constructor blocks instances.
 */
package com.zenridor.vmtable;

import org.openide.util.NbBundle;

class Bundle {

	static String CTL_VariableTableAction() {
		return NbBundle.getMessage(Bundle.class, "CTL_VariableTableAction");
	}

	static String CTL_VariableTableTopComponent() {
		return NbBundle.getMessage(Bundle.class, "CTL_VariableTableTopComponent");
	}

	static String HINT_VariableTableTopComponent() {
		return NbBundle.getMessage(Bundle.class, "HINT_VariableTableTopComponent");
	}

	private Bundle() {
	}
}
