/*
 * Carries a page of Rolegroup entities with paging state, a filter map and an orderBy map. Unlike
 * the granted query types, it has no factory or page-wrapping method, so every field is set
 * through setters.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.rolegroup;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.rolegroup.Rolegroup;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RolegroupQueryResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1074067466353986256L;

	private int pageIndex;

	private int pageSize;

	private Map<String, Object> mapBean;

	private Map<String, String> orderBy;

	private int pageCount;

	private long recordCount;

	private int currentItemCount;

	private List<Rolegroup> items;

	/**
	 * This second list holds raw Maps and is kept apart from items; neither list is filled by this
	 * class.
	 */
	private List<Map> mapList;
}
