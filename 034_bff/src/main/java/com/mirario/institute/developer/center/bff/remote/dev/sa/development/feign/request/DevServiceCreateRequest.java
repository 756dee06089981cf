/*
 * Reuses the service entity's fields unchanged as a creation request, adding only a fixed
 * serialVersionUID.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevService;

/**
 * 新建服务
 */
public class DevServiceCreateRequest extends DevService {

	private static final long serialVersionUID = 3433469392375401049L;
}
