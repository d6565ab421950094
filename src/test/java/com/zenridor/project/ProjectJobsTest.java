package com.zenridor.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.zenridor.common.unittest.AbstractUdwUnitTest;
import com.zenridor.core.project.UDWProject;
import com.zenridor.project.action.CloseLWEProjectAction;
import com.zenridor.project.action.NewLoginPageAction;
import com.zenridor.project.action.NewPageAction;
import com.zenridor.project.action.NewUDWProject;
import com.zenridor.project.action.OpenUDWProject;
import com.zenridor.project.nodes.PagesNode;
import com.zenridor.project.projectWizard.NewProjectWizardPanel;
import com.zenridor.test.Pages;
import com.zenridor.test.Selection;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.api.project.ProjectManager;
import org.netbeans.api.project.ui.OpenProjects;
import org.openide.WizardDescriptor;
import org.openide.filesystems.FileUtil;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.Lookup;

/**
 * The project jobs of the File menu and the page tree: new project, open and close, new page, new
 * login page and delete, as their actions do them.
 */
public class ProjectJobsTest extends AbstractUdwUnitTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @After
    public void closeEditors() throws Exception {
        Pages.closeEditors();
    }

    private static String read(File file) throws Exception {
        return FileUtils.readFileToString(file, StandardCharsets.UTF_8);
    }

    /** A new project as the wizard's finish makes it. */
    private File newProject(String name) throws Exception {
        WizardDescriptor wizard = new WizardDescriptor(new WizardDescriptor.Panel[0]);
        wizard.putProperty("projdir", new File(folder.getRoot(), name));
        wizard.putProperty("resolution", "800*480");
        Method finish = NewUDWProject.class.getDeclaredMethod("initProject", WizardDescriptor.class);
        finish.setAccessible(true);
        finish.invoke(new NewUDWProject(), wizard);
        return new File(folder.getRoot(), name);
    }

    @Test
    public void aNewProjectHoldsItsPagesAndTheTemplateAndAnExistingFolderIsRefused() throws Exception {
        File dir = newProject("plant");
        String xml = read(new File(dir, "project.xml"));
        assertTrue(xml, xml.contains("<name>plant</name>") && xml.contains("<width>800</width>") && xml.contains("<height>480</height>"));
        assertTrue(xml, xml.indexOf("<pageName>main</pageName>") < xml.indexOf("<pageName>nav</pageName>"));
        for (String file : new String[]{"main.cmp", "main.htm", "nav.cmp", "nav.htm", "tagtable.vm", "js/edit.js"}) {
            assertTrue(file, new File(dir, file).exists());
        }

        NewProjectWizardPanel panel = new NewProjectWizardPanel();
        List<JTextField> fields = new ArrayList<JTextField>();
        for (java.awt.Component c : ((Container) panel.getComponent()).getComponents()) {
            if (c instanceof JTextField) {
                fields.add((JTextField) c);
            }
        }
        fields.get(1).setText(folder.getRoot().getPath());
        fields.get(0).setText("plant");
        assertFalse(panel.isValid());
        fields.get(0).setText("plant2");
        assertTrue(panel.isValid());
    }

    @Test
    public void aProjectIsOpenedFromItsFolderAndClosed() throws Exception {
        File dir = newProject("line");
        OpenUDWProject.openProject(new File[]{dir}, null);
        EventQueue.invokeAndWait(() -> { });
        EventQueue.invokeAndWait(() -> { });
        assertEquals(1, OpenProjects.getDefault().getOpenProjects().length);
        assertEquals(FileUtil.toFileObject(dir), OpenProjects.getDefault().getOpenProjects()[0].getProjectDirectory());

        new CloseLWEProjectAction().actionPerformed(Lookup.EMPTY);
        EventQueue.invokeAndWait(() -> { });
        assertEquals(0, OpenProjects.getDefault().getOpenProjects().length);
    }

    @Test
    public void pagesAreAddedWithTheirFilesAndDeletedWithThem() throws Exception {
        assumeFalse("the new page opens in the editor, which needs a display", GraphicsEnvironment.isHeadless());
        File dir = newProject("hall");
        UDWProject project = (UDWProject) ProjectManager.getDefault().findProject(FileUtil.toFileObject(dir));
        Selection.select(project);
        PagesNode pages = new PagesNode(new Children.Array(), project);
        new NewPageAction(project, pages).actionPerformed(null);
        new NewLoginPageAction(project, pages).actionPerformed(null);
        String xml = read(new File(dir, "project.xml"));
        assertTrue(xml, xml.indexOf("<pageName>login</pageName>") < xml.indexOf("<pageName>main</pageName>")
                && xml.indexOf("<pageName>main</pageName>") < xml.indexOf("<pageName>page_1</pageName>"));
        for (String file : new String[]{"page_1.cmp", "page_1.htm", "login.cmp", "login.htm", "forward.htm"}) {
            assertTrue(file, new File(dir, file).exists());
        }

        for (Node page : pages.getChildren().getNodes()) {
            page.destroy();
        }
        xml = read(new File(dir, "project.xml"));
        assertFalse(xml, xml.contains("page_1") || xml.contains("<pageName>login"));
        for (String file : new String[]{"page_1.cmp", "page_1.htm", "page_1.html", "login.cmp", "login.htm", "login.html", "forward.htm"}) {
            assertFalse(file, new File(dir, file).exists());
        }
    }
}
