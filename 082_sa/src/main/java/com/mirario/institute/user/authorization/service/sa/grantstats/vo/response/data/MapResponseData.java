/*
 * Lets a plain string-keyed HashMap be returned as API response data; it adds no fields or methods
 * of its own.
 */
package com.mirario.institute.user.authorization.service.sa.grantstats.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;

import java.util.HashMap;

public class MapResponseData extends HashMap<String, Object> implements IApiResponseData{

	private static final long serialVersionUID = -1725817461124310773L;

}
