package org.wltea.analyzer.dic;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.wltea.analyzer.cfg.Configuration;

/**
 * Stand-in for the IK Analyzer dictionary: the words and stop words that the configuration names,
 * held in memory once for the whole JVM.
 */
public class Dictionary {

	private static volatile Dictionary singleton = new Dictionary();

	private final Set<String> words = new HashSet<>();

	private final Set<String> stopWords = new HashSet<>();

	private int maxWordLength = 1;

	public static synchronized Dictionary initial(Configuration cfg) {
		Dictionary dictionary = new Dictionary();
		for (String file : cfg.getExtDictionarys()) {
			for (String word : read(file)) {
				dictionary.words.add(word);
				dictionary.maxWordLength = Math.max(dictionary.maxWordLength, word.length());
			}
		}
		for (String file : cfg.getExtStopWordDictionarys()) {
			dictionary.stopWords.addAll(read(file));
		}
		singleton = dictionary;
		return dictionary;
	}

	public static Dictionary getSingleton() {
		return singleton;
	}

	private static Set<String> read(String file) {
		Set<String> result = new HashSet<>();
		try {
			List<String> lines = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
			for (String line : lines) {
				String word = line.trim().toLowerCase();
				if (!word.isEmpty()) {
					result.add(word);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return result;
	}

	public boolean isWord(String text) {
		return words.contains(text);
	}

	public boolean isStopWord(String text) {
		return stopWords.contains(text);
	}

	public int getMaxWordLength() {
		return maxWordLength;
	}
}
