package com.mirario.institute.poa;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.MediaType;
import org.springframework.test.web.reactive.server.WebTestClient;

/**
 * One context for all tests: the real program on a random port, against MariaDB (poa_sa) and
 * Redis; the doc job writes under target/api-docs and is driven by the tests.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
    "api-doc-cronjob.basedir=${user.dir}/target/api-docs",
    "api-doc-cronjob.fixed-delay=3600000"})
public abstract class PoaSaTestSupport {

  @Autowired
  protected WebTestClient web;

  @Value("${poa.sa.gateway-base-url}")
  protected String gatewayBaseUrl;

  /** A new lower camel case service id for each call, so runs don't meet earlier data. */
  protected static String newServiceId() {
    return "it" + RandomStringUtils.randomAlphabetic(8).toLowerCase();
  }

  protected void createServiceWithVersion(String serviceId) {
    web.post().uri("/v1/services").contentType(MediaType.APPLICATION_JSON)
        .bodyValue(Map.of("id", serviceId, "name", "Demo", "origin", "http://127.0.0.1:9999"))
        .exchange().expectStatus().isOk();
    web.post().uri("/v1/services/{s}/apiVersions/v1", serviceId).exchange().expectStatus().isOk();
  }

  /** The demo spec (getUser, createUser) made compliant for this service, version v1. */
  protected String demoSpec(String serviceId) {
    try {
      return IOUtils.resourceToString("/demo-spec.yaml", StandardCharsets.UTF_8)
          .replace("SERVICE_ID", serviceId).replace("BASE_URL", gatewayBaseUrl);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  protected WebTestClient.ResponseSpec upload(String serviceId, String spec) {
    return web.post().uri("/v1/services/{s}/apiVersions/v1/apiSpecs", serviceId)
        .contentType(MediaType.valueOf("application/yaml")).bodyValue(spec).exchange();
  }

  /** Imports the spec and returns its edit version. */
  protected long importSpec(String serviceId, String spec) {
    Map<String, Object> body = upload(serviceId, spec).expectStatus().isOk()
        .expectBody(new ParameterizedTypeReference<Map<String, Object>>() {}).returnResult().getResponseBody();
    return ((Number) ((Map<?, ?>) body.get("data")).get("editVersion")).longValue();
  }
}
