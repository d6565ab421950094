/*
 * Swing action that renames one palette category node. It shows an input dialog prefilled with the
 * node's current display name and, on OK, sets the entered text as the new name.
 */
package com.zenridor.editor.palette;

import com.zenridor.common.LWEI18N;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.nodes.Node;

public class LWERenameCategoryAction extends AbstractAction {
	private Node categoryNode = null;
	public LWERenameCategoryAction(Node categoryNode){
		this.categoryNode = categoryNode;
		putValue(NAME,LWEI18N.getInstance().getProperty("i18n.action.palette.renamecategory","Rename Category"));
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		NotifyDescriptor.InputLine desc = new NotifyDescriptor.InputLine(LWEI18N.getInstance().getProperty("i18n.action.palette.newName","New Name"),LWEI18N.getInstance().getProperty("i18n.action.palette.renamecategory","Rename Category"));
		desc.setInputText(categoryNode.getDisplayName());
		Object obj = DialogDisplayer.getDefault().notify(desc);
		// Cancelling or closing the dialog leaves the name unchanged. An empty entry is ignored,
		// but whitespace-only text is accepted.
		if( NotifyDescriptor.OK_OPTION.equals( obj ) ){
			try{
				String newName = desc.getInputText();
				if( !"".equals(newName)){
					categoryNode.setDisplayName(newName);
				}
			}catch(IllegalArgumentException ex){
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * The action is enabled only when the node allows renaming.
	 */
	@Override
	public boolean isEnabled() {
		return categoryNode.canRename();
	}

}
