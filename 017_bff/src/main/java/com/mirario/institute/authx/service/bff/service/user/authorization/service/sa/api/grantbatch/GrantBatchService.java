/*
 * Exposes a remote grant-batch API and enriches what it returns for callers. query, create and
 * load each send one call through the Feign client and convert the returned JSON into a typed
 * response. queryModel builds on query, turning each item into a GrantBatchModel and keeping the
 * paging data. loadGrantBatchAccountRoleDetail builds on load: it resolves the batch's account,
 * user-scope, group, role and role-group id lists through the other injected services and gathers
 * the results into one GrantBatchAccountRoleDetail. Lookups that fail or return a non-zero code
 * leave the matching list empty rather than raising an error.
 */
package com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.grantbatch;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity.Account;
import com.mirario.institute.authx.service.bff.base.utils.MapBeanUtils;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantbatch.GrantBatchAccountRoleDetail;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantbatch.GrantBatchModel;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.role.ApplicationRole;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.group.GroupModel;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.rolegroup.Rolegroup;
import com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.system.UserScope;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.grantbatch.GrantBatchRemoteFeignClient;
import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.role.RoleService;
import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.rolegroup.RolegroupService;
import com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.account.AccountService;
import com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.group.GroupService;
import com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.system.UserScopeService;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantbatch.GrantBatchCreateRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantbatch.GrantBatchQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role.ApplicationRolesLoadRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.rolegroup.RolegroupQueryRequest;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantbatch.GrantBatchAccountRoleDetailResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantbatch.GrantBatchLoadResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantbatch.GrantBatchModelQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantbatch.GrantBatchQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantbatch.GrantBatchAccountRoleDetailResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantbatch.GrantBatchCreateResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantbatch.GrantBatchLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantbatch.GrantBatchModelQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantbatch.GrantBatchQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role.ApplicationRolesLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.rolegroup.RolegroupQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.group.GroupQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.UserScopeQueryResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
// 数据来源 user-authorization
// API来源：user-authorization: 用户授权业务
public class GrantBatchService {

    private static final Logger log = LoggerFactory.getLogger(GrantBatchService.class);

    /**
     * The Feign client is the only route to the grant-batch API itself; the five services below
     * are used only by loadGrantBatchAccountRoleDetail to turn ids into full records.
     */
    @Autowired
    private GrantBatchRemoteFeignClient grantBatchRemoteFeignClient;
    @Autowired
    private AccountService accountService;
    @Autowired
    private UserScopeService userScopeService;
    @Autowired
    private GroupService groupService;
    @Autowired
    private RoleService roleService;
    @Autowired
    private RolegroupService rolegroupService;

    /**
     * Passes the operator account and request straight to the remote query and maps the JSON onto
     * GrantBatchQueryResponse; unlike load, nothing here catches client exceptions or checks for a
     * null reply, so those reach the caller.
     */
    public GrantBatchQueryResponse query(String operateAccount, GrantBatchQueryRequest queryRequest) {
        JSONObject jsonObject = grantBatchRemoteFeignClient.query(operateAccount, queryRequest);

        log.debug(jsonObject.toJSONString());

        return jsonObject.toJavaObject(GrantBatchQueryResponse.class);
    }

    /**
     * Same pass-through pattern as query: the remote create result is logged and mapped onto
     * GrantBatchCreateResponse, with no null or exception handling.
     */
    public GrantBatchCreateResponse create(GrantBatchCreateRequest grantBatchCreateRequest) {
        JSONObject jsonObject = grantBatchRemoteFeignClient.create(grantBatchCreateRequest);

        log.debug(jsonObject.toJSONString());

        return jsonObject.toJavaObject(GrantBatchCreateResponse.class);
    }

    /**
     * Returns null both when the client returns null and when it throws, so callers cannot tell a
     * missing batch from a failed call and must null-check; loadGrantBatchAccountRoleDetail
     * depends on this.
     */
    public GrantBatchLoadResponse load(String id) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject = grantBatchRemoteFeignClient.load(id);

