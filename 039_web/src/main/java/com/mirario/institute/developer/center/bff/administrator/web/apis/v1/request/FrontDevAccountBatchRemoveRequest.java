/*
 * Body for removing several developer accounts at once. The ids travel untyped in mapBean, and
 * validate only checks that the list key is present.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.google.common.collect.Maps;
import io.swagger.annotations.ApiModelProperty;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;
import org.springframework.util.CollectionUtils;

/**
 * 批量删除开发者账号：mapBean[list] 为账号id
 */
@Getter
@Setter
public class FrontDevAccountBatchRemoveRequest {

	@ApiModelProperty(hidden = true)
	private Map<String, Object> mapBean = Maps.newConcurrentMap();

	public boolean validate() {
		if (CollectionUtils.isEmpty(mapBean)) {
			return false;
		}
		return null != mapBean.get("list");
	}
}
