package com.mirario.institute.poa.app.oas;

import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.media.Schema;

import java.util.List;
import java.util.Map;

/**
 * Response jsonpaths are keyed by status code; both methods return [*] for array elements.
 */
public interface JsonpathExtractor {
	/**
	 * 从 operation 的各个响应中提取 jsonpath，key 为状态码
	 * 每个响应只取第一个带 schema 的 application/json 类型
	 */
	Map<String, List<String>> extractResponseJsonpaths(Operation operation);

	/**
	 * 把 schema 中所有的 jsonpath 都提取出来
	 */
	List<String> extractJsonpaths(Schema root);
}
