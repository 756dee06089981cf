package com.mirario.institute.poa.app.metrics;

import reactor.core.publisher.Mono;

public interface MetricsService {
	/**
	 * @return the hourly request counts of the last 24 hours, including this hour
	 */
	Mono<HourCount24hDto> queryLast24HourCount();
	
}
