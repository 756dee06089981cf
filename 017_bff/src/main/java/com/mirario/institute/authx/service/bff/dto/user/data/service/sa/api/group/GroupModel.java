/*
 * Holds a user group as returned to clients: code, name, description, type and the owning
 * application's ID and name. convertToGrantedGroup turns one into a GrantedGroup row by copying
 * the properties the two classes share by name.
 */
package com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.group;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedGroup;

import lombok.Getter;
import lombok.Setter;
import org.springframework.beans.BeanUtils;

@Getter
@Setter
public class GroupModel extends ABaseModal {

	private static final long serialVersionUID = 157902295610531845L;

	private String applicationId;

	private String type;

	private String applicationName;

	private String code;

	private String name;

	private String description;

	/**
	 * The group as a row of the granted-groups list, with no grants counted yet.
	 */
	public static GrantedGroup convertToGrantedGroup(GroupModel groupModel) {
		GrantedGroup grantedGroup = new GrantedGroup();
		// The copied properties are code, name, description, type, applicationId and
		// applicationName. On the new row both counts stay 0, and the role names, edit account and
		// edit time stay null.
		BeanUtils.copyProperties(groupModel, grantedGroup);
		return grantedGroup;
	}
}
