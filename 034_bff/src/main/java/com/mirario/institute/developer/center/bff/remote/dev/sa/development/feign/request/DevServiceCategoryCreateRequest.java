/*
 * Reuses the category entity's fields unchanged as a creation request. Only a fixed
 * serialVersionUID is added.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevCategory;

/**
 * 新建服务分类
 */
public class DevServiceCategoryCreateRequest extends DevCategory {

	private static final long serialVersionUID = 3840342595706891307L;
}
