package com.zenridor.editor.component;

import com.zenridor.editor.component.property.AnalogFormatProperty;
import com.zenridor.editor.component.property.TextStyleProperty;
import com.zenridor.libs.Logo8;

import java.util.HashMap;

/**
 * Base for components that use the bit block format.
 */
public class DigitalComponent extends LogoComponent {

	/**
	 * The constructor sets the block format value and default to Logo8.BLOCK_FORMAT_BIT and
	 * registers it by id. getHtmlStr throws, so subclasses that render must override it, as
	 * CustomizedComponent does.
	 */
	public DigitalComponent(String name) {
		super(name);
		blockFormat.setValue(Logo8.BLOCK_FORMAT_BIT);
		blockFormat.setDefaultValue(Logo8.BLOCK_FORMAT_BIT);
		properties.put(blockFormat.getId(), blockFormat);
	}

	@Override
	public Component createNewInstance() {
		Component newInstance = new DigitalComponent("");
		return newInstance;
	}

	@Override
	public AnalogFormatProperty.BlockFormatProperty getBlockFormat() {
		return blockFormat;
	}

	@Override
	public TextStyleProperty.BlockAddress getBlockAddress() {
		return blockAddress;
	}

	@Override
	public HashMap<String, String> getHtmlStr() {
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
