/*
 * Serialises the relations of an RCF into the XML schema text by appending to a StringBuilder in
 * the order the relations and attributes iterate. For each attribute it writes the name, the type,
 * the list and enum flags, the referenced relation and the enum values. Optional markers are
 * written only when set, which matches the reader's false defaults.
 */
package de.sollenix.st.rcf.schema;

import de.sollenix.st.rcf.model.Attribute;
import de.sollenix.st.rcf.model.Entry;
import de.sollenix.st.rcf.model.RCF;
import de.sollenix.st.rcf.model.Relation;

/**
 * Writes the schema of an rcf (its relations with all their attributes) as the schema text that
 * {@link Parser} reads.
 */
public class XMLSchemaWriter {

	private final RCF rcf;

	public XMLSchemaWriter(RCF rcf) {
		this.rcf = rcf;
	}

	public String getSchemaString() {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<schema>\n");
		for (Relation<? extends Entry> rel : rcf.getRelations()) {
			sb.append("  <relation name=\"").append(escape(rel.getName())).append("\">\n");
			for (Attribute att : rel.getAttributes()) {
				sb.append("    <attribute name=\"").append(escape(att.getName()));
				// The type is written as its enum constant name, so AttributeType.valueOf in the
				// reader maps it back.
				sb.append("\" type=\"").append(att.getType().name()).append('"');
				if (att.isList()) {
					sb.append(" list=\"true\"");
				}
				if (att.isEnum()) {
					sb.append(" enum=\"true\"");
				}
				// The reference is written by relation name, and the reader resolves it against
				// the relation names after reading them all.
				if (att.getReferencedRelation() != null) {
					sb.append(" references=\"").append(escape(att.getReferencedRelation().getName())).append('"');
				}
				// An attribute without enum values becomes a self-closing element. Otherwise its
				// values go inline, e.g. <attribute ...><value>a</value></attribute>.
				if (att.getEnumValues().isEmpty()) {
					sb.append("/>\n");
				} else {
					sb.append('>');
					for (String value : att.getEnumValues()) {
						sb.append("<value>").append(escape(value)).append("</value>");
					}
					sb.append("</attribute>\n");
				}
			}
			sb.append("  </relation>\n");
		}
		sb.append("</schema>\n");
		return sb.toString();
	}

	private static String escape(String s) {
		// & is replaced first so that the ampersands of the later entities are not escaped again;
		// e.g. a<b becomes a&lt;b, not a&amp;lt;b.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
