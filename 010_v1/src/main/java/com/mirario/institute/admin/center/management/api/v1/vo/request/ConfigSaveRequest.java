/*
 * Request body in which categoryCode and categoryName identify the target category and the Config
 * list travels with them.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.request;

import com.mirario.institute.admin.center.common.vo.request.IApiRequest;
import com.mirario.institute.admin.center.management.domain.entity.Config;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * A category and the whole list of its configs.
 */
@Getter
@Setter
public class ConfigSaveRequest implements IApiRequest {
	private static final long serialVersionUID = 1L;

	private String categoryCode;
	private String categoryName;
	/**
	 * Config entities bound directly from the request; null until set.
	 */
	private List<Config> configs;
}
