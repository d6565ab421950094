/*
 * Offers decimal-place counts "0" to "3" as untranslated drop-down choices to the base list
 * editor.
 */
package com.zenridor.editor.component.property.editor;

public class DecimalPlacesPropertyEdit extends BaseDorpdownListPropertyEditor {

	@Override
	public String[] initTagItems() {
		String[] tags={
				"0",
				"1",
				"2",
				"3"
		};		
		return tags;
	}

}
