/*
 * Contract for caching a GrantedRoleAccountCount per role id, with an expiry value on writes and
 * boolean results on writes and removals.
 */
package com.mirario.institute.authx.service.bff.redis.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedRoleAccountCount;

public interface GrantedRoleAccountCountRepository {

	GrantedRoleAccountCount loadByRoleId(String roleId);
	
	boolean setByRoleId(String roleId, Long expireTime, GrantedRoleAccountCount value);
	
	boolean delByRoleId(String roleId);
}
