/*
 * Module lifecycle hook for the NetBeans platform. restored() registers a window-system listener.
 * Its beforeLoad logs the open projects, turns off window drag and drop through system properties,
 * and adds the Java home bin folder to the native library path. Its afterLoad closes the services,
 * navigator and projects tabs when they are open. close() sets the stored project and page paths
 * to "#default#" and the "windowreset" key under the /swe node, then flushes both preference
 * nodes. addLibraryDir is the static helper beforeLoad relies on; if it fails, the failure is
 * logged and startup goes on.
 */
package com.zenridor.graphlibrary;

import com.zenridor.libs.SWELog;
import com.zenridor.libs.UdwLocalFileSystem;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.logging.Level;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.netbeans.api.project.Project;
import org.netbeans.modules.project.ui.OpenProjectList;
import org.netbeans.modules.project.ui.OpenProjectListSettings;
import org.openide.modules.ModuleInstall;
import org.openide.util.Exceptions;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.openide.windows.WindowSystemEvent;
import org.openide.windows.WindowSystemListener;

public class Installer extends ModuleInstall {

    /**
     * Called when the module starts; it only registers the listener, so the work below runs later,
     * on window-system load and save events.
     */
    @Override
    public void restored() {

        WindowManager.getDefault().addWindowSystemListener(new WindowSystemListener() {
            @Override
            public void beforeLoad(WindowSystemEvent wse) {

                //get the open projects
                Project[] projects = OpenProjectList.getDefault().
                        getOpenProjects();

                OpenProjectListSettings.getInstance();
                SWELog.log("graph  start: open project length ", Level.INFO,
                        String.valueOf(projects.length));

                //disable drag and drop
                System.setProperty("NB.WinSys.TopComponent.DragAndDrop.Enabled",
                        "false");
                System.setProperty("NB.WinSys.Mode.Editor.DragAndDrop.Enabled",
                        "false");
                System.setProperty("NB.WinSys.Mode.View.DragAndDrop.Enabled",
                        "false");

                //get the path of project if exists
                if (projects.length != 0) {
                    // Only the first open project's directory is logged, and the array is indexed
                    // only when at least one project is open.
                    String openPath = projects[0].getProjectDirectory().getPath();

                    SWELog.log("graph  start: open project path", Level.INFO,
                            openPath);
                }

                //get current java home path
                String javaHome = System.getProperty("java.home");

                SWELog.log("graph  start: original java home path", Level.INFO,
                        javaHome);
                // The bin folder is appended with a backslash, so a java.home of C:\jdk\jre gives
                // C:\jdk\jre\bin.
                String newLibPath = javaHome + "\\bin";

                // Any failure of the reflective update, such as a missing private field, is only
                // logged at SEVERE, so the load still completes.
                try {
                    //add java home bin path to "java.library.path"
                    Installer.addLibraryDir(newLibPath);
                } catch (Exception ex) {
                    SWELog.log("graph  start: exception in update lib path", Level.SEVERE,
                            ex.toString());
                }
            }

            private void convertTo16(File sourcefolder) {
//遍历所有的文件
                File[] files = sourcefolder.listFiles();

                for (int i = 0; i < files.length; i++) {
                    if (files[i].isFile()) {
                        //如果当前是文件
                        //获取当前图片对象
                        ImageIcon icon = new ImageIcon(files[i].getPath());
                        Image image = Toolkit.getDefaultToolkit().createImage(files[i].getPath());
                        BufferedImage bi = null;
//设置图片大小
                        if (icon.getImage().getHeight(null) <= Consts.FILE_SIZE && icon.getImage().getWidth(null) <= Consts.FILE_SIZE) {
                            bi = new BufferedImage(icon.getImage().getWidth(null), icon.getImage().getHeight(null), BufferedImage.TYPE_INT_ARGB);
                        } else {
                            icon.setImage(image.getScaledInstance(Consts.FILE_SIZE, Consts.FILE_SIZE, Image.SCALE_DEFAULT));
                            bi = new BufferedImage(Consts.FILE_SIZE, Consts.FILE_SIZE, BufferedImage.TYPE_INT_ARGB);
                        }
                        Graphics g = bi.getGraphics();
//绘制图片
                        g.drawImage(icon.getImage(), 0, 0, null);
                        try {
                            String path = UdwLocalFileSystem.TEMP_FOLDER + File.separator + files[i].getPath().substring(
                                    files[i].getPath().indexOf(Consts.GRAPHLIBRARY),
                                    files[i].getPath().lastIndexOf(File.separator));
                            File folder = new File(path);
                            if (!folder.exists()) {
                                folder.mkdirs();
                            }
                            File file = new File(path + File.separator
                                    + files[i].getName());
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            ImageIO.write(bi, Consts.FILE_TYPE, file);
                        } catch (IOException ex) {
                            Exceptions.printStackTrace(ex);
                        }
                    } else {
                        //如果当前是目录
                        convertTo16(files[i]);
                    }
                }
            }

            @Override
            public void afterLoad(WindowSystemEvent wse) {
                // Tabs are looked up by window-system ID; findTopComponent gives null for an ID
                // that is not present, and close is only tried on a tab that is currently open.
                String[] tabsToClose = {"services", "navigatorTC", "projectTab_tc"};
                for (String tabName : tabsToClose) {
                    TopComponent tab = WindowManager.getDefault().findTopComponent(tabName);
                    if (tab != null && tab.isOpened()) {
                        tab.close();
                    }
                }
            }

            // The save events need no action; the empty bodies exist because WindowSystemListener
            // declares all four methods.
            @Override
            public void beforeSave(WindowSystemEvent wse) {
            }

            @Override
            public void afterSave(WindowSystemEvent wse) {
            }
        });
    }

