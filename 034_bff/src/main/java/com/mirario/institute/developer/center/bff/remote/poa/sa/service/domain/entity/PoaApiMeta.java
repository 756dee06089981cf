/*
 * Description of one POA API: tags, scope, summary, method, path, the query parameters in
 * resquestQuery, and a response schema held as a map of SchemaNode. It carries only the
 * operationId, not the service or version that PoaApi.Key needs.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity;

import java.util.List;
import java.util.Map;
import java.io.Serializable;
import lombok.Getter;
import lombok.Setter;

/**
 * POA 接口描述：路径、方法、查询参数与响应 schema
 */
@Getter
@Setter
public class PoaApiMeta implements Serializable {

	private static final long serialVersionUID = 1L;

	private String operationId;

	private List<Tag> tags;

	private String scope;

	private String summary;

	private String description;

	private String method;

	private String path;

	private List<QueryParameter> resquestQuery;

	private Map<String, SchemaNode> responseSchema;

}
