package com.zenridor.libs;

import org.netbeans.spi.actions.AbstractSavable;

/**
 * The modified state of an editor: registered while the editor has unsaved changes.
 */
public class UDWSavable extends AbstractSavable {

	private final UdwpTopComponent tc;

	public UDWSavable(UdwpTopComponent tc) {
		this.tc = tc;
		register();
	}

	@Override
	protected String findDisplayName() {
		return tc.getName();
	}

	@Override
	protected void handleSave() {
		tc.saveImpl();
		tc.getUdwLkp().remove(this);
	}

	/**
	 * Drops the modified state without saving.
	 */
	public void remove() {
		unregister();
		tc.getUdwLkp().remove(this);
		tc.setHtmlDisplayName(tc.updateTitle(false));
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof UDWSavable && ((UDWSavable) obj).tc == tc;
	}

	@Override
	public int hashCode() {
		return tc.hashCode();
	}
}
