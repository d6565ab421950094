/*
 * Builds project folders, page files and page editors for tests. project copies the editing
 * template from release.dir and writes a project.xml. newScene and newNavScene write a page file
 * and build its scene on a panel with no web view, then lay it out off-screen. openEditor starts
 * the window system once and opens a page as a double-click does; shownEditor and await then poll
 * while flushing the event queue. closeEditorsAndProjects undoes both the opened editors and the
 * open projects.
 */
package com.zenridor.test;

import com.zenridor.core.filetype.page.UdwPageDataObject;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.EditScene;
import com.zenridor.editor.NavEditScene;
import com.zenridor.editor.browser.LogoBrowserPanel;
import com.zenridor.editor.browser.NavLogoBrowserPanel;
import com.zenridor.libs.UDWSavable;
import com.zenridor.libs.UdwUtils;
import com.zenridor.libs.UdwpTopComponent;
import com.zenridor.project.action.OpenPageAction;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.apache.commons.io.FileUtils;
import org.netbeans.api.visual.widget.Scene;
import org.netbeans.modules.project.ui.OpenProjectList;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;

/**
 * Pages of a project folder as the editor has them, without a browser: a page's data object and
 * its scene, whose calls to the shown page go nowhere.
 */
public final class Pages {

    private Pages() {
    }

    public static UdwPageDataObject page(File cmp) throws IOException {
        // FileUtil.toFileObject requires a normalized file, and it gives null for a file that does
        // not exist, so the page file must already be written.
        return (UdwPageDataObject) DataObject.find(FileUtil.toFileObject(FileUtil.normalizeFile(cmp)));
    }

    /**
     * A project folder as the new project wizard leaves it: the project template and a project.xml
     * naming the pages given as {name, title}.
     */
    public static File project(File dir, String[]... pages) throws IOException {
        // Copies the template under release.dir/res/web/edit into dir, merging with anything dir
        // already holds.
        FileUtils.copyDirectory(new File(System.getProperty("release.dir"), "res/web/edit"), dir);
        // the wizard takes the login page's files out of the template
        new File(dir, "login.html").delete();
        new File(dir, "forward.htm").delete();
        // The project name is the folder name, so a folder "plant" gives <name>plant</name>; the
        // resolution is always 1024 by 768, whatever the pages are.
        StringBuilder xml = new StringBuilder("<project><version>V1.0.0</version><name>").append(dir.getName())
                .append("</name><resolution><width>1024</width><height>768</height></resolution><pages>");
        for (String[] page : pages) {
            // Names and titles are appended without XML escaping, so they must not contain
            // characters such as < or &.
            xml.append("<page><pageName>").append(page[0]).append("</pageName><pageTitle>").append(page[1]).append("</pageTitle></page>");
        }
        FileUtils.writeStringToFile(new File(dir, "project.xml"), xml.append("</pages></project>").toString(), StandardCharsets.UTF_8);
        return dir;
    }

    /** A project folder as New Project leaves it: its home page and navigator. */
    public static File newProject(File dir) throws IOException {
        return project(dir, new String[]{"main", "Home Page"}, new String[]{"nav", "Navigator"});
    }

    /** A new page of that size in the folder, and its scene. */
    public static EditScene newScene(File dir, String pageName, int width, int height) throws IOException {
        File cmp = new File(dir, pageName + ".cmp");
        // The page file is written before page(cmp) runs, because looking up its data object needs
        // an existing file.
        UdwUtils.initPageXmlFile(width, height, cmp.getPath());
        EditScene scene = new EditScene(new HashMap(), page(cmp), new NoBrowser(dir.getPath(), pageName, width, height), false);
        // The preferred bounds are set before layout, so that layout works at the page's size.
        scene.setPreferredBounds(new Rectangle(width, height));
        layout(scene);
        return scene;
    }

