/*
 * Wraps a single key/value map that is sent as the JSON body when several developer accounts are
 * removed at once.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.google.common.collect.Maps;
import java.io.Serializable;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * 批量删除开发者账号：mapBean[list]
 */
@Getter
@Setter
public class DevAccountBatchRemoveRequest implements Serializable {

	private static final long serialVersionUID = 1272478026944324346L;

	/**
	 * Backed by a Guava ConcurrentHashMap, so a null key or value is rejected with
	 * NullPointerException.
	 */
	private Map<String, Object> mapBean = Maps.newConcurrentMap();
}
