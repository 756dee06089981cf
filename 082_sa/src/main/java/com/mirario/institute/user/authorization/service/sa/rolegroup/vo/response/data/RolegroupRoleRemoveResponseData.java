/*
 * Response data for removing a single role-group role link, exposing only its id. The static build
 * is the only way to create it and fills it from a RolegroupRole entity through DomainUtils.copy.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.response.data.IApiRemoveResponseData;
import com.mirario.institute.user.authorization.service.sa.rolegroup.entity.RolegroupRole;

import javax.persistence.Id;

public class RolegroupRoleRemoveResponseData implements IApiRemoveResponseData {

	private static final long serialVersionUID = 8510464738198696332L;

	@Id
	private String id;

	private RolegroupRoleRemoveResponseData() {

	}

	public static RolegroupRoleRemoveResponseData build(RolegroupRole entity) {
		RolegroupRoleRemoveResponseData rolegroupRoleRemoveResponseData = new RolegroupRoleRemoveResponseData();
		// The result of DomainUtils.copy is cast back to this class, so it must return an object
		// of this type, or a ClassCastException is thrown.
		return (RolegroupRoleRemoveResponseData) DomainUtils.copy(entity, rolegroupRoleRemoveResponseData);

	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
