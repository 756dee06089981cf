/*
 * Serves the signed-in user's service access delegations over REST: listing the services the user
 * can access, listing delegations where the user is the access user or the delegate user, and
 * creating, updating and deleting delegations. Every endpoint first takes the user id from
 * CurrentUserUtil and loads that User through userService, failing with a 500
 * DefaultErrorException when none exists. The two list endpoints fetch one page from
 * casSaServiceService, gather the distinct usernames, user ids and application ids of its items as
 * keys of maps holding null values, and fill each map with a single batch lookup. They then copy
 * names, identity type and organization fields onto each model. The write endpoints pass the
 * current user id as the owning party and turn the boolean result into a success or error
 * response.
 */
package com.mirario.institute.personal.security.center.bff.controller;

import com.mirario.institute.personal.security.center.bff.base.exception.DefaultErrorException;
import com.mirario.institute.personal.security.center.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.modal.AccountListItem;
import com.mirario.institute.personal.security.center.bff.modal.ServiceAccessDelegationModel;
import com.mirario.institute.personal.security.center.bff.modal.ServiceAccessDelegationPage;
import com.mirario.institute.personal.security.center.bff.modal.ServicePage;
import com.mirario.institute.personal.security.center.bff.modal.UserListItem;
import com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.service.entity.Service;
import com.mirario.institute.personal.security.center.bff.service.AccountService;
import com.mirario.institute.personal.security.center.bff.service.CasSaServiceService;
import com.mirario.institute.personal.security.center.bff.service.UserService;
import com.mirario.institute.personal.security.center.bff.utils.CurrentUserUtil;
import com.mirario.institute.personal.security.center.bff.vo.request.service.ServiceAccessDelegationCreateRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.service.ServiceAccessDelegationQueryRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.service.ServiceAccessDelegationUpdateRequest;
import com.mirario.institute.personal.security.center.bff.vo.request.service.ServiceQueryRequest;
import com.mirario.institute.personal.security.center.bff.vo.response.service.data.ServiceAccessDelegationCreateResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.service.data.ServiceAccessDelegationDeleteResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.service.data.ServiceAccessDelegationQueryResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.service.data.ServiceAccessDelegationUpdateResponseData;
import com.mirario.institute.personal.security.center.bff.vo.response.service.data.ServiceQueryResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "user-service-access-delegation", tags = "user-service-access-delegation", description = "保护接口 - 用户的应用访问权限委托")
@RestController
@RequestMapping(value = "/api/v1/user/serviceAccessDelegation")
public class UserServiceAccessDelegationController {

    /**
     * Resolves the current User for each endpoint and batch-loads UserListItem entries by id for
     * the list endpoints.
     */
    @Autowired
    private UserService userService;

    /**
     * Batch-loads AccountListItem entries by account name to enrich delegation rows with identity
     * type and organization data.
     */
    @Autowired
    private AccountService accountService;

    /**
     * Backend for service pages, delegation pages and the create, update and delete calls; every
     * delegation read and write in this controller goes through it.
     */
    @Autowired
    private CasSaServiceService casSaServiceService;

    /**
     * Fills, in place, a map whose keys are application ids and whose values start as null, using
     * one paged service query. Keys with no matching service keep their null value, which callers
     * treat as "no enrichment" for that row.
     */
    private void fillMapService(Map<String, Service> mapService) {
        // The key set is copied into a list so it can be put into the query bean and sized.
        List<String> applicationIds = new ArrayList<>(mapService.keySet());
        // An empty map means the page had no items, so the remote query is skipped entirely.
        if(applicationIds == null || applicationIds.isEmpty()) return;
        Map<String, Object> mapBean = new HashMap<>();
        mapBean.put("applicationIds", applicationIds);
        // Requests page 0 sized to the number of ids, so every distinct id fits on one page. For
        // example, three delegations on applications A, A and B give two keys, hence pageIndex 0
        // and pageSize 2.
        ServicePage page = casSaServiceService.queryService(0, applicationIds.size(), mapBean);
        // A null page leaves every value null rather than failing the caller.
        if(page == null) return;
        for(Service item : page.getItems()) {
            // Only keys already present are written, so a returned service whose id was not asked
            // for never adds an entry to the map.
            if(mapService.containsKey(item.getApplicationId())) {
                mapService.put(item.getApplicationId(), item);
            }
        }
    }

