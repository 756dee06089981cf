/*
 * A serializable row that gives a count for one business domain and system pair, with the same
 * fields as MonitorStatisticalGrantAccountRoleCount except the role id and name.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantmonitor;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <p>Description: MonitorStatisticalGrantRoleCount</p>
 */
@Getter
@Setter
@ToString
public class MonitorStatisticalGrantRoleCount implements Serializable {
	private static final long serialVersionUID = -4258606490088562549L;
	
	public MonitorStatisticalGrantRoleCount() {
	}

	/**
	 * Takes the domain id and name, then the system id and name, then the count, so swapping
	 * same-typed String arguments would compile but put the values in the wrong fields.
	 */
	public MonitorStatisticalGrantRoleCount(String businessDomainId, String businessDomainName, String systemId, String systemName,
			Integer number) {
		this.businessDomainId = businessDomainId;
		this.businessDomainName = businessDomainName;
		this.systemId = systemId;
		this.systemName = systemName;
		this.number = number;
	}
	
	//业务域Id
	private String businessDomainId;
	
	//业务域名称
	private String businessDomainName;
	
	//系统Id
	private String systemId;
	
	//系统名称
	private String systemName;
	
	//数量
	private Integer number;

}
