/*
 * Query request for the service access log model view, with page position and size defaulting to 0
 * and 20, and filter, sort and sequence maps that each begin empty and concurrent.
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
public class ServiceAccessLogModelQueryRequest implements IApiQueryRequest {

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
	 * Hidden from Swagger; a put with a null key or value throws because the map is concurrent.
	 */
	@ApiModelProperty(hidden = true)
	private Map<String, Object> mapBean = Maps.newConcurrentMap();

	@ApiModelProperty(hidden = true)
	private Map<String, String> orderBy = Maps.newConcurrentMap();
	
	@ApiModelProperty(hidden = true)
	private Map<String, String> sequence = Maps.newConcurrentMap();
}
