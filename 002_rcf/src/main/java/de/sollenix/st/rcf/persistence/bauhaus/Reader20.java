package de.sollenix.st.rcf.persistence.bauhaus;

import de.sollenix.st.rcf.model.AttributeType;
import de.sollenix.st.rcf.persistence.AbstractRelationBinding;
import de.sollenix.st.rcf.persistence.FormatInfo;
import de.sollenix.st.reuse.BauhausStreamReader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reader for the 2.0 binary format. read() must complete once before getRCFBinding() is called;
 * the attribute data is keyed by the short ids declared in the schema.
 */
public class Reader20 implements IReader {
	
	enum State {
		VIRGIN, LOADED
	}
	
	enum SchemaTokens {	
		/**
		 * ATT_TYPE_REFERENCE ("ID(") starts with ATT_TYPE_ID ("ID"), so any prefix test must try
		 * the reference token before the ID token.
		 */
		RCF_TAG("@RCF"),
		RELATION_TAG("@RELATION"),
		ATTRIBUTE_TAG("@ATTRIBUTE"),
		END_TAG("@END"),
		// types
		ATT_TYPE_ID("ID"),
		ATT_TYPE_INTEGER("INTEGER"),
		ATT_TYPE_STRING("STRING"),
		ATT_TYPE_FLOAT("FLOAT"),
		ATT_TYPE_BOOLEAN("BOOLEAN"),
		ATT_TYPE_LIST("LIST"),
		ATT_TYPE_RELATIONAL("RELATIONAL"),
		ATT_TYPE_REFERENCE("ID(");
		
		private String value;
		
		SchemaTokens(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
	}
	
	/**
	 * Only '1' and '0' are recognised when reading booleans; every other character, not just this
	 * one, is stored as unset (-1).
	 */
	protected static final char UNSET_BOOLEAN_VALUE = '?';
	
	protected static final char TRUE_BOOLEAN_VALUE = '1';
	
	protected static final char FALSE_BOOLEAN_VALUE = '0';
	
	// state of this class
	private State state = State.VIRGIN;
	
	// the stream to read data from
	private final BauhausStreamReader reader = new BauhausStreamReader();
	
	// the RCF binding to read into
	private final RCFBinding rcfBinding;
	
	// the currently read relation
	private RelationBinding curRel = null;
	
	/*
	 * Stores the AttributeBindings so they can directly accessed when reading in 
	 * the attribute values. This is necessary because the attribute refs are stored
	 * by a short id in the BauhusStream instead the attribute name.
	 */
	private final Map<Integer, AttributeBinding> attributeMap = new HashMap<Integer, AttributeBinding>();
	
	// are we reading a list?
	private boolean inList = false;
	
	// the schema lines
	private String[] schemaLines;
	
	private final File file;
	
	Reader20(File file) {
		this.file = file;
		this.rcfBinding = new RCFBinding(file);
	}
	
	/**
	 * The steps must run in this order. The version string has to be consumed before the schema.
	 * The schema fills attributeMap, which every data record needs. The fragment transform needs
	 * the loaded data and the renamed fragment attributes. The refresh comes last so it also
	 * covers the added SourcePosition relation.
	 */
	@Override
	public void read() throws IOException {
		// read header
		reader.open(file.getAbsolutePath()); // open the stream
		// The version string is discarded without being checked.
		reader.readString(); // read version
		
		// read schema
		String schema = reader.readString();
		parseSchema(schema);
		
		// read attribute data
		while (!reader.isEOF()) {
			readAttributeData();
		}
		
		// transform fragement positions to source positions
		transformFragmentPositions();
		
		// transform old clone types (strings) to ints
		transformCloneTypes();
		
		// refresh relations to get ordered iteration and correct size
		refreshRelations();
		
		// This is set only when every step succeeded; an exception leaves the state VIRGIN and
		// getRCFBinding() keeps throwing.
		state = State.LOADED;
	}

	@Override
	public boolean isCompatible(FormatInfo fi) {
		return fi.getFormat() == FormatInfo.Format.BINARY && fi.getMajorVersion() == 2 && fi.getMinorVersion() == 0; // <-- this class should only be used for loading 2.0 RCFs
	}

	@Override
	public RCFBinding getRCFBinding() {
		if(state != State.LOADED) {
			throw new IllegalStateException("Must load an RCF before calling getBinding()!");
		}
		return rcfBinding;
	}
	
