/*
 * Generates Java source for the model package from a schema file and a directory of template
 * files. The constructor parses the schema into relations once; generate then walks them,
 * producing an entry class and a plural-named relation class for each relation. It follows with
 * shared files (entry type enum, entry factory, entry manager, relation factory, RCF), each
 * collecting one fragment per relation. Every output is built the same way: a template is read
 * from disk, its ##NAME## markers are substituted by replacePatterns, and writeFile prefixes the
 * GeneratorWarning template and writes the result under the target directory. main checks the
 * three paths and runs the whole pass.
 */
package de.sollenix.st.rcf.generator;

import de.sollenix.st.rcf.exceptions.ParseException;
import de.sollenix.st.rcf.schema.AttributePOJO;
import de.sollenix.st.rcf.schema.Parser;
import de.sollenix.st.rcf.schema.RelationPOJO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Instances are created only by main through the private constructor, so one object carries one
 * schema, template directory and target directory through a single generate call.
 */
public class Generator {
	
	/**
	 * Every generated class, per-relation or shared, is written into this package; writeFile turns
	 * it into the subdirectory path below the target directory.
	 */
	private static final String modelPackageName = "de.sollenix.st.rcf.model";
	
	/**
	 * Holds the "<name>.java" template files, which are read fresh from disk on every getTemplate
	 * call, so a per-attribute template is read once per attribute.
	 */
	private final File templateDir;
	private final File targetDir;
	/**
	 * Parsed once in the constructor and iterated by every generation step in the collection's own
	 * order, which fixes the order of enum constants and of the fragments each shared file
	 * receives.
	 */
	private final Collection<RelationPOJO> relations;
		
