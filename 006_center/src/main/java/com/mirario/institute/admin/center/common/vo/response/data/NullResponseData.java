/*
 * Empty serializable payload for responses that carry no data.
 */
package com.mirario.institute.admin.center.common.vo.response.data;

public class NullResponseData implements IApiResponseData {
	
	private static final long serialVersionUID = -2676107470223560322L;
	
}
