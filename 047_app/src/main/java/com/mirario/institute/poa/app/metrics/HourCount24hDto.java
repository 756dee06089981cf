/*
 * Copies the given hourly counts so the caller's list is not reordered, sorts the copy by
 * HourCountDto's natural order and sums every count into totalCount.
 */
package com.mirario.institute.poa.app.metrics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Getter;

@Getter
public class HourCount24hDto {
	private int totalCount;
	
	/**
	 * hour format like 2021112008
	 */
	private List<HourCountDto> hours;	// sorted
	
	public HourCount24hDto(List<HourCountDto> hours) {
		this.hours = new ArrayList<>(hours);
		Collections.sort(this.hours);
		
		for (HourCountDto hour : hours) {
			this.totalCount += hour.getCount();
		}
	}
}
