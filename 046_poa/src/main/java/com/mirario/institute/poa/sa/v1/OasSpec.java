/*
 * Serves the version-1 OpenAPI description under /v1 in two forms: YAML and an HTML page. The HTML
 * is read from the classpath once, when the controller is built, and kept in a field. The YAML is
 * read again on every request. Only the YAML response adds a CORS header.
 */
package com.mirario.institute.poa.sa.v1;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.MultiValueMap;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

@RestController
@RequestMapping(path = "/v1")
public class OasSpec {

    private final String html;

    public OasSpec() {
        try {
            // The leading slash makes this an absolute classpath path. A missing or unreadable
            // resource turns the IOException into a RuntimeException, so the controller cannot be
            // constructed at all.
            html = IOUtils.resourceToString("/oas-v1.html", StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @GetMapping(path = "/oas.yaml", produces = "application/yaml")
    public Mono<? extends ResponseEntity> downloadOasSpec() {
        return Mono.fromCallable(() -> {

            MultiValueMap<String, String> headers = new HttpHeaders();
            // The wildcard origin lets browser pages from any site fetch the YAML.
            headers.add("Access-Control-Allow-Origin", "*");

            return new ResponseEntity(
                IOUtils.resourceToString("/oas-v1.yaml", StandardCharsets.UTF_8),
                headers,
                HttpStatus.OK);
        })
        .publishOn(Schedulers.elastic());
    }

    @GetMapping(path = "/oas.html", produces = "text/html")
    public Mono<? extends ResponseEntity> oasSpecHtml() {
        // Returns the cached string with no extra headers, unlike the YAML endpoint.
        return Mono.just(
                new ResponseEntity(html, HttpStatus.OK));
    }

}
