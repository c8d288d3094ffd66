/*
 * Checks the schema parser and XMLSchemaWriter. The round trip writes the schema of a new
 * in-memory rcf with one added relation and parses it back. It compares the result with the core
 * schema file plus that relation. describe reduces both sides to sorted attribute lines, so order
 * is ignored. A second test expects ParseException for faulty schemas.
 */
package de.sollenix.st.rcf.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.sollenix.st.rcf.exceptions.ParseException;
import de.sollenix.st.rcf.model.AttributeType;
import de.sollenix.st.rcf.model.Entry;
import de.sollenix.st.rcf.model.RCF;
import de.sollenix.st.rcf.model.Relation;
import de.sollenix.st.rcf.persistence.bauhaus.RCFBinding;

import java.io.File;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.Test;

public class SchemaTest {

	/** The core schema, given to a new rcf, comes back unchanged through XMLSchemaWriter. */
	@Test
	public void coreSchemaRoundTripsThroughTheWriter() throws Exception {
		Collection<RelationPOJO> core = Parser.parse(getClass().getResourceAsStream("core-schema.xml"));
		// an in-memory binary rcf; nothing is written to the file
		RCF rcf = new RCF(new RCFBinding(new File("unused.rcf")));
		Relation<Entry> ext = rcf.addRelation("Ext");
		// The enum values hold <, & and quotes, so the round trip only passes if the written XML
		// escapes them.
		ext.addAttribute("kind", AttributeType.STRING, null, false, true, "a<b", "c&\"d\"");
		ext.addAttribute("files", AttributeType.REFERENCE, rcf.getFiles(), true, false);

		Map<String, TreeSet<String>> written = describe(Parser.parse(new XMLSchemaWriter(rcf).getSchemaString()));
		Map<String, TreeSet<String>> expected = describe(core);
		expected.put("Ext", new TreeSet<String>());
		// The expected lines include id INTEGER for Ext, although only kind and files were added.
		expected.get("Ext").add("id INTEGER false false null []");
		expected.get("Ext").add("kind STRING false true null [a<b, c&\"d\"]");
		expected.get("Ext").add("files REFERENCE true false File []");
		assertEquals(expected, written);
		assertTrue(written.get("File").contains("directory REFERENCE false false Directory []"));
	}

	@Test
	public void unknownTypesAndUndeclaredReferencesAreRejected() {
		// Rejected in turn: the unknown type LONG, a reference to the undeclared relation B, a
		// reference with no target, and unclosed XML.
		assertRejected("<schema><relation name='A'><attribute name='x' type='LONG'/></relation></schema>");
		assertRejected("<schema><relation name='A'><attribute name='b' type='REFERENCE' references='B'/></relation></schema>");
		assertRejected("<schema><relation name='A'><attribute name='b' type='REFERENCE'/></relation></schema>");
		assertRejected("<schema><relation name='A'>");
	}

	private static void assertRejected(String schema) {
		try {
			Parser.parse(schema);
			// fail throws AssertionError, not ParseException, so an accepted schema is not caught
			// and fails the test.
			fail("accepted: " + schema);
		} catch (ParseException expected) {
			// expected
		}
	}

	/** relation name to one line per attribute, order aside */
	private static Map<String, TreeSet<String>> describe(Collection<RelationPOJO> relations) {
		Map<String, TreeSet<String>> m = new TreeMap<String, TreeSet<String>>();
		for (RelationPOJO r : relations) {
			TreeSet<String> atts = new TreeSet<String>();
			for (AttributePOJO a : r.getAttributes()) {
				// One line per attribute holds name, type, list flag, enum flag, referenced
				// relation name or null, and the enum values list, e.g. kind STRING false true
				// null [a<b, c&"d"].
				atts.add(a.getName() + " " + a.getType() + " " + a.isList() + " " + a.isEnum() + " "
						+ (a.getReferencedRelation() == null ? null : a.getReferencedRelation().getName())
						+ " " + a.getEnumValues());
			}
			m.put(r.getName(), atts);
		}
		return m;
	}
}
