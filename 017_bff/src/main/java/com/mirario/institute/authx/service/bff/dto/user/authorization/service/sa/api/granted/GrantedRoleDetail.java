/*
 * Holds one grant of the role roleId: its role name, grant date, the account that made the grant
 * and the date the grant expires.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GrantedRoleDetail extends ABaseModal {

	private static final long serialVersionUID = 684597240093874755L;

	private String roleId;

	private String roleName;

	private Date grantExpiredDate;

	private Date grantDate;

	private String grantAccount;
}
