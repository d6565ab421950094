/*
 * Palette leaf factory for the Miscellaneous group, keyed by the bundle translation of its label.
 * The boolean constructor ignores its argument and selects the "login" component set.
 */
package com.zenridor.editor.palette;

import com.zenridor.comm.transfer.BundleUtil;
import com.zenridor.editor.component.MiscellaneousComponentFactory;

public class PaletteMiscellaneousComponentFactory extends PaletteComponentFactory {

	public PaletteMiscellaneousComponentFactory() {
		super(BundleUtil.getString(MISCELLANEOUSGROUP));
		componentFactoryObj = new MiscellaneousComponentFactory();
	}
	public PaletteMiscellaneousComponentFactory(boolean isDefault) {
        super(BundleUtil.getString(MISCELLANEOUSGROUP));
        componentFactoryObj = new MiscellaneousComponentFactory("login");
    }
}