	/*
	 * Re-freshes all relations.
	 */
	private void refreshRelations() {
		for(AbstractRelationBinding arb : rcfBinding.getRelations()) {
			((RelationBinding) arb).refresh();
		}
	}
	
	/*
	 * Reads in the schema and creates all relations and attributes.
	 */
	private void parseSchema(String schema) {
		schemaLines = schema.split("\n");
		
		for(int i = 0; i < schemaLines.length; i++) {
			String line = schemaLines[i];
			// Splitting on a single space turns runs of spaces into empty tokens. A blank line
			// yields "" as its first token, which matches no tag and is ignored.
			String[] tokens = line.trim().split(" "); // split line by whitespaces
			String token = tokens[0];
			if(token.equals(SchemaTokens.RELATION_TAG.getValue())) {
				parseRelationTag(tokens);
			} else if(token.equals(SchemaTokens.ATTRIBUTE_TAG.getValue())) {
				// inList is set by a LIST attribute and cleared by the next @END. The element line
				// in between was already read by lookahead in parseAttributeTag.
				if(!inList) { // skip attributes inside a list
					parseAttributeTag(tokens, i);
				}
			} else if(token.equals(SchemaTokens.END_TAG.getValue())) {
				inList = false;
			}
		}
	}
	
	private RelationBinding getOrCreateRelation(String name) {
		RelationBinding rel;
		if(rcfBinding.hasRelation(name)) { // relation already exists, return it
			rel = (RelationBinding) rcfBinding.getRelation(name);
		} else {
			rel = (RelationBinding) rcfBinding.addRelation(name);
		}
		return rel;
	}
	
	/*
	 * Parses the relation tag and creates the relation in the new RCF file.
	 */
	private void parseRelationTag(String[] tokens) {
		// curRel must be set by an @RELATION line before any @ATTRIBUTE line is parsed.
		String name = tokens[1];
		curRel = getOrCreateRelation(name); // get or create the new RCF relation
	}
	