    /**
     * Stores the reset markers in user preferences; the put calls change them in memory and the
     * flush below writes them out.
     */
    @Override
    public void close() {
        OpenProjectListSettings.getInstance();
        SWELog.log("graph lib installer ", Level.INFO,
                "close");
        Preferences pref = Preferences.userRoot();
        //reset the opened project and page paths
        pref.put("openedProjectPath", "#default#");
        pref.put("openedPagePath", "#default#");

        // This node is addressed by the absolute path /swe under the user root, apart from the
        // root node that holds the two path keys.
        java.util.prefs.Preferences pref2 =
                java.util.prefs.Preferences.userRoot().node("/swe");
        pref2.put("windowreset", "not");
        SWELog.log("graph  close###: need reset window for next swe launch", Level.INFO,
                "true");


        // flush writes the pending changes of each node to the backing store; a failure is logged
        // at INFO and the method still returns normally.
        try {
            pref.flush();
            pref2.flush();
        } catch (Exception ex) {
            SWELog.log("graph  close###: exception when save preference object ", Level.INFO,
                    "openedProjectPath");
        }

    }

    /**
     * 在java.library.path中增加新的libraryPath
     *
     * @param libraryPath 添加的library path
     * @throws java.lang.Exception the exception
     */
    public static void addLibraryDir(String libraryPath) throws Exception {
        // Reads ClassLoader's private static usr_paths field by reflection to get the folders
        // currently searched for native libraries; a JDK without this field makes getDeclaredField
        // throw NoSuchFieldException to the caller.
        final Field userPathsField = ClassLoader.class.
                getDeclaredField("usr_paths");
        userPathsField.setAccessible(true);
        final String[] paths = (String[]) userPathsField.get(null);
        StringBuilder sb = new StringBuilder();

        SWELog.log("graph lib installer, input path: ", Level.INFO,
                libraryPath);

        // Joins the existing entries with semicolons, skipping any equal to the new path so it
        // appears once, at the end: entries A and C:\jdk\bin plus input C:\jdk\bin give
        // A;C:\jdk\bin.
        for (int i = 0; i < paths.length; i++) {
            if (!libraryPath.equals(paths[i])) {
                sb.append(paths[i]).append(';');
            }
        }
        SWELog.log("graph lib installer, current userPathsField: ", Level.INFO,
                sb.toString());

        sb.append(libraryPath);
        SWELog.log("graph lib installer, updated userPathsField: ",
                Level.INFO, sb.toString());

        // Only the system property is updated; the usr_paths array read above is left as it is.
        System.setProperty("java.library.path", sb.toString());

        // Clearing the cached sys_paths field makes the class loader rebuild both path lists from
        // java.library.path at its next native library load, which is what lets the new property
        // take effect.
        final Field sysPathsField = ClassLoader.class.
                getDeclaredField("sys_paths");
        sysPathsField.setAccessible(true);
        sysPathsField.set(null, null);
    }
}
