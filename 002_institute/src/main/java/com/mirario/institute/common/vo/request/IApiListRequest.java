/*
 * List requests carry a free-form parameter map and a string-to-string ordering map, with no
 * paging fields.
 */
package com.mirario.institute.common.vo.request;

import java.util.Map;

public interface IApiListRequest extends IApiRequest {
	Map<String, Object> getMapBean();
	void setMapBean(Map<String, Object> mapBean);
	
	Map<String, String> getOrderBy();
	void setOrderBy(Map<String, String> orderBy);
}
