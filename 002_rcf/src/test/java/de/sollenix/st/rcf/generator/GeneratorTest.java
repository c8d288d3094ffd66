/*
 * Runs the Generator on the core schema and the templates directory, writing into a temporary
 * folder. It checks how many model sources were generated and that one expected getter is present.
 * It then compiles all generated sources with the system Java compiler against the location
 * Generator was loaded from.
 */
package de.sollenix.st.rcf.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.JavaCompiler;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Generator writes the model classes from the bundled core schema and the templates of
 * the module (the working directory is the module directory, as under Maven).
 */
public class GeneratorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void generatedModelClassesCompile() throws Exception {
		File target = tmp.newFolder("gen");
		// The arguments are the schema file, the template directory and the output root, in that
		// order.
		Generator.main(new String[] { "src/main/resources/de/sollenix/st/rcf/schema/core-schema.xml",
				"templates", target.getPath() });

		File model = new File(target, "de/sollenix/st/rcf/model");
		List<File> sources = new ArrayList<File>(Arrays.asList(model.listFiles()));
		// listFiles returns every entry of the package directory, so any extra file or
		// subdirectory changes this count.
		assertEquals(23, sources.size());
		String cloneClass = new String(Files.readAllBytes(new File(model, "CloneClass.java").toPath()), "UTF-8");
		assertTrue(cloneClass.contains("public List<Fragment> getFragments()"));

		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		StandardJavaFileManager fm = javac.getStandardFileManager(null, null, null);
		// -proc:none turns off annotation processing. The classpath is the code location of
		// Generator, so references from the generated code to the library resolve.
		List<String> options = Arrays.asList("-proc:none", "-nowarn", "-d", tmp.newFolder("classes").getPath(),
				"-cp", new File(Generator.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath());
		StringWriter messages = new StringWriter();
		// Compiler diagnostics go into messages, which becomes the failure message of the
		// assertion below.
		boolean ok = javac.getTask(messages, fm, null, options, null, fm.getJavaFileObjectsFromFiles(sources)).call();
		fm.close();
		assertTrue(messages.toString(), ok);
	}
}
