/*
 * Reuses the category entity unchanged as an update request, so an update carries the same fields
 * as a category creation.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevCategory;

/**
 * 修改服务分类
 */
public class DevServiceCategoryUpdateRequest extends DevCategory {

	private static final long serialVersionUID = 350537266751518675L;
}
