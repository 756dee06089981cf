/*
 * Stores access tokens in Redis through reactive operations, one hash per token, keyed by
 * oauth2:accesstoken: followed by the token hash. Each AccessToken property is kept as one string
 * field. Lookups and revocations by raw token first hash it with OAuth2Utils, so only hashes
 * appear in keys and fields. save doubles as a uniqueness check, which lets the issuing service
 * detect a hash collision and try again.
 */
package com.mirario.institute.poa.domain.accesstoken;

import com.mirario.institute.poa.domain.support.OAuth2Utils;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.StringJoiner;

import org.springframework.data.redis.core.ReactiveHashOperations;
import org.springframework.data.redis.core.ReactiveRedisOperations;

import reactor.core.publisher.Mono;

public class AccessTokenRedisRepository implements AccessTokenRepository{
  final static private String KEY_CLIENT_ID = "clientId";
  final static private String KEY_CREATED_AT = "createdAt";
  final static private String KEY_EXPIRES_AT = "expiresAt";
  final static private String KEY_SCOPES = "scopes";
  final static private String KEY_REVOKED = "revoked";
  final static private String KEY_TOKEN_HASH = "tokenHash";

  private final ReactiveRedisOperations redisOperations;
  private final ReactiveHashOperations<String, String, String> hashOperations;

  public AccessTokenRedisRepository(ReactiveRedisOperations redisOperations) {
    this.redisOperations = redisOperations;
    this.hashOperations = redisOperations.opsForHash();
  }

  @Override
  public Mono<Boolean> save(AccessToken accessToken) {
     String accessTokenKey = generateKey(accessToken);
     // putIfAbsent on the tokenHash field claims the key in one step. A false result means another
     // token already owns this hash, and nothing else is written, so the caller can generate a new
     // token.
     return hashOperations.putIfAbsent(accessTokenKey, KEY_TOKEN_HASH, accessToken.getTokenHash())
             .flatMap(result -> {
               if (!result) {
                 return Mono.just(Boolean.FALSE);
               } else {
                 Map<String, String> values = new HashMap<>();
                 values.put(KEY_CLIENT_ID, accessToken.getClientId());
                 values.put(KEY_CREATED_AT, String.valueOf(accessToken.getCreatedAt()));
                 values.put(KEY_EXPIRES_AT, String.valueOf(accessToken.getExpiresAt()));
                 StringJoiner stringJoiner = new StringJoiner(",");
                 // Scopes are flattened into one comma-joined string, which getByToken splits back
                 // on commas.
                 accessToken.getScopes().stream().forEach(scope -> stringJoiner.add(scope));
                 values.put(KEY_SCOPES, stringJoiner.toString());
                 values.put(KEY_REVOKED, String.valueOf(accessToken.isRevoked()));

                 // The caller receives the result of expire. The key lives twice the token's
                 // lifetime, so an expired token stays readable for a while. For example, created
                 // at 0 and expiring at 3600000 ms gives a TTL of 7200000 ms, which is two hours.
                 return hashOperations.putAll(accessTokenKey, values).then(redisOperations.expire(accessTokenKey,
                         Duration.ofMillis((accessToken.getExpiresAt() - accessToken.getCreatedAt())*2)));
               }
             });
  }

  @Override
  public Mono<AccessToken> getByToken(String token) {
    String tokenHash = OAuth2Utils.base64Decode_sha256_base64Encode(token);
    String accessTokenKey = generateKey(tokenHash);
    // The field order in this list fixes the indexes read below: 0 tokenHash, 1 clientId, 2
    // createdAt, 3 expiresAt, 4 scopes, 5 revoked. A missing key yields nulls, and the filter
    // turns that into an empty Mono.
    return hashOperations.multiGet(accessTokenKey,
            Arrays.asList(KEY_TOKEN_HASH, KEY_CLIENT_ID, KEY_CREATED_AT, KEY_EXPIRES_AT, KEY_SCOPES, KEY_REVOKED))
            .filter(values -> values.get(0) != null)
            .map(values -> {
              AccessToken accessToken = new AccessToken();
              accessToken.setTokenHash(values.get(0));
              accessToken.setClientId(values.get(1));
              accessToken.setCreatedAt(Long.valueOf(values.get(2)));
              accessToken.setExpiresAt(Long.valueOf(values.get(3)));
              accessToken.setScopes(new HashSet<>(Arrays.asList(values.get(4).split(","))));
              accessToken.setRevoked(Boolean.valueOf(values.get(5)));
              return accessToken;
            });
  }

  @Override
  public Mono<Boolean> revoke(String token) {
    return revokeByHash(OAuth2Utils.base64Decode_sha256_base64Encode(token));
  }

  @Override
  public Mono<Boolean> revokeByHash(String tokenHash) {
    String accessTokenKey = generateKey(tokenHash);
    // put answers true only when it had to create the field, and that also creates the hash if the
    // key was absent. An existing token, whether already revoked or not, is therefore answered
    // TRUE by this method.
    return hashOperations.put(accessTokenKey, KEY_REVOKED, "true")
            .flatMap(result -> {
              // a newly created field means the token did not exist, so drop the stray key
              if (result) {
                return hashOperations.delete(accessTokenKey).then(Mono.just(Boolean.FALSE));
              } else {
                return Mono.just(Boolean.TRUE);
              }
            });
  }

  private String generateKey(AccessToken accessToken) {
    return generateKey(accessToken.getTokenHash());
  }

  private String generateKey(String tokenHash) {
    return new StringBuilder("oauth2:accesstoken:").append(tokenHash).toString();
  }
}
