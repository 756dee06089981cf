/*
 * Data returned for a remove call exposes one string id.
 */
package com.mirario.institute.common.vo.response.data;

public interface IApiRemoveResponseData extends IApiResponseData {

	String getId();

}
