/*
 * Declares the HTTP calls made to the user authorization service's admin granted endpoints, as a
 * Spring Cloud OpenFeign interface that Spring turns into a proxy at run time. Each method maps to
 * one path under a fixed base URL. The stat and find GETs send only a request object, expanded
 * into the query string. The other GETs also send an operateAccount query parameter. Each POST
 * sends operateAccount in the query string and its request object as the body. Every method
 * returns the raw response as a fastjson JSONObject, and GrantedRemoteFallbackFactory builds the
 * replacement client used when a call fails.
 */
package com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.granted;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.configuration.UserAuthzSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.granted.fallback.GrantedRemoteFallbackFactory;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedAccountDetailRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedAccountRolesGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedAccountRolesPostRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedGroupDetailRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedGroupRolesGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedGroupRolesPostRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedRoleAccountsGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedRoleAccountsPostRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedRoleDetailRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedRoleGroupsGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedRolegroupDetailRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedUserscopeRolesGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedUserscopeRolesPostRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.StatGrantedAccountRoleCountGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.StatGrantedAccountRolegroupCountGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.StatGrantedGroupRoleCountGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.StatGrantedGroupRolegroupCountGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.StatGrantedRoleAccountCountGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.StatGrantedRoleGroupCountGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.StatGrantedRolegroupAccountCountGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.StatGrantedRolegroupGroupCountGetRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The url joins a property resolved from the Spring environment with the fixed prefix
 * /v1/admin/granted, and each method's path is appended to it, so statGrantedRoleAccountCount
 * requests the property value followed by /v1/admin/granted/statGrantedRoleAccountCount. Because
 * url is set, requests go straight to that address instead of being looked up by the value name.
 */
@FeignClient(value = "granted-remote-feign-common",
        url = "${user-authorization-service.server.url}/v1/admin/granted", configuration = UserAuthzSaApiFeignClientConfiguration.class, fallbackFactory = GrantedRemoteFallbackFactory.class)
public interface GrantedRemoteFeignClient {

    /**
     * The stat methods send their request object as the query parameters of the GET.
     */
    @RequestMapping(path = "/statGrantedAccountRoleCount",
            method = RequestMethod.GET,
            produces = {"application/json"},
            consumes = {"application/json"})
    public JSONObject statGrantedAccountRoleCount(@SpringQueryMap StatGrantedAccountRoleCountGetRequest statGrantedAccountRoleCountGetRequest);

    /**
     * Count statistics of role groups per account. It sends its request object as the other stat
     * calls do.
     */
    @RequestMapping(path = "/statGrantedAccountRolegroupCount",
            method = RequestMethod.GET,
            produces = {"application/json"},
            consumes = {"application/json"})
    public JSONObject statGrantedAccountRolegroupCount(@SpringQueryMap StatGrantedAccountRolegroupCountGetRequest statGrantedAccountRolegroupCountGetRequest);

    /**
     * In the Spring MVC contract Feign uses, produces becomes the Accept header and consumes the
     * Content-Type header, so even these bodiless GETs declare application/json both ways.
     */
    @RequestMapping(path = "/statGrantedRoleAccountCount",
            method = RequestMethod.GET,
            produces = {"application/json"},
            consumes = {"application/json"})
    public JSONObject statGrantedRoleAccountCount(@SpringQueryMap StatGrantedRoleAccountCountGetRequest statGrantedRoleAccountCountGetRequest);

    /**
     * Only the request object's fields reach the server here: unlike the list reads further down,
     * none of the stat calls sends an operateAccount parameter.
     */
    @RequestMapping(path = "/statGrantedRoleGroupCount",
            method = RequestMethod.GET,
            produces = {"application/json"},
            consumes = {"application/json"})
    public JSONObject statGrantedRoleGroupCount(@SpringQueryMap StatGrantedRoleGroupCountGetRequest statGrantedRoleGroupCountGetRequest);

