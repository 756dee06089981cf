/*
 * Posts id tokens to a remote blacklist endpoint over HTTP, with Basic authentication, but only
 * while the swgw.enabled property is true. The constructor supplies the RestTemplate, the base URL
 * and the credential string. Spring injects the flag after construction. add builds a form-encoded
 * request, logs the body of a 200 response, and logs any exception without rethrowing it, so
 * callers never see a failure.
 */
package com.mirario.institute.cas.site.swgw.remote;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public class IdTokenBlacklistAdminRemote {
    private static final Logger log = LoggerFactory.getLogger(IdTokenBlacklistAdminRemote.class);
    
    private static final String BLACKLIST_PATH_PREFIX = "/swgw/idToken/blacklistAdmin";
    
    private final RestTemplate restTemplate;
    private final String swgwServerUrl;
    private final String swgwServerBasicAuth;
    private @Value("${swgw.enabled:false}") boolean swgwEnabled;
    
    public boolean isSwgwEnabled() {
        return swgwEnabled;
    }
    
    public void add(String idToken) {
        // When disabled, add returns at once and makes no network call.
        if (!swgwEnabled) return;
        
        try {
            String url = swgwServerUrl + BLACKLIST_PATH_PREFIX + "/add";
            String body = "idToken=" + idToken;

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
            // The stored value is used as the whole credential part after "Basic ", so it must
            // already be in encoded form.
            headers.set("Authorization", "Basic " + swgwServerBasicAuth);
            HttpEntity<String> entity = new HttpEntity<>(body, headers);
            
            ResponseEntity<String> re = restTemplate.postForEntity(url, entity, String.class);
            // RestTemplate's default error handler throws on 4xx and 5xx responses, so those end
            // up in the catch block; other non-200 successes are ignored.
            if (re.getStatusCodeValue() == 200) {
                log.debug("add Response is {}", re.getBody());
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.error(e.getMessage());
        }
    }

    public IdTokenBlacklistAdminRemote(RestTemplate restTemplate, String swgwServerUrl, String swgwServerBasicAuth) {
        this.restTemplate = restTemplate;
        this.swgwServerUrl = swgwServerUrl;
        this.swgwServerBasicAuth = swgwServerBasicAuth;
    }

}
