/*
 * Reactive storage for access tokens, looked up and revoked by raw token or stored hash.
 */
package com.mirario.institute.poa.domain.accesstoken;

import reactor.core.publisher.Mono;

public interface AccessTokenRepository {
  Mono<Boolean> save(AccessToken accessToken);
  Mono<AccessToken> getByToken(String token);
  Mono<Boolean> revoke(String token);
  Mono<Boolean> revokeByHash(String tokenHash);
}
