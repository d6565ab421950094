/*
 * Keeps a list of IP address entries and the selected index in an XML file named
 * address.properties under the etc path, using the fDocument and writeXML it inherits.
 * storeIPAddress rebuilds the ipaddresses element and writes the file. getIPAddress and
 * getSelectedIPIndex read the document held in memory. readXML loads the file, or falls back to a
 * new document with a properties root.
 */
package com.zenridor.libs;

import com.zenridor.common.IPConfig;
import com.zenridor.common.LWECommonUtils;

import java.util.Iterator;
import java.util.Vector;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public final class LogoXMLProperties extends LogoXMLHandler{
	private static LogoXMLProperties fSingletonInstance = null;
	
	public static final String ADDRESS_BOOK_FILE_NAME = "address.properties";
	
	/**
	 * Creates the instance on first use and calls refrehDocument on every call.
	 */
	public static LogoXMLProperties getInstance(){		
		if (fSingletonInstance == null) {
			fSingletonInstance = new LogoXMLProperties();			
		}
		fSingletonInstance.refrehDocument();
		return fSingletonInstance;
	}

	@Override
	protected Document createDocument() {		
		Document document = DocumentHelper.createDocument();
		document.addElement("properties");
		this.writeXML(document);
		return document;
	}	
	
	@Override
	protected String getPath() {		
		return LWECommonUtils.getEtcPath() + ADDRESS_BOOK_FILE_NAME;
	}
	
	
	/**
	 * Replaces rather than merges: the old ipaddresses element is removed first, so a null or
	 * empty list leaves none and getSelectedIPIndex then returns -1. Each entry becomes one
	 * ipaddressentry with name, ip, mask and gate attributes.
	 */
	@SuppressWarnings("unchecked")
	public void storeIPAddress(Vector<IPConfig> ipConfigs, 	int selectionIndex){
		// clear historical root node
		if(fDocument.getRootElement().element("ipaddresses")!=null){			
			fDocument.getRootElement().remove(fDocument.getRootElement().element("ipaddresses"));
		}
		
		if (ipConfigs==null || ipConfigs.size()==0){
			this.writeXML(fDocument);
			return;
		}
			
		Element elm_ipaddresses = fDocument.getRootElement().addElement("ipaddresses");
		elm_ipaddresses.addAttribute("selectedindex", String.valueOf(selectionIndex));	
		for (IPConfig ipConfig : ipConfigs) {
			Element elm_ipaddressentry = elm_ipaddresses.addElement("ipaddressentry");
			elm_ipaddressentry.addAttribute("name", ipConfig.name);
			elm_ipaddressentry.addAttribute("ip", ipConfig.ip);			
			elm_ipaddressentry.addAttribute("mask", ipConfig.mask);
			elm_ipaddressentry.addAttribute("gate", ipConfig.gateway);			
		}
				
		this.writeXML(fDocument);
	}
	
	/**
	 * Returns an empty list when there is no ipaddresses element; a missing attribute leaves its
	 * field null.
	 */
	@SuppressWarnings("unchecked")
	public Vector<IPConfig> getIPAddress(){
		Vector<IPConfig> ipConfigs = new Vector<IPConfig>();
		Element ipAddressRoot = fDocument.getRootElement().element("ipaddresses");
		
		if(ipAddressRoot != null){	
			Iterator<Element> ipaddressElements = ipAddressRoot.elementIterator("ipaddressentry");	
			while (ipaddressElements.hasNext()) {
				IPConfig ipConfig = new IPConfig();
				Element ipaddress = (Element) ipaddressElements.next();
				ipConfig.name = ipaddress.attributeValue("name");
				ipConfig.ip = ipaddress.attributeValue("ip");
				ipConfig.mask = ipaddress.attributeValue("mask");
				ipConfig.gateway = ipaddress.attributeValue("gate");
				ipConfigs.add(ipConfig);
			}	
		}
		
		return ipConfigs;
	}
	
	/**
	 * Returns -1 when the element is absent or selectedindex is missing or not an integer; the
	 * exception is printed and swallowed.
	 */
	public int getSelectedIPIndex(){
		int ret = -1;
		Element ipRoot = fDocument.getRootElement().element("ipaddresses");
		if (ipRoot !=null){
			try{
				ret = Integer.valueOf(ipRoot.attributeValue("selectedindex"));
			} catch(Exception exp){
				exp.printStackTrace();
			}
		}
		return ret;
	}

	@Override
	protected Document readXML() {
		SAXReader reader = new SAXReader();		
		try {
			// reject DOCTYPE declarations so no external entities are resolved
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (Exception e) {
			// parser does not support the feature; continue with its defaults
		}
		fDocument = DocumentHelper.createDocument();
		// The path is read as given first, then as a file: URL, and if both fail createDocument
		// writes a new empty properties document.
		try {
			fDocument = reader.read(this.getPath());
		} catch (Exception e) {
			try {
				fDocument = reader.read("file:///"+this.getPath());
			} catch (Exception ex) {				
				fDocument = this.createDocument();
			}
		}		
		return fDocument;
	}
	
}
