/*
 * Turns a schema text into a list of RelationPOJO objects in two passes over a DOM tree. The first
 * pass builds one RelationPOJO per relation element, fills its attribute list through
 * parseAttribute, and records it by name. The second pass links each REFERENCE attribute to the
 * relation whose name its references value gives, so the order of declarations does not matter.
 * Both public entry points wrap their input in an InputSource and share the private parse.
 * Configuration, XML and I/O errors, unknown types and unresolved references all surface as a
 * ParseException.
 */
package de.sollenix.st.rcf.schema;

import de.sollenix.st.rcf.exceptions.ParseException;
import de.sollenix.st.rcf.model.AttributeType;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads a schema text, the XML that {@link XMLSchemaWriter} writes:
 * 
 * <pre>
 * &lt;schema&gt;
 *   &lt;relation name="File"&gt;
 *     &lt;attribute name="id" type="INTEGER"/&gt;
 *     &lt;attribute name="directory" type="REFERENCE" references="Directory"/&gt;
 *   &lt;/relation&gt;
 *   &lt;relation name="Ext"&gt;
 *     &lt;attribute name="kinds" type="STRING" list="true" enum="true"&gt;&lt;value&gt;a&lt;/value&gt;&lt;value&gt;b&lt;/value&gt;&lt;/attribute&gt;
 *   &lt;/relation&gt;
 * &lt;/schema&gt;
 * </pre>
 * 
 * The type is the name of an {@link AttributeType}; {@code list} and {@code enum} default to
 * false. Relations and attributes keep the order of the text.
 */
public class Parser {

	/**
	 * Reads the schema from a byte stream, so the XML parser takes the character encoding from the
	 * XML declaration.
	 */
	public static List<RelationPOJO> parse(InputStream in) throws ParseException {
		return parse(new InputSource(in));
	}

	/**
	 * Reads a schema held in a string. Characters are read as they are, and an encoding in the XML
	 * declaration is not used for decoding.
	 */
	public static List<RelationPOJO> parse(String schema) throws ParseException {
		return parse(new InputSource(new StringReader(schema)));
	}

	private static List<RelationPOJO> parse(InputSource source) throws ParseException {
		Document doc;
		try {
			// A default factory gives a builder that is neither namespace-aware nor validating.
			// Ill-formed text fails here with a SAXException.
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source);
		} catch (ParserConfigurationException e) {
			throw new ParseException(e.getMessage(), e);
		} catch (SAXException e) {
			throw new ParseException(e.getMessage(), e);
		} catch (IOException e) {
			throw new ParseException(e.getMessage(), e);
		}

		List<RelationPOJO> relations = new ArrayList<RelationPOJO>();
		// When two relations share a name, the later one replaces the earlier in this map.
		// References then resolve to the last of them, while both stay in the returned list.
		Map<String, RelationPOJO> byName = new HashMap<String, RelationPOJO>();
		// getElementsByTagName searches all descendants in document order. Relation elements are
		// therefore found at any depth, not only directly under schema.
		NodeList relElements = doc.getElementsByTagName("relation");
		for (int i = 0; i < relElements.getLength(); i++) {
			Element relElement = (Element) relElements.item(i);
			RelationPOJO rel = new RelationPOJO(relElement.getAttribute("name"));
			// Likewise, attribute elements nested at any depth within the relation element are
			// taken.
			NodeList attElements = relElement.getElementsByTagName("attribute");
			for (int j = 0; j < attElements.getLength(); j++) {
				rel.getAttributes().add(parseAttribute((Element) attElements.item(j)));
			}
			relations.add(rel);
			byName.put(rel.getName(), rel);
		}

		// references may point to relations declared later, so they are resolved afterwards
		for (RelationPOJO rel : relations) {
			for (AttributePOJO att : rel.getAttributes()) {
				// Only REFERENCE attributes are linked. A references value on an attribute of any
				// other type is kept as a name but never resolved.
				if (att.getType() == AttributeType.REFERENCE) {
					// For example, File.directory with references="Directory" gets the Directory
					// relation even when Directory is declared after File.
					att.referencedRelation = byName.get(att.referencedRelationName);
					if (att.referencedRelation == null) {
						throw new ParseException("Attribute " + rel.getName() + "." + att.getName()
								+ " references the undeclared relation '" + att.referencedRelationName + "'");
					}
				}
			}
		}
		return relations;
	}

	private static AttributePOJO parseAttribute(Element e) throws ParseException {
		AttributeType type;
		try {
			// valueOf needs the exact constant name. A lower-case name such as "integer", or a
			// missing type attribute, throws IllegalArgumentException and is reported as an
			// unknown type.
			type = AttributeType.valueOf(e.getAttribute("type"));
		} catch (IllegalArgumentException iae) {
			throw new ParseException("Attribute " + e.getAttribute("name") + " has the unknown type '"
					+ e.getAttribute("type") + "'", iae);
		}
		// Boolean.parseBoolean is true only for "true", ignoring case. A missing list or enum
		// attribute, or any other value, therefore means false.
		AttributePOJO att = new AttributePOJO(e.getAttribute("name"), type,
				Boolean.parseBoolean(e.getAttribute("list")),
				Boolean.parseBoolean(e.getAttribute("enum")), e.getAttribute("references"));
		// The text of each value element becomes one enum value, in document order. Values are
		// added even when enum is not true.
		NodeList values = e.getElementsByTagName("value");
		for (int i = 0; i < values.getLength(); i++) {
			att.getEnumValues().add(values.item(i).getTextContent());
		}
		return att;
	}
}
