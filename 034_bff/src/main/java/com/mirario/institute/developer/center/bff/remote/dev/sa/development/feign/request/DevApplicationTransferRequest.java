/*
 * Wraps one condition map for a transfer. The map starts empty, and as a ConcurrentHashMap it
 * rejects null keys and values with NullPointerException.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request;

import com.google.common.collect.Maps;
import java.io.Serializable;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * 转移应用：mapBean
 */
@Getter
@Setter
public class DevApplicationTransferRequest implements Serializable {

	private static final long serialVersionUID = 1511811455381672965L;

	private Map<String, Object> mapBean = Maps.newConcurrentMap();
}
