/*
 * A serializable summary holding six totals: accounts overall, granted and ungranted, then roles
 * overall, granted and ungranted. The six-argument constructor fills all of them at once, and
 * otherwise Lombok setters fill them one at a time.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantmonitor;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <p>Description: MonitorStatisticalGrantCounts</p>
 */
@Getter
@Setter
@ToString
public class MonitorStatisticalGrantCounts implements Serializable {
	private static final long serialVersionUID = 6285326435751102914L;
	
	public MonitorStatisticalGrantCounts() {
	}

	/**
	 * Values are stored exactly as passed, nulls included, and nothing checks that the parts add
	 * up to the total, for example 10 accounts as 7 granted plus 3 ungranted.
	 */
	public MonitorStatisticalGrantCounts(Integer accountCount, Integer grantedAccountCount, Integer unGrantedAccountCount, 
			Integer roleCount, Integer grantedRoleCount, Integer unGrantedRoleCount) {
		this.accountCount = accountCount;
		this.grantedAccountCount = grantedAccountCount;
		this.unGrantedAccountCount = unGrantedAccountCount;
		this.roleCount = roleCount;
		this.grantedRoleCount = grantedRoleCount;
		this.unGrantedRoleCount = unGrantedRoleCount;
	}
	
	private Integer accountCount;
	
	private Integer grantedAccountCount;
	
	private Integer unGrantedAccountCount;
	
	private Integer roleCount;
	
	private Integer grantedRoleCount;
	
	private Integer unGrantedRoleCount;

}
