/*
 * Wraps a single condition map for a batch removal. The map starts empty and, being a
 * ConcurrentHashMap, throws NullPointerException if given null keys or values.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.google.common.collect.Maps;
import java.io.Serializable;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * 批量删除服务：mapBean[list]
 */
@Getter
@Setter
public class DevServiceBatchRemoveRequest implements Serializable {

	private static final long serialVersionUID = 17028306275373918L;

	private Map<String, Object> mapBean = Maps.newConcurrentMap();
}
