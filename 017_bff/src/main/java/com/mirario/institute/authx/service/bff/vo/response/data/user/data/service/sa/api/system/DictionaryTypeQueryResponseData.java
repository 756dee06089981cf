/*
 * Response payload with mapBean, a String-keyed map of arbitrary values, and mapList, raw Map
 * rows; it has no paging counts, unlike the paged query payloads.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DictionaryTypeQueryResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1017111849202536291L;

	private Map<String, Object> mapBean;

	private List<Map> mapList;
}
