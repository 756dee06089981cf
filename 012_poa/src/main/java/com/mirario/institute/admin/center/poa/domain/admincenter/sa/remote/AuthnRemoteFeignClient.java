/*
 * Declares the HTTP API of the admin-center-sa authentication service as a Feign interface. Spring
 * builds the implementation at runtime. Every method sends a GET and returns the response body as
 * a raw JSONObject, so callers read the fields themselves. Per-user calls embed the username in
 * the path. Catalogue calls such as applications, roles, role sets and role ids take only an
 * optional applicationId filter. Failed calls are handled by AuthnRemoteFallbackFactory, and
 * transport settings come from AdminCenterSaFeignClientConfiguration.
 */
package com.mirario.institute.admin.center.poa.domain.admincenter.sa.remote;

import com.alibaba.fastjson.JSONObject;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The base URL is resolved from admin-center-sa.server.url when the client is created. If that
 * property is X, account("u") requests X/v1/authn/u/account. The application cannot start a client
 * for this interface without the property.
 */
@FeignClient(configuration = {
        AdminCenterSaFeignClientConfiguration.class
}, name = "admin-center-sa-authn-remote-feign-client", url = "${admin-center-sa.server.url}/v1/authn",
fallbackFactory = AuthnRemoteFallbackFactory.class)
public interface AuthnRemoteFeignClient {

    @RequestMapping(method = RequestMethod.GET, path = "/{username}/account")
    JSONObject account(@PathVariable("username") String username);

    @RequestMapping(method = RequestMethod.GET, path = "/{username}/roles")
    JSONObject roles(@PathVariable("username") String username);

    // applicationId is optional. When it is null, Feign sends the request without that query
    // parameter.
    @RequestMapping(method = RequestMethod.GET, path = "/{username}/applicationPermissions")
    JSONObject applicationPermissions(@PathVariable("username") String username, @RequestParam(name = "applicationId", required = false) String applicationId);

    @RequestMapping(method = RequestMethod.GET, path = "/{username}/menuPermissions")
    JSONObject menuPermissions(@PathVariable("username") String username, @RequestParam(name = "applicationId", required = false) String applicationId);

    @RequestMapping(method = RequestMethod.GET, path = "/{username}/operationPermissions")
    JSONObject operationPermissions(@PathVariable("username") String username, @RequestParam(name = "applicationId", required = false) String applicationId);

    @RequestMapping(method = RequestMethod.GET, path = "/{username}/resources")
    JSONObject resources(@PathVariable("username") String username, @RequestParam(name = "applicationId", required = false) String applicationId);

    @RequestMapping(method = RequestMethod.GET, path = "/applications")
    JSONObject applications();

    // Overloads roles(String). The no-argument form hits /roles, while the other hits
    // /{username}/roles. Which one runs is chosen by the argument list alone.
    @RequestMapping(method = RequestMethod.GET, path = "/roles")
    JSONObject roles();

    @RequestMapping(method = RequestMethod.GET, path = "/permissionRoleSets")
    JSONObject permissionRoleSets(@RequestParam(name = "applicationId", required = false) String applicationId);

    @RequestMapping(method = RequestMethod.GET, path = "/resourceRoleSets")
    JSONObject resourceRoleSets(@RequestParam(name = "applicationId", required = false) String applicationId);

    @RequestMapping(method = RequestMethod.GET, path = "/permissionRoleIds")
    JSONObject permissionRoleIds(@RequestParam(name = "applicationId", required = false) String applicationId);

    @RequestMapping(method = RequestMethod.GET, path = "/resourceRoleIds")
    JSONObject resourceRoleIds(@RequestParam(name = "applicationId", required = false) String applicationId);
}
