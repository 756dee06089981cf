/*
 * A serializable row that pairs one role with its business domain and system and with the number
 * of accounts that hold it. Fields are set either all at once through the seven-argument
 * constructor, or one by one through Lombok setters after the empty constructor.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantmonitor;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <p>Description: MonitorStatisticalGrantAccountRoleCount</p>
 */
@Getter
@Setter
@ToString
public class MonitorStatisticalGrantAccountRoleCount implements Serializable {
	private static final long serialVersionUID = 5605623501184268278L;
	
	public MonitorStatisticalGrantAccountRoleCount() {
	}

	/**
	 * Arguments follow the order roleId, roleName, businessDomainId, businessDomainName, systemId,
	 * systemName, number, so six same-typed Strings can be swapped without a compile error.
	 */
	public MonitorStatisticalGrantAccountRoleCount(String roleId, String roleName, String businessDomainId, String businessDomainName, String systemId, String systemName,
			Integer number) {
		this.roleId = roleId;
		this.roleName = roleName;
		this.businessDomainId = businessDomainId;
		this.businessDomainName = businessDomainName;
		this.systemId = systemId;
		this.systemName = systemName;
		// The count is an Integer, so it stays null after the empty constructor until a setter
		// assigns it.
		this.number = number;
	}
	
	//角色id
	private String roleId;
	
	//角色名称
	private String roleName;

	//业务域Id
	private String businessDomainId;
	
	//业务域名称
	private String businessDomainName;
	
	//系统Id
	private String systemId;
	
	//系统名称
	private String systemName;
	
	//有该权限的账号数量
	private Integer number;

}
