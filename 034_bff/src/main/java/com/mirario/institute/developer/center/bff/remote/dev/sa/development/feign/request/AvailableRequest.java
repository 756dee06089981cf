/*
 * Wraps a single key/value map that these clients send as the JSON body of their available and
 * status calls.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.google.common.collect.Maps;
import java.io.Serializable;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * 设置可用/不可用：mapBean[available] 与 mapBean[list]
 */
@Getter
@Setter
public class AvailableRequest implements Serializable {

	private static final long serialVersionUID = 1585454809843591031L;

	/**
	 * Guava's newConcurrentMap returns a ConcurrentHashMap, so putting a null key or value throws
	 * NullPointerException.
	 */
	private Map<String, Object> mapBean = Maps.newConcurrentMap();
}
