/*
 * Marks an editor as having unsaved changes while it is registered with the platform. Saving goes
 * through the editor's saveImpl, and remove drops the mark without saving. In both cases the
 * savable also takes itself out of the editor's lookup.
 */
package com.zenridor.libs;

import java.util.ArrayList;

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

	/**
	 * Drops the modified state of every editor without saving.
	 */
	public static void removeAll() {
		// Iterates a copy because remove unregisters each savable and so changes the registry.
		for (UDWSavable unsaved : new ArrayList<UDWSavable>(REGISTRY.lookupAll(UDWSavable.class))) {
			unsaved.remove();
		}
	}

	@Override
	public boolean equals(Object obj) {
		// Two savables of the same editor are equal, by editor identity.
		return obj instanceof UDWSavable && ((UDWSavable) obj).tc == tc;
	}

	@Override
	public int hashCode() {
		return tc.hashCode();
	}
}
