/*
 * Response body for a removal that holds only the removed Biz's id.
 */
package com.mirario.institute.backend.biz.api.vo.response;

import com.mirario.institute.backend.biz.domain.entity.Biz;
import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiRemoveResponseData;

/**
 * <p> 系统名称: 标准业务模型 </p>
 * <p> 功能描述: 返回结果（删除响应） </p>
 *
 */

public class BizRemoveResponseData implements IApiRemoveResponseData {

	private static final long serialVersionUID = 7920962172100289008L;

	private BizRemoveResponseData() {
	}

	public static BizRemoveResponseData of(Biz entity) {
		BizRemoveResponseData data = new BizRemoveResponseData();
		// The cast needs copy to return a BizRemoveResponseData; any other type throws
		// ClassCastException.
		return (BizRemoveResponseData) EntityUtils.copy(entity, data);
	}

	private String id;

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

}
