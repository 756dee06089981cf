/*
 * Read model for role group rows returned by a native query: the group's columns plus a grant
 * expiry date, with Lombok accessors.
 */
package com.mirario.institute.user.authorization.service.sa.rolegroup.modal;

import com.mirario.institute.common.modal.ABaseModal;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * A role group granted to an account.
 */
@Getter
@Setter
public class GrantedRolegroup extends ABaseModal {

	private static final long serialVersionUID = 1L;

	private String code;

	private String name;

	private String description;

	private Boolean enabled;

	/**
	 * RolegroupService.findGrantedRolegroups selects no column for this field.
	 */
	private Date grantExpiredDate;

}
