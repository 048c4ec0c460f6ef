package com.ibm.wbm.install.util;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WASUtils {

	/**
	 * Return true if WAS global security is enable, return false if WAS global
	 * security is disable
	 * 
	 * @param wasHome
	 * @param cellName
	 * @return true if the "enabled" attribute of the cell's security.xml is
	 *         "true"
	 */
	public static boolean isSecurityEnabled(String wasHome, String cellName) {
		// Every failure, including a missing file, a parse error or a parser that rejects one of
		// the features below, is printed and returned as false. Callers cannot tell "disabled"
		// apart from "unreadable".
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			factory.setNamespaceAware(true);
			// do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setXIncludeAware(false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder db;
			db = factory.newDocumentBuilder();
			// The file read is <wasHome>/config/cells/<cellName>/security.xml.
			String securityXmlPath = wasHome + File.separator + S_CONFIG
					+ File.separator + S_CELLS + File.separator + cellName
					+ File.separator + S_WAS_SECURITY_FILE;
			Document doc = db.parse(new File(securityXmlPath));
			Element element = doc.getDocumentElement();
			String securityEnabled = element.getAttribute("enabled");
			// The match ignores case. A missing attribute gives "", which counts as disabled.
			if (!securityEnabled.equalsIgnoreCase("true")) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private static final String S_CONFIG = "config";
	private static final String S_CELLS = "cells";
	private static final String S_NODES = "nodes";
	private static final String S_WAS_SECURITY_FILE = "security.xml";
	public static final String COPYRIGHT = "Copyright Example Vendor 2008.";
}
