/*
 * Folder node for a project's pages that offers an action to add pages and, while no page is named
 * login, one to add a login page. Its property sheet shows the project's default resolution as a
 * Dimension. Editing that value reloads the project info, stores the new width and height as
 * strings, and rewrites project.xml in the project directory from the whole info object.
 */
package com.zenridor.project.nodes;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEImageUtils;
import com.zenridor.core.project.UDWProject;
import com.zenridor.core.project.model.ConverterUtil;
import com.zenridor.core.project.model.TProjectObj;
import com.zenridor.core.project.model.TResolution;
import com.zenridor.project.action.NewLoginPageAction;
import com.zenridor.project.action.NewPageAction;

import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.Exceptions;

public class PagesNode extends AbstractNode {

    public static final String PAGES = LWEI18N.getInstance().getProperty("i18n.PROJECTNODE_Pages","Pages");
    private UDWProject project;
    /**
     * Holds the width and height parsed at construction; the sheet property reads and writes this
     * object.
     */
    private Dimension resolution = new Dimension();
    private TProjectObj projectInfo;

    public PagesNode(Children children, UDWProject project) {
        super(children);
        this.project = project;        
        projectInfo = project.getProjectInfoObject();
        // Width and height are stored as strings, so a non-numeric value makes the constructor
        // throw NumberFormatException.
        resolution.setSize(Integer.parseInt(projectInfo.getResolution().getWidth()), 
            Integer.parseInt(projectInfo.getResolution().getHeight()));
    }

    @Override
    public String getName() {
        return PAGES;
    }
    
    @Override
    public Image getIcon(int type) {
        Icon icon = LWEImageUtils.getCompanyScaleIcon("pages", "png", "Unknown.png");
        return ((ImageIcon) icon).getImage();
    }
    
    @Override
    public Image getOpenedIcon(int type) {
        return getIcon(type);
    }
    
    @Override
    public Action[] getActions(boolean context) {
        NewPageAction newPage = new NewPageAction(project, this);
        // The login action is listed only while the project has no page named login.
        if (!isAllowNewLoginPageAction()) {
            NewLoginPageAction loginPage = new NewLoginPageAction(project, this);
            return new Action[]{newPage, loginPage};
        }else{
            return new Action[]{newPage};
        }
    }
    
    // Returns true when the project already contains a login page
    private boolean isAllowNewLoginPageAction() {
        List<String> result = project.getAllPages();
        for (int i = 0; i < result.size(); i++) {
            if (result.get(i).equals("login")) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected Sheet createSheet() {
        Sheet sheet = new Sheet();
        Sheet.Set set = Sheet.createPropertiesSet();
        
        try {
            // Both value methods are overridden, so reads return a copy of resolution and writes
            // go through the project update below; Reflection still needs the size getter and
            // setter on Dimension, or it throws NoSuchMethodException.
            Node.Property size = new PropertySupport.Reflection(resolution, Dimension.class, "size"){     
                @Override
                public Dimension getValue(){
                    return resolution.getSize();
                }
                
                @Override
                public void setValue(Object d){
                   Dimension o = (Dimension)d;
                   // project.xml as it is now, with the pages added since this node was made
                   projectInfo = project.getProjectInfoObject();
                   resolution.setSize(o);
                   TResolution tr = new TResolution();
                   // Example: a new size of 1024 by 768 is stored as width "1024" and height
                   // "768".
                   tr.setHeight(resolution.getSize().height + "");
                   tr.setWidth(resolution.getSize().width + "");
                   projectInfo.setResolution(tr);                   
                   saveResolution();
                }
            };
            size.setName("Default Resolution");
            // Sets the canEditAsText hint to false for this property.
            size.setValue("canEditAsText", false);
            set.put(size);           
        } catch (NoSuchMethodException ex) {
            System.out.println(ex.getMessage());
        }
        
        sheet.put(set);
        return sheet;
    }
    
    private void saveResolution(){
        String content = ConverterUtil.convertToXml(projectInfo);
        // The path is built from the FileObject path and the whole file is replaced with the
        // serialized info.
        File f = new File(project.getProjectDirectory().getPath() + File.separator + "project.xml");
        try{
            FileWriter fileWriter = new FileWriter(f);
            fileWriter.write(content);
            fileWriter.close();   
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }
}
