/*
 * Palette leaf factory for the Data group, filled from a DataComponentFactory.
 */
package com.zenridor.editor.palette;

import com.zenridor.editor.component.DataComponentFactory;

public class PaletteDataComponentFactory extends PaletteComponentFactory {

	public PaletteDataComponentFactory() {
		super(DATA_GROUP);
        componentFactoryObj = new DataComponentFactory();
	}
}
