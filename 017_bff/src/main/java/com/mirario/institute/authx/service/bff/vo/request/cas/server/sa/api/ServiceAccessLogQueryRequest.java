/*
 * Query request for service access logs, with page defaults 0 and 20 and filter, sort and sequence
 * maps; it can be built empty or from page values and two maps.
 */
package com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api;

import com.google.common.collect.Maps;
import com.mirario.institute.authx.service.bff.base.vo.request.IApiQueryRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Needed because the hand-written constructor below would otherwise leave the class with no
 * no-argument constructor.
 */
@NoArgsConstructor
@Getter
@Setter
public class ServiceAccessLogQueryRequest implements IApiQueryRequest {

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
	
	@ApiModelProperty(hidden = true)
	private Map<String, String> sequence = Maps.newConcurrentMap();

	/**
	 * Stores the given maps as they are, so a null argument leaves that field null; sequence is
	 * not a parameter and keeps its empty default map.
	 */
	public ServiceAccessLogQueryRequest(int pageIndex, int pageSize, Map<String, Object> mapBean,
			Map<String, String> orderBy) {
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.mapBean = mapBean;
		this.orderBy = orderBy;
	}
}
