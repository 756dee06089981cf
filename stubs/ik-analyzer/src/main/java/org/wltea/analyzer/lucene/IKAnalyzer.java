package org.wltea.analyzer.lucene;

import org.apache.lucene.analysis.Analyzer;
import org.wltea.analyzer.cfg.Configuration;
import org.wltea.analyzer.dic.Dictionary;

/**
 * Stand-in for the IK Analyzer's Lucene analyzer: tokens from IKTokenizer over the dictionary of
 * the configuration (Dictionary.initial must have run for it).
 */
public final class IKAnalyzer extends Analyzer {

	private final Configuration cfg;

	public IKAnalyzer(Configuration cfg) {
		this.cfg = cfg;
	}

	@Override
	protected TokenStreamComponents createComponents(String fieldName) {
		return new TokenStreamComponents(new IKTokenizer(Dictionary.getSingleton()));
	}

	public Configuration getConfiguration() {
		return cfg;
	}
}
