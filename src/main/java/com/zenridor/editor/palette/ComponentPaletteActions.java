/*
 * Supplies the actions the NetBeans palette shows for this editor: one palette-wide action that
 * creates a category and, for each category, an action that imports a component into it. It offers
 * no import actions, item actions or preferred action. The create-category action is built once
 * and reused, while import actions are built fresh on each request from the category node in the
 * given lookup.
 */
package com.zenridor.editor.palette;

import javax.swing.Action;

import org.netbeans.spi.palette.PaletteActions;
import org.openide.nodes.Node;
import org.openide.util.Lookup;

public class ComponentPaletteActions extends PaletteActions {
    /**
     * Created on first use by getNewCategoryAction and bound to the palette root node returned at
     * that moment.
     */
    private CreateNewCategoryAction newCategoryAction = null;
    /* (non-JavaDoc)
     * @see org.netbeans.spi.palette.PaletteActions#getImportActions()
     */
    public Action[] getImportActions() {
        return new Action[0];
    }

    /* (non-JavaDoc)
     * @see org.netbeans.spi.palette.PaletteActions#getCustomPaletteActions()
     */
    public Action[] getCustomPaletteActions() {
        return new Action[]{getNewCategoryAction()};
    }

    /* (non-JavaDoc)
     * @see org.netbeans.spi.palette.PaletteActions#getCustomCategoryActions(org.openide.util.Lookup)
     */
    public Action[] getCustomCategoryActions(Lookup lkp) {
        // A new action per call, so each one is tied to the category that the lookup describes.
        return new Action[]{getImportComponentAction(lkp)};
    }

    /* (non-JavaDoc)
     * @see org.netbeans.spi.palette.PaletteActions#getCustomItemActions(org.openide.util.Lookup)
     */
    public Action[] getCustomItemActions(Lookup lkp) {
        return new Action[0];
    }

    /* (non-JavaDoc)
     * @see org.netbeans.spi.palette.PaletteActions#getPreferredAction(org.openide.util.Lookup)
     */
    public Action getPreferredAction(Lookup lkp) {
        return null;
    }

    private CreateNewCategoryAction getNewCategoryAction() {
        if (newCategoryAction == null) {
            newCategoryAction = new CreateNewCategoryAction(LWEPaletteUtils.getPaletteRootNode());
        }
        return newCategoryAction;
    }

    private ImportCustomizeComponentAction getImportComponentAction(Lookup lkp) {
        // The node in the lookup is the category the user acted on; the import action later reads
        // its name and adds to its children.
        Node selectCategoryNode = (Node) lkp.lookup(Node.class);
        ImportCustomizeComponentAction importAction = new ImportCustomizeComponentAction(selectCategoryNode);
        return importAction;
    }
}//public class ComponentPaletteActions extends PaletteActions end
