/*
 * Developer account query parameters: paging, a load-all switch, and filter and sort maps hidden
 * from Swagger.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.google.common.collect.Maps;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiQueryRequest;
import io.swagger.annotations.ApiModelProperty;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 开发者账号查询条件
 */
@Getter
@Setter
@ToString
public class FrontDevAccountQueryRequest implements IApiQueryRequest {

	private static final long serialVersionUID = 1321431465537222644L;

	private boolean loadAll;

	/**
	 * When no paging is sent, the query asks for page index 0 with 20 rows.
	 */
	private int pageIndex = 0;

	private int pageSize = 20;

	@ApiModelProperty(hidden = true)
	private Map<String, Object> mapBean = Maps.newConcurrentMap();

	@ApiModelProperty(hidden = true)
	private Map<String, String> orderBy = Maps.newConcurrentMap();
}
