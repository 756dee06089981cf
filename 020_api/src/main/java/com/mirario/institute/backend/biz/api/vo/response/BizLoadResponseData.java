/*
 * Response data returned from a load call: a Biz subtype marked with IApiLoadResponseData, built
 * by of, which hands the entity and a fresh instance to EntityUtils.copy and returns the result.
 */
package com.mirario.institute.backend.biz.api.vo.response;

import com.mirario.institute.backend.biz.domain.entity.Biz;
import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiLoadResponseData;

/**
 * <p> 系统名称: 标准业务模型 </p>
 * <p> 功能描述: 返回结果（加载响应） </p>
 *
 */

public class BizLoadResponseData extends Biz implements IApiLoadResponseData {

	private static final long serialVersionUID = 2251543699214717654L;

	public static BizLoadResponseData of(Biz entity) {
		return EntityUtils.copy(entity, new BizLoadResponseData());
	}

}
