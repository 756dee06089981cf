/*
 * Declares a generic Feign client for the POA gateway at poa-api.server.url: one method fetches an
 * OAuth2 token, and four pass arbitrary GET, POST, PUT and DELETE requests through. Callers choose
 * the path, query parameters, headers and body at run time, and a reply comes back as a
 * ResponseEntity with the raw body as a String. Error responses are decoded by
 * PoaGatewayFeignClientConfiguration and then returned to the caller through the fallback factory.
 */
package com.mirario.institute.developer.center.bff.remote.poa.gateway.feign;

import com.mirario.institute.developer.center.bff.remote.poa.gateway.configuration.PoaGatewayFeignClientConfiguration;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;

@FeignClient(configuration = PoaGatewayFeignClientConfiguration.class,
        name="poa-gateway-client-remote",
        url="${poa-api.server.url}",
        fallbackFactory= PoaGatewayRemoteFallbackFactory.class
)
public interface PoaGatewayRemoteClient {

    /**
     * The body must already be form-encoded text, such as key=value&key=value, because it is sent
     * as is under a form Content-Type.
     */
    @PostMapping(
            value = "/oauth2/token",
            consumes = MediaType.APPLICATION_FORM_URLENCODED_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE,
            headers = {
                    "Content-Type=" + MediaType.APPLICATION_FORM_URLENCODED_VALUE
            }
    )
    ResponseEntity<String> getAccessToken(@RequestBody String requestBody);

    /**
     * url fills the whole path after the base. Each queryMap entry becomes a query parameter, and
     * each headers entry becomes a request header.
     */
    @GetMapping(
            path = "{url}"
    )
    ResponseEntity<String> get(@PathVariable String url, @SpringQueryMap Map<String, Object> queryMap, @RequestHeader Map<String, String> headers);

    @PostMapping(
            path = "{url}"
    )
    ResponseEntity<String> post(@PathVariable String url, @SpringQueryMap Map<String, Object> queryMap, @RequestHeader Map<String, String> headers, @RequestBody String body);

    @PutMapping(
            path = "{url}"
    )
    ResponseEntity<String> put(@PathVariable String url, @SpringQueryMap Map<String, Object> queryMap, @RequestHeader Map<String, String> headers, @RequestBody String body);

    @DeleteMapping(
            path = "{url}"
    )
    ResponseEntity<String> delete(@PathVariable String url, @SpringQueryMap Map<String, Object> queryMap, @RequestHeader Map<String, String> headers);

}
