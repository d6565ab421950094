/*
 * The palette factory for the BASICTOOLGROUP group, whose items come from a
 * BasicToolComponentFactory.
 */
package com.zenridor.editor.palette;

import com.zenridor.editor.component.BasicToolComponentFactory;

/**
 * The palette group of the drawing tools.
 */
public class PaletteBasicToolComponentFactory extends PaletteComponentFactory {

	public PaletteBasicToolComponentFactory() {
		super(BASICTOOLGROUP);
		// Set after super() because the parent constructor takes only the group.
		componentFactoryObj = new BasicToolComponentFactory();
	}
}
