/*
 * Drives the developer-centre endpoints end to end against the running program. The first test
 * creates a fresh service and imports the demo spec. It then walks through field authorization,
 * response schemas, masking rules and the latest-API query in an order where each call reads what
 * the calls before it wrote. The second test writes hourly counters straight into the gateway
 * Redis and reads them back through the metrics endpoint. Both tests use the shared context from
 * PoaSaTestSupport and a new service id per run, so rows left by earlier runs never match.
 */
package com.mirario.institute.poa;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.equalTo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.redis.core.ReactiveRedisOperations;
import org.springframework.http.MediaType;

/**
 * The calls the developer centre makes for field authorization, field masking rules, response
 * schemas, latest APIs and metrics.
 */
class DeveloperCenterCallsTest extends PoaSaTestSupport {

  /**
   * The gateway's Redis, reached directly so the metrics test can seed the counter keys that the
   * metrics endpoint reads.
   */
  @Autowired
  @Qualifier("gatewayRedis")
  private ReactiveRedisOperations<String, String> gatewayRedis;

  @Test
  void fieldAuthzRefreshesSchemaAndRulesAreChecked() {
    String svc = newServiceId();
    createServiceWithVersion(svc);
    importSpec(svc, demoSpec(svc));
    Map<String, String> getUser = Map.of("serviceId", svc, "apiVersion", "v1", "operationId", "getUser");
    Map<String, String> createUser = Map.of("serviceId", svc, "apiVersion", "v1", "operationId", "createUser");

    // No schema has been built for getUser yet, so the latest-schema call returns an empty list
    // rather than an error.
    web.post().uri("/v1/apiSchema/latest").contentType(MediaType.APPLICATION_JSON).bodyValue(List.of(getUser))
        .exchange().expectStatus().isOk().expectBody().jsonPath("$.data.length()").isEqualTo(0);
    // enabling field authorization builds the response schema of the operation
    web.post().uri("/v1/apiFieldAuthz").contentType(MediaType.APPLICATION_JSON)
        .bodyValue(List.of(Map.of("serviceId", svc, "apiVersion", "v1", "operationId", "getUser", "enable", true)))
        .exchange().expectStatus().isOk();
    // One entry comes back per requested operation, in request order; createUser was never
    // enabled, so it reads false instead of being absent.
    web.post().uri("/v1/apiFieldAuthz/query").contentType(MediaType.APPLICATION_JSON).bodyValue(List.of(getUser, createUser))
        .exchange().expectBody()
        .jsonPath("$.data[0].enable").isEqualTo(true)
        .jsonPath("$.data[1].enable").isEqualTo(false);
    // The jsonpaths come from the demo spec's 200 response (root, address, address.city, name),
    // and each schema property carries its own jsonpath, here "$.address.city" for city.
    web.post().uri("/v1/apiSchema/latest").contentType(MediaType.APPLICATION_JSON).bodyValue(List.of(getUser))
        .exchange().expectBody()
        .jsonPath("$.data[0].responseJsonpaths['200']").value(equalTo(List.of("$", "$.address", "$.address.city", "$.name")))
        .jsonPath("$.data[0].responseSchema['200'].properties.address.properties.city.jsonpath").isEqualTo("$.address.city");
    // Refresh builds the schema of createUser without turning field authorization on, which the
    // following latest call confirms with one entry.
    web.post().uri("/v1/apiSchema/refresh").contentType(MediaType.APPLICATION_JSON).bodyValue(List.of(createUser))
        .exchange().expectStatus().isOk();
    web.post().uri("/v1/apiSchema/latest").contentType(MediaType.APPLICATION_JSON).bodyValue(List.of(createUser))
        .exchange().expectBody().jsonPath("$.data.length()").isEqualTo(1);
    web.post().uri("/v1/apiFieldAuthz").contentType(MediaType.APPLICATION_JSON)
        .bodyValue(List.of(Map.of("serviceId", svc, "apiVersion", "v1", "operationId", "getUser", "enable", false)))
        .exchange().expectStatus().isOk();
    // Disabling only flips the flag; the schema built earlier is not checked here.
    web.post().uri("/v1/apiFieldAuthz/query").contentType(MediaType.APPLICATION_JSON).bodyValue(List.of(getUser))
        .exchange().expectBody().jsonPath("$.data[0].enable").isEqualTo(false);

    // masking rules: an unknown rule rejects the whole batch
    web.post().uri("/v1/apiFieldModRules").contentType(MediaType.APPLICATION_JSON)
        .bodyValue(List.of(Map.of("serviceId", svc, "apiVersion", "v1", "operationId", "getUser",
            "jsonpathRules", Map.of("$.name", "NameMaskRule", "$.address.city", "AddressMaskRule"))))
        .exchange().expectStatus().isOk();
    // getUser gets a valid rule and createUser an unknown one. The 400 message names the unknown
    // rule, and the query below shows getUser still has its first rules, so no part of the batch
    // was stored.
    web.post().uri("/v1/apiFieldModRules").contentType(MediaType.APPLICATION_JSON)
        .bodyValue(List.of(Map.of("serviceId", svc, "apiVersion", "v1", "operationId", "getUser",
            "jsonpathRules", Map.of("$.name", "EmailMaskRule")),
            Map.of("serviceId", svc, "apiVersion", "v1", "operationId", "createUser",
            "jsonpathRules", Map.of("$.name", "NoSuchRule"))))
        .exchange().expectStatus().isBadRequest().expectBody().jsonPath("$.message").value(m -> assertThat((String) m).contains("NoSuchRule"));
    // An operation with no rules reads as an empty map, not a missing field.
    web.post().uri("/v1/apiFieldModRules/query").contentType(MediaType.APPLICATION_JSON).bodyValue(List.of(getUser, createUser))
        .exchange().expectBody()
        .jsonPath("$.data[0].jsonpathRules").value(equalTo(Map.of("$.name", "NameMaskRule", "$.address.city", "AddressMaskRule")))
        .jsonPath("$.data[1].jsonpathRules").value(equalTo(Map.of()));
    // a new set replaces the old one
    web.post().uri("/v1/apiFieldModRules").contentType(MediaType.APPLICATION_JSON)
        .bodyValue(List.of(Map.of("serviceId", svc, "apiVersion", "v1", "operationId", "getUser",
            "jsonpathRules", Map.of("$.name", "EmailMaskRule"))))
        .exchange().expectStatus().isOk();
    // Only EmailMaskRule is left, so the earlier "$.address.city" rule did not survive the
    // replacement.
    web.post().uri("/v1/apiFieldModRules/query").contentType(MediaType.APPLICATION_JSON).bodyValue(List.of(getUser))
        .exchange().expectBody().jsonPath("$.data[0].jsonpathRules").value(equalTo(Map.of("$.name", "EmailMaskRule")));

    // The same service and version is sent twice, yet each operation appears once in the result,
    // so duplicate coordinates collapse.
    web.post().uri("/v1/apis/queryLatest").contentType(MediaType.APPLICATION_JSON)
        .bodyValue(List.of(Map.of("serviceId", svc, "apiVersion", "v1"), Map.of("serviceId", svc, "apiVersion", "v1")))
        .exchange().expectBody().jsonPath("$.data[*].operationId").value(equalTo(List.of("getUser", "createUser")));
  }

  @Test
  void metricsCountTheLast24Hours() {
    // Hours are keyed as ten digits of year, month, day and hour, matching the key suffix the
    // metrics endpoint groups by.
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHH");
    String thisHour = format.format(new Date());
    // 48 hours back lies outside the 24-hour window, so the endpoint must leave this key out even
    // though it exists.
    String twoDaysAgo = format.format(new Date(System.currentTimeMillis() - 48 * 3600_000L));
    // block() makes both writes finish before the GET below runs.
    gatewayRedis.opsForValue().set("metrics:count:hour:" + thisHour, "7").block();
    gatewayRedis.opsForValue().set("metrics:count:hour:" + twoDaysAgo, "5").block();

    web.get().uri("/v1/metrics/last24h").exchange().expectStatus().isOk().expectBody()
        .jsonPath("$.data.hours[?(@.hour == '" + thisHour + "')].count").isEqualTo(7)
        .jsonPath("$.data.hours[?(@.hour == '" + twoDaysAgo + "')]").doesNotExist();
  }
}