	/**
	 * Parses eagerly, so a bad schema fails before any file is written; a missing schema file or a
	 * ParseException is printed and rethrown as a RuntimeException.
	 */
	private Generator(File schema, File templateDir, File targetDir) {
		this.templateDir = templateDir;
		this.targetDir = targetDir;
		
		try {
			relations = Parser.parse(new FileInputStream(schema));
		} catch (ParseException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Per-relation files are produced first, then the five shared files; each step writes its own
	 * output file independently of the others.
	 */
	private void generate() {
		for (RelationPOJO rel : relations) {
			generateEntryClass(rel);
			generateRelationClass(rel);
		}
		generateEntryTypes();
		generateEntryFactory();
		generateEntryManager();
		generateRelationFactory();
		generateRCF();
	}
	
	/**
	 * Maps a template name to "<templateDir>/<name>.java", e.g. "Entry" resolves to the absolute
	 * template directory path followed by the separator and "Entry.java".
	 */
	private File getTemplateFile(String templateName) {
		return new File(buildPath(templateDir.getAbsolutePath(), templateName + ".java"));
	}
	
	/**
	 * Optional per-relation template named "<Relation>RelationExtensions.java"; when absent, the
	 * empty string makes the ##RELATION_EXTENSION## marker vanish from the relation class.
	 */
	private String getRelationExtensionTemplate(String relationName) {
		File template = getTemplateFile(relationName + "RelationExtensions");
		if (template.exists()) {
			return readTemplateFile(template);
		} else {
			return "";
		}
	}
	
	/**
	 * Optional template named "<Relation>Extensions.java", e.g. "PersonExtensions.java", filling
	 * ##ENTRY_EXTENSIONS##; a missing file yields the empty string.
	 */
	private String getEntryExtensionTemplate(String relationName) {
		File template = getTemplateFile(relationName + "Extensions");
		if (template.exists()) {
			return readTemplateFile(template);
		} else {
			return "";
		}
	}
	
	/**
	 * Unlike the extension lookups, existence is not checked here, so a missing required template
	 * surfaces as a RuntimeException from readTemplateFile and stops generation.
	 */
	private String getTemplate(final String templateName) {
		return readTemplateFile(getTemplateFile(templateName));
	}
	
	/**
	 * Rebuilds the file line by line, appending '\n' after each line whatever the file's own line
	 * endings were; any I/O error is printed and rethrown unchecked.
	 */
	private String readTemplateFile(File f) {
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(f));
			while (reader.ready()) {
				sb.append(reader.readLine() + '\n');
			}
			reader.close();
			return sb.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Fills the Entry template with the relation's names, the concatenated accessor fragments, an
	 * optional import and the entry extension text.
	 */
	private void generateEntryClass(RelationPOJO rel) {
		String template = getTemplate("Entry");
		
		StringBuilder accessors = new StringBuilder();
		boolean hasListAttribute = false;
		for (AttributePOJO att : rel.getAttributes()) {
			// The id attribute gets no accessor in the entry class, whereas generateRelationClass
			// still emits a field, init and accessor for it.
			if (att.getName().equals("id")) continue;
			
			accessors.append(generateEntryAccessors(att));
			accessors.append('\n');
			
			// Only non-id attributes are checked, so the List import appears just when one of them
			// is a list.
			if (att.isList()) hasListAttribute = true;
		}
		
		// Empty when no list attribute exists, so the ##IMPORTS## marker disappears instead of
		// leaving an unused import.
		String imports = hasListAttribute ? "import java.util.List;" : "";
		
		final String extensionTemplate = getEntryExtensionTemplate(rel.getName());
		
		Map<String, String> replacements = new HashMap<String, String>();
		replacements.put("##RELATION_NAME##", rel.getName());
		replacements.put("##RELATION_NAME_PLURAL##", pluralize(rel.getName()));
		replacements.put("##ATTRIBUTE_ACCESSOR_METHODS##", accessors.toString());
		replacements.put("##IMPORTS##", imports);
		replacements.put("##ENTRY_EXTENSIONS##", extensionTemplate);
		template = replacePatterns(template, replacements);
		
		// The entry file takes the relation name itself, e.g. Person.java, while the relation
		// class takes the plural.
		writeFile(rel.getName(), modelPackageName, template);
	}
	
	/**
	 * Picks one of ten accessor templates by list flag and type, e.g. a non-list STRING attribute
	 * uses EntryStringAccessors and a list REFERENCE uses EntryEntryListAccessors.
	 */
	private String generateEntryAccessors(AttributePOJO attribute) {
		String template;
		if (attribute.isList()) {
			switch (attribute.getType()) {
			case INTEGER:
				template = getTemplate("EntryIntListAccessors");
				break;
			case FLOAT:
				template = getTemplate("EntryFloatListAccessors");
				break;
			case STRING:
				template = getTemplate("EntryStringListAccessors");
				break;
			case BOOLEAN:
				template = getTemplate("EntryBooleanListAccessors");
				break;
			case REFERENCE:
				template = getTemplate("EntryEntryListAccessors");
				break;
			default:
				// Any type other than the five handled aborts generation with an unchecked
				// exception carrying no message; the same holds for the non-list branch.
				throw new RuntimeException();
			}
		} else {
			switch (attribute.getType()) {
			case INTEGER:
				template = getTemplate("EntryIntAccessors");
				break;
			case FLOAT:
				template = getTemplate("EntryFloatAccessors");
				break;
			case STRING:
				template = getTemplate("EntryStringAccessors");
				break;
			case BOOLEAN:
				template = getTemplate("EntryBooleanAccessors");
				break;
			case REFERENCE:
				template = getTemplate("EntryEntryAccessors");
				break;
			default:
				throw new RuntimeException();
			}
		}
		
		String attName = attribute.getName();
		Map<String, String> replacements = new HashMap<String, String>();
		replacements.put("##ATTRIBUTE_NAME##", attName);
		// Capitalises like firstUp, e.g. "price" becomes "Price", but with no length check an
		// empty name throws StringIndexOutOfBoundsException here.
		replacements.put("##ATTRIBUTE_NAME_FIRST_UP##", attName.substring(0, 1).toUpperCase() + attName.substring(1));
		// Attributes without a referenced relation get the literal text UNDEFINED, so null never
		// reaches getName.
		replacements.put("##REFERENCED_RELATION##", attribute.getReferencedRelation()==null ? "UNDEFINED" : attribute.getReferencedRelation().getName());
		return replacePatterns(template, replacements);
	}
	
	/**
	 * Unlike the entry class, every attribute including id contributes a field, an init and an
	 * accessor fragment, appended in attribute order.
	 */
	private void generateRelationClass(RelationPOJO rel) {
		String template = getTemplate("Relation");
		
		final String extensionTemplate = getRelationExtensionTemplate(rel.getName());
		
		StringBuilder attributeFields = new StringBuilder();
		StringBuilder attributeFieldInits = new StringBuilder();
		StringBuilder attributeAccessors = new StringBuilder();
		for (AttributePOJO att : rel.getAttributes()) {
			attributeFields.append(generateRelationClassAttributeField(att));
			attributeFieldInits.append(generateRelationClassAttributeFieldInit(att));
			attributeAccessors.append(generateRelationClassAttributeFieldAccessor(att));
		}
		
		Map<String, String> replacements = new HashMap<String, String>();
		replacements.put("##RELATION_NAME##", rel.getName());
		replacements.put("##RELATION_NAME_PLURAL##", pluralize(rel.getName()));
		replacements.put("##ATTRIBUTE_FIELDS##", attributeFields.toString());
		replacements.put("##ATTRIBUTE_FIELD_INIT##", attributeFieldInits.toString());
		replacements.put("##ATTRIBUTE_ACCESSORS##", attributeAccessors.toString());
		replacements.put("##RELATION_EXTENSION##", extensionTemplate);
		template = replacePatterns(template, replacements);
		
		// Named by the plural, e.g. relation "Category" is written to Categories.java.
		writeFile(pluralize(rel.getName()), modelPackageName, template);
	}
	
	private String generateRelationClassAttributeField(AttributePOJO attribute) {
		String template = getTemplate("RelationAttributeField");
		Map<String, String> replacements = new HashMap<String, String>();
		replacements.put("##ATTRIBUTE_NAME##", attribute.getName());
		return replacePatterns(template, replacements);
	}
	
	private String generateRelationClassAttributeFieldInit(AttributePOJO attribute) {
		String template = getTemplate("RelationAttributeFieldInit");
		Map<String, String> replacements = new HashMap<String, String>();
		replacements.put("##ATTRIBUTE_NAME##", attribute.getName());
		return replacePatterns(template, replacements);
	}
	
	private String generateRelationClassAttributeFieldAccessor(
			AttributePOJO attribute) {
		String template = getTemplate("RelationAttributeFieldAccessor");
		Map<String, String> replacements = new HashMap<String, String>();
		replacements.put("##ATTRIBUTE_NAME##", attribute.getName());
		replacements.put("##ATTRIBUTE_NAME_FIRST_UP##", firstUp(attribute.getName()));
		return replacePatterns(template, replacements);
	}

	/**
	 * Upper-cases each relation name into a constant, e.g. relations "Person" and "Order" give
	 * "PERSON,ORDER,;" for ##ENTRY_TYPE_INIT##.
	 */
	private void generateEntryTypes() {
		String template = getTemplate("EntryType");
		
		// enum constant list; a trailing comma before the semicolon is valid Java
		StringBuilder entryTypeInits = new StringBuilder();
		for (RelationPOJO rel : relations) {
			entryTypeInits.append(rel.getName().toUpperCase()).append(",");
		}
		String s = entryTypeInits.toString();
		entryTypeInits = new StringBuilder(s.substring(0, s.length())+";");
		
		Map<String, String> replacements = new HashMap<String, String>();
		replacements.put("##ENTRY_TYPE_INIT##", entryTypeInits.toString());
		template = replacePatterns(template, replacements);
		
		writeFile("EntryType", modelPackageName, template);
	}
	
	/**
	 * Collects one case fragment and one create method per relation in a single pass, so both
	 * lists follow the same relation order.
	 */
	private void generateEntryFactory() {
		String template = getTemplate("EntryFactory");
		
		StringBuilder createEntryCases = new StringBuilder();
		StringBuilder createMethods = new StringBuilder();
		for (RelationPOJO rel : relations) {
			createEntryCases.append(generateEntryFactoryEntryCase(rel));
			createMethods.append(generateEntryFactoryMethod(rel));
		}
		
		Map<String, String> replacements = new HashMap<String, String>();
		replacements.put("##CREATE_ENTRY_CASES##", createEntryCases.toString());
		replacements.put("##CREATE_METHODS##", createMethods.toString());
		template = replacePatterns(template, replacements);

		writeFile("EntryFactory", modelPackageName, template);
	}
	
	/**
	 * The uppercase form is computed exactly as in generateEntryTypes, so a case fragment can name
	 * the matching enum constant.
	 */
	private String generateEntryFactoryEntryCase(RelationPOJO relation) {
		final String template = getTemplate("EntryFactoryCreateEntryCases");
		Map<String, String> replacements = new HashMap<String, String>();
		replacements.put("##RELATION_NAME##", relation.getName());
		replacements.put("##RELATION_NAME_PLURAL##", pluralize(relation.getName()));
		replacements.put("##RELATION_NAME_UPPERCASE##", relation.getName().toUpperCase());
		return replacePatterns(template, replacements);
	}
	
	private String generateEntryFactoryMethod(RelationPOJO relation) {
		final String template = getTemplate("EntryFactoryCreateMethods");
		Map<String, String> replacements = new HashMap<String, String>();
		replacements.put("##RELATION_NAME##", relation.getName());
		replacements.put("##RELATION_NAME_PLURAL##", pluralize(relation.getName()));
		return replacePatterns(template, replacements);
	}
	
	/**
	 * Concatenates one get-entry method fragment per relation into ##GET_ENTRY_METHODS##.
	 */
	private void generateEntryManager() {
		String template = getTemplate("EntryManager");
		
		StringBuilder getEntryMethods = new StringBuilder();
		for (RelationPOJO rel : relations) {
			getEntryMethods.append(generateEntryManagerGetEntryMethod(rel));
		}
		
		Map<String, String> replacements = new HashMap<String, String>();
		replacements.put("##GET_ENTRY_METHODS##", getEntryMethods.toString());
		template = replacePatterns(template, replacements);
		
		writeFile("EntryManager", modelPackageName, template);
	}
	
	private String generateEntryManagerGetEntryMethod(RelationPOJO relation) {
		final String template = getTemplate("EntryManagerGetEntryMethods");
		Map<String, String> replacements = new HashMap<String, String>();
		replacements.put("##RELATION_NAME##", relation.getName());
		replacements.put("##RELATION_NAME_PLURAL##", pluralize(relation.getName()));
		return replacePatterns(template, replacements);
	}
	
	/**
	 * Concatenates one create-relation case fragment per relation; the uppercase name matches the
	 * EntryType constants as in the entry factory.
	 */
	private void generateRelationFactory() {
		String template = getTemplate("RelationFactory");
		
		StringBuilder createRelationCases = new StringBuilder();
		for (RelationPOJO rel : relations) {
			createRelationCases.append(generateRelationFactoryCreateRelationCase(rel));
		}
		
		Map<String, String> replacements = new HashMap<String, String>();
		replacements.put("##CREATE_RELATION_CASES##", createRelationCases.toString());
		template = replacePatterns(template, replacements);
		
		writeFile("RelationFactory", modelPackageName, template);
	}
	
	private String generateRelationFactoryCreateRelationCase(RelationPOJO relation) {
		final String template = getTemplate("RelationFactoryCreateRelationCases");
		Map<String, String> replacements = new HashMap<String, String>();
		replacements.put("##RELATION_NAME##", relation.getName());
		replacements.put("##RELATION_NAME_PLURAL##", pluralize(relation.getName()));
		replacements.put("##RELATION_NAME_UPPERCASE##", relation.getName().toUpperCase());
		return replacePatterns(template, replacements);
	}
	
	/**
	 * Builds variables, inits and accessors in one loop, so all three sections list relations in
	 * the same order.
	 */
	private void generateRCF() {
		String template = getTemplate("RCF");
		
		StringBuilder relationVariables = new StringBuilder();
		StringBuilder relationInits = new StringBuilder();
		StringBuilder relationAccessors = new StringBuilder();
		for (RelationPOJO relation : relations) {
			relationVariables.append(generateRCFRelationVariable(relation));
			relationInits.append(generateRCFInitDefinedRelations(relation));
			relationAccessors.append(generateRCFRelationAccessor(relation));
		}
		
		Map<String, String> replacements = new HashMap<String, String>();
		replacements.put("##RELATION_VARIABLES##", relationVariables.toString());
		replacements.put("##RELATION_INITS##", relationInits.toString());
		replacements.put("##RELATION_ACCESSORS##", relationAccessors.toString());
		template = replacePatterns(template, replacements);
		
		writeFile("RCF", modelPackageName, template);
	}
	
	/**
	 * Supplies four name forms; e.g. "Person" gives plural "Persons", first-lower "person" and
	 * first-lower plural "persons".
	 */
	private String generateRCFRelationVariable(RelationPOJO relation) {
		final String template = getTemplate("RCFRelationVariables");
		Map<String, String> replacements = new HashMap<String, String>();
		replacements.put("##RELATION_NAME##", relation.getName());
		replacements.put("##RELATION_NAME_PLURAL##", pluralize(relation.getName()));
		replacements.put("##RELATION_NAME_FIRST_LOWER##", firstLower(relation.getName()));
		replacements.put("##RELATION_NAME_FIRST_LOWER_PLURAL##", pluralize(firstLower(relation.getName())));
		return replacePatterns(template, replacements);
	}
	
	/**
	 * Uses the same four name forms as the variable fragment, so the names it initialises line up
	 * with the declared variables.
	 */
	private String generateRCFInitDefinedRelations(RelationPOJO relation) {
		final String template = getTemplate("RCFInitDefinedRelations");
		Map<String, String> replacements = new HashMap<String, String>();
		replacements.put("##RELATION_NAME##", relation.getName());
		replacements.put("##RELATION_NAME_PLURAL##", pluralize(relation.getName()));
		replacements.put("##RELATION_NAME_FIRST_LOWER##", firstLower(relation.getName()));
		replacements.put("##RELATION_NAME_FIRST_LOWER_PLURAL##", pluralize(firstLower(relation.getName())));
		return replacePatterns(template, replacements);
	}
	
	private String generateRCFRelationAccessor(RelationPOJO relation) {
		final String template = getTemplate("RCFRelationAccessors");
		Map<String, String> replacements = new HashMap<String, String>();
		replacements.put("##RELATION_NAME##", relation.getName());
		replacements.put("##RELATION_NAME_PLURAL##", pluralize(relation.getName()));
		replacements.put("##RELATION_NAME_FIRST_LOWER##", firstLower(relation.getName()));
		replacements.put("##RELATION_NAME_FIRST_LOWER_PLURAL##", pluralize(firstLower(relation.getName())));
		return replacePatterns(template, replacements);
	}

	/**
	 * Each key is used as a regex by replaceAll, but the markers hold no metacharacters and so
	 * match literally; quoteReplacement keeps "$" and "\" in inserted text, such as extension
	 * templates, from being read as group references. Since markers end in "##", ##RELATION_NAME##
	 * never matches inside ##RELATION_NAME_PLURAL##, so HashMap order does not matter among the
	 * markers; a marker inside an inserted value may or may not be replaced, depending on that
	 * order.
	 */
	private String replacePatterns(String template, Map<String, String> replacements) {
		for (Map.Entry<String, String> entry : replacements.entrySet()) {
			String pattern = entry.getKey();
			String replacement = entry.getValue();
			template = template.replaceAll(pattern, Matcher.quoteReplacement(replacement));
		}
		return template;
	}
	
	private void writeFile(String className, String packageName, String contents) {
		// The package dots become directories, e.g. "de.sollenix.st.rcf.model" maps to
		// target/de/sollenix/st/rcf/model/.
		File td = new File(buildPath(this.targetDir.getAbsolutePath(), packageName.replace('.', File.separatorChar)));
		File target = new File(buildPath(td.getAbsolutePath(), className + ".java"));
		// The warning header is read from the template directory on every write, so
		// GeneratorWarning.java must exist there or writing fails.
		contents = getTemplate("GeneratorWarning") + contents;
		try {
			// mkdirs creates any missing package directories; FileWriter then truncates an
			// existing file, so reruns overwrite earlier output.
			td.mkdirs();
			target.createNewFile();
			BufferedWriter writer = new BufferedWriter(new FileWriter(target));
			writer.write(contents);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Joins with the platform separator without trimming, e.g. ("/out", "Entry.java") gives
	 * "/out/Entry.java"; no arguments give "".
	 */
	private String buildPath(String... elements) {
		if (elements.length == 0) return "";
		
		StringBuilder sb = new StringBuilder();
		sb.append(elements[0]);
		for (int i=1; i<elements.length; i++) {
			sb.append(File.separator);
			sb.append(elements[i]);
		}
		return sb.toString();
	}
	
	/**
	 * Upper-cases only the first character, e.g. "name" becomes "Name"; an empty string is
	 * returned unchanged.
	 */
	private String firstUp(String s) {
		if (s.length() == 0) return s;
		if (s.length() == 1) return s.toUpperCase();
		return s.substring(0,1).toUpperCase() + s.substring(1);
	}
	
	/**
	 * Lower-cases only the first character, e.g. "Person" becomes "person"; an empty string is
	 * returned unchanged.
	 */
	private String firstLower(String s) {
		if (s.length() == 0) return s;
		if (s.length() == 1) return s.toLowerCase();
		return s.substring(0,1).toLowerCase() + s.substring(1);
	}

	/**
	 * Expects exactly the schema file, the template directory and the target directory, in that
	 * order; each must already exist.
	 */
	public static void main(String[] args) {
		if (args.length != 3) throw new IllegalArgumentException("Wrong number of arguments!");
		File schema = new File(args[0]);
		File templates = new File(args[1]);
		File target = new File(args[2]);
		checkExistence(schema);
		checkExistence(templates);
		checkExistence(target);
		
		Generator generator = new Generator(schema, templates, target);
		generator.generate();
	}
	
	/**
	 * Reports the canonical path of the missing file; if resolving that path itself fails, the
	 * IOException is wrapped in an IllegalArgumentException instead.
	 */
	private static void checkExistence(File f) {
		if (!f.exists()) {
			try {
				throw new IllegalArgumentException("Path " + f.getCanonicalPath() + " does not exist!");
			} catch (IOException e) {
				e.printStackTrace();
				throw new IllegalArgumentException(e);
			}
		}
	}
	
	/**
	 * Checks only a lowercase final letter: "y" becomes "ies" ("Category" to "Categories"), "s"
	 * gains "es" ("Address" to "Addresses"), anything else gains "s" ("Person" to "Persons").
	 */
	private String pluralize(String s) {
		if (s.endsWith("y")) {
			return s.substring(0, s.length()-1)+"ies";
		} else if (s.endsWith("s")) {
			return s + "es";
		} else {
			return s + "s";
		}
	}
}
