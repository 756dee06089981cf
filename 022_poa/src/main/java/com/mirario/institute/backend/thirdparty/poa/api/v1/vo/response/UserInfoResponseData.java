/*
 * Response type that reuses UserInfoModel's fields and is marked as API response data through
 * IApiResponseData.
 */
package com.mirario.institute.backend.thirdparty.poa.api.v1.vo.response;

import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import com.mirario.institute.backend.thirdparty.poa.model.UserInfoModel;

public class UserInfoResponseData extends UserInfoModel implements IApiResponseData {

	private static final long serialVersionUID = -6563198124742058531L;

	public static UserInfoResponseData of(UserInfoModel entity) {

		UserInfoResponseData data = new UserInfoResponseData();
		// Whatever EntityUtils.copy returns replaces the fresh instance, so the method returns the
		// object that call gives back.
		data = EntityUtils.copy(entity, data);

		return data;
	}
}
