/*
 * Query request for configuration data, with Lombok accessors, a no-argument constructor and a
 * constructor taking every instance field.
 */
package com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiQueryRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class ConfigQueryRequest implements IApiQueryRequest {

	private static final long serialVersionUID = -1033044092932525382L;
	
	private boolean loadAll;

	/**
	 * 分页时的数据偏移量
	 */
	private int pageIndex = 0;

	/**
	 * 分页时表示每一页回显的记录数
	 */
	private int pageSize = 20;

	/**
	 * No map is created up front, so mapBean and orderBy are null until set or passed to the
	 * all-arguments constructor, whose parameters run loadAll, pageIndex, pageSize, mapBean,
	 * orderBy.
	 */
	@ApiModelProperty(hidden = true)
	private Map<String, Object> mapBean;

	@ApiModelProperty(hidden = true)
	private Map<String, String> orderBy;

}
