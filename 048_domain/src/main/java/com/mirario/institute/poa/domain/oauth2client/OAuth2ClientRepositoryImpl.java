/*
 * Stores OAuth2 clients in Redis through the shared string template, using three kinds of key.
 * Each client has a hash holding its fields plus per-api jsonpath entries, and a string holding
 * its last token hash. One list holds every saved client id and drives paging and counting. save
 * creates all three, delete removes all three, and several updates go through
 * updateFieldOnlyIfExist, which treats a newly created hash field as a sign the client was never
 * saved and deletes the stray hash. Each operation is a chain of separate Redis commands.
 */
package com.mirario.institute.poa.domain.oauth2client;

import com.mirario.institute.poa.domain.PageQuery;
import com.mirario.institute.poa.domain.api.Api;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BiFunction;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.redis.core.ReactiveHashOperations;
import org.springframework.data.redis.core.ReactiveListOperations;
import org.springframework.data.redis.core.ReactiveRedisOperations;
import org.springframework.data.redis.core.ReactiveValueOperations;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public class OAuth2ClientRepositoryImpl implements OAuth2ClientRepository {

	/**
	 * A client's hash key is this prefix plus its id; for example, client "c1" lives at
	 * "oauth2:client:c1".
	 */
	private static final String CLIENT_INFO_PREFIX = "oauth2:client:";
	/**
	 * Holds the last token hash as a plain string value per client.
	 */
	private static final String CLIENT_LAST_TOKEN_PREFIX = "oauth2:client_last_token:";
	/**
	 * Redis list of client ids in save order; page and count read only this list.
	 */
	private static final String CLIENT_IDS_KEY = "oauth2:client_ids";

	private ReactiveHashOperations<String, String, String> hashOperations;
	private ReactiveListOperations<String, String> listOperations;
	private ReactiveValueOperations<String, String> valueOperations;
	/**
	 * Raw template kept for key-level commands such as hasKey.
	 */
	private ReactiveRedisOperations redisOperations;

	public OAuth2ClientRepositoryImpl(ReactiveRedisOperations redisOperations) {
		this.hashOperations = redisOperations.opsForHash();
		this.listOperations = redisOperations.opsForList();
		this.valueOperations = redisOperations.opsForValue();
		this.redisOperations = redisOperations;
	}

	@Override
	public Mono<Boolean> save(OAuth2Client client) {
		String clientKey = getClientRedisKey(client);
		// 用putIfAbsent写入clientId，已存在的客户端不会被覆盖，也不会重复加入client_ids
		return hashOperations.putIfAbsent(clientKey, "clientId", client.getClientId())
				.flatMap(result -> {
					if (!result) {
						return Mono.just(Boolean.FALSE);
					}
					// This branch is reached only for a new client. It writes the remaining fields
					// in one call, and the Boolean result decides whether the next two steps run.
					Map<String, String> values = new HashMap<>();
					values.put("clientName", client.getClientName());
					values.put("clientSecretHash", client.getClientSecretHash());
					values.put("ipWhiteList", makeSetToString(client.getIpWhiteList()));
					values.put("scopes", makeSetToString(client.getScopes()));
					return hashOperations.putAll(clientKey, values);
				}).flatMap(result -> {
					if (result) {
						return listOperations.rightPush(CLIENT_IDS_KEY, client.getClientId()).then(Mono.just(result));
					}
					return Mono.just(result);
				}).flatMap(result -> {
					if (result) {
						// Creates the last-token key so that updateLastTokenHash, which writes
						// only when that key exists, works for this client.
						return initLastTokenHash(client.getClientId()).then(Mono.just(result));
					}
					return Mono.just(result);
				});
	}

	@Override
	public Mono<Void> saveOrUpdate(OAuth2Client client) {
		String clientKey = getClientRedisKey(client);
		// save emits false when the client already exists, and only then are the four mutable
		// fields overwritten. clientId, the id list and the last-token key stay as they were.
		return save(client).flatMap(result -> {
					if (!result) {
						Map<String, String> values = new HashMap<>();
						values.put("clientName", client.getClientName());
						values.put("clientSecretHash", client.getClientSecretHash());
						values.put("ipWhiteList", makeSetToString(client.getIpWhiteList()));
						values.put("scopes", makeSetToString(client.getScopes()));
						return hashOperations.putAll(clientKey, values)
								.then();
					}
					// For a new client save has already written everything, so this completes
					// without a value.
					return Mono.empty().then();
				});
	}

	@Override
	public Mono<OAuth2Client> getById(String clientId) {
		String clientKey = getClientRedisKey(clientId);
		// The field order here fixes the indexes read below: 0 is id, 1 name, 2 secret hash, 3 ip
		// list, 4 scopes. A missing hash yields null for every field, so dropping results with a
		// null id makes the Mono empty for an unknown client.
		return hashOperations.multiGet(clientKey, Arrays.asList("clientId",
				"clientName",
				"clientSecretHash",
				"ipWhiteList",
				"scopes"))
				.filter(values -> values.get(0) != null)
				.map(values -> {
					OAuth2Client client = new OAuth2Client();
					client.setClientId(values.get(0));
					client.setClientName(values.get(1));
					client.setClientSecretHash(values.get(2));
					// A null ip list or scopes field becomes an empty set.
					client.setIpWhiteList(makeStringToSet(values.get(3)));
					client.setScopes(makeStringToSet(values.get(4)));

					return client;
				});
	}

	@Override
	public Mono<Boolean> updateSecretHash(String clientId, String secretHash) {
		return updateFieldOnlyIfExist(clientId, "clientSecretHash", secretHash);
	}

	@Override
	public Mono<Boolean> updateApiAuthzFieldJsonpaths(String clientId, Api.Key api, String responseJsonpaths) {
		String clientKey = getClientRedisKey(clientId);
		// This is the field name inside the client hash; for example, service "s", version "v1"
		// and operation "getUser" give "az:s-v1-getUser".
		String apiKey = "az:" + api.getServiceId() + "-" + api.getApiVersion() + "-" + api.getOperationId();
		// A blank value deletes the entry and reports true even if the entry was not there.
		if (StringUtils.isBlank(responseJsonpaths)) {
			return hashOperations.remove(clientKey, apiKey)
					.then(Mono.just(Boolean.TRUE));
		}
		// The write is gated on getById, so an unknown client gets false instead of a new hash
		// holding only this entry.
		return getById(clientId).flatMap(client -> Mono.just(Boolean.TRUE))
			.defaultIfEmpty(Boolean.FALSE)
			.flatMap(exist -> {
				if (exist) {
					return hashOperations.put(clientKey, apiKey, responseJsonpaths)
						.then(Mono.just(Boolean.TRUE));
				}
				return Mono.just(Boolean.FALSE);
			});
	}

	@Override
	public Mono<String> getApiAuthzFieldJsonpaths(String clientId, Api.Key api) {
		String clientKey = getClientRedisKey(clientId);
		String apiKey = "az:" + api.getServiceId() + "-" + api.getApiVersion() + "-" + api.getOperationId();
		return hashOperations.get(clientKey, apiKey);
	}

	@Override
	public Mono<Boolean> deleteApiAuthzFieldJsonpaths(String clientId, Api.Key api) {
		String clientKey = getClientRedisKey(clientId);
		String apiKey = "az:" + api.getServiceId() + "-" + api.getApiVersion() + "-" + api.getOperationId();
		// Emits true even when the entry did not exist.
		return hashOperations.remove(clientKey, apiKey)
				.then(Mono.just(Boolean.TRUE));
	}

	@Override
	public Mono<List<ApiAuthzFieldDump>> listApiAuthzFieldDump(String clientId) {
		return listDump(clientId, "az:", ApiAuthzFieldDump::new);
	}

	/**
	 * Kept in the client hash like the "az:" fields, under "ms:" plus service, version and
	 * operation joined by "-".
	 */
	@Override
	public Mono<Boolean> updateFieldModSkipJsonpaths(String clientId, Api.Key api, String responseJsonpaths) {
		String clientKey = getClientRedisKey(clientId);
		String apiKey = "ms:" + api.getServiceId() + "-" + api.getApiVersion() + "-" + api.getOperationId();
		if (StringUtils.isBlank(responseJsonpaths)) {
			return hashOperations.remove(clientKey, apiKey).then(Mono.just(Boolean.TRUE));
		}
		// Applies the same existence check as the authorization entries, written as a flatMap with
		// a default of false.
		return getById(clientId)
				.flatMap(client -> hashOperations.put(clientKey, apiKey, responseJsonpaths).then(Mono.just(Boolean.TRUE)))
				.defaultIfEmpty(Boolean.FALSE);
	}

	@Override
	public Mono<String> getFieldModSkipJsonpaths(String clientId, Api.Key api) {
		return hashOperations.get(getClientRedisKey(clientId),
				"ms:" + api.getServiceId() + "-" + api.getApiVersion() + "-" + api.getOperationId());
	}

	@Override
	public Mono<Boolean> clearFieldModSkipJsonpaths(String clientId, Api.Key api) {
		// Emits true whether or not an entry was removed.
		return hashOperations.remove(getClientRedisKey(clientId),
				"ms:" + api.getServiceId() + "-" + api.getApiVersion() + "-" + api.getOperationId())
				.then(Mono.just(Boolean.TRUE));
	}

	@Override
	public Mono<List<ApiFieldModSkipDump>> listApiFieldModSkipDump(String clientId) {
		return listDump(clientId, "ms:", ApiFieldModSkipDump::new);
	}

	/**
	 * Reads back the per-api fields with this prefix; the operation id is what follows the second
	 * "-".
	 */
	private <T> Mono<List<T>> listDump(String clientId, String prefix, BiFunction<Api.Key, String, T> dump) {
		return hashOperations.entries(getClientRedisKey(clientId))
				.filter(entry -> entry.getKey().startsWith(prefix))
				.map(entry -> {
					// Splits at most twice, so the operation id keeps any dashes:
					// "az:s-v1-get-user" gives s, v1 and get-user.
					String[] parts = entry.getKey().substring(prefix.length()).split("-", 3);
					return dump.apply(new Api.Key(parts[0], parts[1], parts[2]), entry.getValue());
				})
				.collectList();
	}

	@Override
	public Mono<Boolean> delete(String clientId) {
		// Emits whether the client hash existed. The first matching id in the list and the
		// last-token key are removed in either case.
		return hashOperations.delete(getClientRedisKey(clientId))
				.flatMap(result -> listOperations.remove(CLIENT_IDS_KEY, 1L, clientId).then(Mono.just(result)))
				.flatMap(result -> valueOperations.delete(getClientLastTokenKey(clientId)).then(Mono.just(result)))
				;
	}

	@Override
	public Mono<String> getLastTokenHash(String clientId) {
		return valueOperations.get(getClientLastTokenKey(clientId));
	}

	private Mono<Boolean> initLastTokenHash(String clientId) {
		// Only save calls this. updateLastTokenHash checks only that this key exists, not what it
		// holds.
		return valueOperations.set(getClientLastTokenKey(clientId), "");
	}

	@Override
	public Mono<Boolean> updateLastTokenHash(String clientId, String tokenHash) {
		String clientLastTokenKey = getClientLastTokenKey(clientId);
		Mono<Boolean> exist = redisOperations.hasKey(clientLastTokenKey);
		// Without the key, the hash is not written and false is emitted, so a client removed by
		// delete does not regain a last-token entry here.
		return exist.flatMap(e -> {
			if (e) {
				return valueOperations.set(clientLastTokenKey, tokenHash).then(Mono.just(e));
			}
			return Mono.just(e);
		});
	}

	@Override
	public Mono<Boolean> updateClientName(String clientId, String clientName) {
		return updateFieldOnlyIfExist(clientId, "clientName", clientName);
	}

	@Override
	public Mono<Boolean> updateClientIpWhiteList(String clientId, Set<String> ipWhiteList) {
		String clientKey = getClientRedisKey(clientId);
		String ipWhiteListString = makeSetToString(ipWhiteList);
		// The field is written without an existence check, and true is emitted once the put
		// completes, whether the field was new or replaced.
		return hashOperations.put(clientKey, "ipWhiteList", ipWhiteListString)
				.flatMap(result -> Mono.just(Boolean.TRUE));
	}

	@Override
	public Mono<Boolean> addScopes(String clientId, Set<String> scopes) {
		String clientKey = getClientRedisKey(clientId);
		// Completes empty when the client or its scopes field is absent, which becomes false. For
		// example, stored "a,c" plus {b} writes "a,b,c", because the TreeSet keeps scopes sorted.
		return hashOperations.get(clientKey, "scopes")
				.map(scopesString -> {
					Set<String> scopeSet = makeStringToSet(scopesString);
					scopeSet.addAll(scopes);
					return makeSetToString(scopeSet);
				}).flatMap(scopesString -> updateFieldOnlyIfExist(clientId, "scopes", scopesString))
				.defaultIfEmpty(false);
	}

	@Override
	public Mono<Boolean> removeScopes(String clientId, Set<String> scopes) {
		String clientKey = getClientRedisKey(clientId);
		// Same read-modify-write as addScopes, but with a set difference; the whole field is
		// rewritten.
		return hashOperations.get(clientKey, "scopes")
				.map(scopesString -> {
					Set<String> scopeSet = makeStringToSet(scopesString);
					scopeSet.removeAll(scopes);
					return makeSetToString(scopeSet);
				}).flatMap(scopesString -> updateFieldOnlyIfExist(clientId, "scopes", scopesString))
				.defaultIfEmpty(false);
	}

	/**
	 * Writes one field and emits true only if the hash already had that field. A saved client has
	 * the fields save writes: clientName, clientSecretHash, ipWhiteList and scopes.
	 */
	private Mono<Boolean> updateFieldOnlyIfExist(String clientId, String fieldName, String fieldValue) {
		String clientKey = getClientRedisKey(clientId);
		return hashOperations.put(clientKey, fieldName, fieldValue)
				.flatMap(result -> {
					// put在key不存在时也会新建，返回true表示字段是新建的
					if (result) {
						// 说明是落地的数据不存在，直接删除
						return hashOperations.delete(clientKey).then(Mono.just(Boolean.FALSE));
					}
					// The field existed before the put, so the client is taken as saved.
					return Mono.just(Boolean.TRUE);
				});
	}

	@Override
	public Flux<OAuth2Client> page(PageQuery pageQuery) {
		// Redis list ranges include both ends, so start 0 and end 9 read ten ids. flatMap runs the
		// lookups concurrently, so clients may arrive out of list order, and an id whose hash is
		// gone contributes nothing.
		return listOperations.range(CLIENT_IDS_KEY, pageQuery.getStart(), pageQuery.getEnd())
				.flatMap(clientId -> getById(clientId));
	}

	@Override
	public Mono<Long> count() {
		// Counts entries in the id list, which save appends to and delete removes from.
		return listOperations.size(CLIENT_IDS_KEY);
	}

	private String getClientRedisKey(OAuth2Client client) {
		return getClientRedisKey(client.getClientId());
	}

	private String getClientRedisKey(String clientId) {
		return new StringBuilder(CLIENT_INFO_PREFIX).append(clientId).toString();
	}

	private String getClientLastTokenKey(String clientId) {
		return new StringBuilder(CLIENT_LAST_TOKEN_PREFIX).append(clientId).toString();
	}

	private String makeSetToString(Set<String> scopes) {
		return StringUtils.join(scopes, ',');
	}

	/**
	 * StringUtils.split drops empty tokens, so "a,,b" gives {a, b}. The returned TreeSet is a
	 * mutable copy, which addScopes and removeScopes rely on when they change it.
	 */
	private Set<String> makeStringToSet(String scopes) {
		if (scopes == null) {
			return new TreeSet<>();
		}
		return new TreeSet<>(Arrays.asList(StringUtils.split(scopes, ',')));
	}

}
