package com.zenridor.core.filetype.pdf;

import com.zenridor.libs.UdwUtils;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.openide.xml.XMLUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Reference Utils
 * 
 *
 */
public class FileReferenceUtils {
	
    /**
     * Set by each save to the root element of the new document.
     */
    private static Node root;
    private static final String ELEMENT_RERFERENCE = "Reference";
    private static final String ELEMENT_PAGES = "Pages";
    private static final String ELEMENT_PAGE = "Page";
    private static final String ELEMENT_REF_ITEM = "RefItem";
    private static final String ATTRIBUTE_PAGE_NAME = "pageName";
    private static final String ATTRIBUTE_COMPID = "compId";
    private static final String ATTRIBUTE_TAGID = "tagId";

    /**
     * save the component,tag referenced map into XML file
     *
     * @param vmRef
     */
    public static void saveTagReferenceMapToXml(Map<String, Map<String, String>> vmRef, String filePath) {
        // Writes Reference/Pages/Page(pageName)/RefItem(compId, tagId); there is always exactly
        // one Pages element, empty when the map is empty.
        Document doc = XMLUtil.createDocument(ELEMENT_RERFERENCE, null, null, null);
        root = doc.getFirstChild();
        Element pageRefs = doc.createElement(ELEMENT_PAGES);

        for (String pageName : vmRef.keySet()) {
            Element pageVm = doc.createElement(ELEMENT_PAGE);
            pageVm.setAttribute(ATTRIBUTE_PAGE_NAME, pageName);
            Map<String, String> map = vmRef.get(pageName);
            // Each page must map to a non-null map.
            for (String compId : map.keySet()) {
                Element tagComp = doc.createElement(ELEMENT_REF_ITEM);
                tagComp.setAttribute(ATTRIBUTE_COMPID, compId);
                tagComp.setAttribute(ATTRIBUTE_TAGID, map.get(compId));
                pageVm.appendChild(tagComp);
            }
            pageRefs.appendChild(pageVm);
        }
        root.appendChild(pageRefs);
        UdwUtils.persistenceXmlFile(filePath, doc);
    }

    /**
     * get XML file object
     */
    public static Map getTagReferenceMapFromXml(File file) {
        Map referMap = new HashMap();
        org.jdom.Document doc = null;
        SAXBuilder builder = new SAXBuilder();
        // never load external entities or DTDs
        builder.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        // A missing file gives an empty map; one that is there but malformed or unreadable gives
        // null, as its references are not known.
        try {
            doc = builder.build(file.getAbsoluteFile());
		} catch (JDOMException e) {
			System.err.println(e.getMessage());
			return null;
		} catch (IOException e) {
			// file didn't found
			System.out.println(e.getMessage());
			return file.exists() ? null : referMap;
		}
        /*
         * <Reference> <Pages> //Map<String, Map<String,String>> //Map<String, String}> <Page pageName = '' > <RefItem compId = "" tagId = "${AbcTag1.result}"/> <RefItem compId = "" tagId = "${AbcTag2.result}"/> </Page> </Pages> </Reference>
         */
        //get veriable item list from XML file

        org.jdom.Element root = doc.getRootElement();
        // Only the first Pages element is read; any later ones are ignored.
        if (root.getChildren(ELEMENT_PAGES) == null || root.getChildren(ELEMENT_PAGES).isEmpty()) {
            return referMap;
        }
        org.jdom.Element PageRefs = (org.jdom.Element) root.getChildren(ELEMENT_PAGES).get(0);
        List<org.jdom.Element> pageVmList = PageRefs.getChildren();
        // Every child of Pages is treated as a page, whatever its element name.
        for (org.jdom.Element pageVm : pageVmList) {
            //get TagComp node list from PageVm node
            Map<String, String> tagCompMap = getTagCompMapFromElement(pageVm);
            // Pages without RefItem children are dropped, so an empty page does not come back
            // after a reload.
            if(null != tagCompMap){
                // Each page element must carry a pageName attribute.
                String pageName = pageVm.getAttribute(ATTRIBUTE_PAGE_NAME).getValue();
                referMap.put(pageName, tagCompMap);
            }
        }
        return referMap;
    }

    private static Map<String, String> getTagCompMapFromElement(org.jdom.Element pageVm) {
        //get TagComp node list from PageVm node
        List<org.jdom.Element> tagCompList = pageVm.getChildren(ELEMENT_REF_ITEM);
        if (tagCompList == null || tagCompList.isEmpty()) {
            return null;
        }else{
            Map<String, String> map = new HashMap<String, String>();
            for (org.jdom.Element tagComp : tagCompList) {
                //get TagComp info
                String tagId = tagComp.getAttribute(ATTRIBUTE_COMPID).getValue();
                String comps = tagComp.getAttribute(ATTRIBUTE_TAGID).getValue();
                map.put(tagId, comps);
            }
            return map;
        }
    }

}
