/*
 * Asks the user for a category name and refuses any name already used by a child of the palette
 * root. Otherwise it adds an empty, editable category node under the root and then records the
 * category in CustomizePaletteNodesCache. Both steps happen only after OK; cancel changes nothing.
 */
package com.zenridor.editor.palette;

import com.zenridor.common.LWEI18N;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.nodes.Node;

public class CreateNewCategoryAction extends AbstractAction {
    private Node paletteRootNode = null;

    public CreateNewCategoryAction(Node paletteRootNode) {
        // The label comes from the i18n properties, with the English text as fallback.
        this.putValue(Action.NAME, LWEI18N.getInstance().getProperty("i18n.action.palette.createnewcategory", "Create New Category"));
        this.paletteRootNode = paletteRootNode;
    }

    public void actionPerformed(ActionEvent e) {
        NotifyDescriptor.InputLine input = new NotifyDescriptor.InputLine(LWEI18N.getInstance().getProperty("i18n.action.category.name", "Category Name"), LWEI18N.getInstance().getProperty("i18n.action.palette.createnewcategory", "Create New Category"));
        // The dialog opens holding a localized default name, which the user can edit.
        input.setInputText(LWEI18N.getInstance().getProperty("i18n.action.category.defaultcategory", "Category"));
        if (DialogDisplayer.getDefault().notify(input) == NotifyDescriptor.OK_OPTION) {
            String categoryName = input.getInputText();
            // A duplicate name only shows a warning and returns before either the node tree or the
            // cache is touched.
            if (isCategroyExisted(categoryName)) {
                NotifyDescriptor duplicatedCategoryND = new NotifyDescriptor.Message(LWEI18N.getInstance().getProperty("i18n.action.palette.duplicated.category", (categoryName + " exists, please input another name")), NotifyDescriptor.WARNING_MESSAGE);
                DialogDisplayer.getDefault().notify(duplicatedCategoryND);
                return;
            }
            // Name and display name both get the entered text, so later lookups by name and
            // renames stay aligned.
            Node[] newNodes = new Node[]{new CustomizeCategoryNode(categoryName, categoryName)};
            paletteRootNode.getChildren().add(newNodes);
            CustomizePaletteNodesCache.getInstance().addCustomizeCategory(categoryName);
        }
    }

    private boolean isCategroyExisted(String categoryName) {
        boolean result = false;
        // True when findChildNode finds a child of the root under this name.
        Node categoryNode = LWEPaletteUtils.findChildNode(paletteRootNode, categoryName);
        if (categoryNode != null) {
            result = true;
        }
        return result;
    }
}//public class CreateNewCategoryAction extends AbstractAction end
