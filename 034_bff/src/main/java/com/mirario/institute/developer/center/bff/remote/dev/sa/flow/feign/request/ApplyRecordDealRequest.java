/*
 * Request body for the deal call of ApplyRecordRemoteClient.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request;

import com.google.common.collect.Maps;
import java.io.Serializable;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * 处理申请记录：mapBean
 */
@Getter
@Setter
public class ApplyRecordDealRequest implements Serializable {

	private static final long serialVersionUID = 818430915588565665L;

	/**
	 * Starts empty and stays non-null unless the setter replaces it; as a ConcurrentHashMap, it
	 * rejects null keys and values.
	 */
	private Map<String, Object> mapBean = Maps.newConcurrentMap();
}
