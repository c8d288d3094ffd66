package de.sollenix.st.rcf.persistence.derby;

import de.sollenix.st.rcf.model.AttributeType;
import de.sollenix.st.rcf.persistence.AbstractAttributeBinding;
import de.sollenix.st.rcf.persistence.AbstractRelationBinding;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * @see AbstractAttributeBinding
 */
public class AttributeBinding extends AbstractAttributeBinding{
	/**
	 * Parameter order matches the setters in addToAttributeTable; descr is always written as an
	 * empty string.
	 */
	private static final String addAttributeToAttributeTableSQL = String.format("INSERT INTO %s (name, rel_id, type, descr, is_list, is_enum, enum_values, referenced_relation) VALUES (?,?,?,?,?,?,?,?)",RCFBinding.attributeTable);
	private static final String addAttributeSQL = "ALTER TABLE %s ADD COLUMN %s %s";
	/**
	 * Looks up one row by relation id and attribute name; the getters below read from that row.
	 */
	private static final String fetchAttributeSQl = String.format("SELECT * FROM %s WHERE rel_id=? AND name=?",RCFBinding.attributeTable);
	
	private final PreparedStatement fetchAttributeStatement;
	private final RCFBinding rcf;
	private final Connection conn;
	/**
	 * Stays positioned on the single fetched row for the life of the object, so every getter reads
	 * that cached row rather than querying again.
	 */
	private ResultSet resultSet;
	private final int columnIndex;
	
	/**
	 * Constructor
	 * @param name The name of the attribute
	 * @param relation The relation in which the attribute resides
	 */
	protected AttributeBinding(String name, RelationBinding relation){
		super(name, relation);
		this.rcf = (RCFBinding) relation.getRcf();
		this.conn = rcf.getConnection();
		try {
			this.fetchAttributeStatement = conn.prepareStatement(fetchAttributeSQl);
			fetchAttributeStatement.setInt(1, relation.getId());
			fetchAttributeStatement.setString(2, name);
			resultSet = fetchAttributeStatement.executeQuery();
			// The result of next() is not checked; if no row matches, the getters fail later with
			// an SQLException turned into an AssertionError.
			resultSet.next();
			
			// Derby stores undelimited names in upper case, so the table and column patterns are
			// upper-cased to match, for example attribute "size" becomes column ATT_SIZE.
			ResultSet rs = conn.getMetaData().getColumns(null, null, relation.getName().toUpperCase(Locale.ENGLISH), new StringBuilder("att_").append(name).toString().toUpperCase(Locale.ENGLISH));
			rs.next();
			// ORDINAL_POSITION is 1-based, matching JDBC column indexes.
			columnIndex = rs.getInt("ORDINAL_POSITION");
			rs.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
			// Any database failure while binding is treated as fatal rather than recoverable.
			throw new AssertionError(String.format("FATAL ERROR: Could not get attribute %s.%s from Database!", relation.getName(), name));
		}
		
	}

	/**
	 * Registers the attribute in the support table and adds its column to the relation's table
	 */
	protected static AttributeBinding addAttribute(String name, AttributeType type, boolean isList, boolean isEnum, String[] enumValues, RelationBinding relation, RelationBinding referencedRelation){
		// The metadata row is inserted before the column exists; the constructor at the end needs
		// both the row and the column, or it throws.
		addToAttributeTable(name, type, isList, isEnum, enumValues, relation, referencedRelation);
		
		Connection conn = ((RCFBinding) relation.getRcf()).getConnection();
		String attTypeName;
		
		// List attributes store a list id and reference attributes store an entry id, so both map
		// to INTEGER whatever their element type.
		if(isList)
			attTypeName = "INTEGER"; //List Attributes get the id of the list in the Attribute
		else
			switch(type){
			case INTEGER:
				attTypeName = "INTEGER";
				break;
			case FLOAT:
				attTypeName = "FLOAT";
				break;
			case BOOLEAN:
				// Booleans are stored as 0 or 1 in a SMALLINT, the same encoding used for is_list
				// and is_enum.
				attTypeName = "SMALLINT";					
				break;
			case STRING:
				attTypeName = "LONG VARCHAR";
				break;
			case REFERENCE:
				attTypeName = "INTEGER"; //Reference Attributes get the id of the referenced entry (in the referenced relation) in the Attribute
				break;
			default:
				throw new AssertionError();
			}
		
		try {
			Statement stmt = conn.createStatement();
			// Both names go through quoteIdentifier so they match the upper-case names the
			// constructor queries through metadata.
			String query = String.format(addAttributeSQL, quoteIdentifier(relation.getName()), quoteIdentifier("att_" + name), attTypeName);		
			stmt.execute(query);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new AssertionError();
		}
		
		return new AttributeBinding(name, relation);
	}

	/**
	 * Returns the identifier as a delimited identifier in the upper case form Derby uses for undelimited names
	 */
	private static String quoteIdentifier(String identifier){
		// Doubling embedded quotes keeps a name containing a double quote inside one delimited
		// identifier; Locale.ENGLISH keeps the upper-casing independent of the default locale.
		return "\"" + identifier.toUpperCase(Locale.ENGLISH).replace("\"", "\"\"") + "\"";
	}
	