            if (jsonObject == null) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

        log.debug(jsonObject.toJSONString());

        return jsonObject.toJavaObject(GrantBatchLoadResponse.class);
    }


    /**
     * Runs query, then rebuilds the result so that each item is a GrantBatchModel while the page
     * counters from the remote response are kept.
     */
    public GrantBatchModelQueryResponse queryModel(String operateAccount, GrantBatchQueryRequest queryRequest) {
        GrantBatchQueryResponse grantBatchQueryResponse = query(operateAccount, queryRequest);

        GrantBatchModelQueryResponseData grantBatchModelQueryResponseData = new GrantBatchModelQueryResponseData();

        // A null response, a non-zero code or null data all give a response wrapping an empty data
        // object, never null, so callers can read the data without a null check.
        if (grantBatchQueryResponse == null ||
                grantBatchQueryResponse.getCode() != 0 ||
                grantBatchQueryResponse.getData() == null) {
            return new GrantBatchModelQueryResponse(grantBatchModelQueryResponseData);
        }

        GrantBatchQueryResponseData grantBatchQueryResponseData = grantBatchQueryResponse.getData();

        log.debug(JSON.toJSONString(grantBatchQueryResponseData));

        // Each item is written to JSON text and parsed back as GrantBatchModel, so conversion goes
        // by matching JSON field names; an item that fails to convert becomes null and is filtered
        // out, so the list can be shorter than the reported record count.
        List<GrantBatchModel> list = grantBatchQueryResponseData.getItems().stream().map(grantBatch -> {
            GrantBatchModel grantBatchModel = null;
            try {
                grantBatchModel = (GrantBatchModel) JSON.parseObject(JSON.toJSONString(grantBatch))
                        .toJavaObject(GrantBatchModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return grantBatchModel;
        }).filter(grantBatchModel -> {
            if (grantBatchModel != null) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());

        // wrapper returns a new object that replaces the empty one created above; it carries only
        // paging and query metadata, which is why the converted items must be set afterwards.
        grantBatchModelQueryResponseData = wrapper(grantBatchQueryResponseData);

        grantBatchModelQueryResponseData.setItems(list);

        return new GrantBatchModelQueryResponse(grantBatchModelQueryResponseData);
    }

    /**
     * Loads one batch and resolves every grant target it names into full records, so the caller
     * gets the batch fields, its detail rows and the target objects in one response.
     */
    public GrantBatchAccountRoleDetailResponse loadGrantBatchAccountRoleDetail(String id) {

        GrantBatchLoadResponse grantBatchLoadResponse = load(id);
        log.debug("grantBatchLoadResponse is [{}]", JSONObject.toJSONString(grantBatchLoadResponse));

        GrantBatchAccountRoleDetailResponse grantBatchAccountRoleDetailResponse = new GrantBatchAccountRoleDetailResponse();
        GrantBatchAccountRoleDetailResponseData grantBatchAccountRoleDetailResponseData = new GrantBatchAccountRoleDetailResponseData();

        // If load gave null, a non-zero code or no data, the response holds an empty data object
        // and no account-role detail is set.
        if (grantBatchLoadResponse == null ||
                grantBatchLoadResponse.getCode() != 0 ||
                grantBatchLoadResponse.getData() == null) {
            grantBatchAccountRoleDetailResponse.setData(grantBatchAccountRoleDetailResponseData);
            return grantBatchAccountRoleDetailResponse;

        }
        // The five lists start empty, so a target type with no ids, a failed lookup or a non-zero
        // code still passes an empty list, not null, to the detail constructor.
        List<ApplicationRole> applicationRoles = Lists.newArrayList();
        List<Rolegroup> rolegroups = Lists.newArrayList();
        List<Account> accounts = Lists.newArrayList();
        List<UserScope> userScopes = Lists.newArrayList();
        List<GroupModel> groups = Lists.newArrayList();

        GrantBatchLoadResponseData grantBatchLoadResponseData = grantBatchLoadResponse.getData();

        // Spring's copyProperties copies readable and writable properties with matching names;
        // grantBatchDetails is then set explicitly so the detail rows are in the response whatever
        // the copy handled.
        BeanUtils.copyProperties(grantBatchLoadResponseData,grantBatchAccountRoleDetailResponseData);
        grantBatchAccountRoleDetailResponseData.setGrantBatchDetails(grantBatchLoadResponseData.getGrantBatchDetails());

        // 授权到账户
        List<String> accountIds = grantBatchLoadResponseData.getAccountIds();
        // Account ids are joined with commas and requested as page 0 with a page size equal to the
        // id count, so all can come back on one page; for example, ids [a, b, c] give "a,b,c" with
        // page 0 and size 3.
        if (accountIds != null && !accountIds.isEmpty()) {
            Map<String, Object> querys = Maps.newHashMap();
            querys.put("ids", StringUtils.join(accountIds, ","));
            AccountQueryResponse accountQueryResponse = this.accountService.getAccountPage(querys,0, accountIds.size());

            // 使用convert2Bean进行转换
            if (accountQueryResponse != null &&
                    accountQueryResponse.getCode() == 0 &&
                    accountQueryResponse.getData() != null) {

                // Each row map is filled into a new Account; null maps are dropped, but when
                // convert2Bean throws, the trace is printed and the partly filled Account is still
                // kept in the list.
                accounts =  accountQueryResponse.getData().getMapList().stream().map(map -> {
                    if (map == null) {
                        return null;
                    }
                    Account account = new Account();
                    try {
                        MapBeanUtils.convert2Bean(account, map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return account;
                }).filter(account -> {
                    if (account == null) {
                        return false;
                    }
                    return true;
                }).collect(Collectors.toList());
            }
        }

        // 授权到域
        List<String> userScopeIds = grantBatchLoadResponseData.getUserScopeIds();
        if (userScopeIds != null && !userScopeIds.isEmpty()) {

            // Each id gets a leading comma and substring(1) removes the first one; for example,
            // [s1, s2] gives ",s1,s2" and then "s1,s2".
            StringBuilder sbIds = new StringBuilder();
            for (String userScopeId : userScopeIds) {
                sbIds.append(",").append(userScopeId);
            }

            Map<String, Object> querys = new HashMap<>();
            if (sbIds.length() > 0) {
                querys.put("ids", sbIds.substring(1));
            }

            // As with accounts, page 0 with a size equal to the number of scope ids.
            UserScopeQueryResponse userScopeQueryResponse = this.userScopeService.getUserScopePage(querys, 0, userScopeIds.size());

            if (userScopeQueryResponse != null &&
                    userScopeQueryResponse.getCode() == 0 &&
                    userScopeQueryResponse.getData() != null) {

                // addAll throws if the returned items list is null; unlike roles, there is no null
                // guard here.
                userScopes.addAll(userScopeQueryResponse.getData().getItems());
            }
        }

        // 授权到组
        List<String> groupIds = grantBatchLoadResponseData.getGroupIds();
        if (groupIds != null && !groupIds.isEmpty()) {

            StringBuilder sbIds = new StringBuilder();
            for (String groupId : groupIds) {
                sbIds.append(",").append(groupId);
            }

            Map<String, Object> querys = new HashMap<>();
            // Besides the ids, the group query carries a deleted=false condition in the same map.
            querys.put("deleted", false);

            if (sbIds.length() > 0) {
                querys.put("ids", sbIds.substring(1));
            }
            GroupQueryResponse groupQueryResponse = this.groupService.query(true, 0, 0, querys, null);

            if (groupQueryResponse != null &&
                    groupQueryResponse.getCode() == 0 &&
                    groupQueryResponse.getData() != null) {

                groups.addAll(groupQueryResponse.getData().getItems());
            }
        }

        // 授权到角色
        List<String> roleIds = grantBatchLoadResponseData.getRoleIds();
        if (roleIds != null && !roleIds.isEmpty()) {

            StringBuilder sbIds = new StringBuilder();
            for (String roleId : roleIds) {
                sbIds.append(",").append(roleId);
            }

            // Role ids go to the role service as one comma-separated string on the request object,
            // not in a query map.
            ApplicationRolesLoadRequest applicationRolesLoadRequest = new ApplicationRolesLoadRequest();
            if (sbIds.length() > 0) {
                applicationRolesLoadRequest.setRoleIds(sbIds.substring(1));
            }

            ApplicationRolesLoadResponse applicationRolesLoadResponse = this.roleService.findApplicationRoles(applicationRolesLoadRequest);

            if (applicationRolesLoadResponse != null &&
                    applicationRolesLoadResponse.getCode() == 0 &&
                    applicationRolesLoadResponse.getData() != null) {

                // A null role list in a successful response is treated as empty, so addAll is
                // never given null.
                applicationRoles.addAll(applicationRolesLoadResponse.getData().getApplicationRoles() == null ?
                        Lists.newArrayList() : applicationRolesLoadResponse.getData().getApplicationRoles());
            }

        }

        // 授权到角色组：
        List<String> rolegroupIds = grantBatchLoadResponseData.getRolegroupIds();
        if (rolegroupIds != null && !rolegroupIds.isEmpty()) {

            StringBuilder sbIds = new StringBuilder();
            for (String rolegroupId : rolegroupIds) {
                sbIds.append(",").append(rolegroupId);
            }
            // Role groups are queried with loadAll set, and the raw id list is passed as a String
            // array under "ids" in the request's map bean rather than as a joined string.
            RolegroupQueryRequest rolegroupQueryRequest = new RolegroupQueryRequest();
            rolegroupQueryRequest.setLoadAll(true);
            rolegroupQueryRequest.getMapBean().put("ids", rolegroupIds.toArray(new String[rolegroupIds.size()]));
            RolegroupQueryResponse rolegroupQueryResponse = this.rolegroupService.selectPageList(rolegroupQueryRequest);

            if (rolegroupQueryResponse != null &&
                    rolegroupQueryResponse.getCode() == 0 &&
                    rolegroupQueryResponse.getData() != null) {

                rolegroups.addAll(rolegroupQueryResponse.getData().getItems());
            }

        }


        // Argument order is rolegroups, roles, accounts, user scopes, groups; the constructor
        // takes lists, so a reordering would not show up as a type error.
        GrantBatchAccountRoleDetail grantBatchAccountRoleDetail = new GrantBatchAccountRoleDetail(
                rolegroups,
                applicationRoles,
                accounts,
                userScopes,
                groups
        );

        log.debug("grantBatchAccountRoleDetail is [{}]", grantBatchAccountRoleDetail);

        grantBatchAccountRoleDetailResponseData.setGrantBatchAccountRoleDetail(grantBatchAccountRoleDetail);
        grantBatchAccountRoleDetailResponse.setData(grantBatchAccountRoleDetailResponseData);

        return grantBatchAccountRoleDetailResponse;
    }

    /**
     * Copies only the paging and query fields (item count, loadAll, map bean, order, page count,
     * page index, record count) from the remote data; items are left for the caller to set.
     */
    private GrantBatchModelQueryResponseData wrapper(GrantBatchQueryResponseData grantBatchQueryResponseData) {

        GrantBatchModelQueryResponseData responseData = new GrantBatchModelQueryResponseData();

        responseData.setCurrentItemCount(grantBatchQueryResponseData.getCurrentItemCount());
        responseData.setLoadAll(grantBatchQueryResponseData.isLoadAll());
        responseData.setMapBean(grantBatchQueryResponseData.getMapBean());
        responseData.setOrderBy(grantBatchQueryResponseData.getOrderBy());
        responseData.setPageCount(grantBatchQueryResponseData.getPageCount());
        responseData.setPageIndex(grantBatchQueryResponseData.getPageIndex());
        responseData.setRecordCount(grantBatchQueryResponseData.getRecordCount());
        return responseData;
    }
}