	/*
	 * Parses the attribute tag and creates the attribute on the current relation.
	 * index: index of line tokens were generated from -- this is necessary when the next lines need to be accessed!
	 */
	private void parseAttributeTag(String[] tokens, int lineIndex) {
		// Integer.valueOf throws NumberFormatException if the id token is not numeric.
		int att_id = Integer.valueOf(tokens[1]); // first token is short id of attribute
		String name = tokens[2]; // second token is name of attribute 
		
		// handle unique id attribute of every relation
		if(name.equals("id")) {
			attributeMap.put(att_id, curRel.getIdAttribute()); // ensure that map contains all attributes
			return;
		}
		
		// replace '_' with upper case characters, e.g.: name_of_method is renamed to nameOfMethod
		String[] parts = name.split("_"); // split attribute name around '_'
		String newName; // join parts of name, first part comes always in lower case
		if(parts.length == 0) {
			newName = "_"; // handle special case, attribute name is '_'
		} else if(parts.length == 1) {
			newName = parts[0]; // handle default case, single part attribute name
		} else {
			newName = parts[0]; // first part is always in lower case
			for(int i = 1; i < parts.length; i++) { // other parts are upper-cased
				if(parts[i].length() == 1) {
					newName += parts[i].toUpperCase();
				} else {
					newName += Character.toUpperCase(parts[i].charAt(0)) + parts[i].substring(1);
				}
			}
		}
		
		String typeValue = tokens[3];
		AttributeType type = null;
		RelationBinding refRel = null;
		String[] enumValues = null;
		boolean isList = false; 
		boolean isEnum = false;
		// The test is by prefix, e.g. "ID(File)" yields substring(3, len - 1) = "File".
		if(typeValue.startsWith(SchemaTokens.ATT_TYPE_REFERENCE.getValue())) {
			type = AttributeType.REFERENCE;
			refRel = getOrCreateRelation(typeValue.substring(3, typeValue.length() - 1));
		} else if(typeValue.startsWith(SchemaTokens.ATT_TYPE_INTEGER.getValue())) {
			type = AttributeType.INTEGER;
		} else if(typeValue.startsWith(SchemaTokens.ATT_TYPE_STRING.getValue())) {
			// 'type' attributes are strings in 2.0; transformCloneTypes() turns them into integers.
			type = AttributeType.STRING;
		} else if(typeValue.startsWith(SchemaTokens.ATT_TYPE_BOOLEAN.getValue())) {
			type = AttributeType.BOOLEAN;
		} else if(typeValue.startsWith(SchemaTokens.ATT_TYPE_FLOAT.getValue())) {
			type = AttributeType.FLOAT;
		} else if(typeValue.startsWith(SchemaTokens.ATT_TYPE_ID.getValue())) {
			type = AttributeType.INTEGER; // map IDs to RCF integers
		} else if(typeValue.startsWith(SchemaTokens.ATT_TYPE_LIST.getValue())) {
			// we have a list, create the first attribute inside the list
			isList = true;
			inList = true;
			
			// get token for attribute inside list
			String nextLine = schemaLines[lineIndex + 1]; // this is the line after the LIST
			String[] nextLineTokens = nextLine.trim().split(" ");
			typeValue = nextLineTokens[3];
			
			// create the attribute inside the list
			if(typeValue.startsWith(SchemaTokens.ATT_TYPE_REFERENCE.getValue())) {
				type = AttributeType.REFERENCE;
				refRel = getOrCreateRelation(typeValue.substring(3, typeValue.length() - 1));
			} else if(typeValue.startsWith(SchemaTokens.ATT_TYPE_INTEGER.getValue())) {
				type = AttributeType.INTEGER;
			} else if(typeValue.startsWith(SchemaTokens.ATT_TYPE_STRING.getValue())) {
				type = AttributeType.STRING;
			} else if(typeValue.startsWith(SchemaTokens.ATT_TYPE_BOOLEAN.getValue())) {
				type = AttributeType.BOOLEAN;
			} else if(typeValue.startsWith(SchemaTokens.ATT_TYPE_FLOAT.getValue())) {
				type = AttributeType.FLOAT;
			} else if(typeValue.startsWith(SchemaTokens.ATT_TYPE_ID.getValue())) {
				type = AttributeType.INTEGER;
			} else {
				throw new AssertionError();
			}			
		} else if(typeValue.startsWith("{")) { // <-- not INTEGER, STRING, FLOAT, BOOLEAN OR ID -> check for enum
			// in 2.0 format the enum literals come directly after the type
			isEnum = true;
			type = AttributeType.STRING; // attribute type must be string to hold enum constants
			typeValue = typeValue.substring(1, typeValue.length() - 1);
			enumValues = typeValue.split(",");
			for(int i = 0; i < enumValues.length; i++) {
				enumValues[i] = enumValues[i].replace("'", "");
			}
		} else {
			throw new AssertionError("Error reading attribute spec.");
		}
		
		// parse decription
		String desc = "";
		// Every token from index 4 on forms the description; with fewer than five tokens it stays
		// "".
		if(tokens.length == 5) { // only one word in description
			desc = tokens[4];
		} else if(tokens.length > 5) { // description consists of multiple words, all of them are stored in tokens[4] -> tokens[n - 1]
			for(int i = 4; i < tokens.length; i++) {
				desc += tokens[i] + " ";
			}
			desc = desc.trim();
		}
		
		// now add attribute
		AttributeBinding att = (AttributeBinding) curRel.addAttribute(newName, type, isList, isEnum, refRel, enumValues);
		// store attribute for later reference
		attributeMap.put(att_id, att);
	}
	
