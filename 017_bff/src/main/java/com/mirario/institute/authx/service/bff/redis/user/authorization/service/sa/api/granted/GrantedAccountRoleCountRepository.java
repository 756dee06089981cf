/*
 * Contract for caching a GrantedAccountRoleCount per account id, where writes take an expiry value
 * and writes and removals return whether they succeeded.
 */
package com.mirario.institute.authx.service.bff.redis.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedAccountRoleCount;

public interface GrantedAccountRoleCountRepository {

	GrantedAccountRoleCount loadByAccountId(String accountId);
	
	boolean setByAccountId(String accountId, Long expireTime, GrantedAccountRoleCount value);
	
	boolean delByAccountId(String accountId);
}
