/*
 * Carries a batch removal as a loose map, hidden from Swagger docs. validate() reports whether the
 * map holds a non-null "list" entry.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.google.common.collect.Maps;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

import org.springframework.util.CollectionUtils;

// 服务-服务分类 Batch Request
public class DevServiceCategoryBatchRemoveRequest {


	@ApiModelProperty(hidden = true)
	private Map<String, Object> mapBean = Maps.newConcurrentMap();

	/**
	 * False for a null or empty map or for a missing or null "list"; the entry's type and contents
	 * are not checked.
	 */
	public boolean validate() {
		if (CollectionUtils.isEmpty(mapBean)) {
			return false;
		}
		if (null == mapBean.get("list")) {
			return false;
		}
		return true;
	}

	public Map<String, Object> getMapBean() {
		return mapBean;
	}

	public void setMapBean(final Map<String, Object> mapBean) {
		this.mapBean = mapBean;
	}
}
