/*
 * Makes a string-keyed map of arbitrary values usable as API response data, with no fixed fields.
 */
package com.mirario.institute.user.authorization.service.sa.grantmonitor.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;

import java.util.HashMap;

public class MapResponseData extends HashMap<String,Object> implements IApiResponseData {
    private static final long serialVersionUID = -1725817461124310773L;

}
