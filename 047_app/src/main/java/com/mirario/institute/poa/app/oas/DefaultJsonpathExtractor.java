/*
 * Turns OpenAPI response schemas into sorted, de-duplicated jsonpath lists, one per status code.
 * extractResponseJsonpaths picks each response's JSON schema and passes it to extractJsonpaths.
 * That method walks the schema recursively while one shared StringBuilder holds the current path.
 * Each level appends its segment, recurses, then truncates the builder back to its saved length.
 */
package com.mirario.institute.poa.app.oas;

import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.media.ArraySchema;
import io.swagger.v3.oas.models.media.ComposedSchema;
import io.swagger.v3.oas.models.media.Content;
import io.swagger.v3.oas.models.media.MediaType;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.responses.ApiResponse;
import io.swagger.v3.oas.models.responses.ApiResponses;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class DefaultJsonpathExtractor implements JsonpathExtractor {
	@Override
	public Map<String, List<String>> extractResponseJsonpaths(Operation operation) {
		Map<String, List<String>> result = new HashMap<>();
		
		ApiResponses responses = operation.getResponses();
		
		for (Map.Entry<String, ApiResponse> entry : responses.entrySet()) {
			String statusCode = entry.getKey();
			ApiResponse response = entry.getValue();
			
			Content content = response.getContent();
			
			if (content == null) {
				continue;
			}
			
			for (Map.Entry<String, MediaType> mediaTypeEntry : content.entrySet()) {
				String contentType = mediaTypeEntry.getKey();
				
				// Accepts exactly application/json, or application/json followed by parameters
				// such as application/json;charset=utf-8. Any other media type is skipped.
				if (!"application/json".equals(contentType) && !StringUtils.startsWith(contentType, "application/json;")) {
					continue;
				}
				
				MediaType mediaType = mediaTypeEntry.getValue();
				
				Schema schema = mediaType.getSchema();
				
				if (schema == null) {
					continue;
				}
				
				// Per status code, only the first matching media type that carries a schema is
				// used, in the content map's iteration order.
				result.put(statusCode, extractJsonpaths(schema));
				
				// 每个 op 只支持一种 media type，找到了就 break
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * 把 schema 中所有的 jsonpath 都提取出来
	 *
	 * 即使 $.data 或者 $.data.result 都是 object 类型，都分别把它们识别出来
	 */
	@Override
	public List<String> extractJsonpaths(Schema root) {
		if (root == null) {
			return Collections.emptyList();
		}
		
		StringBuilder sb = new StringBuilder();
		TreeSet<String> jsonpaths = new TreeSet<>();
		
		extractJsonpaths(root, sb, jsonpaths);
		
		return new ArrayList<>(jsonpaths);
	}
	
	private void extractJsonpaths(Schema schema, StringBuilder prefix, TreeSet<String> collector) {
		// A schema counts as an object when its type is object or it declares properties. An
		// object or array at the root receives the $ prefix.
		if ("object".equals(schema.getType()) || MapUtils.isNotEmpty(schema.getProperties())) {
			if (prefix.length() == 0) {
				prefix.append("$");
			}
			
			// A path ending in [*] is not recorded because the array branch already added the path
			// without it. For a root object whose items property is an array of objects with a
			// name field, the result is $, $.items, $.items[*].name.
			if (!(prefix.lastIndexOf("[*]") != -1 && prefix.lastIndexOf("[*]") == prefix.length() - 3)) {
				collector.add(prefix.toString());
			}
			
			int prefixStart = prefix.length();
			
			Map<String, Schema> properties = schema.getProperties();
			
			if (MapUtils.isEmpty(properties)) {
				return;
			}
			
			for (Map.Entry<String, Schema> entry : properties.entrySet()) {
				String field = entry.getKey();
				Schema fieldSchema = entry.getValue();
				
				if (prefix.length() != 0) {
					prefix.append('.');
				}
				
				prefix.append(field);
				
				extractJsonpaths(fieldSchema, prefix, collector);
				
				prefix.delete(prefixStart, prefix.length());
			}
			
			// allOf, oneOf and anyOf members are walked with the same prefix, merging their fields
			// into this level. A composed schema with no object type and no properties falls to
			// the leaf branch instead.
			if (schema instanceof ComposedSchema) {
				extractJsonpaths(((ComposedSchema)schema).getAllOf(), prefix, collector);
				extractJsonpaths(((ComposedSchema)schema).getOneOf(), prefix, collector);
				extractJsonpaths(((ComposedSchema)schema).getAnyOf(), prefix, collector);
			}
		}
		else if (schema instanceof ArraySchema) {
			if (prefix.length() == 0) {
				prefix.append("$");
			}

			// wildcard(*) all numeric array indices
			collector.add(prefix.toString());
			
			int prefixStart = prefix.length();
			prefix.append("[*]");
			
			extractJsonpaths(((ArraySchema)schema).getItems(), prefix, collector);
			
			prefix.delete(prefixStart, prefix.length());
		}
		else {
			// A primitive at the root has an empty prefix and yields nothing, so extractJsonpaths
			// returns an empty list for it.
			if (prefix.length() > 0) {
				if (!(prefix.lastIndexOf("[*]") != -1 && prefix.lastIndexOf("[*]") == prefix.length() - 3)) {
					collector.add(prefix.toString());
				}
			}
		}
	}

	private void extractJsonpaths(List<Schema> schemas, StringBuilder prefix, TreeSet<String> collector) {
		if (CollectionUtils.isEmpty(schemas)) {
			return;
		}
		
		for (Schema schema : schemas) {
			extractJsonpaths(schema, prefix, collector);
		}
	}
}
