/*
 * Extends the application entity with one organization code, so the inherited fields and that code
 * travel together as one request body.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplication;
import lombok.Getter;
import lombok.Setter;

/**
 * 新建应用，及其所属组织的编码
 */
@Getter
@Setter
public class DevApplicationCreateRequest extends DevApplication {

	private static final long serialVersionUID = 3181195913273970684L;

	private String organizationCode;
}
