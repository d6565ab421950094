/*
 * Palette leaf factory for the basic group, backed by a BasicComponentFactory. The boolean
 * constructor ignores its argument, builds the "login" variant and keys on the bundle translation
 * of the group label.
 */
package com.zenridor.editor.palette;

import com.zenridor.comm.transfer.BundleUtil;
import com.zenridor.editor.component.BasicComponentFactory;

public class PaletteBasicComponentFactory extends PaletteComponentFactory {

	public PaletteBasicComponentFactory() {
		super(BASICGROUP);
		componentFactoryObj = new BasicComponentFactory();
	}

	public PaletteBasicComponentFactory(boolean login){
		super(BundleUtil.getString(BASICGROUP));
		componentFactoryObj = new BasicComponentFactory("login");
		
	}
}
