package com.mirario.institute.poa.app.metrics;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The request count of one hour (yyyyMMddHH); sorts by hour.
 */
@Getter
@AllArgsConstructor
public class HourCountDto implements Comparable<HourCountDto> {
	private final String hour;
	private final int count;

	@Override
	public int compareTo(HourCountDto o) {
		return hour.compareTo(o.hour);
	}
}
