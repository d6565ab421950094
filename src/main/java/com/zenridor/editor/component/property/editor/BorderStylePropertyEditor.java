/*
 * Supplies four border-style choices to the drop-down base editor, each label looked up through
 * LWEI18N with the English word as fallback.
 */
package com.zenridor.editor.component.property.editor;

import com.zenridor.common.LWEI18N;

public class BorderStylePropertyEditor extends BaseDorpdownListPropertyEditor {


	public String[] initTagItems(){
		String Dotted = LWEI18N.getInstance().getProperty("i18n.Tags.Dotted", "Dotted");
		String Dashed = LWEI18N.getInstance().getProperty("i18n.Tags.Dashed", "Dashed");
		String Solid = LWEI18N.getInstance().getProperty("i18n.Tags.Solid", "Solid");
		String Double = LWEI18N.getInstance().getProperty("i18n.Tags.Double", "Double");
		// The array order is the order the choices appear in the list.
		String[] bStyleData={Dotted,Dashed,Solid,Double};	
		
		return bStyleData;		
	}
	
}
