/*
 * Typed API response over DefaultApiResponse carrying a RolegroupRoleRemoveInBatchResponseData
 * payload, built either from a ready payload or from a code, a message and a raw Map.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response;

import com.mirario.institute.common.utils.MapBeanUtils;
import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data.RolegroupRoleRemoveInBatchResponseData;

import java.beans.IntrospectionException;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class RolegroupRoleRemoveInBatchResponse extends DefaultApiResponse<RolegroupRoleRemoveInBatchResponseData> {

	private static final long serialVersionUID = -2144684876896408028L;

	public RolegroupRoleRemoveInBatchResponse(RolegroupRoleRemoveInBatchResponseData rolegroupRoleRemoveInBatchResponseData) {
		super(rolegroupRoleRemoveInBatchResponseData);
	}

	/**
	 * Takes the instance from RolegroupRoleRemoveInBatchResponseData.of(), fills it from the map
	 * with MapBeanUtils.convert2Bean and casts the result before passing it up with code and msg.
	 * Nothing is caught, so any declared reflection exception reaches the caller. The suppressed
	 * warnings stem from the raw Map parameter.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public RolegroupRoleRemoveInBatchResponse(int code, String msg, Map data) throws InvocationTargetException, IntrospectionException, InstantiationException, IllegalAccessException {
		super(code, msg, (RolegroupRoleRemoveInBatchResponseData)MapBeanUtils.convert2Bean(RolegroupRoleRemoveInBatchResponseData.of(), data));
	}
	

}
