/*
 * Handles clone-detection XML as plain text, line by line: readFileContent escapes a file into an
 * in-memory stream, splitAllFunctions cuts a file into one output file per source element via
 * writeToFileAsFunc, and preprocess empties a file in place. main passes a fixed clone file and a
 * new CloneClassList to readXmlFile.
 */
package com.lanvetec.vis.core;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.w3c.dom.Document;

public class XmlParser {

	public static Document document;

	public static void main(String[] args) {

		System.out
				.println("\n----------------- Creating the DOM from the CarParts.xml File ---------- \n");

		CloneClassList ccl = new CloneClassList();
		readXmlFile(
				new File(
						"/Users/devuser/LanveTecVis/LanveTec-v2.2-13may10/Tomcat4.1.37_functions-clones/Tomcat4.1.37_functions-clones-0.0-withsource.xml"),
				ccl);

	}

	/*
	 * Escapes & and ' everywhere, and < in every line that is not a source
	 * or sourcefiles tag, to avoid parsing errors
	 */
	public static ByteArrayInputStream readFileContent(File file) {

		String fileContent = "";

		FileReader fr = null;
		try {
			fr = new FileReader(file);
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		}
		BufferedReader br = new BufferedReader(fr);
		String temp;
		try {
			while ((temp = br.readLine()) != null) {

				// Ampersands must be escaped before the other replacements; otherwise the & inside
				// the &lt; and &apos; added below would be escaped a second time.
				temp = temp.replace("&", "&amp;");
				temp = temp.replaceAll("'", "&apos;");
			 
			
				// A line is left unescaped only when it starts with <source and ends with >, or
				// when it equals </source>, <sourcefiles> or </sourcefiles> ignoring case. Lines
				// are not trimmed, so an indented <source line is escaped like content.
				if (!(temp.startsWith("<source") && temp.endsWith(">"))
						&& !temp.equalsIgnoreCase("</source>")
						&& !temp.equalsIgnoreCase("<sourcefiles>")
						&& !temp.equalsIgnoreCase("</sourcefiles>")) {
					temp = temp.replace("<", "&lt;");
					temp = temp.replace("[^-]>", "&gt;");
				}

				// Every line is re-ended with \n whatever separator the file used, and the whole
				// file is held in memory.
				fileContent += temp + "\n";
			}
			br.close();
			fr.close();
		} catch (IOException e) {

			e.printStackTrace();
		}

		return new ByteArrayInputStream(fileContent.getBytes());
	}

	public static void splitAllFunctions(File f) {

		FileReader fr = null;
		String temp = "";
		String content = "";
		boolean found = false;
		long id = 1;
		// The output folder sits beside the input and is named after it minus its last four
		// characters, e.g. clones.xml gives clones; mkdir's result is ignored, so an existing
		// folder is simply reused.
		File directory = new File(f.getParent() + "/"
				+ f.getName().substring(0, f.getName().length() - 4));
		directory.mkdir();

		try {
			fr = new FileReader(f);
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		}
		BufferedReader br = new BufferedReader(fr);

		try {
			while ((temp = br.readLine()) != null) {
				if (temp.startsWith("<source file")) {
					content += temp + "\n";
				} else if (temp.startsWith("</source>")) {
					content += temp + "\n";
					found = true;
				} else {
					content += temp + "\n";
				}
				// Example: the lines <source file=a>, x and </source> go to Function_1.xml, then
				// id becomes 2 and content restarts empty; lines after the last </source> are
				// never written.
				if (found) {
					writeToFileAsFunc(content, id,
							directory.getAbsolutePath());
					System.out.println("Writing Function: Function" + id
							+ ".xml");
					found = false;
					id++;
					content = "";
				}
			}
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	public static void writeToFileAsFunc(String content, long id, String path) {
		FileWriter fw = null;
		try {
			fw = new FileWriter(path + "/Function_" + id + ".xml");
		} catch (IOException e1) {

			e1.printStackTrace();
		}
		BufferedWriter bw = new BufferedWriter(fw);
		try {

			bw.write(content);
			bw.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static void preprocess(File file) {

		FileWriter fw = null;
		try {
			// A FileWriter opened without append truncates the file and nothing is written before
			// close, so the file ends up empty.
			fw = new FileWriter(file);
		} catch (IOException e1) {

			e1.printStackTrace();
		}
		BufferedWriter bw = new BufferedWriter(fw);
		try {
			bw.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void readXmlFile(File f, CloneClassList ccl) {
		int found = 0;
		long nchar = 0;
		CloneClass cl = null;
		Clone c = null;
		String temp = "";
		FileReader fr = null;
		try {
			fr = new FileReader(f);
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		}
		BufferedReader br = new BufferedReader(fr);

	}

}
