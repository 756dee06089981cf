/*
 * Contract for caching a GrantedAccountRolegroupCount per account id, where writes take an expiry
 * value and writes and removals return a success flag.
 */
package com.mirario.institute.authx.service.bff.redis.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedAccountRolegroupCount;

public interface GrantedAccountRolegroupCountRepository {

	GrantedAccountRolegroupCount loadByAccountId(String accountId);
	
	boolean setByAccountId(String accountId, Long expireTime, GrantedAccountRolegroupCount value);
	
	boolean delByAccountId(String accountId);
}
