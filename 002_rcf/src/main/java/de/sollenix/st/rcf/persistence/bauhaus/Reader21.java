/*
 * Loads a binary RCF file into an RCFBinding. read opens the stream, reads and drops the version
 * string, builds relations and attributes from the schema string, then reads attribute data blocks
 * until end of stream and finally refreshes every relation. The schema is applied in two passes so
 * that reference attributes can find their target relations. getRCFBinding returns the binding
 * with no check that read has run.
 */
package de.sollenix.st.rcf.persistence.bauhaus;

import de.sollenix.st.rcf.exceptions.ParseException;
import de.sollenix.st.rcf.model.AttributeType;
import de.sollenix.st.rcf.persistence.AbstractRelationBinding;
import de.sollenix.st.rcf.persistence.FormatInfo;
import de.sollenix.st.rcf.schema.AttributePOJO;
import de.sollenix.st.rcf.schema.Parser;
import de.sollenix.st.rcf.schema.RelationPOJO;
import de.sollenix.st.reuse.BauhausStreamReader;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

public class Reader21 implements IReader {
	
	private final BauhausStreamReader in;
	
	private final File file;
	
	private final RCFBinding rcf;

	Reader21(File f) {
		this.in = new BauhausStreamReader();
		this.file = f;
		this.rcf = new RCFBinding(f);
	}

	@Override
	public void read() {
		try {
			// open reader
			in.open(file.getAbsolutePath());
			
			// read header
			readVersionInfo();
			
			// read schema
			readSchema();
			
			// read attribute data
			while(!in.isEOF()) {
				readAttributeData();
			}
		} catch (ParseException e) {
			// Checked parse and I/O errors are wrapped in RuntimeException because read declares
			// no checked exceptions.
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		
		// Runs only after the stream is exhausted, once every attribute holds all its data.
		refreshRelations();
	}
	
	private void readVersionInfo() throws IOException {
		// Reading the version string moves the stream to the schema string; without this read,
		// readSchema would take the version as the schema.
		in.readString(); // dummy read, but must be called so later calls work correctly...
	}
	
	private void readSchema() throws IOException, ParseException {
		String schema = in.readString();
		Collection<RelationPOJO> relations = Parser.parse(schema);
		
		// create empty set of relations
		for(RelationPOJO rp : relations) {
			// Every relation is created before any attribute, so a reference attribute can resolve
			// a relation that appears later in the schema.
			rcf.addRelation(rp.getName());
		}

		// add attributes to each relation
		for(RelationPOJO rp : relations) {
			RelationBinding rel = (RelationBinding) rcf.getRelation(rp.getName());
			for(AttributePOJO ap : rp.getAttributes()) { 
				if(ap.getName().equals("id")) { // skip "id" attribute, is automatically created
					continue;
				}
				RelationPOJO refRelP = ap.getReferencedRelation();
				String refRelName = refRelP == null ? null : refRelP.getName();
				RelationBinding refRel = refRelName == null ? null : (RelationBinding) rcf.getRelation(refRelName);
				// A null enum list becomes an empty array, so addAttribute never receives null
				// here.
				String[] enumValues = ap.getEnumValues() == null ? new String[0] : ap.getEnumValues().toArray(new String[]{});
				rel.addAttribute(ap.getName(), ap.getType(), ap.isList(), ap.isEnum(), refRel, enumValues);
			}
		}
	}

	private void readAttributeData() throws IOException {
		// use canonical attribute name
		String canonialName = in.readString();
		// parse canonical relation and attribute name
		String[] parts = canonialName.split("\\.");
		// Each data block starts with a name such as "Fragment.file", which splits into relation
		// "Fragment" and attribute "file".
		assert(parts.length == 2);
		String relName = parts[0];
		String attName = parts[1];
		// get relation and attribute
		RelationBinding rel = (RelationBinding) rcf.getRelation(relName);
		AttributeBinding att = (AttributeBinding) rel.getAttribute(attName);

		// read normal values
		int numValues = in.readInteger();
		// The count is followed by that many values of the attribute's type; booleans are read as
		// one signed byte each.
		switch(att.getType()) {
			case INTEGER:
			case REFERENCE:
				att.intData.ensureCapacity(boundedCapacity(numValues));
				for(int i = 0; i < numValues; i++) {
					att.intData.add(in.readInteger());
				}
				break;
			case FLOAT:
				att.floatData.ensureCapacity(boundedCapacity(numValues));
				for(int i = 0; i < numValues; i++) {
					att.floatData.add(in.readFloat());
				}
				break;
			case STRING:
				att.stringData.ensureCapacity(boundedCapacity(numValues));
				for(int i = 0; i < numValues; i++) {
					att.stringData.add(in.readString());
				}
				break;
			case BOOLEAN:
				att.boolData.ensureCapacity(boundedCapacity(numValues));
				for(int i = 0; i < numValues; i++) {
					att.boolData.add(in.readInteger8());
				}
				break;
			default:
				throw new RuntimeException("Unknown attribute type");
		}

		// read list (if it is one)
		if(att.isList()) {
			// read list starts
			numValues = in.readInteger();
			// List attributes then carry three more count-prefixed integer arrays: starts, ends,
			// next indices. The stream has no markers between them, so this read order sets what
			// each array receives.
			att.listStarts.ensureCapacity(boundedCapacity(numValues));
			for(int i = 0; i < numValues; i++) {
				att.listStarts.add(in.readInteger());
			}

			numValues = in.readInteger();
			att.listEnds.ensureCapacity(boundedCapacity(numValues));
			for(int i = 0; i < numValues; i++) {
				att.listEnds.add(in.readInteger());
			}

			numValues = in.readInteger();
			att.nextIndex.ensureCapacity(boundedCapacity(numValues));
			for(int i = 0; i < numValues; i++) {
				att.nextIndex.add(in.readInteger());
			}
		}
	}

	@Override
	public boolean isCompatible(FormatInfo fi) {
		// Accepts binary format 2.1 only.
		return fi.getFormat() == FormatInfo.Format.BINARY && fi.getMajorVersion() == 2 && fi.getMinorVersion() == 1;
	}

	@Override
	public RCFBinding getRCFBinding() {
		return rcf;
	}
	
	/*
	 * Re-freshes all relations.
	 */
	private void refreshRelations() {
		for(AbstractRelationBinding arb : rcf.getRelations()) {
			((RelationBinding) arb).refresh();
		}
	}
	
	/*
	 * Every stored value takes at least one byte, so no count can exceed the file size.
	 */
	private int boundedCapacity(int count) {
		// Example: a count of 1,000,000 in a 4,096-byte file gives 4,096, and a negative count
		// gives 0, so a corrupt count cannot request a negative or oversized capacity.
		return (int) Math.max(0L, Math.min(count, file.length()));
	}

}
