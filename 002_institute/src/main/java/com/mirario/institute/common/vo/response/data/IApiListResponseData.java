/*
 * List response data echoes the request's parameter and ordering maps and returns entities of type
 * E as a list.
 */
package com.mirario.institute.common.vo.response.data;

import com.mirario.institute.common.entity.ABaseEntity;

import java.util.List;
import java.util.Map;

public interface IApiListResponseData<E extends ABaseEntity> extends IApiResponseData {

	Map<String, Object> getMapBean();
	
	Map<String, String> getOrderBy();

	List<E> getItems();

}
