/*
 * Wraps an InstanceContent in an AbstractLookup, so whoever holds the lookup sees the instances
 * the owner adds and removes through it; create() is the only way to build one.
 */
package com.zenridor.libs.eventbus;

import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;

/**
 * A lookup whose content the owner changes: an editor puts its Savable here while it is modified.
 */
public final class UdwLookup extends AbstractLookup {

	private final InstanceContent content;

	private UdwLookup(InstanceContent content) {
		super(content);
		this.content = content;
	}

	public static UdwLookup create() {
		return new UdwLookup(new InstanceContent());
	}

	public void add(Object instance) {
		content.add(instance);
	}

	public void remove(Object instance) {
		content.remove(instance);
	}
}
