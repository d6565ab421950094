/*
 * Writes and reads the per-page map of component id to tag as XML. It also caches the project's
 * variable list from tagtable.vm, along with the list of variable names. The writer and reader
 * share one layout (TagRef, PageRefs, a PageVm per page, a TagComp per entry), so a saved map
 * loads back, except for pages that had no entries. VmReference uses the XML methods for tag.ref
 * and calls clean to drop the variable cache. getVariables fills the cache on first use, and
 * updateVariables replaces it.
 */
package com.zenridor.core.filetype.vm.model;

import com.zenridor.core.project.UDWProject;
import com.zenridor.libs.UdwUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.openide.util.Exceptions;
import org.openide.util.Utilities;
import org.openide.xml.XMLUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class VmReferenceUtils {

    /**
     * Reassigned to the new document's root element on every save.
     */
    private static Node root;
    private static final String ELEMENT_PAGE_REFS = "PageRefs";
    private static final String ELEMENT_TAG_REF = "TagRef";
    private static final String ELEMENT_PAGE_VM = "PageVm";
    private static final String ELEMENT_TAG_COMP = "TagComp";
    private static final String ATTRIBUTE_PAGE = "page";
    private static final String ATTRIBUTE_COMPID = "compId";
    private static final String ATTRIBUTE_TAGID = "tagId";

    public static void saveTagReferenceMapToXml(Map<String, Map<String, String>> vmRef, String filePath) {

        // Example: {P1={c1=t2, c2=t5}} becomes one PageVm with page="P1" and two TagComp children
        // carrying compId and tagId. A page with an empty map is written as an empty PageVm.
        Document document = XMLUtil.createDocument(ELEMENT_TAG_REF, null, null, null);
        root = document.getFirstChild();
        Element pageRefs = document.createElement(ELEMENT_PAGE_REFS);
        for (String pageName : vmRef.keySet()) {
            Element pageVm = document.createElement(ELEMENT_PAGE_VM);
            pageVm.setAttribute(ATTRIBUTE_PAGE, pageName);
            Map<String, String> map = vmRef.get(pageName);
            for (String compId : map.keySet()) {
                Element tagComp = document.createElement(ELEMENT_TAG_COMP);
                tagComp.setAttribute(ATTRIBUTE_COMPID, compId);
                tagComp.setAttribute(ATTRIBUTE_TAGID, map.get(compId));
                pageVm.appendChild(tagComp);
            }
            pageRefs.appendChild(pageVm);
        }
        root.appendChild(pageRefs);
        // The file is written even when the map is empty, leaving an empty PageRefs element.
        UdwUtils.persistenceXmlFile(filePath, document);

    }

    public static Map getTagReferenceMapFromXml(File file) {
        Map<String, Map<String, String>> referMap = new HashMap<>();
        SAXBuilder builder = new SAXBuilder();
        // do not resolve external entities
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        org.jdom.Document document = null;
        // An unreadable or invalid file gives an empty map instead of an exception, and the
        // message goes to the console.
        try {
            document = builder.build(file.getAbsoluteFile());
        } catch (JDOMException e) {
            System.err.println(e.getMessage());
            return referMap;
        } catch (IOException e) {
            System.out.println(e.getMessage());
            return referMap;
        }
        org.jdom.Element root = document.getRootElement();
        // Only the first PageRefs element is used; if there is none, the result is an empty map.
        if ((null == root.getChildren(ELEMENT_PAGE_REFS)) || (root.getChildren(ELEMENT_PAGE_REFS).isEmpty())) {
            return referMap;
        }
        org.jdom.Element PageRefs = (org.jdom.Element) root.getChildren(ELEMENT_PAGE_REFS).get(0);
        // All children of PageRefs count as pages, whatever their element name.
        List<org.jdom.Element> pageVmList = PageRefs.getChildren();
        for (org.jdom.Element pageVm : pageVmList) {
            Map<String, String> tagCompMap = getTagCompMapFromElement(pageVm);
            // Pages without TagComp entries are dropped from the result.
            if (null != tagCompMap) {
                String pageName = pageVm.getAttribute(ATTRIBUTE_PAGE).getValue();
                referMap.put(pageName, tagCompMap);
            }
        }
        return referMap;
    }

    private static Map<String, String> getTagCompMapFromElement(org.jdom.Element pageVm) {
        List<org.jdom.Element> tagCompList = pageVm.getChildren(ELEMENT_TAG_COMP);
        if ((null == tagCompList) || (tagCompList.isEmpty())) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (org.jdom.Element tagComp : tagCompList) {
            // If a compId repeats within a page, the last entry wins.
            String tagId = tagComp.getAttribute(ATTRIBUTE_COMPID).getValue();
            String comps = tagComp.getAttribute(ATTRIBUTE_TAGID).getValue();
            map.put(tagId, comps);
        }
        return map;
    }

    /**
     * Variable cache and its names, set together by updateVariables and dropped together by clean.
     */
    private static List<TVariable> tempVariables = null;
    private static List<String> tagNames;

    public static void clean() {
        // The lists are emptied in place first, so lists handed out earlier are emptied too.
        if (null != tempVariables) {
            tempVariables.clear();
            tagNames.clear();
        }
        tagNames = null;
        tempVariables = null;
    }

    public static List<String> getTagNames() {
        // The cached list itself is returned, so all callers share it.
        if (null != tagNames) {
            return tagNames;
        }
        tagNames = new ArrayList<>();

        List<TVariable> vs = getVariables();
        for (TVariable v : vs) {
            tagNames.add(v.getName());
        }
        return tagNames;
    }

    public static void updateVariables(List<TVariable> list) {
        // Keeps the caller's list without copying it. Names follow its order, with no extra
        // entries added.
        tempVariables = list;
        tagNames = new ArrayList<>();
        for (TVariable v : tempVariables) {
            tagNames.add(v.getName());
        }
    }

    public static List<TVariable> getVariables() {
        if (null != tempVariables) {
            return tempVariables;
        }
        // A file ending with this marker comment counts as holding no variables.
        String str = "<!-- This file is for variables binding configuration  -->";
        List<TVariable> variableList = new ArrayList<>();
        // No project in the global lookup, a missing file, a read error or a failed parse each
        // give a fresh empty list that is not cached, so the next call tries again.
        UDWProject project = Utilities.actionsGlobalContext().lookup(UDWProject.class);
        if (project != null) {
            File file = new File(project.getProjectDirectory().getPath() + File.separator + "tagtable.vm");
            if (file.exists()) {
                String content = null;
                try {
                    content = FileUtils.readFileToString(file, "UTF-8");

                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }
                if ((null != content) && (!content.isEmpty()) && (!content.endsWith(str))) {
                    TVariableTable variables = ConverterUtil.converyToJavaBean(content, TVariableTable.class);
                    if (null != variables) {
                        // Only a successfully parsed table is cached.
                        updateVariables(variables.getVariables());
                        return variables.getVariables();
                    }
                }
            }
        }
        return variableList;

    }
}
