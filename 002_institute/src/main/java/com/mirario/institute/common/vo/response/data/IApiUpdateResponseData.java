/*
 * Data returned for an update call exposes one string id.
 */
package com.mirario.institute.common.vo.response.data;

public interface IApiUpdateResponseData extends IApiResponseData {

	String getId();

}
