/*
 * Reactive contract for OAuth2 client records. It covers the client's own fields, per-api response
 * jsonpaths for field authorization and for field-modification skips, the hash of the client's
 * last token, and paging over all clients. Every method returns a Mono or Flux, so nothing runs
 * until a caller subscribes. Lookups such as getById complete empty when nothing is stored.
 */
package com.mirario.institute.poa.domain.oauth2client;

import com.mirario.institute.poa.domain.PageQuery;
import com.mirario.institute.poa.domain.api.Api;

import java.util.List;
import java.util.Set;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface OAuth2ClientRepository {
	/**
	 * Creates the client only if its id is not already stored, and emits false for an existing id.
	 */
	Mono<Boolean> save(OAuth2Client client);

	Mono<Void> saveOrUpdate(OAuth2Client client);

	Mono<OAuth2Client> getById(String clientId);

	Mono<Boolean> updateSecretHash(String clientId, String secretHash);

	Mono<Boolean> updateApiAuthzFieldJsonpaths(String clientId, Api.Key api, String responseJsonpaths);

	Mono<String> getApiAuthzFieldJsonpaths(String clientId, Api.Key api);

	Mono<Boolean> deleteApiAuthzFieldJsonpaths(String clientId, Api.Key api);

	Mono<List<ApiAuthzFieldDump>> listApiAuthzFieldDump(String clientId);

	/**
	 * Response jsonpaths of the api that field modification leaves unchanged for this client; a
	 * blank value removes them.
	 */
	Mono<Boolean> updateFieldModSkipJsonpaths(String clientId, Api.Key api, String responseJsonpaths);

	Mono<String> getFieldModSkipJsonpaths(String clientId, Api.Key api);

	Mono<Boolean> clearFieldModSkipJsonpaths(String clientId, Api.Key api);

	Mono<List<ApiFieldModSkipDump>> listApiFieldModSkipDump(String clientId);

	Mono<Boolean> delete(String clientId);

	/**
	 * 获取上次获得的未过期的TOKEN HASH
	 * @param clientId
	 * @return
	 */
	Mono<String> getLastTokenHash(String clientId);

	/**
	 * 更新最新获得的未过期的TOKEN HASH(清除缓存时可能会删除此对应关系，所以不能随意更新)
	 * @param clientId
	 * @param tokenHash
	 * @return
	 */
	Mono<Boolean> updateLastTokenHash(String clientId, String tokenHash);

	Mono<Boolean> updateClientName(String clientId, String clientName);

	Mono<Boolean> updateClientIpWhiteList(String clientId, Set<String> ipWhiteList);

	Mono<Boolean> addScopes(String clientId, Set<String> scope);

	Mono<Boolean> removeScopes(String clientId, Set<String> scope);

	/**
	 * Pages walk the client ids in the order in which they were first saved.
	 */
	Flux<OAuth2Client> page(PageQuery query);

	Mono<Long> count();
}
