/*
 * Response payload holding a list of items, whose type is bounded by ABaseEntity.
 */
package com.mirario.institute.developer.center.backend.common.vo.response;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import java.util.List;

public interface IApiListResponseData<E extends ABaseEntity> extends IApiResponseData
{
	public List<E> getItems();
}
