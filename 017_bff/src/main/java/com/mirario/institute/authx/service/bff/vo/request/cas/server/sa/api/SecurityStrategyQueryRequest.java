/*
 * Query request for security strategies, marked as a Swagger model, holding a page position and
 * size (defaults 0 and 20) and filter and sort maps.
 */
package com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiQueryRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@ApiModel
@Getter
@Setter
public class SecurityStrategyQueryRequest implements IApiQueryRequest {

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
	 * Neither map is initialised, so both stay null until a setter assigns them.
	 */
	@ApiModelProperty(hidden = true)
	private Map<String, Object> mapBean;

	@ApiModelProperty(hidden = true)
	private Map<String, String> orderBy;
}
