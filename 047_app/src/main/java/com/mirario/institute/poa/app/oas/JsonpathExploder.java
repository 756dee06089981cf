/*
 * Expands a dotted jsonpath into every ancestor path plus itself, sorted and de-duplicated.
 * Iterator splits the string on dots one token at a time, and iterate rebuilds the path token by
 * token, recording each prefix.
 */
package com.mirario.institute.poa.app.oas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

/**
 * 对给定的“非解耦（截短）型” jsonpath 进行拆分每项都是“解耦（截短）型” jsonpath
 *
 * 例如对于
 * $.data.result.grade
 * 将解耦为
 * $
 * $.data
 * $.data.result
 * $.data.result.grade
 */
public abstract class JsonpathExploder {
	/**
	 * The private constructor together with abstract keeps this a static-only utility.
	 */
	private JsonpathExploder() {}
	
	public static List<String> explode(String jsonpath) {
		if (StringUtils.isBlank(jsonpath)) {
			return Collections.emptyList();
		}
		
		TreeSet<String> collector = new TreeSet<>();

		iterate(new Iterator(jsonpath), new StringBuilder(), collector);
		
		return new ArrayList<>(collector);
	}
	
	private static void iterate(Iterator iterator, StringBuilder sb, TreeSet<String> collector) {
		String token = iterator.nextToken();
		
		if (token == null) {
			return;
		}
		
		if (sb.length() != 0) {
			sb.append('.');
		}
		
		// 以 [*] 结尾的字段：收录去掉 [*] 的路径，再把 [*] 接回去继续拼接后续字段
		if (token.endsWith("[*]")) {
			sb.append(token, 0, token.length() - 3);
			collector.add(sb.toString());
			
			sb.append("[*]");
		}
		else {
			sb.append(token);
			collector.add(sb.toString());
		}

		iterate(iterator, sb, collector);
	}
	
	private static class Iterator {
		String jsonpath;
		StringBuilder sb;
		int i;
		
		public Iterator(String jsonpath) {
			this.jsonpath = jsonpath;
			sb = new StringBuilder(jsonpath.length());	// 预分配空间，减少动态扩容带来的性能损失
		}
		
		String nextToken() {
			if (i >= jsonpath.length()) {
				return null;
			}
			
			while (i < jsonpath.length()) {
				char c = jsonpath.charAt(i);
				
				if (c == '.') {
					break;
				}
				
				sb.append(c);
				i++;
			}
			
			// Steps past the dot that ended the token, so the next call starts at the following
			// segment. After the last token, i passes the end and the next call returns null.
			i++;
			
			String token = sb.toString();
			sb.delete(0, sb.length());
			
			return token;
		}
	}
}
