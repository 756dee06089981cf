/*
 * Adapts a remote user-scope service for the BFF layer. Each method forwards its arguments to the
 * Feign client, logs the raw JSON reply at debug level, and turns it into a response wrapper.
 * Paged results are reshaped by the response data's own wrapping helper, which receives the query
 * map and the page numbers along with the JSON. The model page also calls the granted-role and
 * role services for every scope on the page to build a comma-joined list of role names. Apart from
 * the three injected clients, no state is kept between calls.
 */
package com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.system;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.system.UserScopeModel;
import com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.system.UserScope;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.system.userScope.UserScopeRemoteFeignClient;
import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.granted.GrantedService;
import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.role.RoleService;
import com.mirario.institute.authx.service.bff.utils.CurrentUserUtil;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedUserscopeRolesGetRequest;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedUserscopeRoleIdsGetResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.UserScopeBatchUpdateUserCountResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.UserScopeCreateResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.UserScopeLoadResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.UserScopeModelQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.UserScopeQueryAccountsResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.UserScopeQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.UserScopeRemoveResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.UserScopeUpdateResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role.RoleLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.UserScopeBatchUpdateUserCountResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.UserScopeCreateResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.UserScopeLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.UserScopeModelQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.UserScopeQueryAccountsResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.UserScopeQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.UserScopeRemoveResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.UserScopeUpdateResponse;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.util.Assert;
import org.thymeleaf.util.StringUtils;

/**
 * Registered as a Spring bean so that the three clients below are field-injected.
 */
@Controller
public class UserScopeService {

    private static final Logger log = LoggerFactory.getLogger(UserScopeService.class);

    /**
     * Every user-scope read and write goes through this client; only the role-name lookups use
     * other services.
     */
    @Autowired
    private UserScopeRemoteFeignClient userScopeRemoteFeignClient;

    /**
     * Used only by getUserScopeModelPage, to find the role ids granted on each scope for the
     * current account.
     */
    @Autowired
    private GrantedService grantedService;

    /**
     * Resolves a granted role id to its name when the role-name list is built.
     */
    @Autowired
    private RoleService roleService;

    /**
     * pageIndex and pageSize go to the remote call, and are then passed again with the query map
     * to the wrapper that builds the page data.
     */
    public UserScopeQueryResponse getUserScopePage(Map<String, Object> querys, final Integer pageIndex, final Integer pageSize) {

        final JSONObject jsonObject = userScopeRemoteFeignClient.getUserScopePage(querys, pageIndex, pageSize);

        // toJSONString is called on the reply without a check, so a null reply from the client
        // ends in a NullPointerException here, before any mapping.
        log.debug(jsonObject.toJSONString());

        UserScopeQueryResponseData userScopeQueryResponseData = new UserScopeQueryResponseData();
        // The variable is reassigned from the wrapper's return value, so later code uses whatever
        // object the wrapper returns.
        userScopeQueryResponseData = userScopeQueryResponseData.queryResponseWapperUserServer(userScopeQueryResponseData, UserScope.class, jsonObject, querys, pageIndex,
                pageSize);

        UserScopeQueryResponse userScopeQueryResponse = new UserScopeQueryResponse(userScopeQueryResponseData);

        return userScopeQueryResponse;
    }

    /**
     * 组装UserScopeModelQueryResponse
     */
    public UserScopeModelQueryResponse getUserScopeModelPage(Map<String, Object> querys, final Integer pageIndex, final Integer pageSize) {

        // Created first, and filled only at the end through setData.
        UserScopeModelQueryResponse userScopeModelQueryResponse = new UserScopeModelQueryResponse();

        final JSONObject jsonObject = userScopeRemoteFeignClient.getUserScopePage(querys, pageIndex, pageSize);

        log.debug(jsonObject.toJSONString());

        UserScopeQueryResponseData userScopeQueryResponseData = new UserScopeQueryResponseData();
        userScopeQueryResponseData = userScopeQueryResponseData.queryResponseWapperUserServer(userScopeQueryResponseData, UserScope.class, jsonObject, querys, pageIndex,
                pageSize);

        // Each scope on the page costs one granted-roles call plus one role lookup per granted
        // role. For example, 10 scopes with 3 roles each make 10 + 30 = 40 remote calls.
        final List<UserScopeModel> userScopeModels = userScopeQueryResponseData.getItems().stream().map(userScope -> {
            //授权角色
            GrantedUserscopeRoleIdsGetResponseData grantedUserscopeRoleIdsGetResponseData = grantedService.getGrantedUserscopeRoleIds(
                    String.valueOf(CurrentUserUtil.currentUserAccountId()), new GrantedUserscopeRolesGetRequest(true, ImmutableList.of(userScope.getId())))
                    .getData();
            // A missing data body makes Spring's Assert throw IllegalArgumentException, which
            // aborts the whole page and not just this scope.
            Assert.notNull(grantedUserscopeRoleIdsGetResponseData, "grantedUserscopeRoleIdsGetResponseData.is.null");
            // Names are collected in the order of the granted role ids.
            List<String> authComment = Lists.newArrayList();
            grantedUserscopeRoleIdsGetResponseData.getRoleIds().stream().forEach(roleId -> {
                final RoleLoadResponse roleLoadResponse = roleService.get(roleId);
                // A role whose lookup gives null, a non-zero code or no data is skipped, so the
                // name list can be shorter than the id list.
                if (roleLoadResponse != null && roleLoadResponse.getCode() == 0 && roleLoadResponse.getData() != null) {
                    authComment.add(roleLoadResponse.getData().getName());
                }
            });

            // The names are joined with commas; for example, roles named A and B give "A,B".
            return UserScopeModel.wrapperDataServer(userScope, StringUtils.join(authComment, ","));
        }).collect(Collectors.toList());

        // The paging fields come from the query data built above, and the items are the enriched
        // models.
        userScopeModelQueryResponse.setData(UserScopeModelQueryResponseData.wrapperModel(userScopeQueryResponseData, userScopeModels));

        return userScopeModelQueryResponse;
    }

