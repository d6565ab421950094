/*
 * Writes the open page's components to a .cmp XML file beside the page, in the layout the reader
 * parses. save builds a Page document, savePage collects one Component element per widget that
 * maps to a component, and saveComponent writes each component's name, id, class and properties.
 * The pageNode field is set by save before savePage runs, because saveComponent copies the
 * PageComponent's size onto it as width and height attributes. Calling saveComponent outside save
 * would therefore find pageNode null or left over from an earlier save.
 */
package com.zenridor.editor.actions;

import com.zenridor.common.LWEProperties;
import com.zenridor.editor.BasicScene;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.libs.UdwUtils;

import java.awt.Dimension;
import java.util.List;

import javafx.application.Platform;

import org.netbeans.api.visual.widget.Widget;
import org.openide.xml.XMLUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class ComponentSaver {
    private final BasicScene page;
    private Node pageNode;
    public ComponentSaver(BasicScene page) {
        this.page = page;
    }

    /**
     * The file creation is posted to the JavaFX application thread, so it runs asynchronously
     * after this method has returned.
     */
    public static void initPageXmlFile(final int width, final int height, final String filePath){
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    UdwUtils.initPageXmlFile(width, height, filePath);
                }
            });
    }
    public void save(){
        Document document = XMLUtil.createDocument ("Page", null, null, null);
        pageNode = document.getFirstChild();
        Element pageElement = savePage(document);
        pageNode.appendChild(pageElement);      
        // The path is the scene's root path, then the primary file's name without its extension,
        // then ".cmp"; for a page file named Home it ends in "/Home.cmp".
        String fileName = page.getRootPath() +"/" + page.getDataObject().getPrimaryFile().getName()+".cmp";
        UdwUtils.persistenceXmlFile(fileName,document);
    }
    private Element savePage(Document document){
        // Saves the page widget's siblings that map to a component, in widget child order.
        List<Widget> widgetList = page.getPageWidget().getParentWidget().getChildren();
        Element nodesElement = document.createElement("Components");
        // Each top-level widget is written before its direct children; deeper descendants are not
        // visited.
        for (Widget widget : widgetList) {
            Component comp = page.findComponent(widget);
            if(comp != null){
                Element nodeElement = saveComponent(comp, document);  
                nodesElement.appendChild(nodeElement);  
            }
            // grouped components stand in their group's widget
            for (Widget child : widget.getChildren()) {
                Component grouped = page.findComponent(child);
                if (grouped != null) {
                    nodesElement.appendChild(saveComponent(grouped, document));
                }
            }
           
        } 
        return nodesElement;
    }
    private Element saveComponent(Component comp, Document document){

        Element nodeElement = document.createElement("Component");
        UdwUtils.setAttribute(document, nodeElement, "name", comp.getName());
        UdwUtils.setAttribute(document, nodeElement, "id", comp.getId());
        // The class attribute is rebased onto a fixed package: the part after ".editor.component."
        // is appended to OriginalComponentPackageName, or to the built-in default when that key is
        // unset. The reader then rebases it back onto its own configured package.
        String compName = comp.getClass().getName().split(".editor.component.")[1];
        String realCompClass = LWEProperties.getInstance().getProperty("OriginalComponentPackageName","com.siemens.logo.udwp.editor.component")+"."+compName;
        UdwUtils.setAttribute(document, nodeElement, "class", realCompClass);
        saveComponentProperty(comp, document, nodeElement);
        // Only a PageComponent writes the size, so the root's width and height come from it;
        // without one, the root lacks the attributes the reader requires.
        if(comp instanceof PageComponent){
            UdwUtils.setAttribute(document, pageNode, "width", ((Dimension)comp.getSize().getValue()).width+"");
            UdwUtils.setAttribute(document, pageNode, "height", ((Dimension)comp.getSize().getValue()).height+"");
        }
        return nodeElement;
    }
    private void saveComponentProperty(Component comp, Document document, Element nodeElement) {
        
        // Each property except PROPERTY_HTML_STR gets a ComponentProperty element, and one with a
        // null value stays empty with no id, which the reader skips.
        for(ComponentProperty cp : comp.getProperties().values()){
            //Don't persist the HTML_STR property
            if(cp.getId().equals("PROPERTY_HTML_STR")){
                continue;
            }
            Element propertyElement = document.createElement("ComponentProperty");
            nodeElement.appendChild(propertyElement);
            if(null == cp || null == cp.getValue()){
                continue;
            }
            // The class attribute holds only the simple class name, the text after the last dot.
            UdwUtils.setAttribute(document, propertyElement, "class", cp.getClass().getName().substring(cp.getClass().getName().lastIndexOf(".") + 1));
            UdwUtils.setAttribute(document, propertyElement, "id", cp.getId());
            UdwUtils.setAttribute(document, propertyElement, "value", cp.getXmlValueFromPropertyValue());
        }
   }
}
