/*
 * Result data that holds an unpaged list of entities with the filter map and the order-by map that
 * go with it.
 */
package com.mirario.institute.cas.common.vo.response;

import com.mirario.institute.cas.common.entity.ABaseEntity;

import java.util.List;
import java.util.Map;

public interface IApiListResponseData<E extends ABaseEntity> extends IApiResponseData {
	
	public Map<String, Object> getMapBean();
	
	public Map<String, String> getOrderBy();
	
	public List<E> getItems();
}