	/*
	 * Reads the attribute data one attribute at a time.
	 */
	private void readAttributeData() throws IOException {
		int att_id = reader.readInteger();
		AttributeBinding att = attributeMap.get(att_id);
		if(att == null) { // which means the attribute is in a list
			return;
		}
		
		// A list record holds a position count, then begin/end pairs, an unused int, a value count
		// and the values, an unused int, then an index count and the indices.
		if(att.isList()) { // do some special stuff when we have a list
			// read positions (begin and end into the list)
			int num_values = reader.readInteger(); // length of list of begin and end positions
			att.listStarts.ensureCapacity(boundedCapacity(num_values));
			att.listEnds.ensureCapacity(boundedCapacity(num_values));
			// num_values counts integers, not pairs: 4 yields two pairs, i.e. two starts and two
			// ends.
			for(int i = 0; i < num_values; i = i + 2) {
				int b = reader.readInteger();
				int e = reader.readInteger();
				att.listStarts.add(b);
				att.listEnds.add(e);
			}
			
			// read next values
			reader.readInteger(); // won't be used
			num_values = reader.readInteger(); // number of values
			switch(att.getType()) {
			case INTEGER:
			case REFERENCE:
				att.intData.ensureCapacity(boundedCapacity(num_values));
				for(int i = 0; i < num_values; i++) {
					att.intData.add(reader.readInteger());
				}
				break;
			case FLOAT:
				att.floatData.ensureCapacity(boundedCapacity(num_values));
				for(int i = 0; i < num_values; i++) {
					att.floatData.add(reader.readFloat());
				}
				break;
			case STRING:
				att.stringData.ensureCapacity(boundedCapacity(num_values));
				for(int i = 0; i < num_values; i++) {
					att.stringData.add(reader.readString());
				}
				break;
			case BOOLEAN:
				att.boolData.ensureCapacity(boundedCapacity(num_values));
				for(int i = 0; i < num_values; i++) {
					char v = reader.readCharacter();
					byte byteValue = 0;
					if(v == TRUE_BOOLEAN_VALUE) {
						byteValue = 1;
					} else if(v == FALSE_BOOLEAN_VALUE) {
						byteValue = 0;
					} else { // UNSET_BOOLEAN_VALUE
						byteValue = -1;
					}
					att.boolData.add(byteValue);
				}
				break;
			default:
				throw new AssertionError();
			}
			
			// read indices
			reader.readInteger(); // won't be used
			num_values = reader.readInteger(); // number of indices
			for(int j = 0; j < num_values; j++) {
				att.nextIndex.add(reader.readInteger());
			}
		} else {
			// read normal values
			int num_values = reader.readInteger();
			switch(att.getType()) {
			case INTEGER:
			case REFERENCE:
				att.intData.ensureCapacity(boundedCapacity(num_values));
				for(int i = 0; i < num_values; i++) {
					att.intData.add(reader.readInteger());
				}
				break;
			case FLOAT:
				att.floatData.ensureCapacity(boundedCapacity(num_values));
				for(int i = 0; i < num_values; i++) {
					att.floatData.add(reader.readFloat());
				}
				break;
			case STRING:
				att.stringData.ensureCapacity(boundedCapacity(num_values));
				for(int i = 0; i < num_values; i++) {
					att.stringData.add(reader.readString());
				}
				break;
			case BOOLEAN:
				att.boolData.ensureCapacity(boundedCapacity(num_values));
				for(int i = 0; i < num_values; i++) {
					char v = reader.readCharacter();
					byte byteValue = 0;
					if(v == TRUE_BOOLEAN_VALUE) {
						byteValue = 1;
					} else if(v == FALSE_BOOLEAN_VALUE) {
						byteValue = 0;
					} else { // UNSET_BOOLEAN_VALUE
						byteValue = -1;
					}
					att.boolData.add(byteValue);
				}
				break;
			default:
				throw new AssertionError();
			}
		}
	}
	