    /**
     * Each path matches its method name, but only the path string decides the endpoint, so
     * renaming the method leaves the request unchanged while editing the path moves it.
     */
    @RequestMapping(path = "/statGrantedRolegroupAccountCount",
            method = RequestMethod.GET,
            produces = {"application/json"},
            consumes = {"application/json"})
    public JSONObject statGrantedRolegroupAccountCount(@SpringQueryMap StatGrantedRolegroupAccountCountGetRequest statGrantedRolegroupAccountCountGetRequest);

    /**
     * The interface fixes no response type, so callers must know the keys the server returns and
     * pick them out of the JSONObject themselves.
     */
    @RequestMapping(path = "/statGrantedRolegroupGroupCount",
            method = RequestMethod.GET,
            produces = {"application/json"},
            consumes = {"application/json"})
    public JSONObject statGrantedRolegroupGroupCount(@SpringQueryMap StatGrantedRolegroupGroupCountGetRequest statGrantedRolegroupGroupCountGetRequest);

    /**
     * When the fallback handles a failure, the result is an empty JSONObject rather than an
     * exception, so code reading counts from it has to cope with absent keys.
     */
    @RequestMapping(path = "/statGrantedGroupRoleCount",
            method = RequestMethod.GET,
            produces = {"application/json"},
            consumes = {"application/json"})
    public JSONObject statGrantedGroupRoleCount(@SpringQueryMap StatGrantedGroupRoleCountGetRequest statGrantedGroupRoleCountGetRequest);

    /**
     * Last of the eight stat GETs; all eight share the same headers and the same query-map binding
     * of their single argument.
     */
    @RequestMapping(path = "/statGrantedGroupRolegroupCount",
            method = RequestMethod.GET,
            produces = {"application/json"},
            consumes = {"application/json"})
    public JSONObject statGrantedGroupRolegroupCount(@SpringQueryMap StatGrantedGroupRolegroupCountGetRequest statGrantedGroupRolegroupCountGetRequest);

    /**
     * The operateAccount is always sent as a query parameter, and so are the filter object's
     * fields.
     */
    @RequestMapping(path = "/grantedRoleAccounts",
            method = RequestMethod.GET,
            produces = {"application/json"},
            consumes = {"application/json"})
    public JSONObject getGrantedRoleAccounts(@RequestParam(name = "operateAccount") String operateAccount,
                                             @SpringQueryMap GrantedRoleAccountsGetRequest grantedRoleAccountsGetRequest);

    /**
     * Same shape as getGrantedRoleAccounts. The operator and the filter go in the query string.
     */
    @RequestMapping(path = "/grantedRoleGroups",
            method = RequestMethod.GET,
            produces = {"application/json"},
            consumes = {"application/json"})
    public JSONObject getGrantedRoleGroups(@RequestParam(name = "operateAccount") String operateAccount,
                                                @SpringQueryMap GrantedRoleGroupsGetRequest grantedRoleGroupsGetRequest);

    /**
     * POST to the same path as getGrantedRoleAccounts; the HTTP method alone tells the two
     * endpoints apart. operateAccount stays in the query string while the request object becomes
     * the body, sent with Content-Type application/json.
     */
    @RequestMapping(path = "/grantedRoleAccounts",
            method = RequestMethod.POST,
            produces = {"application/json"},
            consumes = {"application/json"})
    public JSONObject postGrantedRoleAccounts(@RequestParam(name = "operateAccount") String operateAccount,
                                          @RequestBody GrantedRoleAccountsPostRequest grantedRoleAccountsPostRequest);

    /**
     * Query-map GET that shares its path with postGrantedAccountRoles; both send the operator in
     * the operateAccount query parameter.
     */
    @RequestMapping(path = "/grantedAccountRoles",
            method = RequestMethod.GET,
            produces = {"application/json"},
            consumes = {"application/json"})
    public JSONObject getGrantedAccountRoles(@RequestParam(name = "operateAccount") String operateAccount,
                                                       @SpringQueryMap GrantedAccountRolesGetRequest grantedAccountRolesGetRequest);

