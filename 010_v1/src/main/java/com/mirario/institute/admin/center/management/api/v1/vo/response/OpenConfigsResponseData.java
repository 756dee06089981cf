/*
 * Response payload holding a list of Config entities, filled through the Lombok setter.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.response.data.IApiResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Config;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * The configs of a category.
 */
@Getter
@Setter
public class OpenConfigsResponseData implements IApiResponseData {
	private static final long serialVersionUID = 1L;

	/**
	 * Null until set, since no factory fills it here.
	 */
	private List<Config> configs;
}
