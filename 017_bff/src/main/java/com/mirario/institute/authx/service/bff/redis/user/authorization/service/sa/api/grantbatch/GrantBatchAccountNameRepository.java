/*
 * Contract for caching one string per account id, where writes take an expiry value and writes and
 * removals report success as a boolean.
 */
package com.mirario.institute.authx.service.bff.redis.user.authorization.service.sa.api.grantbatch;

public interface GrantBatchAccountNameRepository {

	String loadByAccountId(String accountId);
	
	boolean setByAccountId(String accountId, Long expireTime, String value);
	
	boolean delByAccountId(String accountId);
}