	/**
	 * Replaces the file/line/column attributes of Fragment with start/end references into a new
	 * SourcePosition relation. The "File" and "Fragment" relations and the renamed attributes must
	 * exist. Every fragment adds two rows, even when positions repeat.
	 */
	private void transformFragmentPositions() {
		// create new relation which will store unique source positions 
		RelationBinding spRel = (RelationBinding) rcfBinding.addRelation("SourcePosition");
		spRel.addAttribute("file", AttributeType.REFERENCE, false, false, rcfBinding.getRelation("File"));
		spRel.addAttribute("line", AttributeType.INTEGER, false, false, null);
		spRel.addAttribute("column", AttributeType.INTEGER, false, false, null);
		spRel.addAttribute("offset", AttributeType.INTEGER, false, false, null);
		
		// get fragment relation and iterate over its entries
		RelationBinding fragRel = (RelationBinding) rcfBinding.getRelation("Fragment");
		RelationIteratorBinding rib = new RelationIteratorBinding(fragRel);

		AttributeBinding attFile = (AttributeBinding) fragRel.getAttribute("file");
		AttributeBinding attBeginLine = (AttributeBinding) fragRel.getAttribute("beginLine");
		AttributeBinding attBeginCol = (AttributeBinding) fragRel.getAttribute("beginColumn");
		AttributeBinding attEndLine = (AttributeBinding) fragRel.getAttribute("endLine");
		AttributeBinding attEndCol = (AttributeBinding) fragRel.getAttribute("endColumn");
		// the new attributes come with an unset value for every fragment
		AttributeBinding attStart = (AttributeBinding) fragRel.addAttribute("start", AttributeType.REFERENCE, false, false, spRel);
		AttributeBinding attEnd = (AttributeBinding) fragRel.addAttribute("end", AttributeType.REFERENCE, false, false, spRel);
		
		// iterate over relation and create new source positions
		while(rib.hasNext()) {
			EntryBinding fragment = (EntryBinding) rib.next();
			int fileId = fragment.getEntry(attFile).getId();
			int beginLine = fragment.getInt(attBeginLine);
			int beginCol = fragment.getInt(attBeginCol);
			int endLine = fragment.getInt(attEndLine);
			int endCol = fragment.getInt(attEndCol);
			// The offset is stored as Integer.MIN_VALUE for every position.
			int beginPosition = addSourcePosition(fileId, beginLine, beginCol, Integer.MIN_VALUE); // TODO offset value
			int endPosition = addSourcePosition(fileId, endLine, endCol, Integer.MIN_VALUE); // TODO offset value
			
			// set values of new attributes
			attStart.intData.set(fragment.offset, beginPosition);
			attEnd.intData.set(fragment.offset, endPosition);
		}
		
		// remove old attributes
		attFile.intData.clear(0);
		fragRel.attributes.remove(attFile.getName());
		attBeginLine.intData.clear(0);
		fragRel.attributes.remove(attBeginLine.getName());
		attEndLine.intData.clear(0);
		fragRel.attributes.remove(attEndLine.getName());
		attBeginCol.intData.clear(0);
		fragRel.attributes.remove(attBeginCol.getName());
		attEndCol.intData.clear(0);
		fragRel.attributes.remove(attEndCol.getName());
	}
	
	/*
	 * Adds a new source position to the RCF binding. Returns ID of the new source position.
	 */
	private int addSourcePosition(int fileId, int line, int col, int offset) {
		RelationBinding relSP = (RelationBinding) rcfBinding.getRelation("SourcePosition");
		AttributeBinding attId = relSP.idAttribute;
		AttributeBinding attFile = (AttributeBinding) relSP.getAttribute("file");
		AttributeBinding attLine = (AttributeBinding) relSP.getAttribute("line");
		AttributeBinding attCol = (AttributeBinding) relSP.getAttribute("column");
		AttributeBinding attOffset = (AttributeBinding) relSP.getAttribute("offset");
		
		int id;
		// Ids ascend from 1; e.g. if the last id is 7, the next is 8.
		if(attId.intData.isEmpty()) {
			id = 1;
		} else {
			id = attId.intData.get(attId.intData.size() - 1) + 1; // one past the last id
		}
		attId.intData.add(id);
		attFile.intData.add(fileId);
		attLine.intData.add(line);
		attCol.intData.add(col);
		attOffset.intData.add(offset);
		return id;
	}
	
	/**
	 * Both relations and their "type" attributes must exist, since the lookups are used without
	 * checks.
	 */
	private void transformCloneTypes() {
		stringToInt((AttributeBinding) rcfBinding.getRelation("ClonePair").getAttribute("type"));
		stringToInt((AttributeBinding) rcfBinding.getRelation("CloneClass").getAttribute("type"));
	}
	
	/*
	 * Every stored value takes at least one byte, so no count can exceed the file size.
	 */
	private int boundedCapacity(int count) {
		// Example: count 5,000,000 with a 1,000-byte file gives 1000; a negative count gives 0.
		// The result never exceeds count, so the cast back to int cannot overflow.
		return (int) Math.max(0L, Math.min(count, file.length()));
	}
	
	/**
	 * Sets the type to INTEGER and parses every string value into intData, then drops the strings.
	 * A non-numeric value throws NumberFormatException.
	 */
	private void stringToInt(AttributeBinding ab) {
		ab.setType(AttributeType.INTEGER);
		for(String s : ab.stringData) {
			ab.intData.add(Integer.valueOf(s));
		}
		ab.stringData.clear();
	}
}
