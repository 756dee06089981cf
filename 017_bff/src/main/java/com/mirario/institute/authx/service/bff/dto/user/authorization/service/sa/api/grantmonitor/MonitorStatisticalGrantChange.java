/*
 * A serializable pair of a grant change count and the date it belongs to, with the date kept as
 * text.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantmonitor;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <p>Description: MonitorStatisticalGrantChange</p>
 */
@Getter
@Setter
@ToString
public class MonitorStatisticalGrantChange implements Serializable {
	private static final long serialVersionUID = 9144784468286500016L;
	
	public MonitorStatisticalGrantChange() {
	}

	/**
	 * The empty constructor leaves both fields null, while this one sets them together, count
	 * first and date second.
	 */
	public MonitorStatisticalGrantChange(Integer changeCount, String operateDate) {
		this.changeCount = changeCount;
		this.operateDate = operateDate;
	}
	
	//授权变更次数
	private Integer changeCount;
	
	//变更日期
	private String operateDate;

}
