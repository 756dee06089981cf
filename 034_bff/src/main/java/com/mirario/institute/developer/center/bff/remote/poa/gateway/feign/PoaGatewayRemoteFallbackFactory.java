/*
 * Turns a failed POA gateway call into a ResponseEntity that the caller can inspect, in place of
 * an exception. The failure is printed, and each method of the returned anonymous implementation
 * delegates to getResponseEntity. That method rebuilds the status, headers and body from a
 * PoaFeighErrorDecodeException made by the configuration's error decoder. Any other failure, such
 * as a connection error, gives null.
 */
package com.mirario.institute.developer.center.bff.remote.poa.gateway.feign;

import com.mirario.institute.developer.center.bff.remote.poa.gateway.exception.PoaFeighErrorDecodeException;

import feign.hystrix.FallbackFactory;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Component
public class PoaGatewayRemoteFallbackFactory implements FallbackFactory<PoaGatewayRemoteClient> {
    @Override
    public PoaGatewayRemoteClient create(Throwable throwable) {
        throwable.printStackTrace();
        return new PoaGatewayRemoteClient() {

            @Override
            public ResponseEntity<String> getAccessToken(String requestBody) {
                return getResponseEntity(throwable);
            }

            @Override
            public ResponseEntity<String> get(String url, Map<String, Object> queryMap, Map<String, String> headers) {
                return getResponseEntity(throwable);
            }

            @Override
            public ResponseEntity<String> post(String url, Map<String, Object> queryMap, Map<String, String> headers, String body) {
                return getResponseEntity(throwable);
            }

            @Override
            public ResponseEntity<String> put(String url, Map<String, Object> queryMap, Map<String, String> headers, String body) {
                return getResponseEntity(throwable);
            }

            @Override
            public ResponseEntity<String> delete(String url, Map<String, Object> queryMap, Map<String, String> headers) {
                return getResponseEntity(throwable);
            }

            // result starts as null, so only a PoaFeighErrorDecodeException with a usable code and
            // headers yields a non-null response.
            private ResponseEntity<String> getResponseEntity(Throwable throwable) {
                ResponseEntity<String> result = null;
                if(throwable instanceof PoaFeighErrorDecodeException) {
                    PoaFeighErrorDecodeException feignException = (PoaFeighErrorDecodeException)throwable;
                    try {
                        Map<String, Collection<String>> headers = feignException.getHeaders();
                        HttpHeaders httpHeaders = new HttpHeaders();
                        // Copies each header name with all of its values; the LinkedList turns the
                        // Collection kept in the exception into the List that addAll takes.
                        headers.forEach((key, values) -> httpHeaders.addAll(key, new LinkedList<>(values)));
                        // For example, a decoded 401 with body {"error":"x"} gives UNAUTHORIZED,
                        // the same headers and that body. A code with no HttpStatus constant makes
                        // valueOf throw, and the catch then returns null.
                        result = new ResponseEntity<String>(feignException.getResponse(), httpHeaders, HttpStatus.valueOf(feignException.getCode()));
                    } catch (Exception e) {
                        return result;
                    }
                }
                return result;
            }

        };
    }
}
