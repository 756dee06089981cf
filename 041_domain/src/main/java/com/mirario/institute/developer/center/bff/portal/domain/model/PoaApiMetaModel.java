/*
 * Describes an API for debugging: path, method, content type, body example, and query, path and
 * header parameters.
 */
package com.mirario.institute.developer.center.bff.portal.domain.model;

import io.swagger.v3.oas.models.PathItem;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;
import org.springframework.http.HttpMethod;

/**
 * 调试用的接口描述：路径、方法、请求体示例及各位置的参数
 */
@Getter
@Setter
public class PoaApiMetaModel implements Serializable {

	private static final long serialVersionUID = 5260733101593212407L;

	private String path;

	/**
	 * The method type comes from the Swagger PathItem, not from Spring.
	 */
	private PathItem.HttpMethod method;

	private String contentType;

	private Object bodyExample;

	/**
	 * Each parameter list starts out empty, so the add methods work without a null check. A setter
	 * replaces the whole list.
	 */
	private List<DebugParameter> queryParameters = new ArrayList<>();

	private List<DebugParameter> pathParameters = new ArrayList<>();

	private List<DebugParameter> headerParameters = new ArrayList<>();

	public void addQueryParameter(DebugParameter parameter) {
		queryParameters.add(parameter);
	}

	public void addPathParameter(DebugParameter parameter) {
		pathParameters.add(parameter);
	}

	public void addHeaderParameter(DebugParameter parameter) {
		headerParameters.add(parameter);
	}
}
