/*
 * Checks that the program's own OpenAPI document and its HTML page are served without credentials
 * and with a wildcard CORS header. It also checks that the actuator health endpoint answers 401
 * with no credentials or a wrong password, and UP only with the configured user and password.
 */
package com.mirario.institute.poa;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;

class OasSpecAndActuatorTest extends PoaSaTestSupport {

  /**
   * The Spring Security user from configuration, which guards the actuator and is used here to
   * build the good and bad basic-auth headers.
   */
  @Value("${spring.security.user.name}")
  private String actuatorUser;

  @Value("${spring.security.user.password}")
  private String actuatorPassword;

  @Test
  void ownOasSpecIsServedAndActuatorNeedsBasicAuth() {
    web.get().uri("/v1/oas.yaml").exchange().expectStatus().isOk()
        .expectHeader().valueEquals("Access-Control-Allow-Origin", "*")
        .expectBody(String.class).value(yaml -> org.assertj.core.api.Assertions.assertThat(yaml)
            .startsWith("openapi: 3").contains("/v1/clients/{clientId}/refreshSecret:"));
    web.get().uri("/v1/oas.html").exchange().expectStatus().isOk()
        .expectHeader().contentTypeCompatibleWith(MediaType.TEXT_HTML)
        .expectBody(String.class).value(html -> org.assertj.core.api.Assertions.assertThat(html).contains("/v1/oas.yaml"));

    web.get().uri("/actuator/health").exchange().expectStatus().isUnauthorized();
    web.get().uri("/actuator/health").headers(h -> h.setBasicAuth(actuatorUser, "wrong")).exchange().expectStatus().isUnauthorized();
    web.get().uri("/actuator/health").headers(h -> h.setBasicAuth(actuatorUser, actuatorPassword)).exchange()
        .expectStatus().isOk().expectBody().jsonPath("$.status").isEqualTo("UP");
  }
}
