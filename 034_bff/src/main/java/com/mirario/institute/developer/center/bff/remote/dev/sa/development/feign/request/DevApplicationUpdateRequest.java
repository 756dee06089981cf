/*
 * Reuses the application entity's fields as its own request type, adding nothing but a fixed
 * serialVersionUID.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplication;

/**
 * 修改应用
 */
public class DevApplicationUpdateRequest extends DevApplication {

	private static final long serialVersionUID = 1009678688092760996L;
}
