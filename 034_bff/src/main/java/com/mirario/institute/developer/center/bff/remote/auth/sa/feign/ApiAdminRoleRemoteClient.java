/*
 * Declares the Feign calls to the admin roles endpoint of the user-authz-sa server. They create,
 * read, update and delete roles, addressed either by record id or by application id. Each method
 * maps to the annotation's base URL plus its own path and returns the raw JSON reply. The
 * configuration and fallback factory named in the annotation supply the HTTP client and the
 * null-returning replacement used on failure.
 */
package com.mirario.institute.developer.center.bff.remote.auth.sa.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.auth.sa.configuration.AuthSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.auth.sa.feign.request.ApplicationRolesLoadRequest;
import com.mirario.institute.developer.center.bff.remote.auth.sa.feign.request.AuthRoleCreateRequest;
import com.mirario.institute.developer.center.bff.remote.auth.sa.feign.request.AuthRoleUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.auth.sa.feign.request.RoleUpdateGrantRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@FeignClient(
        configuration = AuthSaFeignClientConfiguration.class,
        name = "user-authz-sa-adminRole-remote",
        url = "${user-authz-sa.server.url}/v1/admin/roles",
        fallbackFactory = ApiAdminRoleRemoteFallbackFactory.class
)
public interface ApiAdminRoleRemoteClient {

    @PostMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    JSONObject create(@RequestBody AuthRoleCreateRequest roleCreateRequest);

    @GetMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    JSONObject get(@PathVariable("id") String id);

    @GetMapping(path = "/applicationId/{applicationId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    JSONObject findByApplicationId(@PathVariable("applicationId") String applicationId);

    /**
     * The path is fixed at /getApplicationRoles. The unannotated request object is not bound to a
     * path variable or query parameter here; the Feign contract decides how it is sent.
     */
    @GetMapping(path = "/getApplicationRoles", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    JSONObject findApplicationRoles(ApplicationRolesLoadRequest applicationRolesLoadRequest);

    @PutMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    JSONObject update(@PathVariable("id") String id, @RequestBody AuthRoleUpdateRequest roleUpdateRequest);

    /**
     * Targets /{id}/grantInfo. For id "7" the PUT goes to base/7/grantInfo, separate from the
     * plain update at base/7.
     */
    @PutMapping(path = "/{id}/grantInfo", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    JSONObject updateGrant(@PathVariable("id") String id, @RequestBody RoleUpdateGrantRequest roleUpdateGrantRequest);

    @DeleteMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    JSONObject delete(@PathVariable("id") String id);

    /**
     * Deletes by application id rather than record id, for example DELETE base/applicationId/app1.
     * Compare delete above, which uses the record id.
     */
    @DeleteMapping(path = "/applicationId/{applicationId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    JSONObject deleteByApplicationId(@PathVariable("applicationId") String applicationId);

}
