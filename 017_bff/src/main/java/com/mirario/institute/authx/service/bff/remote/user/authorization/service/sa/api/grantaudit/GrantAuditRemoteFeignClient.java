/*
 * Maps fifteen audit queries of the user authorization service onto one Feign interface rooted at
 * the admin grantAudits path. Each method issues a GET whose path segment matches its method name
 * and whose PageApiRequest is flattened into query parameters. Each returns the service's JSON
 * body unchanged as a fastjson JSONObject. When a call fails, GrantAuditRemoteFallbackFactory
 * answers with an empty JSONObject instead, so the return value alone cannot tell a failure apart
 * from a reply that has no fields.
 */
package com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.grantaudit;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.configuration.UserAuthzSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.grantaudit.fallback.GrantAuditRemoteFallbackFactory;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantaudit.PageApiRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The base url comes from the user-authorization-service.server.url property, so
 * auditGrantOperateLogs, for example, becomes GET
 * ${user-authorization-service.server.url}/v1/admin/grantAudits/auditGrantOperateLogs followed by
 * the PageApiRequest fields as the query string.
 */
@FeignClient(
        configuration = UserAuthzSaApiFeignClientConfiguration.class,
        name = "grant-audit-remote-feign-common",
        url = "${user-authorization-service.server.url}/v1/admin/grantAudits",
        fallbackFactory = GrantAuditRemoteFallbackFactory.class
)
public interface GrantAuditRemoteFeignClient {

    /**
     * Every method here has the same shape: a GET whose PageApiRequest argument goes out as query
     * parameters (paging, mapBean[...], orderBy[...]). Adding a method means adding a matching override
     * in GrantAuditRemoteFallbackFactory, because the anonymous fallback class must implement
     * every method.
     */
    @RequestMapping(method = RequestMethod.GET, path = "/auditGrantedAccountRoles", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject auditGrantedAccountRoles(@SpringQueryMap PageApiRequest pageApiRequest);

    /**
     * Differs from auditGrantedAccountRoles only in its path, so the same PageApiRequest object
     * can be passed to either method.
     */
    @RequestMapping(method = RequestMethod.GET, path = "/auditGrantedAccountRolegroups", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject auditGrantedAccountRolegroups(@SpringQueryMap PageApiRequest pageApiRequest);

    /**
     * The path string, not the method name, decides which endpoint is hit. Renaming the Java
     * method leaves the URL as it is, while editing the path changes the endpoint.
     */
    @RequestMapping(method = RequestMethod.GET, path = "/auditManGrantedAccountRoles", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject auditManGrantedAccountRoles(@SpringQueryMap PageApiRequest pageApiRequest);

    /**
     * produces sends Accept: application/json and consumes sends Content-Type: application/json,
     * even though these GETs carry no body, since every argument goes into the query string.
     */
    @RequestMapping(method = RequestMethod.GET, path = "/auditGrantOperateLogs", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject auditGrantOperateLogs(@SpringQueryMap PageApiRequest pageApiRequest);

    @RequestMapping(method = RequestMethod.GET, path = "/auditGrantOperateLogConfirms", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject auditGrantOperateLogConfirms(@SpringQueryMap PageApiRequest pageApiRequest);

    @RequestMapping(method = RequestMethod.GET, path = "/auditRoleBelongRolegroups", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject auditRoleBelongRolegroups(@SpringQueryMap PageApiRequest pageApiRequest);

    @RequestMapping(method = RequestMethod.GET, path = "/auditRolegroupIncludeRoles", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject auditRolegroupIncludeRoles(@SpringQueryMap PageApiRequest pageApiRequest);

    @RequestMapping(method = RequestMethod.GET, path = "/auditRoleBelongRolegroupGrantOperateLogs", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject auditRoleBelongRolegroupGrantOperateLogs(@SpringQueryMap PageApiRequest pageApiRequest);

    @RequestMapping(method = RequestMethod.GET, path = "/auditRolegroupIncludeRoleGrantOperateLogs", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject auditRolegroupIncludeRoleGrantOperateLogs(@SpringQueryMap PageApiRequest pageApiRequest);

    /**
     * A failure yields an empty object rather than an exception, so reading a field such as a list
     * with getJSONArray on that result returns null.
     */
    @RequestMapping(method = RequestMethod.GET, path = "/auditRoleOrRolegroupGrantOperateLogs", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject auditRoleOrRolegroupGrantOperateLogs(@SpringQueryMap PageApiRequest pageApiRequest);

    @RequestMapping(method = RequestMethod.GET, path = "/auditRolegroupGrantedAccountRolegroups", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject auditRolegroupGrantedAccountRolegroups(@SpringQueryMap PageApiRequest pageApiRequest);

    @RequestMapping(method = RequestMethod.GET, path = "/auditRolegroupGrantedGroupRolegroups", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject auditRolegroupGrantedGroupRolegroups(@SpringQueryMap PageApiRequest pageApiRequest);

    @RequestMapping(method = RequestMethod.GET, path = "/auditRoleGrantedAccountRoles", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject auditRoleGrantedAccountRoles(@SpringQueryMap PageApiRequest pageApiRequest);

    @RequestMapping(method = RequestMethod.GET, path = "/auditRoleGrantedGroupRoles", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject auditRoleGrantedGroupRoles(@SpringQueryMap PageApiRequest pageApiRequest);

    @RequestMapping(method = RequestMethod.GET, path = "/auditGroupGrantedGroupRolegroups", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE)
    JSONObject auditGroupGrantedGroupRolegroups(@SpringQueryMap PageApiRequest pageApiRequest);
}
