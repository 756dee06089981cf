/*
 * Token endpoint: check yields a rejection reason or nothing, and issue creates the token.
 */
package com.mirario.institute.poa.domain.accesstoken;

import reactor.core.publisher.Mono;

public interface AccessTokenService {
  Mono<AccessTokenIssueRejection> check(AccessTokenIssueCmd cmd);
  Mono<AccessTokenIssueResp> issue(AccessTokenIssueCmd cmd);
}
