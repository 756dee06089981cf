/*
 * Response data returned from an update call: a Biz subtype marked with IApiUpdateResponseData,
 * built by of, which hands the entity and a fresh instance to EntityUtils.copy and returns the
 * result.
 */
package com.mirario.institute.backend.biz.api.vo.response;

import com.mirario.institute.backend.biz.domain.entity.Biz;
import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiUpdateResponseData;

/**
 * <p> 系统名称: 标准业务模型 </p>
 * <p> 功能描述: 返回结果（更新响应） </p>
 *
 */

public class BizUpdateResponseData extends Biz implements IApiUpdateResponseData {

	private static final long serialVersionUID = -1070906708770535536L;

	public static BizUpdateResponseData of(Biz entity) {
		return EntityUtils.copy(entity, new BizUpdateResponseData());
	}

}
