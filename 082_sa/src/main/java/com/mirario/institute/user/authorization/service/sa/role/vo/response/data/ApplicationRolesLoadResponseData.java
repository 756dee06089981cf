/*
 * Response payload holding a list of ApplicationRole entries, each pairing a role with its
 * application, system and business domain, exposed through Lombok getters and setters.
 */
package com.mirario.institute.user.authorization.service.sa.role.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.role.dto.ApplicationRole;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Roles of applications with their application, system and business domain.
 */
@Getter
@Setter
public class ApplicationRolesLoadResponseData implements IApiResponseData {

	private static final long serialVersionUID = 1L;

	/**
	 * No list is created by default, so this stays null until a caller sets it.
	 */
	private List<ApplicationRole> applicationRoles;

}
