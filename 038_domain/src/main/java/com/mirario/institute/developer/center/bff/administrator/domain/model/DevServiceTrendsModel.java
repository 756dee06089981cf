/*
 * Wraps a single ordered map of trend values as a serializable entity on the shared base type.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class DevServiceTrendsModel  extends ABaseEntity implements Serializable {

	private static final long serialVersionUID = 3036191801841766920L;
	
	/**
	 * A LinkedHashMap keeps insertion order; the setter stores the caller's map itself rather than
	 * a copy.
	 */
	private LinkedHashMap<String,String>  trends;

	public void setTrends(final LinkedHashMap<String, String> trends) {
		this.trends = trends;
	}

	public LinkedHashMap<String, String> getTrends() {
		return trends;
	}
}
