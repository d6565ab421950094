/*
 * Writes a customized component definition into a temp folder: comp.xml naming one script and one
 * stylesheet, an HTML template, and the two files. The test opens a new project's main.cmp in the
 * editor and adds an instance created from the parsed definition. It waits until the editor's
 * browser has an element with the component's id, saves, and then checks the project folder and
 * both main.html and main.htm with Jsoup. It needs a display, and closeEditors shuts editors and
 * projects after each test.
 */
package com.zenridor.editor.component.customize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.zenridor.common.unittest.AbstractUdwUnitTest;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.browser.UDWWebEngine;
import com.zenridor.editor.component.Component;
import com.zenridor.libs.UdwpTopComponent;
import com.zenridor.test.Pages;
import com.zenridor.test.Selection;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.jsoup.Jsoup;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.api.project.Project;
import org.netbeans.api.project.ProjectManager;
import org.netbeans.modules.project.ui.OpenProjectList;
import org.openide.filesystems.FileUtil;

/**
 * A customized component with a script and a CSS file on a page: the files come into the project,
 * the edit page loads them and the runtime page links the CSS in its head (id and href the file),
 * where packing takes it; its div, added once the script has loaded, gets its z-index, size and
 * rotation.
 */
public class CustomizeComponentPageTest extends AbstractUdwUnitTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @After
    public void closeEditors() throws Exception {
        Pages.closeEditorsAndProjects();
    }

    @Test
    public void theComponentsCssIsLinkedAndItsDivStyledOnceItsScriptHasLoaded() throws Exception {
        assumeFalse("the page opens in the editor, which needs a display", GraphicsEnvironment.isHeadless());
        File gauge = folder.newFolder("gauge");
        // The definition sets a 200 by 200 size with max and min and no properties; the js and css
        // paths are relative to the folder holding comp.xml, and the project is expected to hold
        // them under the same relative paths.
        FileUtils.writeStringToFile(new File(gauge, "comp.xml"), "<CustomizeComponent type=\"basic\"><name>gauge</name>"
                + "<displayName>Gauge</displayName><htmlFileName>gauge.html</htmlFileName><size width=\"200\" height=\"200\" max=\"400\" min=\"50\"/>"
                + "<properties/><customizeJS><file>js/gauge.js</file></customizeJS><customizeCSS><file>css/gauge.css</file></customizeCSS></CustomizeComponent>", StandardCharsets.UTF_8);
        FileUtils.writeStringToFile(new File(gauge, "gauge.html"), "<div class=\"gauge\" id=\"gauge_${id}\"></div>", StandardCharsets.UTF_8);
        FileUtils.writeStringToFile(new File(gauge, "css/gauge.css"), ".gauge { border: 3px solid red; }", StandardCharsets.UTF_8);
        FileUtils.writeStringToFile(new File(gauge, "js/gauge.js"), "function gauge() { }", StandardCharsets.UTF_8);
        File dir = Pages.newProject(folder.newFolder("plant"));
        Project project = ProjectManager.getDefault().findProject(FileUtil.toFileObject(dir));
        // The project is opened in the open project list and selected before its main.cmp is
        // opened.
        OpenProjectList.getDefault().open(new Project[]{project}, false);
        Selection.select(project);
        UdwpTopComponent editor = Pages.openEditor(new File(dir, "main.cmp"));

        // as a drop from the palette: a new instance of the component, added to the page
        Component component = CustomizeComponentReader.parseCustomizeComponent(new File(gauge, "comp.xml").getPath()).createNewInstance();
        // The add runs on the event thread; the browser page is checked separately by polling
        // below.
        EventQueue.invokeAndWait(() -> ((BasicScene) editor.getScene()).addComponent(component, false));
        UDWWebEngine shown = ((BasicScene) editor.getScene()).getLogoBrowser().getWebEngine();
        // Pages.await repeats the browser script until it yields true; the !! turns a missing
        // element into false instead of null.
        assertTrue(Pages.await(() -> Boolean.TRUE.equals(shown.executeAndWait("!!document.getElementById('" + component.getId() + "')"))));
        // Saved only once the div exists in the browser page.
        EventQueue.invokeAndWait(editor::saveImpl);
        assertTrue(new File(dir, "css/gauge.css").exists() && new File(dir, "js/gauge.js").exists());
        for (String page : new String[]{"main.html", "main.htm"}) {
            // In both pages, the head must hold an element whose id is the stylesheet's relative
            // path and whose href is that same path.
            assertEquals(page, "css/gauge.css", Jsoup.parse(new File(dir, page), "UTF-8").head().getElementById("css/gauge.css").attr("href"));
        }
        String style = Jsoup.parse(new File(dir, "main.htm"), "UTF-8").getElementById(component.getId()).attr("style");
        // The div's inline style must carry z-index 1, the 200px size from comp.xml, and
        // rotate(0deg).
        assertTrue(style, style.contains("z-index: 1") && style.contains("width: 200px; height: 200px") && style.contains("rotate(0deg)"));
    }
}
