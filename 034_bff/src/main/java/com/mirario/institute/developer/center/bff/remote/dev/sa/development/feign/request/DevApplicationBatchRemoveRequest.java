/*
 * Wraps one condition map for a batch removal. The map starts empty and, being a
 * ConcurrentHashMap, throws NullPointerException on null keys or values.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.google.common.collect.Maps;
import java.io.Serializable;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * 批量删除应用：mapBean[list]
 */
@Getter
@Setter
public class DevApplicationBatchRemoveRequest implements Serializable {

	private static final long serialVersionUID = 831785597081822894L;

	private Map<String, Object> mapBean = Maps.newConcurrentMap();
}
