package org.wltea.analyzer.lucene;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.analysis.tokenattributes.OffsetAttribute;
import org.wltea.analyzer.dic.Dictionary;

/**
 * Stand-in for the IK Analyzer tokenizer: runs of letters and digits become one lower-cased token;
 * other letters (Chinese) are cut by forward maximum matching against the dictionary, a character
 * that starts no word standing alone. Stop words are dropped.
 */
public final class IKTokenizer extends Tokenizer {

	private final Dictionary dictionary;

	private final CharTermAttribute termAtt = addAttribute(CharTermAttribute.class);

	private final OffsetAttribute offsetAtt = addAttribute(OffsetAttribute.class);

	private final List<int[]> tokens = new ArrayList<>();

	private String text;

	private int next;

	public IKTokenizer(Dictionary dictionary) {
		this.dictionary = dictionary;
	}

	@Override
	public void reset() throws IOException {
		super.reset();
		StringBuilder sb = new StringBuilder();
		char[] buffer = new char[1024];
		int n;
		while ((n = input.read(buffer)) > 0) {
			sb.append(buffer, 0, n);
		}
		text = sb.toString();
		tokens.clear();
		next = 0;
		segment();
	}

	private void segment() {
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (isAsciiLetterOrDigit(c)) {
				int j = i;
				while (j < text.length() && isAsciiLetterOrDigit(text.charAt(j))) {
					j++;
				}
				add(i, j);
				i = j;
			} else if (Character.isLetterOrDigit(c)) {
				int length = Math.min(dictionary.getMaxWordLength(), text.length() - i);
				while (length > 1 && !dictionary.isWord(text.substring(i, i + length).toLowerCase())) {
					length--;
				}
				add(i, i + length);
				i += length;
			} else {
				i++;
			}
		}
	}

	private static boolean isAsciiLetterOrDigit(char c) {
		return c < 128 && Character.isLetterOrDigit(c);
	}

	private void add(int start, int end) {
		if (!dictionary.isStopWord(text.substring(start, end).toLowerCase())) {
			tokens.add(new int[] { start, end });
		}
	}

	@Override
	public boolean incrementToken() throws IOException {
		clearAttributes();
		if (next >= tokens.size()) {
			return false;
		}
		int[] token = tokens.get(next++);
		termAtt.setEmpty().append(text.substring(token[0], token[1]).toLowerCase());
		offsetAtt.setOffset(correctOffset(token[0]), correctOffset(token[1]));
		return true;
	}

	@Override
	public void end() throws IOException {
		super.end();
		int end = correctOffset(text == null ? 0 : text.length());
		offsetAtt.setOffset(end, end);
	}
}
