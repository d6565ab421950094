/*
 * Builds the project's tree for the projects window and finds a file's node in it.
 * createLogicalView makes a root whose children come from the node factories and wraps that root
 * in ProjectFilterNode. ProjectFilterNode wraps every child the same way as the child is expanded.
 * findPath then searches that wrapped tree depth first for the node of a file.
 */
package com.zenridor.core.project;

import com.zenridor.project.action.CloseUDWProject;

import java.awt.Image;

import javax.swing.ImageIcon;

import org.netbeans.api.project.ProjectInformation;
import org.netbeans.spi.project.ui.LogicalViewProvider;
import org.netbeans.spi.project.ui.support.NodeFactorySupport;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.util.ImageUtilities;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;
import org.openide.util.lookup.Lookups;
import org.openide.util.lookup.ProxyLookup;

/**
 * The project tree: the nodes that the factories under Projects/com-zenridor-project/Nodes give,
 * each carrying the project in its lookup, so that actions on any node find it in the global
 * context.
 */
public class UDWProjectLogicalView implements LogicalViewProvider {

    public static final String NODES_FOLDER = "Projects/com-zenridor-project/Nodes";

    private final UDWProject project;

    public UDWProjectLogicalView(UDWProject project) {
        this.project = project;
    }

    @Override
    public Node createLogicalView() {
        // Read once here; the icon and both names below all come from this ProjectInformation.
        final ProjectInformation info = project.getLookup().lookup(ProjectInformation.class);
        AbstractNode root = new AbstractNode(NodeFactorySupport.createCompositeChildren(project, NODES_FOLDER), Lookups.singleton(project)) {
            @Override
            public Image getIcon(int type) {
                return ImageUtilities.icon2Image(info.getIcon());
            }

            @Override
            public Image getOpenedIcon(int type) {
                return getIcon(type);
            }

            @Override
            public javax.swing.Action[] getActions(boolean context) {
                // The root offers only closing the project, whatever context is asked for.
                return new javax.swing.Action[]{new CloseUDWProject()};
            }
        };
        root.setName(info.getName());
        root.setDisplayName(info.getDisplayName());
        // The root itself is wrapped too, so its lookup also holds the project and this wrapper.
        return new ProjectFilterNode(root, project);
    }

    /**
     * Finds the node of a file (FileObject or DataObject) below root.
     */
    @Override
    public Node findPath(Node root, Object target) {
        // Any other target, such as a node or a string, finds nothing.
        FileObject file = target instanceof DataObject ? ((DataObject) target).getPrimaryFile()
                : target instanceof FileObject ? (FileObject) target : null;
        if (file == null) {
            return null;
        }
        // getNodes(true) asks for the full child list, so nodes that come lazily are searched too.
        // Each child is checked before its subtree, and the root itself is never a result.
        for (Node child : root.getChildren().getNodes(true)) {
            DataObject dob = child.getLookup().lookup(DataObject.class);
            if (dob != null && file.equals(dob.getPrimaryFile())) {
                return child;
            }
            Node found = findPath(child, target);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static final class ProjectFilterNode extends FilterNode {

        ProjectFilterNode(Node original, final UDWProject project) {
            this(original, project, new InstanceContent());
        }

        /**
         * The lookup holds this node in place of the original, as a node's lookup holds itself, so
         * that the preferred action (a double-click) finds exactly this node.
         */
        private ProjectFilterNode(Node original, final UDWProject project, InstanceContent self) {
            // A leaf stays a leaf. Otherwise each child is wrapped in a new ProjectFilterNode when
            // the children are copied, which carries the same project down every level.
            super(original, original.isLeaf() ? Children.LEAF : new FilterNode.Children(original) {
                @Override
                protected Node copyNode(Node node) {
                    return new ProjectFilterNode(node, project);
                }
            }, new ProxyLookup(Lookups.exclude(original.getLookup(), Node.class), Lookups.singleton(project), new AbstractLookup(self)));
            // this cannot be used until the super call returns. The InstanceContent is therefore
            // made in the other constructor and filled here.
            self.add(this);
        }
    }
}
