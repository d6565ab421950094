/*
 * Runs the project actions the way the File menu and the page tree do, then checks the files,
 * project.xml and the open-project list they leave. Actions that open editors or finish
 * asynchronously are followed by Pages.await polls or empty event-thread tasks before their
 * effects are read. Tests share a per-test temporary folder, and closeEditors closes everything
 * after each one, so the open-project counts asserted start from zero. inOrder checks the order of
 * pages in project.xml.
 */
package com.zenridor.project;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.zenridor.common.unittest.AbstractUdwUnitTest;
import com.zenridor.core.project.UDWProject;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.CircleComponent;
import com.zenridor.libs.UdwpTopComponent;
import com.zenridor.project.action.CloseLWEProjectAction;
import com.zenridor.project.action.NewLoginPageAction;
import com.zenridor.project.action.NewPageAction;
import com.zenridor.project.action.NewUDWProject;
import com.zenridor.project.action.OpenUDWProject;
import com.zenridor.project.nodes.PagesNode;
import com.zenridor.project.projectWizard.NewProjectWizardPanel;
import com.zenridor.test.Answers;
import com.zenridor.test.Pages;
import com.zenridor.test.Selection;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.Action;
import javax.swing.JTextField;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.api.actions.Savable;
import org.netbeans.api.project.ProjectManager;
import org.netbeans.api.project.ui.OpenProjects;
import org.netbeans.spi.project.ui.LogicalViewProvider;
import org.openide.filesystems.FileUtil;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;

/**
 * The project jobs of the File menu and the page tree: new project, open and close, new page, new
 * login page and delete, as their actions do them.
 */
public class ProjectJobsTest extends AbstractUdwUnitTest {

    /**
     * A fresh folder for each test, so project names such as plant never collide across tests.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @After
    public void closeEditors() throws Exception {
        // The counts of 1 and 0 asserted on OpenProjects assume that nothing is left open from an
        // earlier test.
        Pages.closeEditorsAndProjects();
    }

    private static String read(File file) throws Exception {
        return FileUtils.readFileToString(file, StandardCharsets.UTF_8);
    }

    /** True when each of the texts is in the xml, in that order. */
    private static boolean inOrder(String xml, String... texts) {
        // Each text must be found after the previous one; -1 lets the first text match at any
        // index.
        int at = -1;
        for (String text : texts) {
            // indexOf gives only the first occurrence, and a missing text gives -1. For example,
            // with xml "<a><b>" and texts "<b>", "<a>", the first is at 3 and the second at 0,
            // which is not after 3, so the result is false.
            int next = xml.indexOf(text);
            if (next <= at) {
                return false;
            }
            at = next;
        }
        return true;
    }

    // a New Project that fails leaves its progress bar up: the test fails rather than waits
    @Test(timeout = 60000)
    public void aNewProjectHoldsItsPagesAndTheTemplateAndAnExistingFolderIsRefused() throws Exception {
        // Skipped without a display, because the new project opens its home page in the editor.
        assumeFalse("the new project opens its home page in the editor, which needs a display", GraphicsEnvironment.isHeadless());
        Pages.startWindows();
        File dir = new File(folder.getRoot(), "plant");
        // The wizard takes this queued folder as the new project's location.
        Answers.WIZARD_FOLDERS.add(dir);
        // The reads that follow expect project.xml and the page files to be on disk as soon as
        // this call returns.
        new NewUDWProject().actionPerformed(new ActionEvent(this, 0, "waitFinished"));
        String xml = read(new File(dir, "project.xml"));
        // The project takes its name from the folder and a size of 800 by 480.
        assertTrue(xml, xml.contains("<name>plant</name>") && xml.contains("<width>800</width>") && xml.contains("<height>480</height>"));
        // main must be listed before nav.
        assertTrue(xml, inOrder(xml, "<pageName>main</pageName>", "<pageName>nav</pageName>"));
        for (String file : new String[]{"main.cmp", "main.htm", "nav.cmp", "nav.htm", "tagtable.vm", "js/edit.js"}) {
            assertTrue(file, new File(dir, file).exists());
        }
        // The project is opened asynchronously, so the count is polled rather than read once.
        assertTrue(Pages.await(() -> OpenProjects.getDefault().getOpenProjects().length == 1));
        // The shown editor must hold the home page, main.
        BasicScene home = (BasicScene) Pages.shownEditor().getScene();
        assertEquals("main", home.getLogoBrowser().getPageName());
        // the editor writes its new page on the web view's thread, before a script run there
        home.getLogoBrowser().getWebEngine().executeAndWait("0");
        // main.cmp must now carry the project's width.
        assertTrue(read(new File(dir, "main.cmp")).contains("width=\"800\""));

        NewProjectWizardPanel panel = new NewProjectWizardPanel();
        // By use here, the first text field is the project name and the second is the folder.
        List<JTextField> fields = Answers.all((Container) panel.getComponent(), JTextField.class);
        fields.get(1).setText(folder.getRoot().getPath());
        fields.get(0).setText("plant");
        // plant already exists in that folder, so the panel must refuse it and then accept plant2.
        assertFalse(panel.isValid());
        fields.get(0).setText("plant2");
        assertTrue(panel.isValid());
    }

    @Test
    public void aProjectIsOpenedFromItsFolderAndClosed() throws Exception {
        File dir = Pages.newProject(folder.newFolder("line"));
        OpenUDWProject.openProject(new File[]{dir}, null);
        // invokeAndWait returns only after the tasks queued before it on the event thread have
        // run. Two calls also let tasks queued by those tasks finish before the count is read.
        EventQueue.invokeAndWait(() -> { });
        EventQueue.invokeAndWait(() -> { });
        assertEquals(1, OpenProjects.getDefault().getOpenProjects().length);
        assertEquals(FileUtil.toFileObject(dir), OpenProjects.getDefault().getOpenProjects()[0].getProjectDirectory());

        // With an empty context, the action must still close the one open project.
        new CloseLWEProjectAction().actionPerformed(Lookup.EMPTY);
        EventQueue.invokeAndWait(() -> { });
        assertEquals(0, OpenProjects.getDefault().getOpenProjects().length);
    }

