/*
 * Wraps one condition map for a transfer. It starts empty, and because it is a ConcurrentHashMap,
 * null keys or values make it throw NullPointerException.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.google.common.collect.Maps;
import java.io.Serializable;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * 转移服务：mapBean
 */
@Getter
@Setter
public class DevServiceTransferRequest implements Serializable {

	private static final long serialVersionUID = 266151055070441635L;

	private Map<String, Object> mapBean = Maps.newConcurrentMap();
}
