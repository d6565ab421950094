package com.zenridor.project.nodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zenridor.common.unittest.AbstractUdwUnitTest;
import com.zenridor.core.project.UDWProject;
import com.zenridor.test.Answers;
import com.zenridor.test.Pages;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.api.project.ProjectManager;
import org.netbeans.spi.project.ui.LogicalViewProvider;
import org.openide.filesystems.FileUtil;
import org.openide.nodes.Node;
import org.openide.util.ContextAwareAction;

/**
 * The pages of a project in its tree, and renaming one.
 */
public class PageNodesTest extends AbstractUdwUnitTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    private File dir;
    private UDWProject project;

    @Before
    public void project() throws Exception {
        dir = Pages.project(folder.newFolder("demo"), new String[]{"main", "Home Page"}, new String[]{"nav", "Navigator"},
                new String[]{"page_1", "page_1"}, new String[]{"login", "Login Page"});
        FileUtils.copyFile(new File(dir, "main.cmp"), new File(dir, "login.cmp"));
        FileUtils.copyFile(new File(dir, "main.cmp"), new File(dir, "page_1.cmp"));
        project = (UDWProject) ProjectManager.getDefault().findProject(FileUtil.toFileObject(dir));
        Answers.MESSAGES.clear();
    }

    private File projectXml() {
        return new File(dir, "project.xml");
    }

    private Node[] pages() {
        return new PageNodeFactory(project).createNodeForKey("pages", project);
    }

    @Test
    public void theLoginPageComesFirstThenProjectOrderWithoutTheNavigator() {
        List<String> names = new ArrayList<String>();
        for (Node page : pages()) {
            names.add(page.getDisplayName());
        }
        assertEquals(java.util.Arrays.asList("Login Page", "Home Page", "page_1"), names);
    }

    @Test
    public void renameSetsThePageTitleWithoutRejectedCharactersAndRefusesADuplicate() throws Exception {
        Node page = pages()[2];
        page.setName("Over;view.");
        assertEquals("Overview", page.getDisplayName());
        assertTrue(FileUtils.readFileToString(projectXml(), StandardCharsets.UTF_8).contains("<pageTitle>Overview</pageTitle>"));

        page.setName("Home Page");
        assertEquals("Overview", pages()[2].getDisplayName());
        assertEquals(1, Answers.MESSAGES.size());
    }

    @Test
    public void aDoubleClickOpensAPageTheTagTableAndTheNavigator() {
        // as the tree does: the node's preferred action in the node's own lookup
        Node root = project.getLookup().lookup(LogicalViewProvider.class).createLogicalView();
        Node[] folders = root.getChildren().getNodes(true);
        for (Node node : new Node[]{folders[0].getChildren().getNodes(true)[1], folders[1].getChildren().getNodes(true)[0], folders[2]}) {
            assertSame(node, node.getLookup().lookup(Node.class));
            Action open = ((ContextAwareAction) node.getPreferredAction()).createContextAwareInstance(node.getLookup());
            assertTrue(node.getDisplayName(), open.isEnabled());
        }
    }
}
