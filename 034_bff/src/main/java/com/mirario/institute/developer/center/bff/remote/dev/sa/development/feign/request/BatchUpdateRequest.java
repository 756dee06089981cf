/*
 * Wraps a single key/value map that is sent as the JSON body of a batch update.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.google.common.collect.Maps;
import java.io.Serializable;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * 批量更新：mapBean[list]
 */
@Getter
@Setter
public class BatchUpdateRequest implements Serializable {

	private static final long serialVersionUID = 791689789964474257L;

	/**
	 * The map is a ConcurrentHashMap from Guava, which rejects null keys and values with
	 * NullPointerException.
	 */
	private Map<String, Object> mapBean = Maps.newConcurrentMap();
}
