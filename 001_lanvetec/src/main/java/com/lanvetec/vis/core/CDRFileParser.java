/*
 * Reads a clone detection report from an XML file and turns each class element into a CloneClass
 * of Clone fragments. parseCDR builds a DOM document, copies the first info element's attributes
 * into detectionProperties, then walks every class element. Each fragment's file path is cut to
 * begin at the root directory name, given the platform separator and stripped of an .ifdefed
 * suffix. In interproject mode a class is kept only when its fragments lie under different folders
 * below the root, and a per-class count goes into hmRelCloneClassToDiffSys. The list and maps keep
 * growing across calls.
 */
package com.lanvetec.vis.core;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CDRFileParser {
	/**
	 * Grows with each parseCDR call and is never cleared here; the getter hands out this same
	 * list.
	 */
	private ArrayList cloneClassList = new ArrayList();
	/**
	 * Static, so all instances share it, and each parse replaces the document stored by the
	 * previous one.
	 */
	public static Document document = null;
	
	private String rootDirectoryName;
	/**
	 * Set once in the constructor. It makes readClonesClass either keep every non-empty class or
	 * keep only classes whose fragments span systems.
	 */
	private boolean isInterproject;
	
	/**
	 * Maps a class id to an Integer. Entries are added only in interproject mode.
	 */
	private HashMap hmRelCloneClassToDiffSys;
	private Properties detectionProperties;
	
	public HashMap getHmRelCloneClassToDiffSys() {
		return hmRelCloneClassToDiffSys;
	}
	
	public Properties getDetectionProperties() {
		return detectionProperties;
	}
	
	public CDRFileParser(String name, boolean isInterproject) {
		this.rootDirectoryName = name;
		this.isInterproject = isInterproject;
		hmRelCloneClassToDiffSys = new HashMap();
		detectionProperties = new Properties();
	}
	
	
	/**
	 * A file that cannot be read or parsed throws, so no earlier document is read again; a
	 * builder failure is only printed, and the parse then throws.
	 */
	public void parseCDR(File file) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(false);
        DocumentBuilder builder = null;
        
		// Keep external entities and DTDs from being loaded
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
    
		try {
			builder = factory.newDocumentBuilder();
			
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}

		try {
			document = builder.parse(file);
		} catch (SAXException e) {
			throw new IllegalArgumentException("Cannot parse " + file, e);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		
		// Normalizing merges adjacent text nodes. Both readers then run on the same document, with
		// properties read first.
		document.getDocumentElement().normalize();
		readDetectionProperties(document);
		readClonesClass(document);
		
	}
	
	/**
	 * Reads only the first info element; with none, the properties stay as they were. Each
	 * attribute is stored under its own name and echoed to standard output.
	 */
	private void readDetectionProperties(Document d) {
		NodeList nodeList = d.getElementsByTagName("info");
		if(nodeList != null && nodeList.getLength() > 0) {
			NamedNodeMap attributeNodes = nodeList.item(0).getAttributes();
			
			for(int i = 0; i < attributeNodes.getLength(); i++) {
				detectionProperties.put(attributeNodes.item(i).getNodeName(),attributeNodes.item(i).getNodeValue());
				System.out.println(" " + attributeNodes.item(i).getNodeName() + "   " + attributeNodes.item(i).getNodeValue());
			}
		}
		
	}
	
	/**
	 * Each class element needs integer ccid and nfragments attributes. Each of its element
	 * children needs file, startline, endline and pcid attributes, and a missing attribute or a
	 * non-number throws.
	 */
	private void readClonesClass(Document d) {
		
		boolean interProject = false;
		CloneClass cloneClass = null;
		NamedNodeMap attributeNodes = null;
		
		org.w3c.dom.Node node = null;
		NodeList nodeList = d.getElementsByTagName("class");
		System.out.println("NodeList = " + nodeList.getLength());
		
		for(int i = 0; i < nodeList.getLength(); i++) {
			
			node = nodeList.item(i);
			attributeNodes = node.getAttributes();
			int id = Integer.parseInt(attributeNodes.getNamedItem("ccid").getNodeValue());
			int nfragments = Integer.parseInt(attributeNodes.getNamedItem("nfragments").getNodeValue());
						
			cloneClass = new CloneClass(id);
			
			NodeList secondaryNodeList = node.getChildNodes();
			
			// There is one slot per fragment, so nfragments must be at least the number of element
			// children recorded in interproject mode.
			String[] temporaryFile = new String[nfragments];
			int[] temporaryStartLine = new int[nfragments];
			int[] temporaryEndLine = new int[nfragments];
			int[] temporaryPcid = new int[nfragments];
			
			int counter = 0;
			interProject = false;
			int numOfDifferentSystem = 0;
			
			for(int j = 0; j < secondaryNodeList.getLength(); j++) {
				
				// Whitespace text between fragment elements is skipped, so only element children
				// become clones.
				if(secondaryNodeList.item(j).getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
					
					NamedNodeMap secondaryAttributeNodes = secondaryNodeList.item(j).getAttributes();
						
					String file = secondaryAttributeNodes.getNamedItem("file").getNodeValue();
					int startLine = Integer.parseInt(secondaryAttributeNodes.getNamedItem("startline").getNodeValue());
					int endLine = Integer.parseInt(secondaryAttributeNodes.getNamedItem("endline").getNodeValue());
					int pcid = Integer.parseInt(secondaryAttributeNodes.getNamedItem("pcid").getNodeValue());
					
					
					// The path must contain rootDirectoryName, and the text before its first
					// occurrence is dropped: /work/proj/sysA/a.c with root proj becomes
					// proj/sysA/a.c.
					int index = file.indexOf(rootDirectoryName);
					file = file.substring(index);
					
					// Normalize separators to the running platform
					if((System.getProperty("file.separator")).equals("/")) {
						file = file.replace('\\','/');
					} else {
						file = file.replace('/','\\');
					}
										
					// Strips the 8-character suffix, so proj/sysA/a.c.ifdefed becomes
					// proj/sysA/a.c.
					if(file.endsWith(".ifdefed")) {
						file = file.substring(0, file.length() - 8);
						
					}
					
					
					Clone c = new Clone(startLine, endLine, pcid, file);
					cloneClass.addClone(c);
										
					
					if(isInterproject) {
						
						int temporaryIndex = file.indexOf(rootDirectoryName);
						file = file.substring(temporaryIndex);
						
						// Segment 1 is the folder directly under the root: proj/sysA/a.c splits
						// into proj, sysA and a.c. The class becomes interproject as soon as one
						// fragment's segment differs from any earlier fragment's. Within a class
						// the flag never goes back to false.
						for(int p = 0; p < counter; p++) {
							String[] str1 = file.split(Pattern.quote(System.getProperty("file.separator")));
							String[] str2 = temporaryFile[p].split(Pattern.quote(System.getProperty("file.separator")));
							
							if(!str1[1].equals(str2[1])) {
								interProject = true;
								
							}
						}
						
						
						temporaryFile[counter] = file;
						temporaryStartLine[counter] = startLine;
						temporaryEndLine[counter] = endLine;
						temporaryPcid[counter] = pcid;
						counter++;
						
					}
					
						
				}
				
				
			}
			
			// Records each fragment's system segment against the class id. Outside interproject
			// mode counter stays 0, so the table stays empty.
			HashTableWithDups htwd = new HashTableWithDups();
			for(int p = 0; p < counter; p++) {
				String[] str1 = temporaryFile[p].split(Pattern.quote(System.getProperty("file.separator")));
				htwd.putDuplicate(str1[1], id);
			}
			
			// In interproject mode a class is kept only if it spans systems, and the size of the
			// table's entry set is stored under its id. In the other mode any class with at least
			// one clone is kept.
			if (isInterproject) {
				if(cloneClass != null && 
						 		cloneClass.getCloneList().size() > 0 && interProject) {
					cloneClassList.add(cloneClass);
					hmRelCloneClassToDiffSys.put(id, htwd.entrySet().size());
					cloneClass = null;
				}
			} else {
				if(cloneClass != null && 
				 		cloneClass.getCloneList().size() > 0) {
					cloneClassList.add(cloneClass);
					cloneClass = null;
				}
			}
			
			interProject = false;
		}
	}
	
	public ArrayList getCloneClassList() {
		return cloneClassList;
	}
	
	
	/**
	 * The body is empty, so running this class directly does nothing.
	 */
	public static void main(String[] args) {
	}

}
