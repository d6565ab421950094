/*
 * Supplies the four default components of the "Data" group. createDefaultComponents hands this
 * array and the group name to the inherited getComponents.
 */
package com.zenridor.editor.component;

import com.zenridor.comm.transfer.BundleUtil;

public class DataComponentFactory extends BaseComponentFactory implements ComponentFactory {

	Component[] defaultComps = new Component[] {
		new AnalogBarComponent(), 
		new AnalogSliderComponent(), 
		new CustomizedComponent(BundleUtil.getString("COMPONENT_ImageButton")),
		new PushButtonComponent(BundleUtil.getString("COMPONENT_PushButton")) };

	@Override
	public Component[] createDefaultComponents() {
		return getComponents(defaultComps, "Data");
	}
}
