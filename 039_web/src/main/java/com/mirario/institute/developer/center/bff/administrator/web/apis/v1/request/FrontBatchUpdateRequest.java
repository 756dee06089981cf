/*
 * Body of a batch update: validate passes only when mapBean has a list entry, of any type, since
 * the map carries no typed fields.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.google.common.collect.Maps;
import io.swagger.annotations.ApiModelProperty;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;
import org.springframework.util.CollectionUtils;

/**
 * 批量更新：mapBean[list] 为对象id
 */
@Getter
@Setter
public class FrontBatchUpdateRequest {

	@ApiModelProperty(hidden = true)
	private Map<String, Object> mapBean = Maps.newConcurrentMap();

	public boolean validate() {
		// An empty map returns false at once.
		if (CollectionUtils.isEmpty(mapBean)) {
			return false;
		}
		return null != mapBean.get("list");
	}
}
