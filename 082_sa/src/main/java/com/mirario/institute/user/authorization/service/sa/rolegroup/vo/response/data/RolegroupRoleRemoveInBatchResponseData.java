/*
 * Response data for a batch removal of role-group roles, carrying the fields of
 * RolegroupRoleRemoveModel. The class declares no constructor, so of uses the implicit public one,
 * and build copies matching properties from a model onto a fresh instance.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.rolegroup.modal.RolegroupRoleRemoveModel;

import org.springframework.beans.BeanUtils;

public class RolegroupRoleRemoveInBatchResponseData extends RolegroupRoleRemoveModel implements IApiResponseData {

	private static final long serialVersionUID = 8510464738198696332L;

	public static RolegroupRoleRemoveInBatchResponseData of() {
		return new RolegroupRoleRemoveInBatchResponseData();
	}

	public static RolegroupRoleRemoveInBatchResponseData build(RolegroupRoleRemoveModel rolegroupRoleRemoveModel) {
		RolegroupRoleRemoveInBatchResponseData data = RolegroupRoleRemoveInBatchResponseData.of();
		// Spring copies matching property names with compatible types from the source to the
		// target, including null values.
		BeanUtils.copyProperties(rolegroupRoleRemoveModel, data);
		return data;
	}

}
