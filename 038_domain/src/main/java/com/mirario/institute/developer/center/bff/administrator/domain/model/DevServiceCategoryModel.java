/*
 * Service category that adds nothing to DevCategory except Lombok accessors and its own
 * serialVersionUID for Java serialization.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevCategory;
import lombok.Getter;
import lombok.Setter;

/**
 * 服务分类
 */
@Getter
@Setter
public class DevServiceCategoryModel extends DevCategory {

	private static final long serialVersionUID = 3020729628191092798L;
}
