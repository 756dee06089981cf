/*
 * Exposes role and application admin endpoints as a Spring REST controller and wraps each service
 * result in a JSONObject envelope with code, message and data keys. Every handler runs the same
 * way: it copies all request headers into a JSONObject, logs them with the account and app id
 * headers at debug level, then makes one call to the injected AdminService, RoleService or
 * ApplicationService. The controller keeps no per-request state; the three injected services are
 * the only shared fields. Role listing loads every role of an application and slices out one page
 * in memory.
 */
package com.mirario.institute.user.authorization.service.sa.ability.apis;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.user.authorization.service.sa.ability.request.RolePortalQueryRequest;
import com.mirario.institute.user.authorization.service.sa.ability.service.AdminService;
import com.mirario.institute.user.authorization.service.sa.application.entity.Application;
import com.mirario.institute.user.authorization.service.sa.application.service.ApplicationService;
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;
import com.mirario.institute.user.authorization.service.sa.role.service.RoleService;
import com.mirario.institute.user.authorization.service.sa.role.vo.request.AppRoleCreateRequest;
import com.mirario.institute.user.authorization.service.sa.role.vo.request.AppRoleUpdateRequest;
import com.mirario.institute.user.authorization.service.sa.role.vo.request.ApplicationRolesSyncRequest;

import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Both base paths map to the same handlers, so every endpoint below answers under either prefix
 * with identical behaviour.
 */
@RestController
@RequestMapping(path = {"/api/ability/portal", "/api/ability/abilityIntegrate/portal"})
public class RolePortalAPI {
    
    // Used only for the debug dumps of request headers at the start of each handler.
    private static final Logger log = LoggerFactory.getLogger(RolePortalAPI.class);
    
    // Backs the sync, manual-mode, create, update and delete endpoints; each of these hands its
    // result straight into the response.
    @Autowired
    private AdminService adminService;

    // Used only by the role listing endpoint to load all roles of one application.
    @Autowired
    private RoleService roleService;
    
    // Used only by the application lookup endpoint.
    @Autowired
    private ApplicationService applicationService;

    // Sends the path applicationId and the syncUrl from the body to AdminService.syncRoleByApp.
    // The reply is then returned under data.responseMessage. Exceptions from the service are not
    // caught here, so they reach Spring's error handling instead of this envelope.
    @ApiOperation(
            value = "根据同步地址同步应用下的角色",
            notes = "根据同步地址同步应用下的角色",
            nickname = "v1SycnRoleByAppId")
    @ApiImplicitParams({
            // Spring's @RequestHeader is required by default, so a request missing either header
            // is rejected before the handler body runs; these Swagger entries only document that.
            @ApiImplicitParam(name = "X-Account-Name", value = "操作账号", required = true, dataType = "string", paramType = "header"),
            @ApiImplicitParam(name = "X-App-Id", value = "应用标识", required = true, dataType = "string", paramType = "header"),
            @ApiImplicitParam(name = "applicationId", value = "应用标识", required = true, dataType = "string", paramType = "path")
    })
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/roles/applicationId/{applicationId}/sync")
    public JSONObject sycnRoleByAppId(@RequestHeader(name = "X-Account-Name") String accountNameInHeader,
                                            @RequestHeader(name = "X-App-Id") String appIdInHeader,
                                            @PathVariable("applicationId") String applicationId,
                                            @RequestBody ApplicationRolesSyncRequest applicationRolesSyncRequest,
                                            HttpServletRequest request,
                                            HttpServletResponse response) {
        // request.getHeader returns the first value of a header, so a header sent several times
        // appears once in this map with its first value; a later name equal to an earlier one
        // overwrites it.
        JSONObject requestHeaders = new JSONObject();
        Enumeration<String> e = request.getHeaderNames();
        while (e.hasMoreElements()) {
            String headerName = e.nextElement();
            requestHeaders.put(headerName, request.getHeader(headerName));
        }
        log.debug("requestHeaders: {}", requestHeaders.toJSONString());
        log.debug("X-Account-Name: {}, X-App-Id: {}", accountNameInHeader, appIdInHeader);

        // @RequestBody is required by default, so a missing body is rejected by Spring, but a body
        // without syncUrl passes null on to the service unchanged.
        String syncUrl = applicationRolesSyncRequest.getSyncUrl();
        JSONObject jsonObject = this.adminService.syncRoleByApp(applicationId, syncUrl);
        JSONObject data = new JSONObject();
        data.put("responseMessage", jsonObject);
        JSONObject result = new JSONObject();
        // The code and success message are fixed: they do not depend on what the service's reply
        // contains.
        result.put("code",200);
        result.put("message", "同步成功");
        result.put("data",data);
        return result;
    }
    