    /**
     * Unlike the other methods here, remote failures are absorbed: a thrown exception or a null
     * reply both yield null, so callers must check for null.
     */
    public UserScopeLoadResponse findByKey(final String id) {
        // This empty object is always replaced before it is used, because both failure paths
        // return early.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = userScopeRemoteFeignClient.findByKey(id);

            if (jsonObject == null) {
                return  null;
            }
        } catch (Exception e) {
            return null;
        }

        log.debug(jsonObject.toJSONString());

        // fastjson's toJavaObject maps the reply's top-level fields onto the load data type by
        // property name.
        UserScopeLoadResponse userScopeLoadResponse = new UserScopeLoadResponse(jsonObject.toJavaObject(UserScopeLoadResponseData.class));

        return userScopeLoadResponse;
    }

    /**
     * There is no error handling here, so exceptions from the client reach the caller.
     */
    public UserScopeCreateResponse create(UserScopeModel userScopeModel) {
        final JSONObject jsonObject = userScopeRemoteFeignClient.create(userScopeModel);

        log.debug(jsonObject.toJSONString());

        return new UserScopeCreateResponse(jsonObject.toJavaObject(UserScopeCreateResponseData.class));
    }

    public UserScopeUpdateResponse updateEntity(String id, UserScopeModel userScopeModel) {
        final JSONObject jsonObject = userScopeRemoteFeignClient.updateEntity(id, userScopeModel);

        log.debug(jsonObject.toJSONString());

        UserScopeUpdateResponse userScopeUpdateResponse = new UserScopeUpdateResponse(jsonObject.toJavaObject(UserScopeUpdateResponseData.class));

        return userScopeUpdateResponse;
    }

    public UserScopeRemoveResponse deleteByKey(String id) {
        final JSONObject jsonObject = userScopeRemoteFeignClient.deleteByKey(id);

        log.debug(jsonObject.toJSONString());

        UserScopeRemoveResponse userScopeRemoveResponse = new UserScopeRemoveResponse(jsonObject.toJavaObject(UserScopeRemoveResponseData.class));

        return userScopeRemoveResponse;
    }

    /**
     * All ids are sent in one remote call, and the reply uses the same remove type as a single
     * delete.
     */
    public UserScopeRemoveResponse deleteByKeys(String[] ids) {
        final JSONObject jsonObject = userScopeRemoteFeignClient.deleteByKeys(ids);

        log.debug(jsonObject.toJSONString());

        UserScopeRemoveResponse userScopeRemoveResponse = new UserScopeRemoveResponse(jsonObject.toJavaObject(UserScopeRemoveResponseData.class));

        return userScopeRemoveResponse;
    }

    /**
     * Takes paging parameters like a query and builds its data with the same wrapper used for
     * scope pages.
     */
    public UserScopeBatchUpdateUserCountResponse batchUpdateUserCount(Map<String, Object> querys, final Integer pageIndex, final Integer pageSize) {

        final JSONObject jsonObject = userScopeRemoteFeignClient.batchUpdateUserCount(querys, pageIndex, pageSize);

        log.debug(jsonObject.toJSONString());

        // An empty JSON reply returns a response built by the no-argument constructor and skips
        // the wrapper.
        if (jsonObject.isEmpty()) {
            return new UserScopeBatchUpdateUserCountResponse();
        }

        UserScopeBatchUpdateUserCountResponseData userScopeBatchUpdateUserCountResponseData = new UserScopeBatchUpdateUserCountResponseData();
        userScopeBatchUpdateUserCountResponseData = userScopeBatchUpdateUserCountResponseData
                .queryResponseWapperUserServer(userScopeBatchUpdateUserCountResponseData, UserScope.class, jsonObject, querys, pageIndex, pageSize);

        UserScopeBatchUpdateUserCountResponse userScopeBatchUpdateUserCountResponse = new UserScopeBatchUpdateUserCountResponse(
                userScopeBatchUpdateUserCountResponseData);
        return userScopeBatchUpdateUserCountResponse;
    }

    /**
     * The query map and the page values go only to the remote call, not to the data builder.
     */
    public UserScopeQueryAccountsResponse getAccounts(final String id, Map<String, Object> querys, final Integer pageIndex, final Integer pageSize) {
        final JSONObject jsonObject = userScopeRemoteFeignClient.getAccounts(id, querys, pageIndex, pageSize);

        log.debug(jsonObject.toJSONString());

        // As in batchUpdateUserCount, an empty reply yields a response built by the no-argument
        // constructor.
        if (jsonObject.isEmpty()) {
            return new UserScopeQueryAccountsResponse();
        }

        // The data is built from the JSON alone, so any paging information has to come from the
        // reply itself.
        UserScopeQueryAccountsResponseData userScopeQueryAccountsResponseData = UserScopeQueryAccountsResponseData.wrapperDataServer(jsonObject);

        UserScopeQueryAccountsResponse userScopeQueryAccountsResponse = new UserScopeQueryAccountsResponse(userScopeQueryAccountsResponseData);

        return userScopeQueryAccountsResponse;
    }
}