    /**
     * Feign allows one body argument per method, so everything besides operateAccount has to
     * travel inside this single request object, encoded by the encoder this client's configuration
     * supplies.
     */
    @RequestMapping(path = "/grantedAccountRoles",
            method = RequestMethod.POST,
            produces = {"application/json"},
            consumes = {"application/json"})
    public JSONObject postGrantedAccountRoles(@RequestParam(name = "operateAccount") String operateAccount,
                                              @RequestBody GrantedAccountRolesPostRequest grantedAccountRolesPostRequest);

    /**
     * Another GET/POST pair on one shared path, bound the same way as the account and group pairs
     * around it.
     */
    @RequestMapping(path = "/grantedUserscopeRoles",
            method = RequestMethod.GET,
            produces = {"application/json"},
            consumes = {"application/json"})
    public JSONObject getGrantedUserscopeRoles(@RequestParam(name = "operateAccount") String operateAccount,
                                               @SpringQueryMap GrantedUserscopeRolesGetRequest grantedUserscopeRolesGetRequest);

    /**
     * The body object is sent as the request body, while the operator still goes in the query
     * string, so both must be present for the call to carry both values.
     */
    @RequestMapping(path = "/grantedUserscopeRoles",
            method = RequestMethod.POST,
            produces = {"application/json"},
            consumes = {"application/json"})
    public JSONObject postGrantedUserscopeRoles(@RequestParam(name = "operateAccount") String operateAccount,
                                                @RequestBody GrantedUserscopeRolesPostRequest grantedUserscopeRolesPostRequest);

    /**
     * GET half of the group pair; its filter object is flattened into query parameters beside
     * operateAccount.
     */
    @RequestMapping(path = "/grantedGroupRoles",
            method = RequestMethod.GET,
            produces = {"application/json"},
            consumes = {"application/json"})
    public JSONObject getGrantedGroupRoles(@RequestParam(name = "operateAccount") String operateAccount,
                                           @SpringQueryMap GrantedGroupRolesGetRequest grantedGroupRolesGetRequest);

    /**
     * POST half of the group pair; same path as getGrantedGroupRoles, distinguished only by the
     * request method.
     */
    @RequestMapping(path = "/grantedGroupRoles",
            method = RequestMethod.POST,
            produces = {"application/json"},
            consumes = {"application/json"})
    public JSONObject postGrantedGroupRoles(@RequestParam(name = "operateAccount") String operateAccount,
                                            @RequestBody GrantedGroupRolesPostRequest grantedGroupRolesPostRequest);

    /**
     * The four find calls take no separate operateAccount; the single query-map argument supplies
     * every parameter, and their paths carry a find prefix that the other endpoints lack.
     */
    @RequestMapping(path = "/findGrantedAccountDetail",
            method = RequestMethod.GET,
            produces = {"application/json"},
            consumes = {"application/json"})
    public JSONObject findGrantedAccountDetail(@SpringQueryMap GrantedAccountDetailRequest request);

    /**
     * Same binding as findGrantedAccountDetail: one GET with the request object expanded into the
     * query string.
     */
    @RequestMapping(path = "/findGrantedRoleDetail",
            method = RequestMethod.GET,
            produces = {"application/json"},
            consumes = {"application/json"})
    public JSONObject findGrantedRoleDetail(@SpringQueryMap GrantedRoleDetailRequest request);

    /**
     * Same shape again; the parameter is named request here, which does not affect the wire format
     * since the query-map object is expanded by its fields.
     */
    @RequestMapping(path = "/findGrantedGroupDetail",
            method = RequestMethod.GET,
            produces = {"application/json"},
            consumes = {"application/json"})
    public JSONObject findGrantedGroupDetail(@SpringQueryMap GrantedGroupDetailRequest request);

    /**
     * Last endpoint of the interface; any method added after it also needs an override in
     * GrantedRemoteFallbackFactory, whose anonymous client implements every method.
     */
    @RequestMapping(path = "/findGrantedRolegroupDetail",
            method = RequestMethod.GET,
            produces = {"application/json"},
            consumes = {"application/json"})
    public JSONObject findGrantedRolegroupDetail(@SpringQueryMap GrantedRolegroupDetailRequest request);

}
