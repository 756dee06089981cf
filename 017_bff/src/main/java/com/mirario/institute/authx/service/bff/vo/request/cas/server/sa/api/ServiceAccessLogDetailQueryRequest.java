/*
 * Query request for service access log detail, holding page position and size with defaults 0 and
 * 20 and three maps for filter values, sort settings and sequence, all starting empty.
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
public class ServiceAccessLogDetailQueryRequest implements IApiQueryRequest {

	private static final long serialVersionUID = -1033044092932525382L;

	
	/**
	 * 分页时的数据偏移量
	 */
	private int pageIndex = 0;

	/**
	 * 分页时表示每一页回显的记录数
	 */
	private int pageSize = 20;

	@ApiModelProperty(hidden = true)
	private Map<String, Object> mapBean = Maps.newConcurrentMap();

	@ApiModelProperty(hidden = true)
	private Map<String, String> orderBy = Maps.newConcurrentMap();
	
	/**
	 * Added beside the usual query fields; hidden from Swagger and, being a concurrent map, it
	 * rejects null keys or values.
	 */
	@ApiModelProperty(hidden = true)
	private Map<String, String> sequence = Maps.newConcurrentMap();
}