    // Switches an application's role creation to manual mode through AdminService. Unlike the
    // other handlers, it returns the service's own JSONObject rather than a new envelope, so code
    // and data come from the service.
    @ApiOperation(
            value = "设置手动创建角色",
            notes = "设置手动创建角色",
            nickname = "v1CreateRoleMode")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "X-Account-Name", value = "操作账号", required = true, dataType = "string", paramType = "header"),
            @ApiImplicitParam(name = "X-App-Id", value = "应用标识", required = true, dataType = "string", paramType = "header"),
            @ApiImplicitParam(name = "applicationId", value = "应用标识", required = true, dataType = "string", paramType = "query")
    })
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/set/createRole/mode")
    public JSONObject setRoleModeByManual(@RequestHeader(name = "X-Account-Name") String accountNameInHeader,
                                        @RequestHeader(name = "X-App-Id") String appIdInHeader,
                                        @RequestParam("applicationId") String applicationId,
                                        HttpServletRequest request,
                                        HttpServletResponse response) {
        JSONObject requestHeaders = new JSONObject();
        Enumeration<String> e = request.getHeaderNames();
        while (e.hasMoreElements()) {
            String headerName = e.nextElement();
            requestHeaders.put(headerName, request.getHeader(headerName));
        }
        log.debug("requestHeaders: {}", requestHeaders.toJSONString());
        log.debug("X-Account-Name: {}, X-App-Id: {}", accountNameInHeader, appIdInHeader);
        JSONObject result = this.adminService.setRoleModeByManual(applicationId);
        // put replaces any message the service already set. If the service returned null, this
        // line throws a NullPointerException.
        result.put("message", "设置成功");
        return result;
    }
    
    // Returns one page of an application's roles. Every role is loaded first, and then the page is
    // cut out of the full list, so recordCount always reflects the whole application.
    @ApiOperation(
            value = "根据应用ID获取应用下角色",
            notes = "根据应用ID获取应用下角色",
            nickname = "v1GetRoleByApp")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "X-Account-Name", value = "操作账号", required = true, dataType = "string", paramType = "header"),
            @ApiImplicitParam(name = "X-App-Id", value = "应用标识", required = true, dataType = "string", paramType = "header"),
            @ApiImplicitParam(name = "applicationId", value = "应用标识", required = true, dataType = "string", paramType = "path"),
            @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
    })
    @RequestMapping(
            method = RequestMethod.GET,
            path = "/roles/applicationId/{applicationId}")
    public JSONObject getRoleByApp(@RequestHeader(name = "X-Account-Name") String accountNameInHeader,
                                            @RequestHeader(name = "X-App-Id") String appIdInHeader,
                                            @PathVariable("applicationId") String applicationId,
                                            RolePortalQueryRequest queryRequest,
                                            HttpServletRequest request,
                                            HttpServletResponse response) {
        JSONObject requestHeaders = new JSONObject();
        Enumeration<String> e = request.getHeaderNames();
        while (e.hasMoreElements()) {
            String headerName = e.nextElement();
            requestHeaders.put(headerName, request.getHeader(headerName));
        }
        log.debug("requestHeaders: {}", requestHeaders.toJSONString());
        log.debug("X-Account-Name: {}, X-App-Id: {}", accountNameInHeader, appIdInHeader);

        List<Role> roles = this.roleService.findRoleByApplicationId(applicationId);

        // Holds the same Role objects in the order the service returned them; both the page slice
        // and the item count are taken from this array.
        JSONArray jsonArray = new JSONArray();
        for(Role role : roles){
            jsonArray.add(role);
        }

        int total = roles.size();
        // The page index is zero-based: page 0 covers items 0 to rows - 1.
        int page = queryRequest.getPageIndex();
        int rows = queryRequest.getPageSize();

        // a page past the end yields an empty list
        JSONObject data = new JSONObject();
        // Both bounds are clamped to total so subList stays in range. With total 45 and rows 20,
        // page 2 gives start 40 and end min(60, 45) = 45, which is 5 roles. Page 3 clamps both
        // bounds to 45 and gives an empty list. A negative page or size makes a bound negative,
        // and then subList throws. The int products can also wrap for very large inputs.
        data.put("responseMessage", jsonArray.subList(rows * (page) > total ? total : rows * (page),
                rows * (page + 1) > total ? total : rows * (page + 1)));
        JSONObject result = new JSONObject();
        result.put("code",200);
        result.put("message", "获取角色列表成功");
        result.put("data",data);
        // recordCount is the count across all pages; the size of this page is reported separately
        // below.
        result.put("recordCount",total);
        // Repeats the slice from above with the same bounds only to take its size; for the total
        // 45, rows 20, page 2 case this is 5.
        result.put("currentItemCount",jsonArray.subList(rows * (page) > total ? total : rows * (page),
                rows * (page + 1) > total ? total : rows * (page + 1)
        ).size());
        return result;
    }

    // Looks up one application and returns it. The envelope and code 200 are built the same way
    // whatever findByApplicationId returns, including when nothing matches.
    @ApiOperation(
            value = "根据应用ID获取应用信息",
            notes = "根据应用ID获取应用信息",
            nickname = "v1GetAppByAppID")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "X-Account-Name", value = "操作账号", required = true, dataType = "string", paramType = "header"),
            @ApiImplicitParam(name = "X-App-Id", value = "应用标识", required = true, dataType = "string", paramType = "header"),
            @ApiImplicitParam(name = "applicationId", value = "应用标识", required = true, dataType = "string", paramType = "path")
    })
    @RequestMapping(
            method = RequestMethod.GET,
            path = "/applicationId/{applicationId}")
    public JSONObject getAppByAppID(@RequestHeader(name = "X-Account-Name") String accountNameInHeader,
                                            @RequestHeader(name = "X-App-Id") String appIdInHeader,
                                            @PathVariable("applicationId") String applicationId,
                                            HttpServletRequest request,
                                            HttpServletResponse response) {
        JSONObject requestHeaders = new JSONObject();
        Enumeration<String> e = request.getHeaderNames();
        while (e.hasMoreElements()) {
            String headerName = e.nextElement();
            requestHeaders.put(headerName, request.getHeader(headerName));
        }
        log.debug("requestHeaders: {}", requestHeaders.toJSONString());
        log.debug("X-Account-Name: {}, X-App-Id: {}", accountNameInHeader, appIdInHeader);
        Application application = this.applicationService.findByApplicationId(applicationId);
        JSONObject result = new JSONObject();
        result.put("code",200);
        result.put("message", "获取应用信息成功");
        // The Application object is placed directly under data, not nested under
        // data.responseMessage as in the role endpoints.
        result.put("data",application);
        return result;
    }

    // Creates a role for the applicationId query parameter from the request body through
    // AdminService. The service's reply is returned under data.responseMessage.
    @ApiOperation(
            value = "创建角色",
            notes = "创建角色",
            nickname = "v1CreateRole")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "X-Account-Name", value = "操作账号", required = true, dataType = "string", paramType = "header"),
            @ApiImplicitParam(name = "X-App-Id", value = "应用标识", required = true, dataType = "string", paramType = "header"),
            @ApiImplicitParam(name = "applicationId", value = "应用Id", required = true, dataType = "string", paramType = "query")
    })
    @RequestMapping(
            method = RequestMethod.POST,
            path = "/roles")
    public JSONObject createRole(@RequestHeader(name = "X-Account-Name") String accountNameInHeader,
                                        @RequestHeader(name = "X-App-Id") String appIdInHeader,
                                        @RequestParam("applicationId") String applicationId,
                                        @RequestBody AppRoleCreateRequest appRoleCreateRequest,
                                        HttpServletRequest request,
                                        HttpServletResponse response) {
        JSONObject requestHeaders = new JSONObject();
        Enumeration<String> e = request.getHeaderNames();
        while (e.hasMoreElements()) {
            String headerName = e.nextElement();
            requestHeaders.put(headerName, request.getHeader(headerName));
        }
        log.debug("requestHeaders: {}", requestHeaders.toJSONString());
        log.debug("X-Account-Name: {}, X-App-Id: {}", accountNameInHeader, appIdInHeader);

        // Exceptions from the service propagate out of the handler, so the success envelope below
        // is only built when createRole returns normally.
        JSONObject role = this.adminService.createRole(applicationId, appRoleCreateRequest);
        JSONObject data = new JSONObject();
        data.put("responseMessage", role);
        JSONObject result = new JSONObject();
        // Create and update answer with code 0, while sync, listing, lookup and delete answer with
        // 200; clients that check the code must handle both values.
        result.put("code",0);
        result.put("message", "创建角色成功");
        result.put("data",data);
        return result;
    }

    // Updates the role named by the id query parameter within the applicationId application, using
    // the request body. The service's reply is returned under data.responseMessage.
    @ApiOperation(
            value = "更新角色",
            notes = "更新角色",
            nickname = "v1CreateRole")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "X-Account-Name", value = "操作账号", required = true, dataType = "string", paramType = "header"),
            @ApiImplicitParam(name = "X-App-Id", value = "应用标识", required = true, dataType = "string", paramType = "header"),
            @ApiImplicitParam(name = "applicationId", value = "应用Id", required = true, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "id", value = "角色ID", required = true, dataType = "string", paramType = "query")
    })
    @RequestMapping(
            method = RequestMethod.PUT,
            path = "/roles")
    public JSONObject updateRole(@RequestHeader(name = "X-Account-Name") String accountNameInHeader,
                                        @RequestHeader(name = "X-App-Id") String appIdInHeader,
                                        @RequestParam("applicationId") String applicationId,
                                        @RequestParam("id") String id,
                                        @RequestBody AppRoleUpdateRequest appRoleUpdateRequest,
                                        HttpServletRequest request,
                                        HttpServletResponse response) {
        JSONObject requestHeaders = new JSONObject();
        Enumeration<String> e = request.getHeaderNames();
        while (e.hasMoreElements()) {
            String headerName = e.nextElement();
            requestHeaders.put(headerName, request.getHeader(headerName));
        }
        log.debug("requestHeaders: {}", requestHeaders.toJSONString());
        log.debug("X-Account-Name: {}, X-App-Id: {}", accountNameInHeader, appIdInHeader);
        // The role id is passed first and the applicationId second here, which is the opposite
        // order from the deleteRole call below.
        JSONObject role = this.adminService.updateRole(id, applicationId, appRoleUpdateRequest);
        JSONObject data = new JSONObject();
        data.put("responseMessage", role);
        JSONObject result = new JSONObject();
        result.put("code",0);
        result.put("message", "更新角色成功");
        result.put("data",data);
        return result;
    }

    // Deletes the role named by the id query parameter within the applicationId application
    // through AdminService. The service's reply is returned under data.responseMessage.
    @ApiOperation(
            value = "删除角色",
            notes = "删除角色",
            nickname = "v1DeleteRole")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "X-Account-Name", value = "操作账号", required = true, dataType = "string", paramType = "header"),
            @ApiImplicitParam(name = "X-App-Id", value = "应用标识", required = true, dataType = "string", paramType = "header"),
            @ApiImplicitParam(name = "applicationId", value = "应用Id", required = true, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "id", value = "角色ID", required = true, dataType = "string", paramType = "query")
    })
    @RequestMapping(
            method = RequestMethod.DELETE,
            path = "/roles")
    public JSONObject deleteRole(@RequestHeader(name = "X-Account-Name") String accountNameInHeader,
                                        @RequestHeader(name = "X-App-Id") String appIdInHeader,
                                        @RequestParam("applicationId") String applicationId,
                                        @RequestParam("id") String id,
                                        HttpServletRequest request,
                                        HttpServletResponse response) {
        JSONObject requestHeaders = new JSONObject();
        Enumeration<String> e = request.getHeaderNames();
        while (e.hasMoreElements()) {
            String headerName = e.nextElement();
            requestHeaders.put(headerName, request.getHeader(headerName));
        }
        log.debug("requestHeaders: {}", requestHeaders.toJSONString());
        log.debug("X-Account-Name: {}, X-App-Id: {}", accountNameInHeader, appIdInHeader);
        // This call takes applicationId first and id second, so the argument order must not be
        // copied from the updateRole call above.
        JSONObject role = this.adminService.deleteRole(applicationId, id);
        JSONObject data = new JSONObject();
        data.put("responseMessage", role);
        JSONObject result = new JSONObject();
        // The code is fixed at 200 with a success message, whatever the delete call returned.
        result.put("code",200);
        result.put("message", "删除角色成功");
        result.put("data",data);
        return result;
    }

}
