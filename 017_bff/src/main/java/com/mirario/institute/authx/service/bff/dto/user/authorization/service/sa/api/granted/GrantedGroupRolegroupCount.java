/*
 * Holds a per-group count of granted role groups, with a role group name, grant date and granting
 * account. GrantedRedisConfiguration keeps values of this type in Redis as JSON.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GrantedGroupRolegroupCount extends ABaseModal {

	private static final long serialVersionUID = 83122335092569215L;

	private String groupId;

	private long rolegroupCount;

	private String rolegroupName;

	private Date grantDate;

	private String grantAccount;
}
