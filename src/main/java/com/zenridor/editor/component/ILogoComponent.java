/*
 * Contract for components bound to a Logo block. They expose mode types, tag name, block format
 * and block address, and can refresh their tag name.
 */
package com.zenridor.editor.component;

import com.zenridor.editor.component.property.AnalogFormatProperty;
import com.zenridor.editor.component.property.LogoBindingProperty;
import com.zenridor.editor.component.property.TextStyleProperty;

public interface ILogoComponent {

	public String[] getModeTypes();

	public LogoBindingProperty.TagName getTagName();

	public AnalogFormatProperty.BlockFormatProperty getBlockFormat();

	public TextStyleProperty.BlockAddress getBlockAddress();

	public void refreshTagName();
}
