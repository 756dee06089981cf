/*
 * Tests the client-credentials client endpoints end to end and checks their effect on tokens
 * through AccessTokenService and AccessTokenRepository directly. The first test runs create, read,
 * list, update, scope changes, secret refresh, token issue and delete in that order, each step
 * relying on the state the previous one left. The second test sets, reads and clears per-client
 * API field settings. data sends JSON, requires 200 and returns the envelope's data map, while
 * check asks the token service for a rejection.
 */
package com.mirario.institute.poa;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.equalTo;

import com.mirario.institute.poa.domain.accesstoken.AccessTokenIssueCmd;
import com.mirario.institute.poa.domain.accesstoken.AccessTokenIssueRejection;
import com.mirario.institute.poa.domain.accesstoken.AccessTokenIssueResp;
import com.mirario.institute.poa.domain.accesstoken.AccessTokenRepository;
import com.mirario.institute.poa.domain.accesstoken.AccessTokenService;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.MediaType;

class ClientsApiTest extends PoaSaTestSupport {

  /** Issues the gateway's client-credentials tokens; used here to give a client a live token. */
  @Autowired
  private AccessTokenService accessTokenService;

  /**
   * Read after the client is deleted to see whether its token became revoked.
   */
  @Autowired
  private AccessTokenRepository accessTokenRepository;

  @SuppressWarnings("unchecked")
  private Map<String, Object> data(String method, String uri, Object body, Object... vars) {
    // A null body is sent as an empty JSON object; any status other than 200 fails the test before
    // the data map is cast.
    Map<String, Object> resp = web.method(org.springframework.http.HttpMethod.valueOf(method)).uri(uri, vars)
        .contentType(MediaType.APPLICATION_JSON).bodyValue(body == null ? Map.of() : body).exchange()
        .expectStatus().isOk()
        .expectBody(new ParameterizedTypeReference<Map<String, Object>>() {}).returnResult().getResponseBody();
    return (Map<String, Object>) resp.get("data");
  }

  /**
   * Blocks on the check and returns the rejection, or null when the client, secret and single
   * scope are accepted.
   */
  private AccessTokenIssueRejection check(String clientId, String secret, String scope) {
    return accessTokenService.check(new AccessTokenIssueCmd("client_credentials", clientId, secret, Set.of(scope))).block();
  }

  @Test
  void clientCredentialsClientsLifecycle() {
    Map<String, Object> created = data("POST", "/v1/clients", Map.of("clientName", "App One", "ipWhiteList", " 10.0.0.2,10.0.0.1 ,10.0.0.2"));
    String clientId = (String) created.get("clientId");
    // The plain secret appears only in this create response, so it is kept for the token checks
    // below.
    String secret = (String) created.get("clientSecret");
    assertThat(clientId).isNotBlank();
    assertThat(secret).isNotBlank();

    // the secret is shown once: reads carry no secret nor its hash
    web.get().uri("/v1/clients/{id}", clientId).exchange().expectStatus().isOk().expectBody()
        .jsonPath("$.data.clientName").isEqualTo("App One")
        .jsonPath("$.data.ipWhiteList").value(equalTo(List.of("10.0.0.1", "10.0.0.2")))
        .jsonPath("$.data.clientSecret").doesNotExist()
        .jsonPath("$.data.clientSecretHash").doesNotExist();
    // The page size of 100000 lets the first page hold the new client however many others exist.
    web.get().uri("/v1/clients?pageNo=1&pageSize=100000").exchange().expectStatus().isOk().expectBody()
        .jsonPath("$.data.items[?(@.clientId == '" + clientId + "')]").exists();

    // rename and IP whitelist; a blank name keeps the name
    web.put().uri("/v1/clients/{id}", clientId).contentType(MediaType.APPLICATION_JSON)
        .bodyValue(Map.of("clientName", "App Two", "ipWhiteList", "192.168.0.9")).exchange().expectStatus().isOk();
    // A name of one space counts as blank and keeps "App Two"; the omitted ipWhiteList keeps
    // 192.168.0.9.
    web.put().uri("/v1/clients/{id}", clientId).contentType(MediaType.APPLICATION_JSON)
        .bodyValue(Map.of("clientName", " ")).exchange().expectStatus().isOk();
    web.get().uri("/v1/clients/{id}", clientId).exchange().expectBody()
        .jsonPath("$.data.clientName").isEqualTo("App Two")
        .jsonPath("$.data.ipWhiteList").value(equalTo(List.of("192.168.0.9")));

    // scopes
    web.post().uri("/v1/clients/{id}/scopes", clientId).contentType(MediaType.APPLICATION_JSON)
        .bodyValue(Map.of("scopes", List.of("svc:v1:b", "svc:v1:a"))).exchange().expectStatus().isOk();
    // Removing svc:v1:b by query parameter leaves only svc:v1:a, so a check accepts a and rejects
    // b with INVALID_SCOPE.
    web.delete().uri("/v1/clients/{id}/scopes?scopes=svc:v1:b", clientId).exchange().expectStatus().isOk();
    web.get().uri("/v1/clients/{id}", clientId).exchange().expectBody().jsonPath("$.data.scopes").value(equalTo(List.of("svc:v1:a")));
    assertThat(check(clientId, secret, "svc:v1:a")).isNull();
    assertThat(check(clientId, secret, "svc:v1:b")).isEqualTo(AccessTokenIssueRejection.INVALID_SCOPE);

    // a refreshed secret replaces the old one
    String newSecret = (String) data("POST", "/v1/clients/{id}/refreshSecret", null, clientId).get("clientSecret");
    // The old secret now fails client authentication while the new one passes.
    assertThat(newSecret).isNotEqualTo(secret);
    assertThat(check(clientId, secret, "svc:v1:a")).isEqualTo(AccessTokenIssueRejection.CLIENT_AUTHC_FAILED);
    assertThat(check(clientId, newSecret, "svc:v1:a")).isNull();

    // deleting the client revokes its last token
    AccessTokenIssueResp token = accessTokenService.issue(
        new AccessTokenIssueCmd("client_credentials", clientId, newSecret, Set.of("svc:v1:a"))).block();
    // A token issued with the new secret starts unrevoked, and deleting the client flips it to
    // revoked in the repository.
    assertThat(accessTokenRepository.getByToken(token.getAccessToken()).block().isRevoked()).isFalse();
    web.delete().uri("/v1/clients/{id}", clientId).exchange().expectStatus().isOk();
    assertThat(accessTokenRepository.getByToken(token.getAccessToken()).block().isRevoked()).isTrue();
    // After deletion each client route tried here gives 404, and the check reports
    // CLIENT_NOT_EXIST rather than an authentication failure.
    web.get().uri("/v1/clients/{id}", clientId).exchange().expectStatus().isNotFound();
    web.delete().uri("/v1/clients/{id}", clientId).exchange().expectStatus().isNotFound();
    web.post().uri("/v1/clients/{id}/refreshSecret", clientId).exchange().expectStatus().isNotFound();
    web.post().uri("/v1/clients/{id}/scopes", clientId).contentType(MediaType.APPLICATION_JSON)
        .bodyValue(Map.of("scopes", List.of("svc:v1:a"))).exchange().expectStatus().isNotFound();
    assertThat(check(clientId, newSecret, "svc:v1:a")).isEqualTo(AccessTokenIssueRejection.CLIENT_NOT_EXIST);
  }

