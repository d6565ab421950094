/*
 * Loads a saved page from an XML file into a map holding the page width and height strings and a
 * list of editor components. getComponentsFromXml parses the file and passes each child of the
 * first Components element to getComponentFromElement. That method resolves the class name, asks
 * createNewComponent for an instance, and copies matching ComponentProperty values onto it through
 * setComponentPropertys. Customize components that neither palette cache knows are collected in a
 * shared set instead of being built, and after the loop a single warning dialog lists them via
 * getUnimportComponentMsg. A parse or read failure yields null rather than a partial map.
 */
package com.zenridor.editor.actions;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEProperties;
import com.zenridor.editor.component.Component;
import com.zenridor.editor.component.PageComponent;
import com.zenridor.editor.component.customize.BasicCustomizeComponent;
import com.zenridor.editor.component.property.ComponentProperty;
import com.zenridor.editor.palette.BuildInCustomizeComponentCache;
import com.zenridor.editor.palette.CustomizePaletteNodesCache;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.Exceptions;

public class ComponentReader {
    public static Map getComponentsFromXml(File file){
        
        // External general entities, external parameter entities and external DTD loading are
        // switched off before building, so the parse reads only the given file's own content.
        SAXBuilder builder=new SAXBuilder(); 
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document document = null;

        try {
            document = builder.build(file.getAbsoluteFile());

        } catch (JDOMException ex) {
            // Parse errors and I/O errors both return null without any dialog, so callers must
            // treat null as an unreadable file.
            return null;
        } catch (IOException ex) {
            return null;
        }
            Element root = document.getRootElement();
            Map resultMap = new HashMap();
            List resultList = new ArrayList<>();
            resultMap.put("componentList", resultList);
            // The root's width and height attributes are stored as strings; if either attribute is
            // absent, the getValue call throws.
            resultMap.put("pageWidth", root.getAttribute("width").getValue());
            resultMap.put("pageHeight", root.getAttribute("height").getValue());
           // A file without a Components element still yields the page size, with an empty
           // componentList.
           if(null == root.getChildren("Components") || root.getChildren("Components").isEmpty()){
               return resultMap;
           }

           
            // Only the first Components element is read; any later ones are not visited.
            Element components = (Element)(root.getChildren("Components").get(0));
            List<Element> componentList = components.getChildren();
            Set<String> unImportCustomizeCompNames = new HashSet<String>();
            for (Element component : componentList) {
                // The result is null when the class cannot be loaded or the customize component is
                // not imported, and that null still goes into the list below.
                Component comp = (Component)(getComponentFromElement(component,unImportCustomizeCompNames));
                // A PageComponent is put at index 0 so the page comes first whatever its position
                // in the file, while other components keep file order; for example, file order
                // Label, Page, Button gives Page, Label, Button.
                if(comp instanceof PageComponent){
                    resultList.add(0, comp);
                }else{
                    resultList.add(comp);
                }
 
            }
            if(!unImportCustomizeCompNames.isEmpty()){
                // The warning is built once after every element has been read, so all missing
                // customize names appear together in one dialog.
                String errMsg = getUnimportComponentMsg(unImportCustomizeCompNames);
                String [] msgParams = {errMsg};
                // The joined names are the lookup's single message parameter, and the English
                // sentence is passed as the default text.
                NotifyDescriptor errorND = new NotifyDescriptor.Message(LWEI18N.getInstance().getProperty("i18n.action.component.open.error.noImport", 
                        errMsg+" didn't be imported, please import firstly!", msgParams),
                        NotifyDescriptor.WARNING_MESSAGE);
                DialogDisplayer.getDefault().notify(errorND);
            }
            return resultMap;
    }
    /**
     * Class names containing ".component." are rebased onto the configured ComponentPackageName.
     * The split is a regex, so its dots match any character. For example,
     * "a.editor.component.text.Label" becomes ComponentPackageName + ".text.Label". Returns
     * null after logging if the class cannot be loaded or instantiated.
     */
    private static Object getComponentFromElement(Element component, Set<String> unImportCusCompNames) {
        String compClass = component.getAttribute("class").getValue();
        Class compClazz;
        try {
            if(compClass.contains(".component.")){
                String compName = compClass.split(".editor.component.")[1];
                compClass = LWEProperties.getInstance().getProperty("ComponentPackageName")+"."+compName;
            }
            compClazz = Class.forName(compClass);
            Component comp = createNewComponent(compClazz, component, unImportCusCompNames);
            // Properties are applied only when an instance was built; an unimported customize
            // component comes back null here without a stack trace and is only recorded in the
            // set.
            if(comp != null){
                 List<Element> propertyList = component.getChildren("ComponentProperty");
                 setComponentPropertys(comp, propertyList);   
            }

            return comp;
        } catch (ClassNotFoundException ex) {
            Exceptions.printStackTrace(ex);
        } catch (InstantiationException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IllegalAccessException ex) {
            Exceptions.printStackTrace(ex);
        }
        return null;
    }
    /**
     * Customize components are copied from a palette entry found by the element's name attribute,
     * looking first in the built-in cache and then in the user palette cache. Other classes are
     * created through their no-argument constructor. A name that neither cache has is added to
     * unImportCusCompNames, and null is returned.
     */
    private static Component createNewComponent(Class compClazz, Element compElement, Set<String> unImportCusCompNames) throws InstantiationException, IllegalAccessException {
        Component component;
        if(BasicCustomizeComponent.class.isAssignableFrom(compClazz)){
            String compName = compElement.getAttribute("name").getValue();
            Component paletteComponent = BuildInCustomizeComponentCache.getInstance().getPaletteComponent(compName);
            if(paletteComponent == null){
                paletteComponent = CustomizePaletteNodesCache.getInstance().getPaletteComponent(compName);
                if(paletteComponent == null){
                    unImportCusCompNames.add(compName);
                    return null;
                }
            }
            component = paletteComponent.createNewInstance();
        }else{
            component = (Component)compClazz.newInstance();
        }
        return component;
    }
    /**
     * For each property the component already defines, the first ComponentProperty element with
     * the same id supplies its value, parsed through the property's own XML conversion. Elements
     * without an id are skipped and ids the component lacks are ignored, so properties missing
     * from the file keep the values the new instance started with.
     */
    private static void setComponentPropertys(Component comp, List<Element> propertyList) {
        for(ComponentProperty cp : comp.getProperties().values()){
            for (Element element : propertyList) {
                if(element.getAttribute("id") == null){
                    continue;
                }
                if (cp.getId().equals(element.getAttribute("id").getValue())) {
                    // When the freshly created component's name already carries the " (old
                    // version)" marker, the saved name is not applied, so the marker is kept.
                    if(cp.getId().equals("PROPERTY_Name") && cp.getValue().toString().contains(" (old version)")){// don't set old version name
                        break;
                    }
                    Attribute propertyValue = element.getAttribute("value");
                    // A matching element is expected to carry a value attribute, because its text
                    // is handed straight to the property's XML parser.
                    cp.setValue(cp.getPropertyValueFromXmlString(propertyValue.getValue()));
                    break;
                } 
            }
        }
    }
    /**
     * Joins the names with ", " in the set's iteration order and ends with a single space; for
     * example, names A and B give "A, B ".
     */
    private static String getUnimportComponentMsg(Set<String> unImportCustomizeCompNames) {
        String errMsg = "";
        int index = 1;
        for(String name : unImportCustomizeCompNames){
            errMsg += name;
            if(index <unImportCustomizeCompNames.size()){
                errMsg += ", ";
            }else{
                errMsg += " ";
            }
            index++;
        }
        return errMsg;
    }


}
