/*
 * Answers the interface cache settings of one API version of a service, echoing the service id and
 * version next to the cache model.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceApiCacheModel;
import lombok.Getter;
import lombok.Setter;

/**
 * 服务某个API版本的接口缓存设置
 */
@Getter
@Setter
public class DevServiceApiCacheGetResponseData implements IApiResponseData {

	private static final long serialVersionUID = -7218318573302949215L;

	private String serviceId;

	private String apiVersion;

	private DevServiceApiCacheModel apiCache;

	/**
	 * The static factory sets all three fields directly, so null arguments stay null in the
	 * response.
	 */
	public static DevServiceApiCacheGetResponseData build(String serviceId, String apiVersion, DevServiceApiCacheModel apiCache) {
		DevServiceApiCacheGetResponseData data = new DevServiceApiCacheGetResponseData();
		data.serviceId = serviceId;
		data.apiVersion = apiVersion;
		data.apiCache = apiCache;
		return data;
	}
}