  @Test
  void clientApiFieldsAreExplodedAndCleared() {
    String clientId = (String) data("POST", "/v1/clients", Map.of("clientName", "Fields")).get("clientId");
    Map<String, String> api = Map.of("serviceId", "svc", "apiVersion", "v1", "operationId", "getUser");

    // The authorization and skip bodies are alike: one operation with one JSONPath under status
    // 200.
    web.post().uri("/v1/clients/{id}/apiAuthzField", clientId).contentType(MediaType.APPLICATION_JSON)
        .bodyValue(Map.of("serviceId", "svc", "apiVersion", "v1", "operationId", "getUser",
            "responseJsonpaths", Map.of("200", List.of("$.data.list[*].name"))))
        .exchange().expectStatus().isOk();
    web.post().uri("/v1/clients/{id}/apiFieldModSkip", clientId).contentType(MediaType.APPLICATION_JSON)
        .bodyValue(Map.of("serviceId", "svc", "apiVersion", "v1", "operationId", "getUser",
            "responseJsonpaths", Map.of("200", List.of("$.data.list[*].name"))))
        .exchange().expectStatus().isOk();
    // Querying two operations returns one entry, since only getUser has settings; the single path
    // comes back after its ancestors $, $.data and $.data.list.
    web.post().uri("/v1/clients/{id}/apiAuthzField/query", clientId).contentType(MediaType.APPLICATION_JSON)
        .bodyValue(List.of(api, Map.of("serviceId", "svc", "apiVersion", "v1", "operationId", "other")))
        .exchange().expectBody().jsonPath("$.data.length()").isEqualTo(1)
        .jsonPath("$.data[0].responseJsonpaths['200']")
        .value(equalTo(List.of("$", "$.data", "$.data.list", "$.data.list[*].name")));
    // skips are kept as given
    web.post().uri("/v1/clients/{id}/apiFieldModSkip/query", clientId).contentType(MediaType.APPLICATION_JSON)
        .bodyValue(List.of(api)).exchange().expectBody()
        .jsonPath("$.data[0].responseJsonpaths['200']").value(equalTo(List.of("$.data.list[*].name")));

    // DELETE binds the coordinates from query parameters, and after both deletes each query
    // returns an empty list.
    web.delete().uri("/v1/clients/{id}/apiAuthzField?serviceId=svc&apiVersion=v1&operationId=getUser", clientId)
        .exchange().expectStatus().isOk();
    web.delete().uri("/v1/clients/{id}/apiFieldModSkip?serviceId=svc&apiVersion=v1&operationId=getUser", clientId)
        .exchange().expectStatus().isOk();
    web.post().uri("/v1/clients/{id}/apiAuthzField/query", clientId).contentType(MediaType.APPLICATION_JSON)
        .bodyValue(List.of(api)).exchange().expectBody().jsonPath("$.data.length()").isEqualTo(0);
    web.post().uri("/v1/clients/{id}/apiFieldModSkip/query", clientId).contentType(MediaType.APPLICATION_JSON)
        .bodyValue(List.of(api)).exchange().expectBody().jsonPath("$.data.length()").isEqualTo(0);
    // The client is deleted at the end, so the test leaves no client behind.
    web.delete().uri("/v1/clients/{id}", clientId).exchange().expectStatus().isOk();
  }
}
