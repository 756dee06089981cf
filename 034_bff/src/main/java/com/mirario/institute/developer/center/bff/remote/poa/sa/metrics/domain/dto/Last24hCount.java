/*
 * Call counts for the last 24 hours: an overall total plus a list of untyped maps for the hourly
 * breakdown, whose keys are set by the server.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.metrics.domain.dto;

import java.io.Serializable;
import java.util.Map;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * POA 近 24 小时的接口调用次数
 */
@Getter
@Setter
public class Last24hCount implements Serializable {

	private static final long serialVersionUID = 1L;

	private int totalCount;

	private List<Map<String, Object>> hours;

}
