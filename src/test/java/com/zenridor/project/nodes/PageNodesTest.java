package com.zenridor.project.nodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenridor.common.unittest.AbstractUdwUnitTest;
import com.zenridor.core.project.UDWProject;
import com.zenridor.test.Answers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.api.project.ProjectManager;
import org.openide.filesystems.FileUtil;
import org.openide.nodes.Node;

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
        dir = folder.newFolder("demo");
        FileUtils.copyDirectory(new File(System.getProperty("release.dir"), "res/web/edit"), dir);
        FileUtils.copyFile(new File(dir, "main.cmp"), new File(dir, "login.cmp"));
        FileUtils.copyFile(new File(dir, "main.cmp"), new File(dir, "page_1.cmp"));
        StringBuilder pages = new StringBuilder();
        for (String[] page : new String[][]{{"main", "Home Page"}, {"nav", "Navigator"}, {"page_1", "page_1"}, {"login", "Login Page"}}) {
            pages.append("<page><pageName>").append(page[0]).append("</pageName><pageTitle>").append(page[1]).append("</pageTitle></page>");
        }
        FileUtils.writeStringToFile(projectXml(), "<project><version>V1.0.0</version><name>demo</name><resolution><width>1024</width>"
                + "<height>768</height></resolution><pages>" + pages + "</pages></project>", StandardCharsets.UTF_8);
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
}
