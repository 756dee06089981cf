/*
 * Query request for the service access log time graph, in which every field, the page values
 * included, is hidden from the Swagger model, so the documented body shows none of them.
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
public class ServiceAccessLogGraphTimeQueryRequest implements IApiQueryRequest {

	private static final long serialVersionUID = -1033044092932525382L;

	
	/**
	 * 分页时的数据偏移量
	 */
	@ApiModelProperty(hidden = true)
	private int pageIndex = 0;

	/**
	 * 分页时表示每一页回显的记录数
	 */
	@ApiModelProperty(hidden = true)
	private int pageSize = 20;

	@ApiModelProperty(hidden = true)
	private Map<String, Object> mapBean = Maps.newConcurrentMap();

	@ApiModelProperty(hidden = true)
	private Map<String, String> orderBy = Maps.newConcurrentMap();

	@ApiModelProperty(hidden = true)
	private Map<String, String> sequence = Maps.newConcurrentMap();
}
