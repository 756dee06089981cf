/*
 * Holds the number of groups the role roleId is granted to. The count is a primitive long and
 * reads 0 until set.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GrantedRoleGroupCount extends ABaseModal {

	private static final long serialVersionUID = 570798722671013580L;

	private String roleId;

	private long groupCount;
}
