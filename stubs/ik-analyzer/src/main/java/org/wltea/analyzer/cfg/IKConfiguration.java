package org.wltea.analyzer.cfg;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the IK Analyzer configuration read from a folder: its IKAnalyzer.cfg.xml (a Java
 * properties XML file) names the dictionaries, relative to the folder, under ext_dict and
 * ext_stopwords, separated by ';'. A folder without that file means no dictionaries.
 */
public class IKConfiguration implements Configuration {

	public static final String FILE_NAME = "IKAnalyzer.cfg.xml";

	private final List<String> extDictionarys = new ArrayList<>();

	private final List<String> extStopWordDictionarys = new ArrayList<>();

	public IKConfiguration(String configPath) {
		File file = new File(configPath, FILE_NAME);
		if (!file.isFile()) {
			return;
		}
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			props.loadFromXML(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		add(configPath, props.getProperty("ext_dict"), extDictionarys);
		add(configPath, props.getProperty("ext_stopwords"), extStopWordDictionarys);
	}

	private static void add(String configPath, String value, List<String> files) {
		if (value == null) {
			return;
		}
		for (String name : value.split(";")) {
			if (!name.trim().isEmpty()) {
				files.add(new File(configPath, name.trim()).getPath());
			}
		}
	}

	@Override
	public List<String> getExtDictionarys() {
		return extDictionarys;
	}

	@Override
	public List<String> getExtStopWordDictionarys() {
		return extStopWordDictionarys;
	}
}
