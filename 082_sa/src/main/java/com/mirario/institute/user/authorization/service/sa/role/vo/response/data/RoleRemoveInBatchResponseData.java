/*
 * Response data for a batch role removal that reuses the RolesModel fields by inheritance rather
 * than wrapping a RolesModel.
 */
package com.mirario.institute.user.authorization.service.sa.role.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.role.dto.RolesModel;

import org.springframework.beans.BeanUtils;

public class RoleRemoveInBatchResponseData extends RolesModel implements IApiResponseData{

	private static final long serialVersionUID = 8510464738198696332L;

	/**
	 * Private, so instances come only from of or build.
	 */
	private RoleRemoveInBatchResponseData() {}

	public static RoleRemoveInBatchResponseData of() {
		return new RoleRemoveInBatchResponseData();
	}
	
    /**
     * Spring BeanUtils.copyProperties copies readable properties of rolesModel onto the new
     * instance, matched by name and type. A null rolesModel throws IllegalArgumentException.
     */
    public static RoleRemoveInBatchResponseData build(RolesModel rolesModel) {
    	RoleRemoveInBatchResponseData data = RoleRemoveInBatchResponseData.of();
    	BeanUtils.copyProperties(rolesModel, data);
        return data;
    }
	
}
