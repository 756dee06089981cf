/*
 * Carries an ordered string-to-string trend map together with enabled and disabled totals, as a
 * serializable entity on the shared base type.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class DevServiceQuantityChangeTrendMode extends ABaseEntity implements Serializable {
	private static final long serialVersionUID = 3012961111092321752L;
	
	/**
	 * A LinkedHashMap keeps keys in insertion order, so the trend reads in the order its producer
	 * filled it.
	 */
	private LinkedHashMap<String,String> countTrends;
	
	/**
	 * Both totals are primitive ints, so a total that was never set reads as 0, not null.
	 */
	private int enableCount;
	
	private int disableCount;
	
	
	

	public LinkedHashMap<String, String> getCountTrends() {
		return countTrends;
	}

	public int getEnableCount() {
		return enableCount;
	}

	public int getDisableCount() {
		return disableCount;
	}

	public void setCountTrends(final LinkedHashMap<String, String> countTrends) {
		this.countTrends = countTrends;
	}

	public void setEnableCount(final int enableCount) {
		this.enableCount = enableCount;
	}

	public void setDisableCount(final int disableCount) {
		this.disableCount = disableCount;
	}
}
