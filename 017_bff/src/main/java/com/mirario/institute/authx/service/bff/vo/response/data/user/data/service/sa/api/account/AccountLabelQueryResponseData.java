/*
 * Paged response payload: untyped rows in mapList, a String-keyed mapBean and five paging counts
 * held as Integer objects, so unset counts are null instead of 0.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AccountLabelQueryResponseData implements IApiResponseData {

	private static final long serialVersionUID = 571854430002451815L;

	private Map<String, Object> mapBean;

	private Integer currentItemCount;

	private Integer pageCount;

	private Integer pageIndex;

	private Integer pageSize;

	private Integer recordCount;

	private List<Map> mapList;
}
