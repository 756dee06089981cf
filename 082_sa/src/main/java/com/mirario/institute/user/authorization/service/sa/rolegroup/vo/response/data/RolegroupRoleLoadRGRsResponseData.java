/*
 * Holds the list of RolegroupRole links returned by a load. The private constructor leaves two
 * static factories as the only way in.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.rolegroup.entity.RolegroupRole;

import java.util.List;

/**
 * @description 加载角色组角色关联关系，返回角色组角色列表
 */
public class RolegroupRoleLoadRGRsResponseData implements IApiResponseData {

	private static final long serialVersionUID = -579946566129915779L;

	private List<RolegroupRole> rolegroupRoles;

	private RolegroupRoleLoadRGRsResponseData() {
	}

	/**
	 * Returns a holder whose list is null until setRolegroupRoles is called.
	 */
	public static RolegroupRoleLoadRGRsResponseData of() {
		return new RolegroupRoleLoadRGRsResponseData();
	}

	/**
	 * Stores the given list as is, without copying; a null argument gives the same result as
	 * calling of().
	 */
	public static RolegroupRoleLoadRGRsResponseData build(List<RolegroupRole> rolegroupRoles) {
		RolegroupRoleLoadRGRsResponseData rolegroupRoleLoadRGRsResponseData = new RolegroupRoleLoadRGRsResponseData();
		rolegroupRoleLoadRGRsResponseData.setRolegroupRoles(rolegroupRoles);

		return rolegroupRoleLoadRGRsResponseData;
	}

	public List<RolegroupRole> getRolegroupRoles() {
		return rolegroupRoles;
	}

	public void setRolegroupRoles(List<RolegroupRole> rolegroupRoles) {
		this.rolegroupRoles = rolegroupRoles;
	}
}
