/*
 * Holds a per-group count of granted roles, with a role name, grant date and granting account.
 * GrantedRedisConfiguration keeps values of this type in Redis as JSON.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GrantedGroupRoleCount extends ABaseModal {

	private static final long serialVersionUID = 1061819676604349580L;

	private String groupId;

	private long roleCount;

	private String roleName;

	private Date grantDate;

	private String grantAccount;
}
