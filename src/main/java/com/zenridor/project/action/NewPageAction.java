/*
 * Adds a blank page to a project under the first free name page_N: reads project.xml, copies the
 * HTML and component templates under that name, appends a page entry titled with the same name and
 * writes the XML back. It then generates the runtime .htm file and initializes the component file
 * at the project resolution, stores the project.xml path in the openedPagePath user preference,
 * opens the page in its editor and appends its node to the pages tree.
 */
package com.zenridor.project.action;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.filetype.page.UdwPageDataObject;
import com.zenridor.core.project.PageFileGenerator;
import com.zenridor.core.project.UDWProject;
import com.zenridor.core.project.model.ConverterUtil;
import com.zenridor.core.project.model.TPage;
import com.zenridor.core.project.model.TProjectObj;
import com.zenridor.core.project.model.TResolution;
import com.zenridor.libs.SWELog;
import com.zenridor.libs.UdwLocalFileSystem;
import com.zenridor.libs.UdwUtils;
import com.zenridor.project.nodes.PagesNode;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;

import org.apache.commons.io.FileUtils;
import org.openide.cookies.OpenCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.Exceptions;

public class NewPageAction extends AbstractAction {

    private UDWProject project;

    private PagesNode node;
    /**
     * Resolved once at class load; falls back to "New Page".
     */
    private static final String NEWPAGE = LWEI18N.getInstance().getProperty("i18n.PAGE_NEWPAGE",
                "New Page");
    private final String RUNTIMEFILEEXT = ".htm";

    public NewPageAction(UDWProject project, PagesNode node) {
        super(NEWPAGE);
        this.project = project;
        this.node = node;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        try {
            //Get a page untitle name
            String pageName = getNewPageName(this.project.getProjectDirectory());
            String path = project.getProjectDirectory().getPath() + File.separator + "project.xml";
            File file = new File(path);

            String content = FileUtils.readFileToString(file);
            TProjectObj projectObj = (TProjectObj) ConverterUtil.converyToJavaBean(content, TProjectObj.class);

            // A null parse result skips all creation and leaves the folder unchanged.
            if (null != projectObj) {

                //create default file
                FileObject orignalHtmlFileObj = FileUtil.createData(UdwLocalFileSystem.SAMPLE_HTML);

                //create html file
                FileUtil.copyFile(orignalHtmlFileObj, this.project.getProjectDirectory(), pageName);
                FileObject orignalCompFileObj = FileUtil.createData(UdwLocalFileSystem.SAMPLE_COMP);

                //Create comp file
                FileObject compFileObj = FileUtil.copyFile(orignalCompFileObj, this.project.getProjectDirectory(), pageName);

                //Get resolution 
                TResolution resolution = projectObj.getResolution();
                String height = resolution.getHeight();
                String width = resolution.getWidth();

                //update project desc
                List<TPage> pages = projectObj.getPages();
                TPage page = new TPage();
                page.setPageName(pageName);
                page.setPageTitle(pageName);
                // Appended at the end, unlike the login page, which is inserted first.
                pages.add(page);

                //save
                content = ConverterUtil.convertToXml(projectObj);
                File f = new File(path);

                try {
                    FileWriter fileWriter = new FileWriter(f);
                    fileWriter.write(content);
                    fileWriter.close();
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }

                // The runtime file takes the page name plus .htm, e.g. page_3 gives page_3.htm;
                // width and height must parse as integers, or NumberFormatException escapes the
                // IOException handler.
                PageFileGenerator.getIncetence().generatPageHtmlByInit(this.project.getProjectDirectory().getPath()+File.separator+pageName+RUNTIMEFILEEXT,Integer.parseInt(width),Integer.parseInt(height));

                UdwUtils.initPageXmlFile(Integer.parseInt(width), Integer.parseInt(height), compFileObj.getPath());
                //rem the opened when a new page is added to the tree
                Preferences pref = Preferences.userRoot();
                // The value stored is the project.xml path, not the page file;
                // CloseLWEProjectAction later resets this key to "#default#".
                pref.put("openedPagePath", path);
                try {
                    pref.flush();
                } catch (Exception ex) {
                    SWELog.log("graph  close###: exception when save preference object ", Level.INFO,
                            "openedPagePath");
                }
                UdwPageDataObject obj = (UdwPageDataObject) DataObject.find(compFileObj);

                OpenCookie cookie = (OpenCookie) obj.getCookie(OpenCookie.class);

                cookie.open();

                // Children.add appends, so the new node shows last in the tree.
                this.node.getChildren().add(new Node[]{obj.getNodeDelegate()});
            }

        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Tries page_1, page_2 and so on, returning the first name that matches no child's base name;
     * extensions are ignored, so page_1.htm alone blocks page_1. Example: children page_1.htm,
     * page_1.xml and page_3.htm give page_2.
     */
    private String getNewPageName(FileObject folder) {
        // The children are read once; the loop always ends, because a folder has finitely many
        // children and some page_N must be free.
        List<FileObject> files = Arrays.asList(folder.getChildren());
        int i = 1;
        while (true) {
            String name = "page_" + i;
            boolean isExist = false;
            for (int j = 0; j < files.size(); j++) {
                if (files.get(j).getName().equals(name)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                return "page_" + i;
            }
            i++;
        }
    }
}
