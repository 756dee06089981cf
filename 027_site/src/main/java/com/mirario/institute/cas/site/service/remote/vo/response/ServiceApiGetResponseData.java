/*
 * A ServiceModel with no added fields, used as the typed data of a single-service response.
 */
package com.mirario.institute.cas.site.service.remote.vo.response;

import com.mirario.institute.cas.site.service.remote.ServiceModel;

public class ServiceApiGetResponseData extends ServiceModel {

	private static final long serialVersionUID = -6760054437052268908L;

}
