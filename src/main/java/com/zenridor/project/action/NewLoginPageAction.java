/*
 * Adds a login page to a project: reads project.xml into a TProjectObj, copies the forward, login
 * HTML and component templates into the project folder, inserts a "login" page entry first in the
 * page list and writes the XML back. It then generates the runtime login.htm and initializes the
 * component file at the project resolution, opens the page in its editor and puts its node at the
 * top of the pages tree.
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
import com.zenridor.libs.UdwLocalFileSystem;
import com.zenridor.libs.UdwUtils;
import com.zenridor.project.nodes.PagesNode;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import javax.swing.AbstractAction;

import org.apache.commons.io.FileUtils;
import org.openide.cookies.OpenCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.Exceptions;

public class NewLoginPageAction extends AbstractAction {

    private UDWProject project;
    private PagesNode node;
    /**
     * Static, so the label is read from LWEI18N once, when the class loads.
     */
    private static final String ACTION_TEXT = LWEI18N.getInstance().getProperty("i18n.PAGE_NEWLOGIN",
                "Create Login Page");
    private final String RUNTIME_FILE_EXT = ".htm";

    public NewLoginPageAction(UDWProject project, PagesNode node) {
        super(ACTION_TEXT);
        this.project = project;
        this.node = node;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        try {
            String loginPage = "login";
            String path = project.getProjectDirectory().getPath() + File.separator + "project.xml";
            File file = new File(path);

            // Reads with the platform default charset; the FileWriter below writes back with the
            // same default.
            String content = FileUtils.readFileToString(file);
            TProjectObj projectObj = (TProjectObj) ConverterUtil.converyToJavaBean(content, TProjectObj.class);

            // When parsing yields null, nothing is created and the action ends silently.
            if (null != projectObj) {

                //create forward file
                FileObject orignalHtmlFileObj = FileUtil.createData(UdwLocalFileSystem.SAMPLE_FORWARD_HTM);
                // Copies are named by base name only; copyFile keeps each template's own
                // extension.
                FileUtil.copyFile(orignalHtmlFileObj, this.project.getProjectDirectory(), "forward");
                orignalHtmlFileObj = FileUtil.createData(UdwLocalFileSystem.SAMPLE_LOGIN_HTML);

                //create html file
                FileUtil.copyFile(orignalHtmlFileObj, this.project.getProjectDirectory(), loginPage);
                FileObject orignalCompFileObj = FileUtil.createData(UdwLocalFileSystem.SAMPLE_COMP);

                //Create comp file
                FileObject compFileObj = FileUtil.copyFile(orignalCompFileObj, this.project.getProjectDirectory(), loginPage);

                //Get resolution 
                TResolution resolution = projectObj.getResolution();
                String height = resolution.getHeight();
                String width = resolution.getWidth();

                //update project desc
                List<TPage> pages = projectObj.getPages();
                TPage page = new TPage();
                page.setPageName(loginPage);
                page.setPageTitle(UDWProject.LOGIN_PAGE_NODE_NAME);
                // Index 0 puts the login entry ahead of every existing page in project.xml.
                pages.add(0,page);

                //save
                content = ConverterUtil.convertToXml(projectObj);
                File f = new File(path);

                try {
                    FileWriter fileWriter = new FileWriter(f);
                    fileWriter.write(content);
                    fileWriter.close();
                } catch (IOException ex) {
                    // A failed write is only printed; the page files are still generated and
                    // opened.
                    Exceptions.printStackTrace(ex);
                }

                // Width and height come from the resolution as strings; a non-numeric value throws
                // NumberFormatException, which the IOException handler does not catch.
                PageFileGenerator.getIncetence().generatPageHtmlByInit(this.project.getProjectDirectory().getPath()+File.separator+loginPage+RUNTIME_FILE_EXT,Integer.parseInt(width),Integer.parseInt(height));

                UdwUtils.initPageXmlFile(Integer.parseInt(width), Integer.parseInt(height), compFileObj.getPath());

                UdwPageDataObject obj = (UdwPageDataObject)DataObject.find(compFileObj);

                OpenCookie cookie = (OpenCookie)obj.getCookie(OpenCookie.class);

                cookie.open();

                // Children.add appends, so to show the login node first, all children are removed
                // and added again with it in slot 0; e.g. [page_1, page_2] becomes [login, page_1,
                // page_2].
                Node[] oldNodes = this.node.getChildren().getNodes();
                Node[] newNodes = new Node[oldNodes.length+1];
                newNodes[0] = obj.getNodeDelegate();
                System.arraycopy(oldNodes, 0, newNodes, 1, oldNodes.length);

                this.node.getChildren().remove(oldNodes);
                this.node.getChildren().add(newNodes);

            }

        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }
}