	/**
	 * Adds the entry in the support table
	 * @param name the name of the new attribute
	 * @param type the type of the attribute 
	 * @param isList  true if the attribute is a list of values
	 * @param isEnum true if the attribute can only have certain values defined in the enumValues Array
	 * @param enumValues the values allowed for an enum attribute
	 * @param relation the relation in which the new attribute resides
	 * @param referencedRelation the relation referenced by the new attribute (used for reference type attributes)
	 */
	protected static void addToAttributeTable(String name, AttributeType type, boolean isList, boolean isEnum, String[] enumValues, RelationBinding relation, RelationBinding referencedRelation){
		String attTypeString = type.toString();
		int isListInt	= isList	? 1 : 0; 
		int isEnumInt	= isEnum	? 1 : 0;
		String enumValueString = "";
		
		// Joins the values with commas, for example {"a","b"} gives "a,b"; an empty array gives
		// "", and a null array throws NullPointerException.
		for(String value : enumValues){
			if(enumValueString.length() > 0)
				enumValueString+=",";
			enumValueString+=value;
		}
		Connection conn = ((RCFBinding) relation.getRcf()).getConnection();
		try {
			PreparedStatement addAttributeToAttributeTableStatement = conn.prepareStatement(addAttributeToAttributeTableSQL);

			addAttributeToAttributeTableStatement.setString(1, name);
			addAttributeToAttributeTableStatement.setInt(2, relation.getId());
			addAttributeToAttributeTableStatement.setString(3, attTypeString);
			addAttributeToAttributeTableStatement.setString(4, "");
			addAttributeToAttributeTableStatement.setInt(5, isListInt);
			addAttributeToAttributeTableStatement.setInt(6, isEnumInt);
			addAttributeToAttributeTableStatement.setString(7, enumValueString);
			// Non-reference attributes store SQL NULL here, which getReferencedRelation reports as
			// null through wasNull.
			if(referencedRelation == null)
				addAttributeToAttributeTableStatement.setNull(8, Types.INTEGER);
			else
				addAttributeToAttributeTableStatement.setInt(8, referencedRelation.getId());
			
			addAttributeToAttributeTableStatement.execute();
			addAttributeToAttributeTableStatement.clearParameters();
			addAttributeToAttributeTableStatement.close();

		} catch (SQLException e) {
			e.printStackTrace();
			throw new AssertionError();
		}
	}

	@Override
	public List<String> getEnumValues() {
		try {
			String fieldValue = resultSet.getString("enum_values");
			// Splitting on commas means an enum value that itself contains a comma comes back as
			// two values, and an empty string gives a list with one empty element.
			return Arrays.asList(fieldValue.split(","));
		} catch (SQLException e) {
			e.printStackTrace();
			throw new AssertionError();
		}
	}

	@Override
	public String getName() {
		try {
			return resultSet.getString("name");
		} catch (SQLException e) {
			e.printStackTrace();
			throw new AssertionError(e);
		}
	}

	@Override
	public AbstractRelationBinding getReferencedRelation() {
		try {
			// getInt returns 0 for SQL NULL, so wasNull must be checked immediately after this
			// read.
			int id = resultSet.getInt("referenced_relation");
			if (resultSet.wasNull())
				return null;
			else
				return rcf.getRelationById(id);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new AssertionError();
		}
	}

	@Override
	public AttributeType getType() {
		try {
			// The stored text is the enum constant name written by addToAttributeTable, so valueOf
			// maps it back exactly.
			return AttributeType.valueOf(resultSet.getString("type"));
		} catch (SQLException e) {
			e.printStackTrace();
			throw new AssertionError();
		}
	}

	@Override
	public boolean isEnum() {
		try {
			return resultSet.getBoolean("is_enum");
		} catch (SQLException e) {
			e.printStackTrace();
			throw new AssertionError();
		}
	}

	@Override
	public boolean isList() {
		try {
			return resultSet.getBoolean("is_list");
		} catch (SQLException e) {
			e.printStackTrace();
			throw new AssertionError();
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		// Closing the statement also closes the cached result set.
		fetchAttributeStatement.close();
		super.finalize();
	}
	
	/**
	 * Returns the name in the form relation.attribute
	 */
	protected String getQualifiedName(){
		return String.format("%s.%s", relation.getName(), getName());
	}

	@Override
	public int hashCode() {
		// Consistent with equals as long as relations with equal names are equal.
		return getQualifiedName().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// Casts without a type check, so comparing with a different type throws ClassCastException
		// instead of returning false.
		AttributeBinding other = (AttributeBinding) obj;
		if(this.getRelation().equals(other.getRelation()) && this.getName().equals(other.getName()))
			return true;
		else
			return false;
	}

	protected int getColumnIndex(){
		return columnIndex;
	}
}