    @Test
    public void closingAProjectWithDiscardAllAsksOnceAndSavesNothing() throws Exception {
        assumeFalse("the page opens in the editor, which needs a display", GraphicsEnvironment.isHeadless());
        File dir = Pages.newProject(folder.newFolder("mill"));
        OpenUDWProject.openProject(new File[]{dir}, null);
        assertTrue(Pages.await(() -> OpenProjects.getDefault().getOpenProjects().length == 1));
        UDWProject project = (UDWProject) OpenProjects.getDefault().getOpenProjects()[0];
        Selection.select(project);
        UdwpTopComponent editor = Pages.openEditor(new File(dir, "main.cmp"));
        // The saved bytes are taken before the edit, so the later check proves that Discard All
        // wrote nothing.
        byte[] saved = Files.readAllBytes(new File(dir, "main.cmp").toPath());
        // Adding a circle on the event thread leaves the page with unsaved changes, which must
        // register a Savable.
        EventQueue.invokeAndWait(() -> ((BasicScene) editor.getScene()).addComponent(new CircleComponent(), false));
        assertNotNull(Savable.REGISTRY.lookup(Savable.class));

        // Close on the project node, as its popup menu runs it
        Answers.MESSAGES.clear();
        // The single queued button answers the prompt about unsaved changes.
        Answers.BUTTONS.add("Discard All");
        Node root = project.getLookup().lookup(LogicalViewProvider.class).createLogicalView();
        // The first action of the project node's popup is bound to the node's lookup, as the popup
        // menu binds it.
        Action close = ((ContextAwareAction) root.getActions(false)[0]).createContextAwareInstance(root.getLookup());
        EventQueue.invokeAndWait(() -> close.actionPerformed(new ActionEvent(root, 0, null)));
        // The close finishes asynchronously, so the test polls until both the project and its
        // editor are closed.
        assertTrue(Pages.await(() -> OpenProjects.getDefault().getOpenProjects().length == 0 && !editor.isOpened()));
        // Exactly one message means the user was asked only once.
        assertEquals(1, Answers.MESSAGES.size());
        assertArrayEquals(saved, Files.readAllBytes(new File(dir, "main.cmp").toPath()));
    }

    @Test
    public void pagesAreAddedWithTheirFilesKeptThroughAResolutionChangeAndDeletedWithThem() throws Exception {
        assumeFalse("the new page opens in the editor, which needs a display", GraphicsEnvironment.isHeadless());
        File dir = Pages.newProject(folder.newFolder("hall"));
        UDWProject project = (UDWProject) ProjectManager.getDefault().findProject(FileUtil.toFileObject(dir));
        // The project is selected before the page actions run.
        Selection.select(project);
        PagesNode pages = new PagesNode(new Children.Array(), project);
        new NewPageAction(project, pages).actionPerformed(null);
        // The login page adds forward.htm alongside its own .cmp and .htm files.
        new NewLoginPageAction(project, pages).actionPerformed(null);
        for (String file : new String[]{"page_1.cmp", "page_1.htm", "login.cmp", "login.htm", "forward.htm"}) {
            assertTrue(file, new File(dir, file).exists());
        }

        // Default Resolution on the pages node's sheet
        ((Node.Property<Object>) pages.getPropertySets()[0].getProperties()[0]).setValue(new Dimension(800, 600));
        String xml = read(new File(dir, "project.xml"));
        // After the change, the pages must still be listed as login, main, page_1, and the width
        // must be 800.
        assertTrue(xml, inOrder(xml, "<pageName>login</pageName>", "<pageName>main</pageName>", "<pageName>page_1</pageName>")
                && xml.contains("<width>800</width>"));

        // page_1's tag references, as its editor saves them, go with it
        FileUtils.writeStringToFile(new File(dir, "tag.ref"), "<TagRef><PageRefs><PageVm page=\"page_1\">"
                + "<TagComp compId=\"c1\" tagId=\"t1\"/></PageVm></PageRefs></TagRef>", StandardCharsets.UTF_8);
        // a file.ref that can't be read is kept, and so are the files it may name
        FileUtils.writeStringToFile(new File(dir, "file.ref"), "<Reference>", StandardCharsets.UTF_8);
        // A file under file/ that the unreadable file.ref might name must survive the deletes.
        FileUtils.writeStringToFile(new File(dir, "file/manual.pdf"), "pdf", StandardCharsets.UTF_8);
        for (Node page : pages.getChildren().getNodes()) {
            // Each destroy removes the page's own files and its entries in project.xml and
            // tag.ref.
            page.destroy();
        }
        // page_1's entry must be gone from tag.ref.
        assertFalse(read(new File(dir, "tag.ref")).contains("page_1"));
        assertTrue(new File(dir, "file/manual.pdf").exists());
        // The unreadable file.ref must be left byte for byte as it was.
        assertEquals("<Reference>", read(new File(dir, "file.ref")));
        xml = read(new File(dir, "project.xml"));
        assertFalse(xml, xml.contains("page_1") || xml.contains("<pageName>login"));
        // The generated .html files and forward.htm must go along with each page's .cmp and .htm
        // files.
        for (String file : new String[]{"page_1.cmp", "page_1.htm", "page_1.html", "login.cmp", "login.htm", "login.html", "forward.htm"}) {
            assertFalse(file, new File(dir, file).exists());
        }
    }
}
