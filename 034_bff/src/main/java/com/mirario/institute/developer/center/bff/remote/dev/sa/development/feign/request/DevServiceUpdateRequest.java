/*
 * Reuses the service entity unchanged as an update request, carrying the same fields as a service
 * creation.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevService;

/**
 * 修改服务
 */
public class DevServiceUpdateRequest extends DevService {

	private static final long serialVersionUID = 1709694459735247905L;
}
