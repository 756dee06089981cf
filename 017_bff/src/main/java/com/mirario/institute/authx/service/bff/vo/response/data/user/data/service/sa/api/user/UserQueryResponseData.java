/*
 * Holds one page of users as raw maps, together with paging counts and a map bean.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UserQueryResponseData implements IApiResponseData {

	private static final long serialVersionUID = 897575472731618197L;

	private Map<String, Object> mapBean;

	private Integer currentItemCount;

	private Integer pageCount;

	private Integer pageIndex;

	private Integer pageSize;

	/**
	 * Primitive int, so it defaults to 0, while the other counts here are nullable Integers.
	 */
	private int recordCount;

	private List<Map> mapList;
}
