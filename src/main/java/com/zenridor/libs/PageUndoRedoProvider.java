/*
 * Each provider from create owns one undo manager and always returns that same manager, so editors
 * with separate providers keep separate histories.
 */
package com.zenridor.libs;

import org.openide.awt.UndoRedo;

/**
 * Gives each page editor its own undo history.
 */
final class PageUndoRedoProvider {

	private final UndoRedo.Manager manager = new UndoRedo.Manager();

	private PageUndoRedoProvider() {
	}

	static PageUndoRedoProvider create() {
		return new PageUndoRedoProvider();
	}

	UndoRedo getUndoRedo() {
		return manager;
	}
}
