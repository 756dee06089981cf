/*
 * Import holder that links one role, given by its code, to a list of permission strings.
 */
package com.mirario.institute.admin.center.management.domain.model;

import com.mirario.institute.admin.center.common.modal.IModal;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RolePermissionImportModal implements IModal{

	private static final long serialVersionUID = -2858339505868093246L;

	private String roleCode;
	
	private List<String> permissionIdOrCodes;

}
