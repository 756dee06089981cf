/*
 * Declares no fields of its own, so a password strategy carries only what ABaseEntity provides.
 */
package com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

/**
 * 密码策略
 *
 */
public class PasswordStrategy extends ABaseEntity{
	private static final long serialVersionUID = 5802960368902055893L;
	
}
