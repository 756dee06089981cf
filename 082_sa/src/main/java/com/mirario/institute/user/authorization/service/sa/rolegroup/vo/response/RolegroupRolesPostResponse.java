/*
 * Typed API response over DefaultApiResponse carrying a RolegroupRolesPostResponseData payload,
 * built either from a ready payload or from a code, a message and a raw Map.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response;

import com.mirario.institute.common.utils.MapBeanUtils;
import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data.RolegroupRolesPostResponseData;

import java.beans.IntrospectionException;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class RolegroupRolesPostResponse extends DefaultApiResponse<RolegroupRolesPostResponseData> {

	private static final long serialVersionUID = 7391547211418703247L;

	public RolegroupRolesPostResponse(RolegroupRolesPostResponseData rolegroupRolesPostResponseData) {
		super(rolegroupRolesPostResponseData);
	}
	
	/**
	 * Creates a new RolegroupRolesPostResponseData, fills it from the map with
	 * MapBeanUtils.convert2Bean and casts the result before passing it up with code and msg. No
	 * exception is caught, so declared reflection failures reach the caller. The raw Map parameter
	 * is why warnings are suppressed.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public RolegroupRolesPostResponse(int code, String msg, Map data) throws InvocationTargetException, IntrospectionException, InstantiationException, IllegalAccessException {
		super(code, msg, (RolegroupRolesPostResponseData)MapBeanUtils.convert2Bean(new RolegroupRolesPostResponseData(), data));
	}

}
