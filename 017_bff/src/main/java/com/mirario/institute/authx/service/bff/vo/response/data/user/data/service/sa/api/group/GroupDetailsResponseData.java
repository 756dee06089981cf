/*
 * Paged response payload whose counts are primitives, so unset ones read 0 rather than null;
 * recordCount is a long while the other counts are int, and items are String-keyed maps.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.group;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GroupDetailsResponseData implements IApiResponseData {

	private static final long serialVersionUID = 373694834868326066L;

	private int pageIndex;

	private int pageSize;

	private Map<String, Object> mapBean;

	private int pageCount;

	private long recordCount;

	private int currentItemCount;

	private List<Map<String, Object>> items;
}
