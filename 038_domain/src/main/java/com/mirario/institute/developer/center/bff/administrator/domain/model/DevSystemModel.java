/*
 * Extends the system entity with a business domain name plus service and app counts for listing
 * views.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevSystem;

public class DevSystemModel extends DevSystem {
	private static final long serialVersionUID = 1785619843696047033L;
	private String businessDomainName;
    /**
     * The counts are primitive ints, so counts that were never set report 0, not null; the setters
     * accept any int, including negatives.
     */
    private int serviceCount;
    private int appCount;
	public void setBusinessDomainName(final String businessDomainName) {
		this.businessDomainName = businessDomainName;
	}
	public void setServiceCount(final int serviceCount) {
		this.serviceCount = serviceCount;
	}
	public void setAppCount(final int appCount) {
		this.appCount = appCount;
	}
	public String getBusinessDomainName() {
		return businessDomainName;
	}
	public int getServiceCount() {
		return serviceCount;
	}
	public int getAppCount() {
		return appCount;
	}


}