    /** The navigation page of the folder, new, and its scene. */
    public static NavEditScene newNavScene(File dir) throws IOException {
        File cmp = new File(dir, "nav.cmp");
        // The navigation page is always "nav" at 1024 by 768, matching what NoNavBrowser passes
        // on.
        UdwUtils.initPageXmlFile(1024, 768, cmp.getPath());
        NavEditScene scene = new NavEditScene(new HashMap(), page(cmp), new NoNavBrowser(dir.getPath()), false);
        layout(scene);
        return scene;
    }

    /**
     * Starts the window system once, as the program does, so that editors open in it.
     */
    public static synchronized void startWindows() throws Exception {
        // The static flag is read and set under the class lock, so the window system is started
        // once even when several callers race.
        if (windowsStarted) {
            return;
        }
        org.netbeans.core.WindowSystem windows = Lookup.getDefault().lookup(org.netbeans.core.WindowSystem.class);
        // Runs init, load and show in that order on the event thread.
        EventQueue.invokeAndWait(() -> {
            windows.init();
            windows.load();
            windows.show();
        });
        windowsStarted = true;
    }

    private static boolean windowsStarted;

    /**
     * Opens the page in the page editor as a double-click does (OpenPageAction) and waits for the
     * editor.
     */
    public static UdwpTopComponent openEditor(File cmp) throws Exception {
        startWindows();
        Node page = page(cmp).getNodeDelegate();
        // Runs the action on the event thread, with the page node's lookup as its context and the
        // node as the event source.
        EventQueue.invokeAndWait(() -> SystemAction.get(OpenPageAction.class).createContextAwareInstance(page.getLookup())
                .actionPerformed(new ActionEvent(page, 0, null)));
        return shownEditor();
    }

    /** Waits for the current page editor and its web view, which the page's calls go to. */
    public static UdwpTopComponent shownEditor() throws Exception {
        // The editor alone is not enough; its browser's web engine must exist too, because the
        // page's calls go to it.
        await(() -> UdwUtils.getCurrentEditor() != null
                && ((BasicScene) UdwUtils.getCurrentEditor().getScene()).getLogoBrowser().getWebEngine() != null);
        return UdwUtils.getCurrentEditor();
    }

    /** Waits up to ten seconds for the condition, letting the event thread run. */
    public static boolean await(BooleanSupplier condition) throws Exception {
        // Checks the condition before each 50 ms sleep, so a condition that is already true
        // returns at once. Each round runs the pending event-thread work, so the awaited work can
        // go ahead.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            EventQueue.invokeAndWait(() -> { });
        }
        // The final check tells the caller whether the condition came true within the ten seconds.
        return condition.getAsBoolean();
    }

    /** Closes the page editors, dropping their changes, and the open projects. */
    public static void closeEditorsAndProjects() throws Exception {
        EventQueue.invokeAndWait(() -> {
            // The savables are dropped before the editors close, so closing them keeps no changes.
            UDWSavable.removeAll();
            // Only page editors are closed; other open windows stay.
            for (TopComponent editor : TopComponent.getRegistry().getOpened()) {
                if (editor instanceof UdwpTopComponent) {
                    editor.close();
                }
            }
        });
        OpenProjectList.getDefault().close(OpenProjectList.getDefault().getOpenProjects(), false);
    }

    /** Lays the scene out as its view would. */
    public static void layout(Scene scene) {
        // A Graphics2D from a 1 by 1 image is enough to validate the scene without a view.
        scene.validate(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics());
    }

    /** The page panel without its web view. */
    public static final class NoBrowser extends LogoBrowserPanel {

        public NoBrowser(String rootPath, String pageName, int w, int h) {
            super(rootPath, pageName, w, h);
        }

        @Override
        protected void initComponents() {
            // Replaces the parent's component building: the panel is only sized to the page and
            // gets no web view.
            setBounds(0, 0, viewWidth, viewheight);
        }
    }

    /** The navigation page panel without its web view. */
    public static final class NoNavBrowser extends NavLogoBrowserPanel {

        public NoNavBrowser(String rootPath) {
            super(rootPath, "nav", 1024, 768);
        }

        @Override
        protected void initComponents() {
            setBounds(0, 0, viewWidth, viewheight);
        }
    }
}
