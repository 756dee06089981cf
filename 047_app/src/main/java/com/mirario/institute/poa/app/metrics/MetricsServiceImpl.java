/*
 * Reports per-hour request counts stored in Redis under keys metrics:count:hour:<yyyyMMddHH>,
 * keeping only hours inside the last 24. queryLast24HourCount scans matching keys, fetches their
 * values in one multi-get, filters by hour and wraps the result in a HourCount24hDto.
 */
package com.mirario.institute.poa.app.metrics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.springframework.data.redis.core.ReactiveRedisOperations;
import org.springframework.data.redis.core.ReactiveValueOperations;
import org.springframework.data.redis.core.ScanOptions;

import reactor.core.publisher.Mono;

public class MetricsServiceImpl implements MetricsService {
	private ReactiveRedisOperations redisOperations;
	private ReactiveValueOperations<String, String> valueOperations;
	
	public MetricsServiceImpl(ReactiveRedisOperations redisOperations) {
		this.redisOperations = redisOperations;
		valueOperations = redisOperations.opsForValue();
	}
	
	@Override
	public Mono<HourCount24hDto> queryLast24HourCount() {
		// Hours are fixed-width yyyyMMddHH strings in the JVM default time zone, so plain string
		// comparison orders them in time. The window runs from the same hour one day earlier up to
		// the current hour, with both ends included.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHH");
		Date now = new Date(System.currentTimeMillis());
		Date before = DateUtils.addHours(now, -24);
		String start = format.format(before);
		String end = format.format(now);
		
		ScanOptions options = ScanOptions.scanOptions().match("metrics:count:hour:*").build();
		// blocking calls, the result is wrapped with Mono.just at the end
		List<String> keys = (List<String>) redisOperations.scan(options).collectList().block();
		
		// The multi-get returns values in key order, so values.get(i) pairs with keys.get(i). An
		// empty key list skips the call.
		List<String> values = keys.isEmpty() ? Collections.<String>emptyList() : valueOperations.multiGet(keys).block();	// keys的数秒查询期间（在10点59分秒之前完成），可能产生新的key，这种情况忽略了
		
		List<HourCountDto> hours = new ArrayList<>(keys.size());
		
		for (int i = 0; i < keys.size(); i++) {
			// stripStart removes leading characters found anywhere in the given string rather than
			// the prefix as a unit; it stops at the first digit, which leaves the hour.
			String hour = StringUtils.stripStart(keys.get(i), "metrics:count:hour:");
			
			if (start.compareTo(hour) <= 0 && hour.compareTo(end) <= 0) {
				Integer count = Integer.valueOf(values.get(i));	// values.get(i) 应该不会为null
				
				hours.add(new HourCountDto(hour, count));
			}
		}

		HourCount24hDto result = new HourCount24hDto(hours);
		
		return Mono.just(result);
	}
}
