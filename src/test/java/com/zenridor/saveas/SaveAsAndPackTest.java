/*
 * Runs the File menu's Save As and Pack Current Project actions on a two-page project that each
 * test gets new, opened in the project list before the test and closed after it. Both tests rely
 * on Answers to answer the actions' dialogs. Save As takes its target from a wizard folder queued
 * beforehand. Pack takes its output folder from a file chooser that another thread picks. The pack
 * test then checks the checksum file against a SHA-256 of the resource file, unzips that file, and
 * searches it for the page, a linked stylesheet and the button's pictures.
 */
package com.zenridor.saveas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.zenridor.common.unittest.AbstractUdwUnitTest;
import com.zenridor.core.project.PageFileGenerator;
import com.zenridor.editor.component.PushButtonComponent;
import com.zenridor.libs.Logo8;
import com.zenridor.test.Answers;
import com.zenridor.test.Pages;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.GZIPInputStream;

import javax.xml.bind.DatatypeConverter;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.api.project.Project;
import org.netbeans.api.project.ProjectManager;
import org.netbeans.modules.project.ui.OpenProjectList;
import org.openide.filesystems.FileUtil;
import org.openide.util.Lookup;

/**
 * Save As and Pack Current Project on the open project, as the File menu runs them.
 */
public class SaveAsAndPackTest extends AbstractUdwUnitTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    /**
     * The project folder is named "plant", and Pages.project writes that folder name into
     * project.xml, which the Save As test checks afterwards.
     */
    private File dir;

    @Before
    public void openProject() throws Exception {
        dir = Pages.newProject(folder.newFolder("plant"));
        Project project = ProjectManager.getDefault().findProject(FileUtil.toFileObject(dir));
        OpenProjectList.getDefault().open(new Project[]{project}, false);
    }

    @After
    public void closeProjects() throws Exception {
        // An empty task run with invokeAndWait returns only after every event queued before it has
        // run, so event-thread work the action left behind ends before the projects close.
        EventQueue.invokeAndWait(() -> { });
        OpenProjectList.getDefault().close(OpenProjectList.getDefault().getOpenProjects(), false);
    }

    @Test
    public void saveAsCopiesTheProjectUnderTheNewName() throws Exception {
        File copy = new File(folder.getRoot(), "copy");
        // Answers types this folder's name "copy" and its parent, the temporary root, into the
        // wizard, so the copy's project.xml should name "copy".
        Answers.WIZARD_FOLDERS.add(copy);
        new SaveAsAction().actionPerformed(Lookup.EMPTY);

        String xml = FileUtils.readFileToString(new File(copy, "project.xml"), StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains("<name>copy</name>") && xml.contains("<pageName>main</pageName>"));
        for (String file : new String[]{"main.cmp", "nav.cmp", "tagtable.vm", "tag.ref", "file.ref", "js/edit.js"}) {
            assertTrue(file, new File(copy, file).exists());
        }
        // The source project must keep its own name, so Save As must write the new name only into
        // the copy.
        assertTrue(FileUtils.readFileToString(new File(dir, "project.xml"), StandardCharsets.UTF_8).contains("<name>plant</name>"));
    }

    @Test
    public void thePackHoldsThePagesAndTheirPicturesAndItsHash() throws Exception {
        // The test is skipped, not failed, when there is no display.
        assumeFalse("the pack folder is chosen in a file chooser, which needs a display", GraphicsEnvironment.isHeadless());
        File packer = new File(System.getProperty("user.dir"), "bin" + File.separator + Logo8.PACK_EXE_FILE);
        // Puts the packer executable named by Logo8.PACK_EXE_FILE into bin under the working
        // directory, and makes it executable, before the action runs.
        FileUtils.copyFile(new File(System.getProperty("release.dir"), "../../../stubs/bin/" + Logo8.PACK_EXE_FILE), packer);
        packer.setExecutable(true);
        // The page body holds one push button, the HTML under the "html" key of a new component,
        // so the pack should collect that button's pictures.
        String button = new PushButtonComponent().getHtmlStr().get("html");
        File page = new File(dir, "main.htm");
        PageFileGenerator.getIncetence().generatPageHtmlBySave(page.getPath(),
                "<div id=\"main\" style=\"position:relative;width:1024px;height:768px;\"><div id=\"button_1\" class=\"udw-comp\">" + button + "</div></div>", "");
        // a customized component's CSS, linked as the editor's save links it
        FileUtils.writeStringToFile(new File(dir, "css/gauge.css"), ".gauge { border: 3px solid red; }", StandardCharsets.UTF_8);
        // Inserts the link just before </head>, so the stylesheet's text must appear in the pack
        // only if the packer follows the page's links.
        FileUtils.writeStringToFile(page, FileUtils.readFileToString(page, StandardCharsets.UTF_8)
                .replace("</head>", "<link rel=\"stylesheet\" type=\"text/css\" id=\"css/gauge.css\" href=\"css/gauge.css\"></head>"), StandardCharsets.UTF_8);
        File out = folder.newFolder("out");

        // The chooser thread starts before the action, because showing the file chooser blocks
        // this thread until a selection is approved; the thread polls for about ten seconds.
        Answers.chooseLater(out);
        new PackCurrentProjectAction().actionPerformed(Lookup.EMPTY);

        File pack = new File(out, Logo8.WEB_FILE_FOLDER_NAME);
        File resource = new File(pack, Logo8.RESOURCE_FILE_NAME);
        // The checksum file must hold exactly "SHA256:" followed by the digest in uppercase hex,
        // as printHexBinary writes it, with no trailing newline.
        byte[] sha256 = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(resource.toPath()));
        assertEquals("SHA256:" + DatatypeConverter.printHexBinary(sha256),
                FileUtils.readFileToString(new File(pack, Logo8.CHECKSUM_FILE), StandardCharsets.UTF_8));
        String packed;
        try (GZIPInputStream in = new GZIPInputStream(new FileInputStream(resource))) {
            // ISO-8859-1 maps every byte to one character, so any binary content decodes without
            // error and ASCII text in it can still be found.
            packed = IOUtils.toString(in, StandardCharsets.ISO_8859_1);
        }
        assertTrue(packed.contains("main.html") && packed.contains(".gauge { border: 3px solid red; }"));
        // Both pictures must be registered in _imageMap under their img/ paths.
        assertTrue(packed.contains("_imageMap.put('img/pb_go.png'") && packed.contains("_imageMap.put('img/pb_stop.png'"));
    }
}
