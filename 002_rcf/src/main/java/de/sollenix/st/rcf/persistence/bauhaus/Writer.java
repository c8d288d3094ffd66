package de.sollenix.st.rcf.persistence.bauhaus;

import de.sollenix.st.rcf.model.AttributeType;
import de.sollenix.st.rcf.model.RCF;
import de.sollenix.st.rcf.persistence.AbstractAttributeBinding;
import de.sollenix.st.rcf.persistence.AbstractRelationBinding;
import de.sollenix.st.rcf.schema.XMLSchemaWriter;
import de.sollenix.st.reuse.BauhausStreamWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Serializes an RCFBinding into the Bauhaus stream format. Everything is written sequentially, so
 * the order of the write calls is the file layout.
 */
public class Writer {
	BauhausStreamWriter out;
	RCFBinding rcf;
	
	protected Writer (RCFBinding rcf) {
		this.rcf = rcf;
	}

	/**
	 * write the RCF data to the given file
	 * @param file the file to write to
	 */
	protected void write(File file) throws FileNotFoundException {
		// A failure to create the file is only printed. The FileOutputStream below then raises
		// FileNotFoundException if the file still cannot be opened.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		//Erstellung des Stromes
		out = new BauhausStreamWriter();
		// Opening the FileOutputStream truncates an existing file, so the previous content is lost
		// even if a later write fails.
		out.setStream(new FileOutputStream(file));
		// The layout is the version string, then the schema string, then one block per attribute
		// of every relation, grouped by relation.
		try {
			//versionsinfos
			writeVersionInfo();
			//erstelle XML String für Datei
			String schema = createSchemaString();
			//füge schema hinzu
			out.writeString(schema);
			//Relation durchlaufen
			for (AbstractRelationBinding rel : rcf.getRelations()) {
				//Attribute durchlaufen
				for (AbstractAttributeBinding att: rel.getAttributes()) {
					//Attribute Schreiben dann datenobjekte
					writeAttributeData((AttributeBinding)att);
				}
			}
			// The stream is closed only on success. After an IOException it stays open, and the
			// error is rethrown unchecked.
			out.close();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * write VersionInfo to File
	 */
	private void writeVersionInfo() throws IOException {
		// This marker is the first record of the file, ahead of the schema.
		out.writeString("RCF 2.1");
	}

	/**
	 * erstellt den XML-Schema-String für die Datei
	 * @return String
	 */
	private String createSchemaString() {
		return new XMLSchemaWriter(new RCF(rcf)).getSchemaString();
	}

	/**
	 * write the data of an attribute to the stream
	 * @param attribute the attribute to write
	 */
	private void writeAttributeData(AttributeBinding attribute)
			throws IOException {
		//schreibe Name
		out.writeString(attribute.getRelation().getName() + '.'
				+ attribute.getName());
		// A block is the qualified name "relation.attribute", the value count, the values, and for
		// list attributes three index arrays.
		int numValues = 0;
		//erfrage Anzahl an Daten
		switch (attribute.getType()) {
		case INTEGER:
		// References are stored as ints in intData, so they share the integer encoding.
		case REFERENCE:
			numValues = attribute.intData.size();
			break;
		case FLOAT:
			numValues = attribute.floatData.size();
			break;
		case STRING:
			numValues = attribute.stringData.size();
			break;
		case BOOLEAN:
			numValues = attribute.boolData.size();
			break;
		default:
			// This is reached only for an AttributeType constant not handled above.
			throw new AssertionError();
		}
		//schreibe AnzahlDaten
		out.writeInteger(numValues);
		//schreibe Daten
		switch (attribute.getType()) {
		case INTEGER:
		case REFERENCE:
			for (int i = 0; i < attribute.intData.size(); i++)
				out.writeInteger(attribute.intData.get(i));
			break;
		case FLOAT:
			for (int i = 0; i < attribute.floatData.size(); i++)
				out.writeFloat(attribute.floatData.get(i));
			break;
		case STRING:
			for (String s : attribute.stringData)
				out.writeString(s);
			break;
		case BOOLEAN:
			for (int i = 0; i < attribute.boolData.size(); i++) {
				// Booleans take a single 8-bit value each rather than a full integer.
				out.writeInteger8(attribute.boolData.get(i));
			}
			break;
		default:
			throw new AssertionError();
		}
		// Each index array is written with its own length prefix, so listStarts, listEnds and
		// nextIndex may differ in size.
		if (attribute.isList()) {
			out.writeInteger(attribute.listStarts.size());
			for (int i = 0; i < attribute.listStarts.size(); i++) {
				out.writeInteger(attribute.listStarts.get(i));
			}
			out.writeInteger(attribute.listEnds.size());
			for (int i = 0; i < attribute.listEnds.size(); i++) {
				out.writeInteger(attribute.listEnds.get(i));
			}
			out.writeInteger(attribute.nextIndex.size());
			for (int i = 0; i < attribute.nextIndex.size(); i++) {
				out.writeInteger(attribute.nextIndex.get(i));

			}
		}
	}

}
