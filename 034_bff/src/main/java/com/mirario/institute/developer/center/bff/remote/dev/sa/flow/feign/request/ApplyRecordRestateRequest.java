/*
 * Request body for the restate call of ApplyRecordRemoteClient.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request;

import com.google.common.collect.Maps;
import java.io.Serializable;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/**
 * 重新提交申请记录：mapBean
 */
@Getter
@Setter
public class ApplyRecordRestateRequest implements Serializable {

	private static final long serialVersionUID = 3022179921810456912L;

	/**
	 * Initialized empty; because it is a ConcurrentHashMap, putting a null key or value throws
	 * NullPointerException.
	 */
	private Map<String, Object> mapBean = Maps.newConcurrentMap();
}
