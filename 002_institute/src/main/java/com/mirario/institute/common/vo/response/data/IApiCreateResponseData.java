/*
 * Data returned for a create call exposes one string id.
 */
package com.mirario.institute.common.vo.response.data;

public interface IApiCreateResponseData extends IApiResponseData {

	String getId();

}
