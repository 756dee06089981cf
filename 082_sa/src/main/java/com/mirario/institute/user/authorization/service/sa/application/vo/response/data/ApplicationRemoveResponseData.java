/*
 * Response payload for removing an application. build starts from a blank instance and has
 * DomainUtils.copy fill it from the removed Application. of then lays a RolesModel's properties
 * over the same instance with Spring's BeanUtils and returns it. The id field here overrides the
 * inherited accessors, so the identifier is held in this class.
 */
package com.mirario.institute.user.authorization.service.sa.application.vo.response.data;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.response.data.IApiRemoveResponseData;
import com.mirario.institute.user.authorization.service.sa.application.entity.Application;
import com.mirario.institute.user.authorization.service.sa.role.dto.RolesModel;

import javax.persistence.Id;

import org.springframework.beans.BeanUtils;

public class ApplicationRemoveResponseData extends RolesModel implements IApiRemoveResponseData {

	private static final long serialVersionUID = 8510464738198696332L;

	@Id
	private String id;

	private ApplicationRemoveResponseData() {
	}

	public static ApplicationRemoveResponseData build(Application entity) {
		ApplicationRemoveResponseData applicationRemoveResponseData = new ApplicationRemoveResponseData();
		// The copy result is cast back to this type, and any other runtime type would raise
		// ClassCastException.
		return (ApplicationRemoveResponseData) DomainUtils.copy(entity, applicationRemoveResponseData);
	}

	public ApplicationRemoveResponseData of(RolesModel roleModel) {
		// Copies every property readable on roleModel and writable here, so same-named values set
		// earlier by build are replaced.
		BeanUtils.copyProperties(roleModel, this);
		return this;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

}
