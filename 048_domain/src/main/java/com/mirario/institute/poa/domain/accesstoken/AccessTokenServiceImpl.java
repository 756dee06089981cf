/*
 * Implements the client_credentials token endpoint. check validates the request against the stored
 * client and emits a rejection reason, or completes empty when the request is acceptable. issue
 * repeats none of that validation. It generates a token and saves it, retrying on hash collision.
 * It then revokes the token recorded at the client's previous issue and stores the new hash as the
 * client's last one.
 */
package com.mirario.institute.poa.domain.accesstoken;

import com.mirario.institute.poa.domain.oauth2client.OAuth2Client;
import com.mirario.institute.poa.domain.oauth2client.OAuth2ClientRepository;
import com.mirario.institute.poa.domain.support.OAuth2Utils;
import com.mirario.institute.poa.domain.support.Token;

import java.util.HashSet;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

public class AccessTokenServiceImpl implements AccessTokenService {
  final static private  int EXPIRES_IN_SECONDS = 3600;
  /**
   * The long literal forces long arithmetic: 3600 × 1000 = 3600000 ms.
   */
  final static private  long EXPIRES_IN_MILLIS = EXPIRES_IN_SECONDS * 1000L;
  final static private  int MAX_RETRIES = 5;
  final static private Logger LOGGER = LoggerFactory.getLogger(AccessTokenService.class);
  final static private String GRANT_TYPE = "client_credentials";

  private OAuth2ClientRepository clientRepository;
  private AccessTokenRepository accessTokenRepository;

  public AccessTokenServiceImpl(OAuth2ClientRepository clientRepository, AccessTokenRepository accessTokenRepository) {
    this.clientRepository = clientRepository;
    this.accessTokenRepository = accessTokenRepository;
  }

  @Override
  public Mono<AccessTokenIssueRejection> check(AccessTokenIssueCmd issueCmd) {
    if (!GRANT_TYPE.equals(issueCmd.getGrantType())) {
      return Mono.just(AccessTokenIssueRejection.UNSUPPORTED_GRANT_TYPE);
    }
    Mono<OAuth2Client> clientMono = clientRepository.getById(issueCmd.getClientId());
    // Wrapping the client in Optional turns an empty lookup into a value. That way flatMap still
    // runs and can report CLIENT_NOT_EXIST instead of completing silently.
    return clientMono.map(c -> Optional.of(c))
            .defaultIfEmpty(Optional.empty())
            .flatMap(optional -> {
              if (!optional.isPresent()) {
                return Mono.just(AccessTokenIssueRejection.CLIENT_NOT_EXIST);
              } else {
                OAuth2Client client = optional.get();
                // The supplied secret is hashed with the same function used for tokens and then
                // compared with the client's stored hash.
                if (!client.getClientSecretHash().equals(
                        OAuth2Utils.base64Decode_sha256_base64Encode(issueCmd.getClientSecret()))) {
                  return Mono.just(AccessTokenIssueRejection.CLIENT_AUTHC_FAILED);
                } else if (!client.getScopes().containsAll(issueCmd.getScopes())){
                  return Mono.just(AccessTokenIssueRejection.INVALID_SCOPE);
                } else {
                  return Mono.empty();
                }
            }});
  }

  @Override
  public Mono<AccessTokenIssueResp> issue(AccessTokenIssueCmd cmd) {
    return Mono.fromCallable(()-> {
      int count = 0;
      AccessToken accessToken = new AccessToken();
      accessToken.setClientId(cmd.getClientId());
      accessToken.setRevoked(false);
      accessToken.setScopes(new HashSet<>(cmd.getScopes()));
      // retry with a fresh token while the generated hash collides with an existing one
      while (++count <= MAX_RETRIES) {
        Token token = OAuth2Utils.generateToken();
        final long createdAt = System.currentTimeMillis();
        accessToken.setTokenHash(token.getTokenHash());
        accessToken.setCreatedAt(createdAt);
        accessToken.setExpiresAt(createdAt + EXPIRES_IN_MILLIS);
        Boolean saveResult = accessTokenRepository.save(accessToken).block();
        if (Boolean.TRUE.equals(saveResult)) {
          // The previous hash is read before it is overwritten below. Revoking it first means the
          // old token stops working once the new one is recorded.
          String lastTokenHash = clientRepository.getLastTokenHash(cmd.getClientId()).block();
          if (lastTokenHash != null) {
            accessTokenRepository.revokeByHash(lastTokenHash).block();
          }
          clientRepository.updateLastTokenHash(cmd.getClientId(), accessToken.getTokenHash()).block();

          return new AccessTokenIssueResp(token.getToken(), EXPIRES_IN_SECONDS);
        }
      }

      LOGGER.error("Could not generate AccessToken in {} times. ClientId: {}", MAX_RETRIES, cmd.getClientId());

      // A null from fromCallable makes the Mono complete empty. After five collisions the caller
      // therefore gets no response rather than an error.
      return null;
    }).publishOn(Schedulers.elastic());
  }


}
