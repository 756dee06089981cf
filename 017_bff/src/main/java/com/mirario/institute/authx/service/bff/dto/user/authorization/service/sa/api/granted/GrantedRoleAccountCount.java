/*
 * Holds the number of accounts granted the role roleId. GrantedRedisConfiguration keeps it in
 * Redis as JSON, and the count is 0 until set.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GrantedRoleAccountCount extends ABaseModal {

	private static final long serialVersionUID = 266176295847476602L;

	private String roleId;

	private long accountCount;
}
