/*
 * Parses a clone detection report passed in as an XML string and turns each class element into a
 * CloneClass of Clone fragments. parseCDR echoes the input, builds a DOM document, copies the
 * first info element's attributes into detectionProperties, then walks every class element. Each
 * fragment's path is cut to begin at the root directory name, given the platform separator and
 * stripped of an .ifdefed suffix. In interproject mode only classes spanning several folders under
 * the root are kept, and a count per class id is stored. Results build up over repeated calls.
 */
package com.lanvetec.vis.core;

import java.io.ByteArrayInputStream;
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

public class CDRParser {
	/**
	 * Never cleared here, so classes from every parsed report pile up; the getter returns this
	 * same list.
	 */
	private ArrayList cloneClassList = new ArrayList();
	/**
	 * Static, so it is shared by all instances and overwritten by each parse.
	 */
	public static Document document = null;
	
	private String rootDirectoryName;
	/**
	 * Fixed by the constructor. It decides whether readClonesClass keeps all non-empty classes or
	 * only those whose fragments span systems.
	 */
	private boolean isInterproject;
	
	/**
	 * Maps a class id to an Integer and is filled only in interproject mode.
	 */
	private HashMap hmRelCloneClassToDiffSys;
	private Properties detectionProperties;
	
	public HashMap getHmRelCloneClassToDiffSys() {
		return hmRelCloneClassToDiffSys;
	}
	
	public Properties getDetectionProperties() {
		return detectionProperties;
	}
	
	public CDRParser(String name, boolean isInterproject) {
		this.rootDirectoryName = name;
		this.isInterproject = isInterproject;
		hmRelCloneClassToDiffSys = new HashMap();
		detectionProperties = new Properties();
	}
	
	
	/**
	 * A report that cannot be parsed throws, so no earlier document is read again; a builder
	 * failure is only printed, and the parse then throws.
	 */
	public void parseCDR(String xmlRecords) {
		// Prints the entire input report to standard output before parsing.
		System.out.println("output = " + xmlRecords);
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
			// getBytes encodes the string with the platform default charset before the parser
			// decodes the bytes.
			document = builder.parse(new ByteArrayInputStream(xmlRecords.getBytes()));

		} catch (SAXException e) {
			throw new IllegalArgumentException("Cannot parse the report", e);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		
		// Merges adjacent text nodes first. Properties are then read before classes, both from
		// this one document.
		document.getDocumentElement().normalize();
		readDetectionProperties(document);
		readClonesClass(document);
		
	}
	
	/**
	 * Looks only at the first info element and leaves the properties untouched when there is none.
	 * Every attribute is stored by name and printed.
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
	 * Every class element needs integer ccid and nfragments attributes, and each element child
	 * needs file, startline, endline and pcid. A missing attribute or non-numeric value throws.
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
			
			// Sized by nfragments, which must cover every element child stored here in
			// interproject mode.
			String[] temporaryFile = new String[nfragments];
			int[] temporaryStartLine = new int[nfragments];
			int[] temporaryEndLine = new int[nfragments];
			int[] temporaryPcid = new int[nfragments];
			
			int counter = 0;
			interProject = false;
			int numOfDifferentSystem = 0;
			
			for(int j = 0; j < secondaryNodeList.getLength(); j++) {
				
				// Only element children count as fragments, so whitespace text nodes are passed
				// over.
				if(secondaryNodeList.item(j).getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
					
					NamedNodeMap secondaryAttributeNodes = secondaryNodeList.item(j).getAttributes();
						
					String file = secondaryAttributeNodes.getNamedItem("file").getNodeValue();
					int startLine = Integer.parseInt(secondaryAttributeNodes.getNamedItem("startline").getNodeValue());
					int endLine = Integer.parseInt(secondaryAttributeNodes.getNamedItem("endline").getNodeValue());
					int pcid = Integer.parseInt(secondaryAttributeNodes.getNamedItem("pcid").getNodeValue());
					
					
					// rootDirectoryName must appear in the path, and the text before its first
					// occurrence goes: /data/proj/sysB/b.c with root proj becomes proj/sysB/b.c.
					int index = file.indexOf(rootDirectoryName);
					file = file.substring(index);
					
					// Normalize separators to the running platform
					if((System.getProperty("file.separator")).equals("/")) {
						file = file.replace('\\','/');
					} else {
						file = file.replace('/','\\');
					}
										
					// Drops the 8-character suffix, so proj/sysB/b.c.ifdefed becomes
					// proj/sysB/b.c.
					if(file.endsWith(".ifdefed")) {
						file = file.substring(0, file.length() - 8);
						
					}
					
					
					Clone c = new Clone(startLine, endLine, pcid, file);
					cloneClass.addClone(c);
										
					
					if(isInterproject) {
						
						int temporaryIndex = file.indexOf(rootDirectoryName);
						file = file.substring(temporaryIndex);
						
						// Compares segment 1, the folder just below the root; proj/sysB/b.c yields
						// sysB. If any earlier fragment has a different segment, the class is
						// marked interproject, and it stays marked for the rest of this class.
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
			
			// Adds each recorded fragment's system segment under the class id. When not
			// interproject, counter is 0 and nothing is added.
			HashTableWithDups htwd = new HashTableWithDups();
			for(int p = 0; p < counter; p++) {
				String[] str1 = temporaryFile[p].split(Pattern.quote(System.getProperty("file.separator")));
				htwd.putDuplicate(str1[1], id);
			}
			
			// Interproject mode keeps only classes that span systems and stores the table's
			// entry-set size under their id. The other mode keeps any class that has at least one
			// clone.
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
	 * The body is empty, so running this class directly has no effect.
	 */
	public static void main(String[] args) {
	}

}
