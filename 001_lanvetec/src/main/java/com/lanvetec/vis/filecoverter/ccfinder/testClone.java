package com.lanvetec.vis.filecoverter.ccfinder;

import com.lanvetec.vis.filecoverter.FileConverter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Converts the text output of CCFinderX ("ccfx p") into a cloneDetectionResult file. Each clone
 * set becomes a class whose ccid is the set id, each fragment of the set is written once, and the
 * token positions are turned into source lines through the preprocessed (ccfxprep) files.
 */
public class testClone {

	private File output;
	/**
	 * Settings of the batch run; convert adds them last, so they replace header values with the
	 * same key.
	 */
	private Map extraInfo = new LinkedHashMap();
	// Source line of each token, per file id; a file's preprocessed file is read once.
	private int[][] tokenLines = new int[Parameter.MAX_FILE_NO + 1][];

	/**
	 * The batch run: converts Parameter.CCFINDER_OUTPUT with the preprocessed files under
	 * Parameter.BASE into Parameter.WRITE_PATH + Parameter.REPORT_NAME.
	 */
	public testClone() throws IOException {
		// WRITE_PATH must end with a separator, since the name is joined without one.
		output = new File(Parameter.WRITE_PATH + Parameter.REPORT_NAME);
		extraInfo.put("system", Parameter.SYS_NAME);
		extraInfo.put("granularity", Parameter.GRANULARITY);
		extraInfo.put("sourcedir", Parameter.SYS_Dir);
		ArrayList list = new ArrayList();
		list.add(Parameter.BASE);
		// The whole conversion runs inside the constructor.
		System.out.println("Report written to " + convert(Parameter.CCFINDER_OUTPUT, list));
	}

	/**
	 * Writes to the given file; nothing runs until convert(String, ArrayList) is called.
	 */
	public testClone(File output) {
		this.output = output;
	}

	/**
	 * Converts the ccfx text output at resultPath; list.get(0) is the ccfxprep directory. Returns
	 * the absolute path of the file written.
	 */
	public String convert(String resultPath, ArrayList list) throws IOException {
		// The first element must be a String naming the ccfxprep directory.
		String ccfxprepdir = (String) list.get(0);
		Map info = new LinkedHashMap();
		info.put("tool", "CCFinderX");
		String postfix = "";
		// Indexed by file id, so ids above MAX_FILE_NO do not fit.
		String[] files = new String[Parameter.MAX_FILE_NO + 1];
		// clone-set id -> the set's fragments as "fid.begin-end", in order of appearance
		Map sets = new LinkedHashMap();

		BufferedReader br = new BufferedReader(new FileReader(resultPath));
		String block = null;
		String line;
		while ((line = br.readLine()) != null) {
			// A line ending in "{" opens a named block, e.g. "source_files {"; a line that is
			// exactly "}" closes it.
			if (line.endsWith("{")) {
				block = line.substring(0, line.length() - 1).trim();
			} else if (line.equals("}")) {
				block = null;
			} else if (block == null) {
				// header "key: value"; each option gets its own name, e.g. "option-b"
				int colon = line.indexOf(':');
				if (colon < 0) {
					continue;
				}
				String key = line.substring(0, colon).trim();
				String value = line.substring(colon + 1).trim();
				// "option: -b 50" gives the key "option-b" and the value "50"; an option without a
				// value keeps the key "option", so a later one replaces it.
				if (key.equals("option") && value.startsWith("-") && value.indexOf(' ') > 0) {
					key = key + value.substring(0, value.indexOf(' '));
					value = value.substring(value.indexOf(' ') + 1);
					if (key.equals("option-preprocessed_file_postfix")) {
						postfix = value;
					}
				}
				// A later header line with the same key replaces the earlier value.
				info.put(key, value);
			} else if (block.equals("source_files")) {
				String[] field = line.split("\t");
				// Tab-separated file id and path; further fields are not read.
				files[Integer.parseInt(field[0])] = field[1];
			} else if (block.equals("clone_pairs")) {
				// "<set id>\t<fid>.<begin>-<end>\t<fid>.<begin>-<end>"; each side is kept, so both
				// the diploid and the single pair format give every fragment
				String[] field = line.split("\t");
				LinkedHashSet fragments = (LinkedHashSet) sets.get(field[0]);
				if (fragments == null) {
					fragments = new LinkedHashSet();
					sets.put(field[0], fragments);
				}
				// The set keeps each fragment once however many pairs name it: pairs A-B, A-C and
				// B-C give A, B, C.
				fragments.add(field[1]);
				fragments.add(field[2]);
			}
		}
		br.close();
		// Batch-run values go in last and win over header values of the same key.
		info.putAll(extraInfo);

		generateIntFileName names = new generateIntFileName(postfix, ccfxprepdir);
		Writer out = FileConverter.openOutput(output);
		out.write("<cloneDetectionResult>" + FileConverter.info(info));
		// pcids run from 1 across all sets, in the order fragments are written.
		int pcid = 1;
		for (Iterator it = sets.entrySet().iterator(); it.hasNext();) {
			Map.Entry set = (Map.Entry) it.next();
			ArrayList sources = new ArrayList();
			int nlines = 0;
			for (Iterator f = ((LinkedHashSet) set.getValue()).iterator(); f.hasNext();) {
				String fragment = (String) f.next();
				// "3.120-180" gives file 3, tokens 120 to 179.
				int fid = Integer.parseInt(fragment.substring(0, fragment.indexOf('.')));
				int begin = Integer.parseInt(fragment.substring(fragment.indexOf('.') + 1, fragment.indexOf('-')));
				int end = Integer.parseInt(fragment.substring(fragment.indexOf('-') + 1));
				// Each preprocessed file is read once per testClone, at the first fragment in that
				// file.
				if (tokenLines[fid] == null) {
					tokenLines[fid] = readTokenLines(names.generate(files[fid]));
				}
				int[] lines = tokenLines[fid];
				// tokens begin .. end-1: end is exclusive
				int startLine = lines[begin];
				int endLine = lines[end - 1];
				if (sources.isEmpty()) {
					// The class length comes from the first fragment of the set.
					nlines = endLine - startLine + 1;
				}
				// The path written is the source file's path as listed, not the preprocessed
				// file's.
				sources.add(FileConverter.source(files[fid], startLine, endLine, pcid++));
			}
			out.write(FileConverter.cloneClass((String) set.getKey(), nlines, sources));
		}
		out.write("\n</cloneDetectionResult>\n");
		out.close();
		return output.getAbsolutePath();
	}

	/**
	 * Reads a preprocessed file: its line n (counting from 0) is token n, in the form
	 * "line.column.offset\t+length\ttoken" with hexadecimal numbers. Returns each token's source line.
	 */
	static int[] readTokenLines(String preprocessedFile) throws IOException {
		ArrayList lines = new ArrayList();
		BufferedReader br = new BufferedReader(new FileReader(preprocessedFile));
		String line;
		while ((line = br.readLine()) != null) {
			// Only the hexadecimal field before the first '.' is kept: "1a.3.f0\t+2\tid" gives 26.
			// Every line must hold a '.'.
			lines.add(Integer.valueOf(line.substring(0, line.indexOf('.')), 16));
		}
		br.close();
		int[] tokenLine = new int[lines.size()];
		for (int i = 0; i < tokenLine.length; i++) {
			tokenLine[i] = ((Integer) lines.get(i)).intValue();
		}
		return tokenLine;
	}
}
