package com.mirario.institute.authx.service.bff.base.vo.response.data;

import java.util.HashMap;

/**
 * Response data that is a plain map.
 *
 */
public class MapResponseData extends HashMap<String, Object> implements IApiResponseData {

	private static final long serialVersionUID = -1725817461124310773L;
}
