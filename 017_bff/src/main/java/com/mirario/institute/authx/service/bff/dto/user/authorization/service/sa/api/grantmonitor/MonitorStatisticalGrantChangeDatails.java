/*
 * A serializable record of one grant change: the changed account's name, an Integer operation type
 * code, the operation time as text and the name of the user who made it.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantmonitor;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <p>Description: MonitorStatisticalGrantChangeDatails</p>
 */
@Getter
@Setter
@ToString
public class MonitorStatisticalGrantChangeDatails implements Serializable {
	private static final long serialVersionUID = 8583795398457532175L;
	
	public MonitorStatisticalGrantChangeDatails() {
	}

	/**
	 * Parameters follow the field order, and values are stored as passed, so operateType is not
	 * checked and operateTime is not parsed.
	 */
	public MonitorStatisticalGrantChangeDatails(String changeAccountName, Integer operateType, String operateTime, String operateUserName) {
		this.changeAccountName = changeAccountName;
		this.operateType = operateType;
		this.operateTime = operateTime;
		this.operateUserName= operateUserName;
	}
	
	//授权变更账号名称
	private String changeAccountName;
	
	private Integer operateType;
	
	private String operateTime;
	
	//操作人
	private String operateUserName;

}
