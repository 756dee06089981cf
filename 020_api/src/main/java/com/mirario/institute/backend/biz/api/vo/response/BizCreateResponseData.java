/*
 * Response data returned from a create call: a Biz subtype marked with IApiCreateResponseData,
 * built by of, which hands the entity and a fresh instance to EntityUtils.copy and returns the
 * result.
 */
package com.mirario.institute.backend.biz.api.vo.response;

import com.mirario.institute.backend.biz.domain.entity.Biz;
import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiCreateResponseData;

/**
 * <p> 系统名称: 标准业务模型 </p>
 * <p> 功能描述: 返回结果（创建响应） </p>
 *
 */

public class BizCreateResponseData extends Biz implements IApiCreateResponseData {

	private static final long serialVersionUID = 958500003349263307L;

	public static BizCreateResponseData of(Biz entity) {
		return EntityUtils.copy(entity, new BizCreateResponseData());
	}

}
