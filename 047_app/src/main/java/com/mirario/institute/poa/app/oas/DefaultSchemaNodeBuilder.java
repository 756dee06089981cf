/*
 * Builds a SchemaNode tree mirroring an OpenAPI schema, either per status code for an operation's
 * responses or for a single schema. build creates a root node, and fillNode recursively attaches a
 * node for each property and for array items. refreshJsonpath then runs once on the root, after
 * the whole tree is attached.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class DefaultSchemaNodeBuilder implements SchemaNodeBuilder {
	@Override
	public Map<String, SchemaNode> buildResponseSchema(Operation operation) {
		Map<String, SchemaNode> result = new HashMap<>();
		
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
				
				// Response selection matches DefaultJsonpathExtractor: plain application/json or
				// application/json with parameters, and per status code the first such type
				// carrying a schema wins.
				if (!"application/json".equals(contentType) && !StringUtils.startsWith(contentType, "application/json;")) {
					continue;
				}
				
				MediaType mediaType = mediaTypeEntry.getValue();
				
				Schema schema = mediaType.getSchema();
				
				if (schema == null) {
					continue;
				}
				
				result.put(statusCode, build(schema));
				
				// 每个 op 只支持一种 media type，找到了就 break
				break;
			}
		}
		
		return result;
	}
	
	@Override
	public SchemaNode build(Schema schema) {
		// A null schema yields null rather than an empty node.
		if (schema == null) {
			return null;
		}
		
		SchemaNode rootNode = SchemaNode.newNodeShallow(schema);
		
		fillNode(rootNode, schema);
		
		// 递归执行一遍更新 jsonpath
		rootNode.refreshJsonpath();

		return rootNode;
	}
	
	private void fillNode(SchemaNode node, Schema schema) {
		// Uses the same object test as the jsonpath extractor: type object or non-empty
		// properties. A leaf schema matches neither branch, so its node stays as created.
		if ("object".equals(schema.getType()) || MapUtils.isNotEmpty(schema.getProperties())) {
			Map<String, Schema> properties = schema.getProperties();
			
			if (MapUtils.isEmpty(properties)) {
				return;
			}
			
			for (Map.Entry<String, Schema> entry : properties.entrySet()) {
				String field = entry.getKey();
				Schema fieldSchema = entry.getValue();
				
				SchemaNode fieldSchemaNode = SchemaNode.newNodeShallow(fieldSchema);	// 也是浅层克隆
				node.addProperty(field, fieldSchemaNode);
				
				fillNode(fieldSchemaNode, fieldSchema);	// 递归 fill
			}
			
			// Composed members are filled into this same node, so their properties become siblings
			// of this schema's own properties.
			if (schema instanceof ComposedSchema) {
				fillNode(node, ((ComposedSchema)schema).getAllOf());
				fillNode(node, ((ComposedSchema)schema).getOneOf());
				fillNode(node, ((ComposedSchema)schema).getAnyOf());
			}
		}
		else if (schema instanceof ArraySchema) {
			// Array items become a single child node set through setItems rather than a named
			// property, and are filled recursively like any other schema.
			Schema itemsSchema = ((ArraySchema)schema).getItems();
			SchemaNode itemsNode = SchemaNode.newNodeShallow(itemsSchema);	// 浅层克隆
			
			node.setItems(itemsNode);
			
			fillNode(itemsNode, itemsSchema);
		}
	}
	
	private void fillNode(SchemaNode node, List<Schema> schemas) {
		if (CollectionUtils.isEmpty(schemas)) {
			return;
		}
		
		for (Schema schema : schemas) {
			fillNode(node, schema);
		}
	}
}
