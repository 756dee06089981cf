/*
 * Data returned for a load call exposes one string id.
 */
package com.mirario.institute.common.vo.response.data;

public interface IApiLoadResponseData extends IApiResponseData {

	String getId();

}
