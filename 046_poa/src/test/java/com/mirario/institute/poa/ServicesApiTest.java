/*
 * Runs one service through create, read, list, update and delete over the HTTP API, checking the
 * id rule and the error statuses on the way. A repeated id gives 409; an id that is not lower
 * camel case gives 400 with a fixed message; updating, reading or deleting an unknown id gives
 * 404. The last steps show that deleting a service also removes its API versions.
 */
package com.mirario.institute.poa;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

class ServicesApiTest extends PoaSaTestSupport {

  @Test
  void servicesCrudWithLowerCamelCaseIdRule() {
    String id = newServiceId();
    web.post().uri("/v1/services").contentType(MediaType.APPLICATION_JSON)
        .bodyValue(Map.of("id", id, "name", "First", "description", "d", "origin", "http://127.0.0.1:9999"))
        .exchange().expectStatus().isOk().expectBody().jsonPath("$.code").isEqualTo(0);
    // the same id again, and ids that are not lower camel case
    web.post().uri("/v1/services").contentType(MediaType.APPLICATION_JSON).bodyValue(Map.of("id", id, "name", "x"))
        .exchange().expectStatus().isEqualTo(409);
    // Each candidate breaks the rule in a different way: a leading capital, a hyphen, an
    // underscore.
    for (String bad : new String[] {"Upper" + id, id + "-x", "snake_case"}) {
      web.post().uri("/v1/services").contentType(MediaType.APPLICATION_JSON).bodyValue(Map.of("id", bad, "name", "x"))
          .exchange().expectStatus().isBadRequest().expectBody().jsonPath("$.message").isEqualTo("Service ID is not lower camel case");
    }

    web.get().uri("/v1/services/{id}", id).exchange().expectStatus().isOk()
        .expectBody().jsonPath("$.data.name").isEqualTo("First").jsonPath("$.data.origin").isEqualTo("http://127.0.0.1:9999");
    // The response echoes pageSize 1000 as given.
    web.get().uri("/v1/services?pageNo=1&pageSize=1000").exchange().expectStatus().isOk()
        .expectBody().jsonPath("$.data.items[?(@.id == '" + id + "')]").exists()
        .jsonPath("$.data.pageSize").isEqualTo(1000);

    web.put().uri("/v1/services/{id}", id).contentType(MediaType.APPLICATION_JSON)
        .bodyValue(Map.of("name", "Renamed", "origin", "http://127.0.0.1:9998")).exchange().expectStatus().isOk();
    web.get().uri("/v1/services/{id}", id).exchange()
        .expectBody().jsonPath("$.data.name").isEqualTo("Renamed").jsonPath("$.data.origin").isEqualTo("http://127.0.0.1:9998");
    // The "Missing" suffix names a service that was never created.
    web.put().uri("/v1/services/{id}", id + "Missing").contentType(MediaType.APPLICATION_JSON)
        .bodyValue(Map.of("name", "x")).exchange().expectStatus().isNotFound();

    // deleting a service takes its API versions with it
    web.post().uri("/v1/services/{id}/apiVersions/v1", id).exchange().expectStatus().isOk();
    web.delete().uri("/v1/services/{id}", id).exchange().expectStatus().isOk();
    web.get().uri("/v1/services/{id}", id).exchange().expectStatus().isNotFound();
    // Listing the versions of a deleted service returns an empty list, not 404, which shows the
    // versions were removed along with the service.
    web.get().uri("/v1/services/{id}/apiVersions", id).exchange().expectBody().jsonPath("$.data.length()").isEqualTo(0);
    // A second delete of the same id gives 404.
    web.delete().uri("/v1/services/{id}", id).exchange().expectStatus().isNotFound();
  }
}
