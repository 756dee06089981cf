/*
 * Response data for removing a role group. It inherits the fields of RolegroupRoleRemoveModel and
 * adds an id. The static build fills a new instance from a Rolegroup entity through
 * DomainUtils.copy, and of overlays the matching properties of a remove model onto an existing
 * instance.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.response.data.IApiRemoveResponseData;
import com.mirario.institute.user.authorization.service.sa.rolegroup.entity.Rolegroup;
import com.mirario.institute.user.authorization.service.sa.rolegroup.modal.RolegroupRoleRemoveModel;

import org.springframework.beans.BeanUtils;

public class RolegroupRemoveResponseData extends RolegroupRoleRemoveModel implements IApiRemoveResponseData {

	private static final long serialVersionUID = 8510464738198696332L;
	private String id;
	private RolegroupRemoveResponseData() {
		
	}
	public static RolegroupRemoveResponseData build(Rolegroup entity) {
		RolegroupRemoveResponseData rolegroupRemoveResponseData = new RolegroupRemoveResponseData();
		// The cast requires DomainUtils.copy to return an object of this type, or a
		// ClassCastException is thrown.
		return (RolegroupRemoveResponseData)DomainUtils.copy(entity, rolegroupRemoveResponseData);
		
	}
	public RolegroupRemoveResponseData of(RolegroupRoleRemoveModel rolegroupRoleRemoveModel) {
		// Spring copies every property that has a matching name and a compatible type, including
		// null values, so fields already set on this object can be overwritten.
		BeanUtils.copyProperties(rolegroupRoleRemoveModel, this);
		return this;
	}
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
