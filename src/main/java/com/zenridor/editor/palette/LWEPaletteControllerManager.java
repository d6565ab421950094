/*
 * Creates, once, the palette controllers the editor uses. The main palette's root takes its
 * children from PaletteGroupFactory, and then a CustomizeCategoryNode is appended for each
 * category in CustomizePaletteNodesCache, filled with nodes for its parsed components. The login
 * palette is built on first request from PaletteLoginGroupFactory and gets no customized
 * categories. Both use ComponentPaletteActions and ComponentPaletteDnDHandler.
 */
package com.zenridor.editor.palette;

import com.zenridor.editor.component.Component;

import java.util.ArrayList;
import java.util.List;

import org.netbeans.spi.palette.PaletteActions;
import org.netbeans.spi.palette.PaletteController;
import org.netbeans.spi.palette.PaletteFactory;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class LWEPaletteControllerManager {
    private static LWEPaletteControllerManager instance = null;
    private PaletteController paletteController = null;
    private PaletteController loginPaletteController = null;

    private LWEPaletteControllerManager() {
        PaletteActions compActions = new ComponentPaletteActions();
        // false asks Children.create to build the children synchronously rather than in the
        // background.
        Node compRoot = new AbstractNode(Children.create(new PaletteGroupFactory(), false));
        paletteController = PaletteFactory.createPalette(compRoot, compActions, null, new ComponentPaletteDnDHandler());
        // Runs after createPalette because it reaches the root node through the controller.
        initCustomizeCategoryNodes();
    }

    public static LWEPaletteControllerManager getInstance() {
        if (instance == null) {
            instance = new LWEPaletteControllerManager();
        }
        return instance;
    }

    private void initCustomizeCategoryNodes() {
        TCustomizePalette customizePalette = CustomizePaletteNodesCache.getInstance().getCustomizePalette();
        //Add the information of the customized components to the root Node.
        List<TCustomizeCategory> cusCategories = customizePalette.getCustomizeCategories();
        if (null != cusCategories) {
            for (TCustomizeCategory cusCategory : cusCategories) {
                CustomizeCategoryNode cusCategoryNode = new CustomizeCategoryNode(cusCategory.getName(), cusCategory.getName());
                // The controller root's lookup yields the root node; each user category is
                // appended after the factory-made groups, in the cache's order.
                Node[] newCategory = new Node[]{cusCategoryNode};
                ((Node)paletteController.getRoot().lookup(Node.class)).getChildren().add(newCategory);
                // Component nodes are filled in after the category is attached to the root.
                this.initCustomizeComponentNodes(cusCategoryNode, cusCategory);
            }
        }
    }

    private void initCustomizeComponentNodes(Node parentNode, TCustomizeCategory parentCategory) {
        List<Node> nodeList = new ArrayList<Node>();
        List<TCustomizeComponentNode> cusCompNodes = parentCategory.getComponentNodes();

        for (TCustomizeComponentNode cusCompNode : cusCompNodes) {
            String cusCompXmlFileName = cusCompNode.getFileName();
            // Looks the component up by file name in the cache map; files that failed to parse
            // have no entry and are skipped, though they stay listed in the tree.
            Component cusComp = CustomizePaletteNodesCache.getInstance().getCustomizeComponents().get(cusCompXmlFileName);
            if(null == cusComp){
                continue;
            }
            // The category node's name is passed so that deleting the component can find its cache
            // entry.
            CustomizePaletteComponentNode pcn = new CustomizePaletteComponentNode(parentNode.getName(), cusComp, 14);
            nodeList.add(pcn);
        }
        Node[] newComponentNodes = nodeList.toArray(new Node[nodeList.size()]);
        parentNode.getChildren().add(newComponentNodes);
    }

    public PaletteController getPaletteController() {
        return paletteController;
    }

    public PaletteController getLoginPaletteController() {
        // Built on the first call and reused afterwards, with its own ComponentPaletteActions
        // instance.
        if (null == loginPaletteController) {
            PaletteActions compActions = new ComponentPaletteActions();
            Node loginCompRoot = new AbstractNode(Children.create(new PaletteLoginGroupFactory(), false));
            loginPaletteController = PaletteFactory.createPalette(loginCompRoot, compActions, null, new ComponentPaletteDnDHandler());
        }
        return loginPaletteController;
    }
}//public class LWEPaletteControllerManager end
