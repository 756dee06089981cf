/*
 * Request body for the authentication-log time graph query, exposing through Lombok accessors a
 * page position and size plus two maps for filter values and sort settings.
 */
package com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api;

import com.google.common.collect.Maps;
import com.mirario.institute.authx.service.bff.base.vo.request.IApiQueryRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AuthenticationLogTimeGraphTimeQueryRequest implements IApiQueryRequest {

	private static final long serialVersionUID = -1033044092932525382L;

	
	/**
	 * 分页时的数据偏移量
	 */
	private int pageIndex = 0;

	/**
	 * 分页时表示每一页回显的记录数
	 */
	private int pageSize = 20;

	/**
	 * Kept out of the Swagger model; it starts as an empty concurrent map, so putting in a null
	 * key or value throws.
	 */
	@ApiModelProperty(hidden = true)
	private Map<String, Object> mapBean = Maps.newConcurrentMap();

	@ApiModelProperty(hidden = true)
	private Map<String, String> orderBy = Maps.newConcurrentMap();
	
	
}
