/*
 * Update request body that inherits all Biz properties but has its own id field, which getId and
 * setId here use instead of the inherited one.
 */
package com.mirario.institute.backend.biz.api.vo.request;

import com.mirario.institute.backend.biz.domain.entity.Biz;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiUpdateRequest;

/**
 * <p>biz Update 请求类</p>
 */
public class BizUpdateRequest extends Biz implements IApiUpdateRequest {

    private static final long serialVersionUID = 6002556449210326472L;

    private String id;

	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

}
