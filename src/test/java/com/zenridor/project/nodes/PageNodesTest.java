/*
 * Builds a project of four pages, each given as a name and title pair. It copies main.cmp for
 * login and page_1 and adds the forward page from the release folder. It then checks the page
 * nodes that PageNodeFactory makes for the "pages" key: their order, renaming through setName, and
 * opening on a double click. Messages are collected in Answers and cleared before each test.
 * Renaming writes the new title into project.xml, and a title already in use is refused with one
 * message. The double-click test runs each node's preferred action as the tree does, then polls
 * for the three editor windows.
 */
package com.zenridor.project.nodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.zenridor.common.unittest.AbstractUdwUnitTest;
import com.zenridor.core.project.UDWProject;
import com.zenridor.editor.UDWEditorTopComponent;
import com.zenridor.editor.UDWNavEditorTopComponent;
import com.zenridor.libs.UdwpTopComponent;
import com.zenridor.test.Answers;
import com.zenridor.test.Pages;
import com.zenridor.test.Selection;
import com.zenridor.vmtable.VariableTableTopComponent;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.api.project.ProjectManager;
import org.netbeans.spi.project.ui.LogicalViewProvider;
import org.openide.filesystems.FileUtil;
import org.openide.nodes.Node;
import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;
import org.openide.util.lookup.ProxyLookup;
import org.openide.windows.TopComponent;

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
        // Each pair is a page name followed by its title, and the titles become the nodes' display
        // names.
        dir = Pages.project(folder.newFolder("demo"), new String[]{"main", "Home Page"}, new String[]{"nav", "Navigator"},
                new String[]{"page_1", "page_1"}, new String[]{"login", "Login Page"});
        FileUtils.copyFile(new File(dir, "main.cmp"), new File(dir, "login.cmp"));
        // a login page comes with its forward page
        FileUtils.copyFile(new File(System.getProperty("release.dir"), "res/web/edit/forward.htm"), new File(dir, "forward.htm"));
        FileUtils.copyFile(new File(dir, "main.cmp"), new File(dir, "page_1.cmp"));
        project = (UDWProject) ProjectManager.getDefault().findProject(FileUtil.toFileObject(dir));
        Answers.MESSAGES.clear();
    }

    @After
    public void closeEditors() throws Exception {
        Pages.closeEditorsAndProjects();
    }

    private File projectXml() {
        return new File(dir, "project.xml");
    }

    /**
     * Every call builds new nodes from a new factory, so a second call shows what the rename
     * stored.
     */
    private Node[] pages() {
        return new PageNodeFactory(project).createNodeForKey("pages", project);
    }

    @Test
    public void theLoginPageComesFirstThenProjectOrderWithoutTheNavigator() {
        List<String> names = new ArrayList<String>();
        for (Node page : pages()) {
            names.add(page.getDisplayName());
        }
        // Login comes first though it is last in the project, and the navigator page is left out.
        assertEquals(java.util.Arrays.asList("Login Page", "Home Page", "page_1"), names);
    }

    @Test
    public void renameSetsThePageTitleWithoutRejectedCharactersAndRefusesADuplicate() throws Exception {
        // Index 2 is page_1, after Login Page and Home Page.
        Node page = pages()[2];
        // The ';' and the trailing '.' are dropped, so "Over;view." becomes "Overview".
        page.setName("Over;view.");
        assertEquals("Overview", page.getDisplayName());
        assertTrue(FileUtils.readFileToString(projectXml(), StandardCharsets.UTF_8).contains("<pageTitle>Overview</pageTitle>"));

        // "Home Page" is already main's title, so the rename is refused, the title stays Overview
        // and one message is shown.
        page.setName("Home Page");
        assertEquals("Overview", pages()[2].getDisplayName());
        assertEquals(1, Answers.MESSAGES.size());
    }

    @Test
    public void aDoubleClickOpensAPageTheTagTableAndTheNavigator() throws Exception {
        assumeFalse("the editors open in the window system, which needs a display", GraphicsEnvironment.isHeadless());
        Pages.startWindows();
        Selection.select(project);
        // as the tree does: the node's preferred action in the node's lookup (with the node added when
        // the lookup does not hold it), run when enabled
        Node root = project.getLookup().lookup(LogicalViewProvider.class).createLogicalView();
        // getNodes(true) asks for the full child list now rather than whatever is already
        // computed.
        Node[] folders = root.getChildren().getNodes(true);
        // The first folder's second child, the second folder's first child and the third folder
        // itself are expected to open main, the tag table and nav.
        for (Node node : new Node[]{folders[0].getChildren().getNodes(true)[1], folders[1].getChildren().getNodes(true)[0], folders[2]}) {
            // A node whose lookup already yields an equal node is used as it is; otherwise the
            // node is added to its own lookup so the action can find it.
            Lookup context = node.equals(node.getLookup().lookup(node.getClass())) ? node.getLookup()
                    : new ProxyLookup(node.getLookup(), Lookups.singleton(node));
            Action open = ((ContextAwareAction) node.getPreferredAction()).createContextAwareInstance(context);
            // Disabled actions are skipped, as the tree skips them.
            if (open.isEnabled()) {
                EventQueue.invokeAndWait(() -> open.actionPerformed(new ActionEvent(node, 0, null)));
            }
        }
        assertTrue(Pages.await(() -> opened(UDWEditorTopComponent.class, "main") && opened(VariableTableTopComponent.class, null)
                && opened(UDWNavEditorTopComponent.class, "nav")));
    }

    /** Whether an editor of exactly that class is open, on the page of that name if one is given. */
    private static boolean opened(Class<? extends UdwpTopComponent> type, String page) {
        // Classes are compared exactly, so a subclass editor does not count, and a null page
        // accepts any page of that class.
        for (TopComponent window : TopComponent.getRegistry().getOpened()) {
            if (window.getClass() == type && (page == null || page.equals(((UdwpTopComponent) window).dataObj().getName()))) {
                return true;
            }
        }
        return false;
    }
}