    /**
     * Fills, in place, a map from account name to AccountListItem with one batch call. Names not
     * found keep their null value.
     */
    private void fillMapAccount(Map<String, AccountListItem> mapAccount) {
        List<String> accountNames = new ArrayList<>(mapAccount.keySet());
        if(accountNames == null || accountNames.isEmpty()) return;
        List<AccountListItem> items = accountService.getAccountListByAccountNames(accountNames);
        for(AccountListItem item : items) {
            // The containsKey guard keeps the map limited to the names collected from the page.
            if(mapAccount.containsKey(item.getAccountName())) {
                mapAccount.put(item.getAccountName(), item);
            }
        }
    }

    /**
     * Fills, in place, a map from user id to UserListItem with one batch call. Ids not found stay
     * null, so the caller leaves that row's user name unset.
     */
    private void fillMapUser(Map<String, UserListItem> mapUser) {
        List<String> ids = new ArrayList<>(mapUser.keySet());
        if(ids == null || ids.isEmpty()) return;
        List<UserListItem> items = userService.getUserListByIds(ids);
        for(UserListItem item : items) {
            if(mapUser.containsKey(item.getId())) {
                mapUser.put(item.getId(), item);
            }
        }
    }

    @ApiOperation(value = "获取当前用户的可访问应用", notes = "获取当前用户的可访问应用", nickname = "personal-security-center-user-service-access-delegation-query-service")
    @RequestMapping(method = RequestMethod.GET, path = "/services")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", paramType = "query", required = true, dataType = "int", defaultValue = "0", example = "0"),
        @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", paramType = "query", required = true, dataType = "int", defaultValue = "20", example = "20"),
        @ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 关键字(模糊)", paramType = "query", required = false, dataType = "string"),
        @ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 应用名称(模糊)", paramType = "query", required = false, dataType = "string"),
        @ApiImplicitParam(name = "mapBean[description]", value = "查询条件 - 描述(模糊)", paramType = "query", required = false, dataType = "string"),
        @ApiImplicitParam(name = "mapBean[enabled]", value = "查询条件 - 是否可用(精确)", paramType = "query", required = false, dataType = "boolean")
    })
    public DefaultApiResponse<ServiceQueryResponseData> queryService(ServiceQueryRequest request) {
        // The user id comes from the current security context, never from the request, so results
        // are always scoped to the caller.
        String userId = CurrentUserUtil.currentUserId();
        User user = userService.getUser(userId);
        if(user == null) {
            // A missing user row aborts the request with the message key exception.user.not.exist
            // instead of returning an empty page.
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // The mapBean filters are optional in the query string, so an empty map is supplied to
        // keep the downstream call from receiving null.
        if(request.getMapBean() == null) {
            request.setMapBean(new HashMap<>());
        }

        // The user id is passed alongside the client filters, so the service query is limited to
        // that user.
        ServicePage page = casSaServiceService.queryService(userId, request.getPageIndex(), request.getPageSize(), request.getMapBean());

        // The response echoes the request's paging input; page totals and items are copied only
        // when a page came back, otherwise the response carries paging input with no results.
        ServiceQueryResponseData data = ServiceQueryResponseData.of(request);
        if(page != null) {
            data.setPageCount(page.getPageCount());
            data.setRecordCount(page.getRecordCount());
            data.setCurrentItemCount(page.getCurrentItemCount());
            data.setItems(page.getItems());
        }

        DefaultApiResponse<ServiceQueryResponseData> response = new DefaultApiResponse<>(data);
        return response;
    }

    @ApiOperation(value = "获取当前用户（受托人）的权限委托", notes = "获取当前用户（受托人）的权限委托", nickname = "personal-security-center-user-service-access-delegation-query-by-access")
    @RequestMapping(method = RequestMethod.GET, path = "/listByAccess")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", paramType = "query", required = true, dataType = "int", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", paramType = "query", required = true, dataType = "int", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "mapBean[applicationId]", value = "查询条件 - 应用标识(精确)", paramType = "query", required = false, dataType = "string"),
            @ApiImplicitParam(name = "mapBean[applicationName]", value = "查询条件 - 应用名称(模糊)", paramType = "query", required = false, dataType = "string"),
            @ApiImplicitParam(name = "mapBean[username]", value = "查询条件 - 委托账号(精确)", paramType = "query", required = false, dataType = "string")
    })
    public DefaultApiResponse<ServiceAccessDelegationQueryResponseData> queryServiceAccessDelegationByAccess(ServiceAccessDelegationQueryRequest request) {
        // Lists delegations in which the caller is the access user (the one receiving access); the
        // delegate party on each row is another user.
        String userId = CurrentUserUtil.currentUserId();
        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        if(request.getMapBean() == null) {
            request.setMapBean(new HashMap<>());
        }

        String accessUserId = userId;
        // The current user id is sent as the access user id, and client filters such as
        // applicationId or username narrow the page further.
        ServiceAccessDelegationPage page = casSaServiceService.queryServiceAccessDelegationByAccess(accessUserId, request.getPageIndex(), request.getPageSize(), request.getMapBean());

        // Each map collects distinct keys from the page with null placeholders; duplicates
        // collapse, so each helper below makes one remote call however many rows share a key.
        Map<String, AccountListItem> mapUsernameAccount = new HashMap<>();
        Map<String, UserListItem> mapDelegateUser = new HashMap<>();
        Map<String, Service> mapApplicationService = new HashMap<>();
        for(ServiceAccessDelegationModel sadModel : page.getItems()) {
            mapUsernameAccount.put(sadModel.getUsername(), null);
            mapDelegateUser.put(sadModel.getDelegateUserId(), null);
            mapApplicationService.put(sadModel.getApplicationId(), null);
        }
        // All three maps must be filled before the second loop reads them, which is why collection
        // and lookup are two separate passes.
        fillMapAccount(mapUsernameAccount);
        fillMapUser(mapDelegateUser);
        fillMapService(mapApplicationService);
        // Second pass: each model is enriched from the filled maps, and a field is set only when
        // its lookup found an entry, so unmatched rows keep whatever the backend returned.
        for(ServiceAccessDelegationModel sadModel : page.getItems()) {
            AccountListItem account = mapUsernameAccount.get(sadModel.getUsername());
            UserListItem delegateUser = mapDelegateUser.get(sadModel.getDelegateUserId());
            Service service = mapApplicationService.get(sadModel.getApplicationId());
            if(service != null) {
                sadModel.setApplicationName(service.getName());
                sadModel.setApplicationDescription(service.getDescription());
            }
            if(account != null) {
                // The account's name, identity type and organization fields are copied as a group
                // from the one AccountListItem found for the row's username.
                sadModel.setAccountName(account.getAccountName());
                sadModel.setIdentityTypeId(account.getIdentityTypeId());
                sadModel.setIdentityTypeCode(account.getIdentityTypeCode());
                sadModel.setIdentityTypeName(account.getIdentityTypeName());
                sadModel.setOrganizationId(account.getOrganizationId());
                sadModel.setOrganizationCode(account.getOrganizationCode());
                sadModel.setOrganizationName(account.getOrganizationName());
            }
            // On this endpoint the access user is always the caller, so the already loaded user's
            // name is used without a lookup.
            sadModel.setAccessUserName(user.getName());
            if(delegateUser != null) {
                sadModel.setDelegateUserName(delegateUser.getName());
            }
        }

        // Totals and the enriched items are copied from the page into the response data built from
        // the request's paging input.
        ServiceAccessDelegationQueryResponseData data = ServiceAccessDelegationQueryResponseData.of(request);
        if(request != null) {
            data.setPageCount(page.getPageCount());
            data.setRecordCount(page.getRecordCount());
            data.setCurrentItemCount(page.getCurrentItemCount());
            data.setItems(page.getItems());
        }

        DefaultApiResponse<ServiceAccessDelegationQueryResponseData> response = new DefaultApiResponse<>(data);
        return response;
    }

    @ApiOperation(value = "获取当前用户（委托人）的权限委托", notes = "获取当前用户（委托人）的权限委托", nickname = "personal-security-center-user-service-access-delegation-query-by-delegate")
    @RequestMapping(method = RequestMethod.GET, path = "/listByDelegate")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", paramType = "query", required = true, dataType = "int", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", paramType = "query", required = true, dataType = "int", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "mapBean[applicationId]", value = "查询条件 - 应用标识(精确)", paramType = "query", required = false, dataType = "string"),
            @ApiImplicitParam(name = "mapBean[applicationName]", value = "查询条件 - 应用名称(模糊)", paramType = "query", required = false, dataType = "string"),
            @ApiImplicitParam(name = "mapBean[username]", value = "查询条件 - 委托账号(精确)", paramType = "query", required = false, dataType = "string")
    })
    public DefaultApiResponse<ServiceAccessDelegationQueryResponseData> queryServiceAccessDelegationByDelegate(ServiceAccessDelegationQueryRequest request) {
        // Mirror of the access-side listing: here the caller is the delegate user, and the other
        // party on each row is the access user.
        String userId = CurrentUserUtil.currentUserId();
        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        if(request.getMapBean() == null) {
            request.setMapBean(new HashMap<>());
        }

        String delegateUserId = userId;
        // The current user id is sent as the delegate user id, so only delegations this user
        // granted are returned.
        ServiceAccessDelegationPage page = casSaServiceService.queryServiceAccessDelegationByDelegate(delegateUserId, request.getPageIndex(), request.getPageSize(), request.getMapBean());

        Map<String, AccountListItem> mapUsernameAccount = new HashMap<>();
        // Keyed by access user id, since the other party on each row is the access user here.
        Map<String, UserListItem> mapAccessUser = new HashMap<>();
        Map<String, Service> mapApplicationService = new HashMap<>();
        for(ServiceAccessDelegationModel sadModel : page.getItems()) {
            mapUsernameAccount.put(sadModel.getUsername(), null);
            mapAccessUser.put(sadModel.getAccessUserId(), null);
            mapApplicationService.put(sadModel.getApplicationId(), null);
        }
        fillMapAccount(mapUsernameAccount);
        // Looks up the access users' names in one batch call; the delegate name needs no lookup
        // because it is the caller.
        fillMapUser(mapAccessUser);
        fillMapService(mapApplicationService);
        for(ServiceAccessDelegationModel sadModel : page.getItems()) {
            AccountListItem account = mapUsernameAccount.get(sadModel.getUsername());
            UserListItem accessUser = mapAccessUser.get(sadModel.getAccessUserId());
            Service service = mapApplicationService.get(sadModel.getApplicationId());
            if(service != null) {
                sadModel.setApplicationName(service.getName());
                sadModel.setApplicationDescription(service.getDescription());
            }
            if(account != null) {
                sadModel.setAccountName(account.getAccountName());
                sadModel.setIdentityTypeId(account.getIdentityTypeId());
                sadModel.setIdentityTypeCode(account.getIdentityTypeCode());
                sadModel.setIdentityTypeName(account.getIdentityTypeName());
                sadModel.setOrganizationId(account.getOrganizationId());
                sadModel.setOrganizationCode(account.getOrganizationCode());
                sadModel.setOrganizationName(account.getOrganizationName());
            }
            // A row whose access user id was not found keeps its access user name unset.
            if(accessUser != null) {
                sadModel.setAccessUserName(accessUser.getName());
            }
            // The delegate is always the caller on this endpoint, so every row gets the loaded
            // user's name.
            sadModel.setDelegateUserName(user.getName());
        }

        ServiceAccessDelegationQueryResponseData data = ServiceAccessDelegationQueryResponseData.of(request);
        if(request != null) {
            data.setPageCount(page.getPageCount());
            data.setRecordCount(page.getRecordCount());
            data.setCurrentItemCount(page.getCurrentItemCount());
            data.setItems(page.getItems());
        }

        DefaultApiResponse<ServiceAccessDelegationQueryResponseData> response = new DefaultApiResponse<>(data);
        return response;
    }

    @ApiOperation(value = "添加权限委托", notes = "添加权限委托", nickname = "personal-security-center-user-service-access-delegation-create")
    @RequestMapping(method = RequestMethod.POST, path = "/create")
    public DefaultApiResponse<ServiceAccessDelegationCreateResponseData> createServiceAccessDelegation(@RequestBody ServiceAccessDelegationCreateRequest request) {
        // Creating a delegation always records the caller as the delegate user; the request body
        // supplies the application, username, expiry date and access user.
        String userId = CurrentUserUtil.currentUserId();
        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        String delegateUserId = userId;
        // The service reports success only as a boolean, so no error detail reaches the client
        // beyond the fixed failure message below.
        boolean ret = casSaServiceService.createServiceAccessDelegation(request.getApplicationId(), request.getUsername(), request.getExpiredDate(), request.getAccessUserId(), delegateUserId);
        // A false result still returns a normal response object, marked with an error message
        // rather than thrown as an exception.
        ServiceAccessDelegationCreateResponseData data = ServiceAccessDelegationCreateResponseData.of();
        if (ret) {
            data.success();
        } else {
            data.error("添加失败");
        }

        DefaultApiResponse<ServiceAccessDelegationCreateResponseData> response = new DefaultApiResponse<>(data);
        return response;
    }

    @ApiOperation(value = "修改权限委托", notes = "修改权限委托", nickname = "personal-security-center-user-service-access-delegation-upate")
    @RequestMapping(method = RequestMethod.PUT, path = "/update/{id}")
    public DefaultApiResponse<ServiceAccessDelegationUpdateResponseData> updateServiceAccessDelegation(@PathVariable(name = "id") String id, @RequestBody ServiceAccessDelegationUpdateRequest request) {
        // Updates are keyed by the path id and only change the expiry date from the body.
        String userId = CurrentUserUtil.currentUserId();
        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        String delegateUserId = userId;
        // The caller's id is passed as the delegate user id together with the record id, so the
        // update is made on the caller's behalf as the delegating party.
        boolean ret = casSaServiceService.updateServiceAccessDelegation(id, request.getExpiredDate(), delegateUserId);
        // A false result is returned as an error message inside the response data, not as an
        // exception.
        ServiceAccessDelegationUpdateResponseData data = ServiceAccessDelegationUpdateResponseData.of();
        if (ret) {
            data.success();
        } else {
            data.error("修改失败");
        }

        DefaultApiResponse<ServiceAccessDelegationUpdateResponseData> response = new DefaultApiResponse<>(data);
        return response;
    }

    @ApiOperation(value = "删除权限委托", notes = "删除权限委托", nickname = "personal-security-center-user-service-access-delegation-delete")
    @RequestMapping(method = RequestMethod.DELETE, path = "/delete/{id}")
    public DefaultApiResponse<ServiceAccessDelegationDeleteResponseData> deleteServiceAccessDelegation(@PathVariable(name = "id") String id) {
        // Deletion sends the record id together with the current user id.
        String userId = CurrentUserUtil.currentUserId();
        User user = userService.getUser(userId);
        if(user == null) {
            throw new DefaultErrorException(500, "exception.user.not.exist");
        }

        // The caller's id is passed as a value that may be either the delegate or the access user,
        // so the call is made for either party of the delegation.
        String delegateOrAccessUserId = userId;
        boolean ret = casSaServiceService.deleteServiceAccessDelegation(id, delegateOrAccessUserId);
        // As with create and update, a false result becomes an error message inside the response
        // data rather than an exception.
        ServiceAccessDelegationDeleteResponseData data = ServiceAccessDelegationDeleteResponseData.of();
        if (ret) {
            data.success();
        } else {
            data.error("删除失败");
        }

        DefaultApiResponse<ServiceAccessDelegationDeleteResponseData> response = new DefaultApiResponse<>(data);
        return response;
    }

}
