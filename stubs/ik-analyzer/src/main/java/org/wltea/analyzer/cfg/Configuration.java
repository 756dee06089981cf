package org.wltea.analyzer.cfg;

import java.util.List;

/**
 * Stand-in for the IK Analyzer configuration: where the dictionaries are.
 */
public interface Configuration {

	/** Files of extra words, one word a line. */
	List<String> getExtDictionarys();

	/** Files of stop words, one word a line. */
	List<String> getExtStopWordDictionarys();
}
