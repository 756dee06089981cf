package com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.granted;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity.Account;
import com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity.Group;
import com.mirario.institute.authx.service.bff.base.utils.MapBeanUtils;
import com.mirario.institute.authx.service.bff.base.utils.UUIDUtils;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedAccount;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedAccountDetail;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedAccountRoleCount;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedAccountRolegroupCount;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedDetail;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedGroup;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedGroupDetail;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedGroupRoleCount;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedGroupRolegroupCount;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedRolegroupAccountCount;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.role.ApplicationRole;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.role.RoleModel;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.rolegroup.RolegroupModel;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account.AccountGroupState;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.group.GroupModel;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.post.GroupOrganizationAccountStat;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.application.Application;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.grantbatch.GrantBatchDetail;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.role.Role;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.rolegroup.Rolegroup;
import com.mirario.institute.authx.service.bff.exception.user.authorization.service.sa.api.granted.GrantedException;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.granted.GrantedRemoteFeignClient;
import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.application.ApplicationService;
import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.event.GrantedAfterEvent;
import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.grantbatch.GrantBatchService;
import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.role.RoleService;
import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.rolegroup.RolegroupService;
import com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.account.AccountGroupService;
import com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.account.AccountService;
import com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.group.GroupService;
import com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.post.PostService;
import com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.system.UserScopeService;
import com.mirario.institute.authx.service.bff.utils.CurrentUserUtil;
import com.mirario.institute.authx.service.bff.utils.excel.ExportExcel;
import com.mirario.institute.authx.service.bff.utils.excel.ImportExcel;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.application.ApplicationQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantbatch.GrantBatchCreateRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedAccountDetailRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedAccountQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedAccountRolesGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedAccountRolesPostRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedGroupDetailRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedGroupModelsExportQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.granted.GrantedGroupQueryRequest;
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
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role.ApplicationRolesGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role.ApplicationRolesLoadRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role.RoleQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.rolegroup.RolegroupQueryRequest;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedAccountDetailResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedAccountQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedAccountRoleIdsGetResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedAccountRolesGetResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedAccountRolesPostResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedGroupQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedGroupRolesPostResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedRoleAccountsGetResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedRoleAccountsPostResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedRoleDetailResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedRoleGroupsGetResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedRolegroupAccountCountLoadResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedRolegroupDetailResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedUserscopeRolesGetResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted.GrantedUserscopeRolesPostResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.role.RoleLoadResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.rolegroup.RolegroupLoadResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.application.ApplicationQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantbatch.GrantBatchCreateResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedAccountDetailResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedAccountQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedAccountRoleCountResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedAccountRoleIdsGetResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedAccountRolegroupCountResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedAccountRolesGetResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedAccountRolesPostResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedGroupDetailResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedGroupQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedGroupRoleCountResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedGroupRolegroupCountResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedGroupRolesGetResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedGroupRolesPostResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedRoleAccountCountResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedRoleAccountIdsGetResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedRoleAccountsGetResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedRoleAccountsPostResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedRoleDetailResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedRoleGroupCountResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedRoleGroupIdsGetResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedRoleGroupsGetResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedRolegroupAccountCountLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedRolegroupAccountCountResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedRolegroupDetailResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedRolegroupGroupCountResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedUserscopeRoleIdsGetResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedUserscopeRolesGetResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.granted.GrantedUserscopeRolesPostResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role.ApplicationRolesLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role.RoleLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role.RoleModelQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role.RoleQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.rolegroup.RolegroupLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.rolegroup.RolegroupQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountGroupStateResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.group.GroupLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.group.GroupQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.post.GroupOrganizationAccountStatResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.UserScopeLoadResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.web.multipart.MultipartFile;

/**
 * Spring singleton shared by all requests; its fields are set once by injection and never
 * reassigned here, so every per-call value lives in locals and lambdas.
 */
@Service
public class GrantedService {

    /**
     * Receives the full JSON of each remote reply at debug level and the step timing marks of
     * getGrantedAccountModels at trace level.
     */
    private static final Logger log = LoggerFactory.getLogger(GrantedService.class);

    /**
     * Remote grant service; every method here that calls it expects a JSONObject back and maps it
     * by field name onto a response class, so the reply's field names must match that class.
     */
    @Autowired
    private GrantedRemoteFeignClient grantedRemoteFeignClient;

    /**
     * Used only by handleGrantedAfterEvent, which hands it one audit batch per grant write and
     * asserts a zero reply code.
     */
    @Autowired
    private GrantBatchService grantBatchService;

    /**
     * Loads account pages by name or id filter for importExcel, getGrantedAccountModels and
     * grantedAccountsToAccounts, and single accounts by key for import checks, the operator name
     * and audit summaries.
     */
    @Autowired
    private AccountService accountService;

    /**
     * Supplies the allowed-group lists checked in postGrantedRoleAccounts, the group pages and
     * exports, the typed group list in grantedGroupsToGroups and group names for audit summaries.
     */
    @Autowired
    private GroupService groupService;

    /**
     * Counts accounts only for groups of type "2" in grantedGroupsToGroups.
     */
    @Autowired
    private PostService postService;

    /**
     * Looked up only to name a Userscope target in the audit summary.
     */
    @Autowired
    private UserScopeService userScopeService;

    /**
     * Loads rolegroups by id, by filtered page and by what the current user may grant.
     */
    @Autowired
    private RolegroupService rolegroupService;

    /**
     * Serves role lookups by application, by id and by what an operator may grant, plus the role
     * names in audit summaries.
     */
    @Autowired
    private RoleService roleService;

    /**
     * Queried once per grantedRolesToRoles call to map application ids to the names shown on each
     * RoleModel.
     */
    @Autowired
    private ApplicationService applicationService;

    /**
     * Counts accounts only for groups of type "1" in grantedGroupsToGroups.
     */
    @Autowired
    private AccountGroupService accountGroupService;

    /**
     * Rows fetched per recursion step by exportRoleAccountExcelByPage, 1000 unless configured;
     * Spring's PageRequest.of rejects sizes below 1 with an IllegalArgumentException, so the
     * setting must be positive.
     */
    @Value("${granted.role-account.export.excel.pageSize:1000}")
    private int roleAccountExcelPageSize;

    /**
     * Rows per step for exportRoleGroupExcelByPage, with the same default and the same rule that
     * it must be at least 1.
     */
    @Value("${granted.role-group.export.excel.pageSize:1000}")
    private int roleGroupExcelPageSize;

    /**
     * Rows per step for exportGroupRoleExcelByPage, passed both to the group query and to the
     * PageRequest that decides whether another page follows.
     */
    @Value("${granted.group-role.export.excel.pageSize:1000}")
    private int groupRoleExcelPageSize;

    /**
     * The grant writes publish their GrantedAfterEvent through this rather than calling
     * handleGrantedAfterEvent themselves, so the audit work runs wherever that event's listener
     * runs.
     */
    @Autowired
    private ApplicationEventPublisher applicationEventPublisher;

    /**
     * Builds the detail request with the static factory and returns the mapped reply;
     * grantedGroupsToGroups calls it once per page with all group ids and a one-element role list
     * whose element is null when no single role or rolegroup was chosen.
     */
    public GrantedGroupDetailResponse findGrantedGroupDetail(
            String operateAccount, List<String> groupIds, List<String> roleIds, String roleType) {
        GrantedGroupDetailRequest request = GrantedGroupDetailRequest.of(operateAccount, groupIds, roleIds, roleType);
        JSONObject jsonObject = grantedRemoteFeignClient.findGrantedGroupDetail(request);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(GrantedGroupDetailResponse.class);
    }

    /**
     * Fetches grant detail for one rolegroup against a list of accounts or groups;
     * grantedRolegroupsToRolegroups calls it once for every rolegroup it maps and reads only the
     * expiry date from the reply.
     */
    public GrantedRolegroupDetailResponse findGrantedRolegroupDetail(
            String operateAccount, String rolegroupId, List<String> accountIds, String accountType) {
        GrantedRolegroupDetailRequest request = GrantedRolegroupDetailRequest.of(operateAccount, rolegroupId, accountIds, accountType);
        JSONObject jsonObject = grantedRemoteFeignClient.findGrantedRolegroupDetail(request);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(GrantedRolegroupDetailResponse.class);
    }

    /**
     * grantedAccountsToAccounts calls this once per page with every account id on the page, then
     * copies grant and expiry dates from the reply onto the accounts whose ids match.
     */
    public GrantedAccountDetailResponse findGrantedAccountDetail(
            String operateAccount, List<String> accountIds, List<String> roleIds, String roleType) {
        GrantedAccountDetailRequest request = GrantedAccountDetailRequest.of(operateAccount, accountIds, roleIds, roleType);
        JSONObject jsonObject = grantedRemoteFeignClient.findGrantedAccountDetail(request);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(GrantedAccountDetailResponse.class);
    }

    /**
     * grantedRolesToRoles calls this once for each role it maps, so a list of n roles costs n
     * remote calls, and copies grant and expiry dates from each reply.
     */
    public GrantedRoleDetailResponse findGrantedRoleDetail(
            String operateAccount, String roleId, List<String> accountIds, String accountType) {
        GrantedRoleDetailRequest request = GrantedRoleDetailRequest.of(operateAccount, roleId, accountIds, accountType);
        JSONObject jsonObject = grantedRemoteFeignClient.findGrantedRoleDetail(request);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(GrantedRoleDetailResponse.class);
    }

    /**
     * Asks the remote service for per-account role counts; getGrantedAccountModels sends the ids
     * of one page and indexes the returned rows by account id.
     */
    public GrantedAccountRoleCountResponse statGrantedAccountRoleCount(String operateAccount, List<String> accountIds) {
        StatGrantedAccountRoleCountGetRequest statGrantedAccountRoleCountGetRequest = new StatGrantedAccountRoleCountGetRequest();
        statGrantedAccountRoleCountGetRequest.setAccountIds(accountIds);
        statGrantedAccountRoleCountGetRequest.setOperateAccount(operateAccount);
        JSONObject jsonObject = grantedRemoteFeignClient.statGrantedAccountRoleCount(statGrantedAccountRoleCountGetRequest);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(GrantedAccountRoleCountResponse.class);
    }

    /**
     * Same shape as the role count call but for rolegroups; getGrantedAccountModels merges these
     * rows after the role rows, which decides the grant date it keeps.
     */
    public GrantedAccountRolegroupCountResponse statGrantedAccountRolegroupCount(String operateAccount, List<String> accountIds) {
        StatGrantedAccountRolegroupCountGetRequest statGrantedAccountRolegroupCountGetRequest = new StatGrantedAccountRolegroupCountGetRequest();
        statGrantedAccountRolegroupCountGetRequest.setAccountIds(accountIds);
        statGrantedAccountRolegroupCountGetRequest.setOperateAccount(operateAccount);
        JSONObject jsonObject = grantedRemoteFeignClient.statGrantedAccountRolegroupCount(statGrantedAccountRolegroupCountGetRequest);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(GrantedAccountRolegroupCountResponse.class);
    }

    /**
     * Fills the request by setters with the role ids and operator, then maps the reply onto
     * GrantedRoleAccountCountResponse.
     */
    public GrantedRoleAccountCountResponse statGrantedRoleAccountCount(String operateAccount, List<String> roleIds) {
        StatGrantedRoleAccountCountGetRequest statGrantedRoleAccountCountGetRequest = new StatGrantedRoleAccountCountGetRequest();
        statGrantedRoleAccountCountGetRequest.setRoleIds(roleIds);
        statGrantedRoleAccountCountGetRequest.setOperateAccount(operateAccount);
        JSONObject jsonObject = grantedRemoteFeignClient.statGrantedRoleAccountCount(statGrantedRoleAccountCountGetRequest);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(GrantedRoleAccountCountResponse.class);
    }

    /**
     * Per-role group counts, built by setters and mapped the same way as the other stat calls.
     */
    public GrantedRoleGroupCountResponse statGrantedRoleGroupCount(String operateAccount, List<String> roleIds) {
        StatGrantedRoleGroupCountGetRequest statGrantedRoleGroupCountGetRequest = new StatGrantedRoleGroupCountGetRequest();
        statGrantedRoleGroupCountGetRequest.setRoleIds(roleIds);
        statGrantedRoleGroupCountGetRequest.setOperateAccount(operateAccount);
        JSONObject jsonObject = grantedRemoteFeignClient.statGrantedRoleGroupCount(statGrantedRoleGroupCountGetRequest);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(GrantedRoleGroupCountResponse.class);
    }

    /**
     * grantedRolegroupAccountCount wraps a single id into the list this call takes and reads only
     * the first returned row.
     */
    public GrantedRolegroupAccountCountResponse statGrantedRolegroupAccountCount(String operateAccount, List<String> rolegroupIds) {
        StatGrantedRolegroupAccountCountGetRequest statGrantedRolegroupAccountCountGetRequest = new StatGrantedRolegroupAccountCountGetRequest();
        statGrantedRolegroupAccountCountGetRequest.setRolegroupIds(rolegroupIds);
        statGrantedRolegroupAccountCountGetRequest.setOperateAccount(operateAccount);
        JSONObject jsonObject = grantedRemoteFeignClient.statGrantedRolegroupAccountCount(statGrantedRolegroupAccountCountGetRequest);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(GrantedRolegroupAccountCountResponse.class);
    }

    /**
     * Per-rolegroup group counts from the remote service, built by setters and mapped like the
     * other stat calls.
     */
    public GrantedRolegroupGroupCountResponse statGrantedRolegroupGroupCount(String operateAccount, List<String> rolegroupIds) {
        StatGrantedRolegroupGroupCountGetRequest statGrantedRolegroupGroupCountGetRequest = new StatGrantedRolegroupGroupCountGetRequest();
        statGrantedRolegroupGroupCountGetRequest.setRolegroupIds(rolegroupIds);
        statGrantedRolegroupGroupCountGetRequest.setOperateAccount(operateAccount);
        JSONObject jsonObject = grantedRemoteFeignClient.statGrantedRolegroupGroupCount(statGrantedRolegroupGroupCountGetRequest);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(GrantedRolegroupGroupCountResponse.class);
    }

    /**
     * Feeds the role counts, role names and last grant operator merged into GrantedGroup rows by
     * getGrantedGroupModels and exportGroupRoleExcelByPage.
     */
    public GrantedGroupRoleCountResponse statGrantedGroupRoleCount(String operateAccount, List<String> groupIds) {
        StatGrantedGroupRoleCountGetRequest statGrantedGroupRoleCountGetRequest = new StatGrantedGroupRoleCountGetRequest();
        statGrantedGroupRoleCountGetRequest.setGroupIds(groupIds);
        statGrantedGroupRoleCountGetRequest.setOperateAccount(operateAccount);
        JSONObject jsonObject = grantedRemoteFeignClient.statGrantedGroupRoleCount(statGrantedGroupRoleCountGetRequest);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(GrantedGroupRoleCountResponse.class);
    }

    /**
     * Feeds rolegroup counts to the same two group methods, which take its grant account and date
     * only when they are newer than the role-count values.
     */
    public GrantedGroupRolegroupCountResponse statGrantedGroupRolegroupCount(String operateAccount, List<String> groupIds) {
        StatGrantedGroupRolegroupCountGetRequest statGrantedGroupRolegroupCountGetRequest = new StatGrantedGroupRolegroupCountGetRequest();
        statGrantedGroupRolegroupCountGetRequest.setGroupIds(groupIds);
        statGrantedGroupRolegroupCountGetRequest.setOperateAccount(operateAccount);
        JSONObject jsonObject = grantedRemoteFeignClient.statGrantedGroupRolegroupCount(statGrantedGroupRolegroupCountGetRequest);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(GrantedGroupRolegroupCountResponse.class);
    }

    /**
     * Returns the account count for one rolegroup and always returns a body: a failed call,
     * missing data or an empty row list all yield a count of 0 for the given id. The operator sent
     * is the current user's account id from CurrentUserUtil, not a parameter.
     */
    public GrantedRolegroupAccountCountLoadResponse grantedRolegroupAccountCount(String rolegroupId) {
        // A null id fails fast with IllegalArgumentException before any remote call.
        Assert.notNull(rolegroupId, "rolegroupId.is.null");
        // Default answer kept when the remote path yields nothing usable.
        GrantedRolegroupAccountCount count = new GrantedRolegroupAccountCount(rolegroupId, 0L);
        List<String> rolegroupIds = new ArrayList<String>();
        rolegroupIds.add(rolegroupId);
        GrantedRolegroupAccountCountResponse grantedRolegroupAccountCountResponse = statGrantedRolegroupAccountCount(CurrentUserUtil.currentUserAccountId(), rolegroupIds);
        if (grantedRolegroupAccountCountResponse != null && grantedRolegroupAccountCountResponse.getCode() == 0
                && grantedRolegroupAccountCountResponse.getData() != null) {
            List<GrantedRolegroupAccountCount> grantedRolegroupAccountCounts = grantedRolegroupAccountCountResponse.getData().getGrantedRolegroupAccountCounts();
            if (grantedRolegroupAccountCounts != null && grantedRolegroupAccountCounts.size() > 0) {
                // Only the first row is read; the request carried just this one id.
                count = grantedRolegroupAccountCounts.get(0);
            }
        }
        return new GrantedRolegroupAccountCountLoadResponse(GrantedRolegroupAccountCountLoadResponseData.of(count));
    }

    /**
     * Returns one page of account ids and the total record count; getGrantedRoleAccounts turns
     * those ids into full accounts.
     */
    public GrantedRoleAccountIdsGetResponse getGrantedRoleAccountIds(String operateAccount, GrantedRoleAccountsGetRequest grantedRoleAccountsGetRequest) {
        JSONObject jsonObject = grantedRemoteFeignClient.getGrantedRoleAccounts(operateAccount, grantedRoleAccountsGetRequest);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(GrantedRoleAccountIdsGetResponse.class);
    }

    /**
     * Group counterpart of getGrantedRoleAccountIds, consumed by getGrantedRoleGroups.
     */
    public GrantedRoleGroupIdsGetResponse getGrantedRoleGroupIds(String operateAccount, GrantedRoleGroupsGetRequest grantedRoleGroupsGetRequest) {
        JSONObject jsonObject = grantedRemoteFeignClient.getGrantedRoleGroups(operateAccount, grantedRoleGroupsGetRequest);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(GrantedRoleGroupIdsGetResponse.class);
    }


    /**
     * Checks group additions before posting a role-to-account grant. When addGroupIds is not
     * empty, each added group must be allowed: with role ids given, allowed groups are those
     * matching the roles' application ids together with the common flag; with rolegroup ids given,
     * the common groups. If both lists are given both checks run and both must pass. A failed
     * check throws GrantedException listing the allowed and requested ids, and the remote post is
     * never made.
     */
    private GrantedRoleAccountsPostResponse postGrantedRoleAccounts(String operateAccount, GrantedRoleAccountsPostRequest grantedRoleAccountsPostRequest) {

        // validate begin
        List<String> addGroupIds = grantedRoleAccountsPostRequest.getAddGroupIds() == null ? Lists.newArrayList() : grantedRoleAccountsPostRequest.getAddGroupIds();
        // Null add or delete lists become empty lists so the set logic below needs no null checks.
        List<String> delGroupIds = grantedRoleAccountsPostRequest.getDelGroupIds() == null ? Lists.newArrayList() : grantedRoleAccountsPostRequest.getDelGroupIds();
        List<String> roleIds = grantedRoleAccountsPostRequest.getRoleIds();
        List<String> rolegroupIds = grantedRoleAccountsPostRequest.getRolegroupIds();
        // Copying into a set drops duplicates, so containsAll compares distinct requested ids; an
        // empty set skips all validation.
        Set<String> set = Sets.newHashSet();
        set.addAll(addGroupIds);
        if (!set.isEmpty()) {
            Set<String> groupIds = Sets.newHashSet();
            if (roleIds != null && !roleIds.isEmpty()) {
                // Looks up the requested roles to learn which applications they belong to.
                ApplicationRolesGetRequest applicationRolesGetRequest = new ApplicationRolesGetRequest(true, roleIds.toArray(new String[roleIds.size()]));
                RoleModelQueryResponse roleModelQueryResponse = roleService.findApplicationRoles(operateAccount, applicationRolesGetRequest);
                if (roleModelQueryResponse != null && roleModelQueryResponse.getCode() == 0 && roleModelQueryResponse.getData() != null) {
                    List<RoleModel> roleModels = roleModelQueryResponse.getData().getItems();
                    List<String> applications = Lists.newArrayList();
                    if (roleModels != null && !roleModels.isEmpty()) {
                        // One application id per role, duplicates included, becomes the
                        // applicationIds filter.
                        applications = roleModels.stream()
                                .map(roleModel -> roleModel.getApplicationId()).collect(Collectors.toList());
                    }
                    // Allowed groups for roles are those returned for these application ids with
                    // the common flag set; a failed or empty reply leaves groupIds empty.
                    GroupQueryResponse groupQueryResponse = groupService.query(true, 0, 0,
                            ImmutableMap.of("applicationIds", applications.toArray(), "common", true), null);
                    if (groupQueryResponse != null && groupQueryResponse.getCode() == 0 && groupQueryResponse.getData() != null) {
                        List<GroupModel> groups = groupQueryResponse.getData().getItems();
                        if (groups != null && !groups.isEmpty()) {
                            groupIds = groups.stream()
                                    .map(group -> group.getId()).collect(Collectors.toSet());
                        }
                    }
                }
                // With an empty allowed set every addition fails. Example: additions {g1, g2}
                // against allowed {g1, g3} throw, since g2 is missing; additions {g1} pass.
                if (!set.isEmpty() && !groupIds.containsAll(set)) {
                    throw new GrantedException()
                        .newInstance(-1, "role.validate:groupIds %s.do.not.contains.%s", new Object[] {groupIds, set});
                }
            }
            // For rolegroups the allowed list is rebuilt from the common groups alone; if that
            // query fails, groupIds keeps whatever the role branch produced, or stays empty.
            if (rolegroupIds != null && !rolegroupIds.isEmpty()) {
                GroupQueryResponse groupQueryResponse = groupService.query(true, 0, 0,
                        ImmutableMap.of("common", true), null);
                if (groupQueryResponse != null && groupQueryResponse.getCode() == 0 && groupQueryResponse.getData() != null) {
                    List<GroupModel> groups = groupQueryResponse.getData().getItems();
                    if (groups != null && !groups.isEmpty()) {
                        groupIds = groups.stream()
                                .map(group -> group.getId()).collect(Collectors.toSet());
                    }
                }
                // Same subset rule as the role check, with a message naming the rolegroup check.
                if (!set.isEmpty() && !groupIds.containsAll(set)) {
                    throw new GrantedException()
                        .newInstance(-1, "rolegroup.validate:groupIds %s.do.not.contains.%s", new Object[] {groupIds, set});
                }
            }
        }
        // validate end

        JSONObject jsonObject = grantedRemoteFeignClient.postGrantedRoleAccounts(operateAccount, grantedRoleAccountsPostRequest);
        // Reached only when no groups are added or every added group passed the checks above; the
        // reply is logged and mapped without a code check, which the public caller performs.
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(GrantedRoleAccountsPostResponse.class);
    }

    /**
     * Returns the role and rolegroup ids granted to the accounts in the request;
     * getGrantedAccountRoles resolves them into full entities.
     */
    public GrantedAccountRoleIdsGetResponse getGrantedAccountRoleIds(String operateAccount, GrantedAccountRolesGetRequest grantedAccountRolesGetRequest) {
        JSONObject jsonObject = grantedRemoteFeignClient.getGrantedAccountRoles(operateAccount, grantedAccountRolesGetRequest);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(GrantedAccountRoleIdsGetResponse.class);
    }

    /**
     * Posts account-role changes with no local validation; grantedAccountRoles asserts the reply
     * code.
     */
    private GrantedAccountRolesPostResponse postGrantedAccountRoles(String operateAccount, GrantedAccountRolesPostRequest grantedAccountRolesPostRequest) {
        JSONObject jsonObject = grantedRemoteFeignClient.postGrantedAccountRoles(operateAccount, grantedAccountRolesPostRequest);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(GrantedAccountRolesPostResponse.class);
    }

    /**
     * Posts account-role grants, then asserts success, publishes the audit event and converts the
     * data to the outward response type. The event is published only after the assert passes, so a
     * failed grant writes no audit batch.
     */
    public com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.GrantedAccountRolesPostResponse grantedAccountRoles(
            String operateAccount, GrantedAccountRolesPostRequest grantedAccountRolesPostRequest) {

        GrantedAccountRolesPostResponse grantedAccountRolesPostResponse = postGrantedAccountRoles(operateAccount, grantedAccountRolesPostRequest);
        // A nonzero code throws IllegalArgumentException from Spring's Assert, stopping before the
        // audit event.
        Assert.isTrue(grantedAccountRolesPostResponse.getCode() == 0, "grantedAccountRolesPostResponse.code.is.not.zero");
        GrantedAccountRolesPostResponseData grantedAccountRolesPostResponseData = grantedAccountRolesPostResponse.getData();
        log.debug(grantedAccountRolesPostResponseData.toString());

        // add grantBatch operation for audit
        grantedAfter(grantedAccountRolesPostResponseData.getGrantedDetail(), grantedAccountRolesPostRequest.getGrantExpiredDate(), operateAccount, "1");

        // Only data is set on the outward response; wrapperACData performs the conversion.
        com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.GrantedAccountRolesPostResponse response = new com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.GrantedAccountRolesPostResponse();
        response.setData(grantedAccountRolesPostResponseData.wrapperACData());
        return response;
    }

    /**
     * Same sequence as grantedAccountRoles but through postGrantedRoleAccounts, so a group
     * validation failure throws GrantedException before the remote post and before any audit
     * event.
     */
    public com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.GrantedRoleAccountsPostResponse grantedRoleAccounts(
            String operateAccount, GrantedRoleAccountsPostRequest grantedRoleAccountsPostRequest) {

        GrantedRoleAccountsPostResponse grantedRoleAccountsPostResponse = postGrantedRoleAccounts(operateAccount, grantedRoleAccountsPostRequest);
        Assert.isTrue(grantedRoleAccountsPostResponse.getCode() == 0, "grantedRoleAccountsPostResponse.code.is.not.zero");
        GrantedRoleAccountsPostResponseData grantedRoleAccountsPostResponseData = grantedRoleAccountsPostResponse.getData();
        log.debug(grantedRoleAccountsPostResponseData.toString());

        // add grantBatch operation for audit
        grantedAfter(grantedRoleAccountsPostResponseData.getGrantedDetail(), grantedRoleAccountsPostRequest.getGrantExpiredDate(), operateAccount, "1");

        com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.GrantedRoleAccountsPostResponse response = new com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.GrantedRoleAccountsPostResponse();
        response.setData(grantedRoleAccountsPostResponseData.wrapperACData());
        return response;
    }

    /**
     * Builds one page of accounts granted the given roles or rolegroups in two steps: the remote
     * service returns the page's account ids with the total count, then grantedAccountsToAccounts
     * loads those accounts and their grant dates. Any failure or an empty id list returns a
     * prebuilt page with no items and a total of 0, rather than null.
     */
    public GrantedRoleAccountsGetResponse getGrantedRoleAccounts(
            String operateAccount, List<String> roleIds, List<String> rolegroupIds, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        List<Account> list = new ArrayList<>();
        PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
        // Total 0 makes this page report no content and no next page, which ends export recursion.
        Page<Account> emptyPage = new PageImpl<>(list, pageRequest, 0);
        GrantedRoleAccountsGetResponseData data = new GrantedRoleAccountsGetResponseData();
        data.wrapperRoleModelPage(pageIndex, pageSize, null, emptyPage);
        GrantedRoleAccountsGetResponse emptyResponse = new GrantedRoleAccountsGetResponse(data);

        // mapBean goes to the remote query and, later, to grantedAccountsToAccounts for its
        // accountIds filter.
        GrantedRoleAccountsGetRequest grantedRoleAccountsGetRequest = new GrantedRoleAccountsGetRequest(pageIndex, pageSize, mapBean, roleIds, rolegroupIds);
        GrantedRoleAccountIdsGetResponse grantedRoleAccountIdsGetResponse = getGrantedRoleAccountIds(operateAccount, grantedRoleAccountsGetRequest);
        log.debug(grantedRoleAccountIdsGetResponse.toString());
        if (grantedRoleAccountIdsGetResponse == null || grantedRoleAccountIdsGetResponse.getCode() != 0
                || grantedRoleAccountIdsGetResponse.getData() == null) {
            return emptyResponse;
        }
        List<String> accountIds = grantedRoleAccountIdsGetResponse.getData().getAccountIds();
        if (accountIds == null || accountIds.isEmpty()) {
            return emptyResponse;
        }
        // The list holds only this page's accounts, because accountIds is the remote page, not the
        // full result.
        list = grantedAccountsToAccounts(
                roleIds, rolegroupIds, accountIds, mapBean);
        long recordCount = grantedRoleAccountIdsGetResponse.getData().getRecordCount();
        // The total comes from the remote count, so paging reflects all grants. Example: pageIndex
        // 2, pageSize 10, recordCount 25 gives 3 total pages and no next page.
        Page<Account> page = new PageImpl<>(list, pageRequest, recordCount);

        // The query map is echoed into the response data along with the page.
        return getRoleModelPage(page, mapBean, pageIndex, pageSize);
    }

    /**
     * Group counterpart of getGrantedRoleAccounts: remote ids and count first, then
     * grantedGroupsToGroups loads the groups with account counts and grant details, falling back
     * to an empty page with total 0.
     */
    public GrantedRoleGroupsGetResponse getGrantedRoleGroups(
            String operateAccount, List<String> roleIds, List<String> rolegroupIds, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {

        List<Group> list = new ArrayList<>();

        // Unlike getGrantedRoleAccounts, the remote call happens before the empty fallback is
        // built; the outcome on failure is the same.
        GrantedRoleGroupsGetRequest grantedRoleGroupsGetRequest = new GrantedRoleGroupsGetRequest(false, pageIndex, pageSize, mapBean, roleIds, rolegroupIds);
        GrantedRoleGroupIdsGetResponse grantedRoleGroupIdsGetResponse = getGrantedRoleGroupIds(operateAccount, grantedRoleGroupsGetRequest);
        log.debug(grantedRoleGroupIdsGetResponse.toString());

        PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
        Page<Group> emptyPage = new PageImpl<>(list, pageRequest, 0);
        GrantedRoleGroupsGetResponseData data = new GrantedRoleGroupsGetResponseData();
        data.wrapperRoleModelPage(pageIndex, pageSize, null, emptyPage);
        GrantedRoleGroupsGetResponse emptyResponse = new GrantedRoleGroupsGetResponse(data);
        if (grantedRoleGroupIdsGetResponse == null || grantedRoleGroupIdsGetResponse.getCode() != 0
                || grantedRoleGroupIdsGetResponse.getData() == null) {
            return emptyResponse;
        }
        List<String> groupIds = grantedRoleGroupIdsGetResponse.getData().getGroupIds();
        if (groupIds == null || groupIds.isEmpty()) {
            return emptyResponse;
        }
        // Loads only the ids of this page; mapBean may narrow them further through its groupIds
        // key.
        list = grantedGroupsToGroups(roleIds, rolegroupIds, groupIds, mapBean);
        long recordCount = grantedRoleGroupIdsGetResponse.getData().getRecordCount();
        Page<Group> page = new PageImpl<>(list, pageRequest, recordCount);
        return getRoleGroupPage(page, mapBean, pageIndex, pageSize);
    }

    /**
     * Resolves the role and rolegroup ids granted to the requested accounts into entities. A
     * nonzero reply code returns a response with no data set. Roles are loaded in one call by a
     * comma-joined id string and rolegroups in one call by an id array; a non-empty roleKey goes
     * along as role key or keyword filter, so name filtering happens in those services. A failed
     * lookup leaves that list empty rather than failing the whole call.
     */
    public GrantedAccountRolesGetResponse getGrantedAccountRoles(String operateAccount, GrantedAccountRolesGetRequest grantedAccountRolesGetRequest) {
        GrantedAccountRoleIdsGetResponse grantedAccountRoleIdsGetResponse = getGrantedAccountRoleIds(operateAccount, grantedAccountRolesGetRequest);
        GrantedAccountRolesGetResponse grantedAccountRolesGetResponse = new GrantedAccountRolesGetResponse();
        if (grantedAccountRoleIdsGetResponse.getCode() != 0) {
            return grantedAccountRolesGetResponse;
        }
        GrantedAccountRoleIdsGetResponseData grantedAccountRoleIdsGetResponseData = grantedAccountRoleIdsGetResponse.getData();
        log.debug(grantedAccountRoleIdsGetResponseData.toString());
        List<String> roleIds = grantedAccountRoleIdsGetResponseData.getRoleIds();
        List<String> rolegroupIds = grantedAccountRoleIdsGetResponseData.getRolegroupIds();
        List<ApplicationRole> roles = Lists.newArrayList();
        List<Rolegroup> rolegroups = Lists.newArrayList();
        if (roleIds != null && (roleIds.size() > 0)) {
            ApplicationRolesLoadRequest roleQueryRequest = new ApplicationRolesLoadRequest();
            // Each id gets a leading comma and the first character is then dropped: ids [r1, r2]
            // build ",r1,r2" and send "r1,r2".
            StringBuilder sbIds = new StringBuilder();
            for (String roleId : roleIds) {
                sbIds.append(",").append(roleId);
            }
            // Guards substring(1), which would throw StringIndexOutOfBoundsException on an empty
            // builder.
            if (sbIds.length() > 0) {
                roleQueryRequest.setRoleIds(sbIds.substring(1));
            }
            if (grantedAccountRolesGetRequest.getRoleKey() != null && !grantedAccountRolesGetRequest.getRoleKey().isEmpty()) {
                roleQueryRequest.setRoleKey(grantedAccountRolesGetRequest.getRoleKey());
            }
            // A failed reply keeps roles as the empty list.
            ApplicationRolesLoadResponse applicationRolesLoadResponse = roleService.findApplicationRoles(roleQueryRequest);
            if (applicationRolesLoadResponse != null && applicationRolesLoadResponse.getCode() == 0
                    && applicationRolesLoadResponse.getData() != null) {
                roles = applicationRolesLoadResponse.getData().getApplicationRoles();
            }
        }
        if (rolegroupIds != null && (rolegroupIds.size() > 0)) {
            RolegroupQueryRequest rolegroupQueryRequest = new RolegroupQueryRequest();
            // Rolegroups are filtered by an id array under "ids", while roles above used a comma
            // string.
            Map<String, Object> mapBean = Maps.newHashMap();
            mapBean.put("ids", rolegroupIds.toArray(new String[rolegroupIds.size()]));
            if (grantedAccountRolesGetRequest.getRoleKey() != null && !grantedAccountRolesGetRequest.getRoleKey().isEmpty()) {
                mapBean.put("keyword", grantedAccountRolesGetRequest.getRoleKey());
            }
            rolegroupQueryRequest.setMapBean(mapBean);
            // A failed reply keeps rolegroups as the empty list.
            RolegroupQueryResponse rolegroupQueryResponse = rolegroupService.selectPageList(rolegroupQueryRequest);
            if (rolegroupQueryResponse != null && rolegroupQueryResponse.getCode() == 0
                    && rolegroupQueryResponse.getData() != null) {
                rolegroups = rolegroupQueryResponse.getData().getItems();
            }
        }
        GrantedAccountRolesGetResponseData grantedAccountRolesGetResponseData = new GrantedAccountRolesGetResponseData();
        grantedAccountRolesGetResponseData.setRolegroups(rolegroups);
        grantedAccountRolesGetResponseData.setRoles(roles);
        grantedAccountRolesGetResponse.setData(grantedAccountRolesGetResponseData);
        return grantedAccountRolesGetResponse;
    }

    /**
     * Returns the role and rolegroup ids granted to a user scope; grantedUserscopeRoles loads
     * them.
     */
    public GrantedUserscopeRoleIdsGetResponse getGrantedUserscopeRoleIds(String operateAccount, GrantedUserscopeRolesGetRequest grantedUserscopeRolesGetRequest) {
        JSONObject jsonObject = grantedRemoteFeignClient.getGrantedUserscopeRoles(operateAccount, grantedUserscopeRolesGetRequest);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(GrantedUserscopeRoleIdsGetResponse.class);
    }

    /**
     * Reads user-scope grants and loads each granted role and rolegroup through toEntityList, one
     * remote load per id, filtering by roleKey on the name. A nonzero code returns a response with
     * no data set.
     */
    public GrantedUserscopeRolesGetResponse grantedUserscopeRoles(String operateAccount, GrantedUserscopeRolesGetRequest grantedUserscopeRolesGetRequest) {
        GrantedUserscopeRoleIdsGetResponse grantedUserscopeRoleIdsGetResponse = getGrantedUserscopeRoleIds(operateAccount, grantedUserscopeRolesGetRequest);
        log.debug(grantedUserscopeRoleIdsGetResponse.toString());
        GrantedUserscopeRolesGetResponse grantedUserscopeRolesGetResponse = new GrantedUserscopeRolesGetResponse();
        if (grantedUserscopeRoleIdsGetResponse.getCode() != 0) {
            return grantedUserscopeRolesGetResponse;
        }
        List<String> rolegroupIds = grantedUserscopeRoleIdsGetResponse.getData().getRolegroupIds();
        List<String> roleIds = grantedUserscopeRoleIdsGetResponse.getData().getRoleIds();
        List<Role> roles = Lists.newArrayList();
        List<Rolegroup> rolegroups = Lists.newArrayList();
        // toEntityList fills the two lists passed in; nothing is returned.
        toEntityList(roles, rolegroups, grantedUserscopeRolesGetRequest.getRoleKey(), roleIds, rolegroupIds);
        GrantedUserscopeRolesGetResponseData grantedUserscopeRolesGetResponseData = new GrantedUserscopeRolesGetResponseData();
        grantedUserscopeRolesGetResponseData.setRolegroups(rolegroups);
        grantedUserscopeRolesGetResponseData.setRoles(roles);
        grantedUserscopeRolesGetResponse.setData(grantedUserscopeRolesGetResponseData);
        return grantedUserscopeRolesGetResponse;
    }

    /**
     * Raw post without checks; the public wrapper asserts the code.
     */
    private GrantedUserscopeRolesPostResponse postGrantedUserscopeRoles(String operateAccount, GrantedUserscopeRolesPostRequest grantedUserscopeRolesPostRequest) {
        JSONObject jsonObject = grantedRemoteFeignClient.postGrantedUserscopeRoles(operateAccount, grantedUserscopeRolesPostRequest);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(GrantedUserscopeRolesPostResponse.class);
    }

    /**
     * Posts user-scope grants, asserts a zero code, publishes the audit event and returns the
     * converted data, in the same order as the other grant writes.
     */
    public com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.GrantedUserscopeRolesPostResponse grantedUserscopeRoles(
            String operateAccount, GrantedUserscopeRolesPostRequest grantedUserscopeRolesPostRequest) {

        GrantedUserscopeRolesPostResponse grantedUserscopeRolesPostResponse = postGrantedUserscopeRoles(operateAccount, grantedUserscopeRolesPostRequest);
        Assert.isTrue(grantedUserscopeRolesPostResponse.getCode() == 0, "grantedUserscopeRolesPostResponse.code.is.not.zero");
        GrantedUserscopeRolesPostResponseData grantedUserscopeRolesPostResponseData = grantedUserscopeRolesPostResponse.getData();
        log.debug(grantedUserscopeRolesPostResponseData.toString());

        // add grantBatch operation for audit
        grantedAfter(grantedUserscopeRolesPostResponseData.getGrantedDetail(), grantedUserscopeRolesPostRequest.getGrantExpiredDate(), operateAccount, "1");

        com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.GrantedUserscopeRolesPostResponse response = new com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.GrantedUserscopeRolesPostResponse();
        response.setData(grantedUserscopeRolesPostResponseData.wrapperACData());
        return response;
    }

    /**
     * Returns raw role and rolegroup ids granted to the request's groups, without loading the
     * entities.
     */
    public GrantedGroupRolesGetResponse getGrantedGroupRoles(String operateAccount, GrantedGroupRolesGetRequest grantedGroupRolesGetRequest) {
        JSONObject jsonObject = grantedRemoteFeignClient.getGrantedGroupRoles(operateAccount, grantedGroupRolesGetRequest);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(GrantedGroupRolesGetResponse.class);
    }

    /**
     * Loads full role and rolegroup models for the groups in the request. Grant dates are looked
     * up against a single group only when exactly one group id is given; with more groups the
     * detail calls carry a null target. Failure of the id call returns a response with no data.
     */
    public com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.GrantedGroupRolesGetResponse grantedGroupRoles(String operateAccount, GrantedGroupRolesGetRequest grantedGroupRolesGetRequest) {

        GrantedGroupRolesGetResponse grantedGroupRolesGetResponse = getGrantedGroupRoles(operateAccount, grantedGroupRolesGetRequest);
        log.debug(grantedGroupRolesGetResponse.toString());
        com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.GrantedGroupRolesGetResponse response = new com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.GrantedGroupRolesGetResponse();

        if (grantedGroupRolesGetResponse == null || grantedGroupRolesGetResponse.getCode() != 0
                || grantedGroupRolesGetResponse.getData() == null) {
            return response;
        }
        List<String> rolegroupIds = grantedGroupRolesGetResponse.getData().getRolegroupIds();
        List<String> roleIds = grantedGroupRolesGetResponse.getData().getRoleIds();
        // Roles are limited to those operateAccount can grant, while grantedRolegroupsToRolegroups
        // checks grantability for the current user's id instead.
        List<RoleModel> roles = grantedRolesToRoles(
                operateAccount, null, grantedGroupRolesGetRequest.getGroupIds(), roleIds, null);
        List<RolegroupModel> rolegroups = grantedRolegroupsToRolegroups(null, grantedGroupRolesGetRequest.getGroupIds(), rolegroupIds, null);
        com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.data.GrantedGroupRolesGetResponseData wrapperACData = new com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.data.GrantedGroupRolesGetResponseData();
        wrapperACData.setRolegroups(rolegroups);
        wrapperACData.setRoles(roles);
        response.setData(wrapperACData);
        return response;
    }

    /**
     * Raw post; grantedGroupRoles asserts the code.
     */
    private GrantedGroupRolesPostResponse postGrantedGroupRoles(String operateAccount, GrantedGroupRolesPostRequest grantedGroupRolesPostRequest) {
        JSONObject jsonObject = grantedRemoteFeignClient.postGrantedGroupRoles(operateAccount, grantedGroupRolesPostRequest);
        log.debug(jsonObject.toJSONString());
        return jsonObject.toJavaObject(GrantedGroupRolesPostResponse.class);
    }

    /**
     * Posts group-role grants, asserts success, publishes the audit event and returns the
     * converted data.
     */
    public com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.GrantedGroupRolesPostResponse grantedGroupRoles(
            String operateAccount, GrantedGroupRolesPostRequest grantedGroupRolesPostRequest) {

        GrantedGroupRolesPostResponse grantedGroupRolesPostResponse = postGrantedGroupRoles(operateAccount, grantedGroupRolesPostRequest);
        Assert.isTrue(grantedGroupRolesPostResponse.getCode() == 0, "grantedGroupRolesPostResponse.code.is.not.zero");
        GrantedGroupRolesPostResponseData grantedGroupRolesPostResponseData = grantedGroupRolesPostResponse.getData();
        log.debug(grantedGroupRolesPostResponseData.toString());

        // add grantBatch operation for audit
        grantedAfter(grantedGroupRolesPostResponseData.getGrantedDetail(), grantedGroupRolesPostRequest.getGrantExpiredDate(), operateAccount, "1");

        com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.GrantedGroupRolesPostResponse response = new com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.GrantedGroupRolesPostResponse();
        response.setData(grantedGroupRolesPostResponseData.wrapperACData());
        return response;
    }

    /**
     * Grants the request's roles to accounts listed by name in an uploaded spreadsheet. Rows are
     * read as GrantedAccount, blank names are dropped, the remaining names are loaded in one page
     * query, and the call fails with GrantedException if the sheet is empty, the query fails,
     * nothing matches or fewer accounts come back than names were given. Matched rows are
     * validated, account ids are written into the request, and grantedAccountRoles performs the
     * grant, its assert and its audit event.
     */
    public com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.GrantedAccountRolesPostResponse importExcel(String operateAccount, GrantedAccountRolesPostRequest grantedAccountRolesPostRequest, MultipartFile multipartFile) throws Exception {

        ImportExcel ei = new ImportExcel(multipartFile, 0, 0);

        List<GrantedAccount> grantedAccounts = ei.getDataList(GrantedAccount.class);

        // 查检excel是否不为空
        if (grantedAccounts == null || grantedAccounts.isEmpty()) {
            throw new GrantedException()
                .newInstance(-1, "ImportExcel.is.empty", new Object[]{});
        }

        // Collected inside the nested loops below and then set on the request.
        List<String> accountIds = Lists.newArrayList();

        // 校验空值并转换为查询参数
        List<String> accountNames = grantedAccounts.stream()
                .filter(grantedAccount -> {
                    if (grantedAccount == null || StringUtils.isEmpty(grantedAccount.getAccountName())) {
                        return false;
                    }
                    return true;
                })
                .map(grantedAccount -> grantedAccount.getAccountName())
                .collect(Collectors.toList());

        // 调用service获取帐户集合
        Map<String, Object> mapBean = Maps.newHashMap();
        // Names are sent as one comma string: [n1, n2] becomes "n1,n2".
        mapBean.put("accountNames", StringUtils.join(accountNames, ","));
        // Page 0 sized to the number of names asks for at most one account per name.
        AccountQueryResponse response = accountService.getAccountPage(mapBean, 0, accountNames.size());
        if (response == null || response.getCode() != 0 || response.getData() == null) {
            throw new GrantedException()
                .newInstance(-1, "remote.error", new Object[]{});
        }

        // Accounts arrive as raw maps and are read by key through MapBeanUtils.
        List<Map> accounts = response.getData().getMapList();
        if (accounts == null || accounts.isEmpty()) {
            throw new GrantedException()
                .newInstance(-1, "ImportExcel.all.account.name.is.not.in.db", new Object[]{});
        }

        // 每个帐户数据校验
        if (accounts.size() < accountNames.size()) {
            // A count check, not a per-name check: three names with two accounts found throws, and
            // a name listed twice also throws when the database holds it once, since two names
            // then meet one account.
            throw new GrantedException()
                .newInstance(-1, "ImportExcel.exist.account.name.is.not.in.db(or is deleted)", new Object[]{});
        }
        // Every account map is compared with every row by accountName, so the work grows with
        // accounts times rows.
        accounts.stream()
                .forEach(map -> {
                        grantedAccounts.stream()
                            .forEach(grantedAccount -> {
                                if (grantedAccount.getAccountName().equals(MapBeanUtils.getString(map, "accountName"))) {
                                    // 校验excel数据
                                    grantedAccount.validateImportEmpty();

                                    String accountId = CurrentUserUtil.currentUserAccountId();
                                    AccountLoadResponse accountLoadResponse = accountService.findByKey(accountId);
                                    String state = "";
                                    if (accountLoadResponse != null
                                            && accountLoadResponse.getData() != null
                                            && accountLoadResponse.getCode() == 0) {
                                        // state stays an empty string when the load fails and is
                                        // passed to the database comparison as is.
                                        state = accountLoadResponse.getData().getState().name();
                                    }
                                    // 与数据库数据进行校验
                                    grantedAccount.validateImportCompareDB(map, state);
                                }
                                accountIds.add(MapBeanUtils.getString(map, "id"));
                        });
                });

        // 分配角色
        grantedAccountRolesPostRequest.setAccountIds(accountIds);
        // Delegating means imports get the same success assert and audit event as direct grants.
        return grantedAccountRoles(operateAccount, grantedAccountRolesPostRequest);
    }

    /**
     * Builds a page of accounts with their role and rolegroup grant counts. The account page comes
     * from the account service; its maps become GrantedAccount beans, then two stat calls for the
     * page's ids supply counts, names and grant dates keyed by account id. Either stat call may
     * fail without failing the page: its exception is printed and its counts fall back to 0. The
     * trace lines log millisecond timestamps after each step.
     */
    public GrantedAccountQueryResponse getGrantedAccountModels(GrantedAccountQueryRequest grantedAccountQueryRequest) {
        log.trace("getGrantedAccountModels start: {}", System.currentTimeMillis());
        AccountQueryResponse accountQueryResponse = accountService.getAccountPage(
                grantedAccountQueryRequest.getMapBean(),
                grantedAccountQueryRequest.getPageIndex(),
                grantedAccountQueryRequest.getPageSize());
        log.trace("getGrantedAccountModels getAccountPage: {}", System.currentTimeMillis());
        GrantedAccountQueryResponse grantedAccountQueryResponse = new GrantedAccountQueryResponse();
        // A nonzero code returns a response with no data set rather than an empty page.
        if (accountQueryResponse.getCode() != 0) {
            return grantedAccountQueryResponse;
        }
        List<Map> accounts = accountQueryResponse.getData().getMapList();
        log.debug(accounts.toString());
        long count = accountQueryResponse.getData().getRecordCount();
        List<GrantedAccount> list = new ArrayList<GrantedAccount>();
        // The lambda adds each bean to list as a side effect while collecting ids, so list and
        // accountIds keep the same page order on this sequential stream.
        List<String> accountIds = accounts.stream()
                .map(map -> {
                    GrantedAccount grantedAccount = new GrantedAccount();
                    try {
                        // A conversion failure is printed and the partly filled bean is still
                        // kept.
                        MapBeanUtils.convert2Bean(grantedAccount, map);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    list.add(grantedAccount);
                    return grantedAccount.getId();
                })
                .collect(Collectors.toList());

        log.trace("getGrantedAccountModels accountIds: {}", System.currentTimeMillis());

        // Keyed by account id; if the service returned two rows for one id, the later row wins.
        Map<String, GrantedAccountRoleCount> mapGrantedAccountRoleCount = new HashMap<String, GrantedAccountRoleCount>();
        // Any exception from the stat call is printed and swallowed, leaving the map empty.
        try {
            GrantedAccountRoleCountResponse grantedAccountRoleCountResponse = statGrantedAccountRoleCount(CurrentUserUtil.currentUserAccountId(), accountIds);
            if (grantedAccountRoleCountResponse != null && grantedAccountRoleCountResponse.getCode() == 0 && grantedAccountRoleCountResponse.getData() != null) {
                List<GrantedAccountRoleCount> grantedAccountRoleCounts = grantedAccountRoleCountResponse.getData().getGrantedAccountRoleCounts();
                for (GrantedAccountRoleCount grantedAccountRoleCount : grantedAccountRoleCounts) {
                    mapGrantedAccountRoleCount.put(grantedAccountRoleCount.getAccountId(), grantedAccountRoleCount);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        log.trace("getGrantedAccountModels statGrantedAccountRoleCount: {}", System.currentTimeMillis());

        Map<String, GrantedAccountRolegroupCount> mapGrantedAccountRolegroupCount = new HashMap<String, GrantedAccountRolegroupCount>();
        try {
            GrantedAccountRolegroupCountResponse grantedAccountRolegroupCountResponse = statGrantedAccountRolegroupCount(CurrentUserUtil.currentUserAccountId(), accountIds);
            if (grantedAccountRolegroupCountResponse != null && grantedAccountRolegroupCountResponse.getCode() == 0 && grantedAccountRolegroupCountResponse.getData() != null) {
                List<GrantedAccountRolegroupCount> grantedAccountRolegroupCounts = grantedAccountRolegroupCountResponse.getData().getGrantedAccountRolegroupCounts();
                for (GrantedAccountRolegroupCount grantedAccountRolegroupCount : grantedAccountRolegroupCounts) {
                    mapGrantedAccountRolegroupCount.put(grantedAccountRolegroupCount.getAccountId(), grantedAccountRolegroupCount);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        log.trace("getGrantedAccountModels statGrantedAccountRolegroupCount: {}", System.currentTimeMillis());

        for (GrantedAccount grantedAccount : list) {
            GrantedAccountRoleCount grantedAccountRoleCount = mapGrantedAccountRoleCount.get(grantedAccount.getId());
            if (grantedAccountRoleCount != null) {
                grantedAccount.setRoleCount(grantedAccountRoleCount.getRoleCount());
                grantedAccount.setRoleName(grantedAccountRoleCount.getRoleName());
                Date grantDate = grantedAccount.getGrantDate();
                // Keeps the later of the account's own grant date and the role grant date; a null
                // account date is always replaced.
                if (grantDate == null || grantDate.compareTo(grantedAccountRoleCount.getGrantDate()) < 0) {
                    grantedAccount.setGrantDate(grantedAccountRoleCount.getGrantDate());
                }
            } else {
                // No stat row means no role grants, shown as 0.
                grantedAccount.setRoleCount(0L);
            }
            GrantedAccountRolegroupCount grantedAccountRolegroupCount = mapGrantedAccountRolegroupCount.get(grantedAccount.getId());
            if (grantedAccountRolegroupCount != null) {
                grantedAccount.setRolegroupCount(grantedAccountRolegroupCount.getRolegroupCount());
                grantedAccount.setRolegroupName(grantedAccountRolegroupCount.getRolegroupName());
                Date grantDate = grantedAccount.getGrantDate();
                // Runs after the role merge, so the final date is the latest of the account's
                // date, the role date and the rolegroup date.
                if (grantDate == null || grantDate.compareTo(grantedAccountRolegroupCount.getGrantDate()) < 0) {
                    grantedAccount.setGrantDate(grantedAccountRolegroupCount.getGrantDate());
                }
            } else {
                grantedAccount.setRolegroupCount(0L);
            }
        }
        log.trace("getGrantedAccountModels setCount: {}", System.currentTimeMillis());
        // The total comes from the account service count, not from the list size.
        PageRequest pageRequest = PageRequest.of(grantedAccountQueryRequest.getPageIndex(), grantedAccountQueryRequest.getPageSize());
        Page<GrantedAccount> page = new PageImpl<>(list, pageRequest, count);
        return getGrantedAccountPage(page,
                grantedAccountQueryRequest.getMapBean(),
                grantedAccountQueryRequest.getPageIndex(),
                grantedAccountQueryRequest.getPageSize());
    }

    /**
     * Builds a page of non-deleted groups with their role and rolegroup grant counts and last
     * grant operator. Groups are loaded with their application, copied into GrantedGroup beans and
     * enriched by two stat calls keyed by group id. Errors in either stat call are swallowed
     * without logging, and the page is returned as far as it got.
     */
    public GrantedGroupQueryResponse getGrantedGroupModels(GrantedGroupQueryRequest grantedGroupQueryRequest) {
        Map<String, Object> mapBean = grantedGroupQueryRequest.getMapBean();
        // Writes into the caller's map, so the map must be mutable (an immutable map throws
        // UnsupportedOperationException), and the added deleted flag is echoed back in the
        // response's query map.
        mapBean.put("deleted", false);
        GroupQueryResponse groupQueryResponse = groupService.queryWithApplication(
                grantedGroupQueryRequest.isLoadAll(),
                grantedGroupQueryRequest.getPageIndex(),
                grantedGroupQueryRequest.getPageSize(),
                mapBean,
                grantedGroupQueryRequest.getOrderBy());
        GrantedGroupQueryResponse grantedGroupQueryResponse = new GrantedGroupQueryResponse();
        if (groupQueryResponse.getCode() != 0) {
            return grantedGroupQueryResponse;
        }
        List<GroupModel> groups = groupQueryResponse.getData().getItems();
        long count = groupQueryResponse.getData().getRecordCount();
        List<GrantedGroup> list = new ArrayList<GrantedGroup>();
        // Copies like-named properties into a new bean, adding it to list in stream order.
        List<String> groupIds = groups.stream()
                .map(group -> {
                    GrantedGroup grantedGroup = new GrantedGroup();
                    try {
                        BeanUtils.copyProperties(group, grantedGroup);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    list.add(grantedGroup);
                    return grantedGroup.getId();
                })
                .collect(Collectors.toList());
        // Counts are applied only when the stat call succeeds; if it fails, roleCount keeps
        // whatever the property copy set.
        try {
            GrantedGroupRoleCountResponse grantedGroupRoleCountResponse = statGrantedGroupRoleCount(CurrentUserUtil.currentUserAccountId(), groupIds);
            if (grantedGroupRoleCountResponse != null && grantedGroupRoleCountResponse.getCode() == 0 && grantedGroupRoleCountResponse.getData() != null) {
                Map<String, GrantedGroupRoleCount> mapGrantedGroupRoleCount = new HashMap<String, GrantedGroupRoleCount>();
                List<GrantedGroupRoleCount> grantedGroupRoleCounts = grantedGroupRoleCountResponse.getData().getGrantedGroupRoleCounts();
                for (GrantedGroupRoleCount grantedGroupRoleCount : grantedGroupRoleCounts) {
                    mapGrantedGroupRoleCount.put(grantedGroupRoleCount.getGroupId(), grantedGroupRoleCount);
                }
                for (GrantedGroup grantedGroup : list) {
                    GrantedGroupRoleCount grantedGroupRoleCount = mapGrantedGroupRoleCount.get(grantedGroup.getId());
                    if (grantedGroupRoleCount != null) {
                        grantedGroup.setRoleCount(grantedGroupRoleCount.getRoleCount());
                        grantedGroup.setRoleName(grantedGroupRoleCount.getRoleName());
                        // The role stat sets the edit account and time unconditionally.
                        grantedGroup.setEditAccount(grantedGroupRoleCount.getGrantAccount());
                        grantedGroup.setEditTime(grantedGroupRoleCount.getGrantDate());
                    } else {
                        grantedGroup.setRoleCount(0L);
                    }
                }
            }
        } catch (Exception e) {
        }
        try {
            GrantedGroupRolegroupCountResponse grantedGroupRolegroupCountResponse = statGrantedGroupRolegroupCount(CurrentUserUtil.currentUserAccountId(), groupIds);
            if (grantedGroupRolegroupCountResponse != null && grantedGroupRolegroupCountResponse.getCode() == 0 && grantedGroupRolegroupCountResponse.getData() != null) {
                Map<String, GrantedGroupRolegroupCount> mapGrantedGroupRolegroupCount = new HashMap<String, GrantedGroupRolegroupCount>();
                List<GrantedGroupRolegroupCount> grantedGroupRolegroupCounts = grantedGroupRolegroupCountResponse.getData().getGrantedGroupRolegroupCounts();
                for (GrantedGroupRolegroupCount grantedGroupRolegroupCount : grantedGroupRolegroupCounts) {
                    mapGrantedGroupRolegroupCount.put(grantedGroupRolegroupCount.getGroupId(), grantedGroupRolegroupCount);
                }
                for (GrantedGroup grantedGroup : list) {
                    GrantedGroupRolegroupCount grantedGroupRolegroupCount = mapGrantedGroupRolegroupCount.get(grantedGroup.getId());
                    if (grantedGroupRolegroupCount != null) {
                        grantedGroup.setRolegroupCount(grantedGroupRolegroupCount.getRolegroupCount());
                        grantedGroup.setRolegroupName(grantedGroupRolegroupCount.getRolegroupName());
                        // The rolegroup stat replaces them only when its grant is later, so the
                        // result is the more recent of the two grants.
                        Date editTime = grantedGroup.getEditTime();
                        if (editTime == null || editTime.compareTo(grantedGroupRolegroupCount.getGrantDate()) < 0) {
                            grantedGroup.setEditAccount(grantedGroupRolegroupCount.getGrantAccount());
                            grantedGroup.setEditTime(grantedGroupRolegroupCount.getGrantDate());
                        }
                    } else {
                        grantedGroup.setRolegroupCount(0L);
                    }
                }
            }
        } catch (Exception e) {
        }
        // The page total is the group query's record count.
        PageRequest pageRequest = PageRequest.of(grantedGroupQueryRequest.getPageIndex(), grantedGroupQueryRequest.getPageSize());
        Page<GrantedGroup> page = new PageImpl<>(list, pageRequest, count);
        return getGrantedGroupPage(page,
                grantedGroupQueryRequest.getMapBean(),
                grantedGroupQueryRequest.getPageIndex(),
                grantedGroupQueryRequest.getPageSize());
    }

    /**
     * Exports all accounts granted the request's roles or rolegroups by fetching one page of
     * roleAccountExcelPageSize rows, handing its items to excel.setDataList and calling itself for
     * the next page. Recursion depth equals the page count: 3500 rows at 1000 per page give calls
     * for pages 0, 1, 2 and 3. A failed read gives an empty page with total 0, which stops the
     * walk.
     */
    public void exportRoleAccountExcelByPage(ExportExcel excel, GrantedRoleAccountsGetRequest grantedRoleAccountsGetRequest, int pageIndex) {
        List<Account> models = Lists.newArrayList();
        PageRequest pageRequest = PageRequest.of(pageIndex, roleAccountExcelPageSize);
        GrantedRoleAccountsGetResponse grantedRoleAccountsGetResponse = getGrantedRoleAccounts(
                CurrentUserUtil.currentUserAccountId(),
                grantedRoleAccountsGetRequest.getRoleIds(),
                grantedRoleAccountsGetRequest.getRolegroupIds(),
                pageIndex,
                roleAccountExcelPageSize,
                grantedRoleAccountsGetRequest.getMapBean(),
                null);
        long total = 0;
        if (grantedRoleAccountsGetResponse != null
                && grantedRoleAccountsGetResponse.getCode() == 0
                && grantedRoleAccountsGetResponse.getData() != null) {
            models = grantedRoleAccountsGetResponse.getData().getItems();
            total = grantedRoleAccountsGetResponse.getData().getRecordCount();
        }

        // Rebuilt from the items and the remote total, so hasNext holds while pageIndex + 1 is
        // below ceil(total / pageSize).
        Page<Account> page = new PageImpl<Account>(models, pageRequest, total);
        if (page.hasContent()) {
            excel.setDataList(models);
        }
        // Recursion, not a loop, moves to the next page; each level finishes only after its deeper
        // call returns.
        if (page.hasNext()) {
            Pageable pageable = page.nextPageable();
            exportRoleAccountExcelByPage(excel, grantedRoleAccountsGetRequest, pageable.getPageNumber());
        }
    }

    /**
     * Same page walk as exportRoleAccountExcelByPage for groups, with roleGroupExcelPageSize rows
     * per step and the same stop on an empty or failed page.
     */
    public void exportRoleGroupExcelByPage(ExportExcel excel, GrantedRoleGroupsGetRequest grantedRoleGroupsGetRequest, int pageIndex) {
        List<Group> models = Lists.newArrayList();
        PageRequest pageRequest = PageRequest.of(pageIndex, roleGroupExcelPageSize);
        GrantedRoleGroupsGetResponse grantedRoleGroupsGetResponse = getGrantedRoleGroups(
                CurrentUserUtil.currentUserAccountId(),
                grantedRoleGroupsGetRequest.getRoleIds(),
                grantedRoleGroupsGetRequest.getRolegroupIds(),
                pageIndex,
                roleGroupExcelPageSize,
                grantedRoleGroupsGetRequest.getMapBean(),
                null);
        long total = 0;
        if (grantedRoleGroupsGetResponse != null
                && grantedRoleGroupsGetResponse.getCode() == 0
                && grantedRoleGroupsGetResponse.getData() != null) {
            models = grantedRoleGroupsGetResponse.getData().getItems();
            total = grantedRoleGroupsGetResponse.getData().getRecordCount();
        }

        Page<Group> page = new PageImpl<Group>(models, pageRequest, total);
        if (page.hasContent()) {
            excel.setDataList(models);
        }
        if (page.hasNext()) {
            Pageable pageable = page.nextPageable();
            exportRoleGroupExcelByPage(excel, grantedRoleGroupsGetRequest, pageable.getPageNumber());
        }
    }

    /**
     * Exports non-deleted groups with role and rolegroup counts and last grant operator, one page
     * per call. It queries groups with application, converts each to GrantedGroup, gathers their
     * distinct ids, fetches both stat lists for those ids, merges them by nested loops over groups
     * and stat rows, then hands the page to the excel writer.
     */
    public void exportGroupRoleExcelByPage(ExportExcel excel, GrantedGroupModelsExportQueryRequest grantedGroupModelsExportQueryRequest, int pageIndex) {
        List<GrantedGroup> grantedGroups = Lists.newArrayList();
        PageRequest pageRequest = PageRequest.of(pageIndex, groupRoleExcelPageSize);

        Map<String, Object> mapBean = grantedGroupModelsExportQueryRequest.getMapBean();
        // Adds deleted=false to the request's own map, which must therefore be mutable.
        mapBean.put("deleted", false);
        GroupQueryResponse groupQueryResponse = groupService.queryWithApplication(
                grantedGroupModelsExportQueryRequest.isLoadAll(), pageIndex, groupRoleExcelPageSize,
                mapBean, grantedGroupModelsExportQueryRequest.getOrderBy());
        long total = 0;
        // Distinct non-empty group ids, sent as a list to both stat calls.
        Set<String> set = Sets.newHashSet();
        if (groupQueryResponse != null && groupQueryResponse.getCode() == 0 && groupQueryResponse.getData() != null) {
            List<GroupModel> models = groupQueryResponse.getData().getItems();
            if (models != null && !models.isEmpty()) {
                grantedGroups = models.stream()
                        .filter(groupModel -> {
                            if (groupModel == null) {
                                return false;
                            }
                            return true;
                        })
                        .map(groupModel -> {
                            // Conversion is left to GroupModel; groups without an id are still
                            // exported but their id is not sent to the stat calls.
                            GrantedGroup grantedGroup = GroupModel.convertToGrantedGroup(groupModel);
                            if (StringUtils.isNotEmpty(grantedGroup.getId())) {
                                set.add(grantedGroup.getId());
                            }
                            return grantedGroup;
                        })
                        .collect(Collectors.toList());
            }
            GrantedGroupRoleCountResponse roleResponse = statGrantedGroupRoleCount(CurrentUserUtil.currentUserAccountId(), Lists.newArrayList(set));
            List<GrantedGroupRoleCount> roleCounts = Lists.newArrayList();
            if (roleResponse != null && roleResponse.getCode() == 0 && roleResponse.getData() != null) {
                roleCounts = roleResponse.getData().getGrantedGroupRoleCounts();
                if (roleCounts != null && !roleCounts.isEmpty()) {
                    roleCounts.stream()
                            .filter(grantedGroupRoleCount -> {
                                if (grantedGroupRoleCount == null || StringUtils.isEmpty(grantedGroupRoleCount.getGroupId())) {
                                    return false;
                                }
                                return true;
                            });
                }
            }
            GrantedGroupRolegroupCountResponse rolegroupResponse = statGrantedGroupRolegroupCount(CurrentUserUtil.currentUserAccountId(), Lists.newArrayList(set));
            List<GrantedGroupRolegroupCount> rolegroupCounts = Lists.newArrayList();
            if (rolegroupResponse != null && rolegroupResponse.getCode() == 0 && rolegroupResponse.getData() != null) {
                rolegroupCounts = rolegroupResponse.getData().getGrantedGroupRolegroupCounts();
                if (rolegroupCounts != null && !rolegroupCounts.isEmpty()) {
                    rolegroupCounts.stream()
                            .filter(grantedGroupRoleCount -> {
                                if (grantedGroupRoleCount == null || StringUtils.isEmpty(grantedGroupRoleCount.getGroupId())) {
                                    return false;
                                }
                                return true;
                            });
                }
            }
            // For each group, every matching role row sets counts and edit fields in turn, so a
            // later row for the same group overwrites an earlier one; rolegroup rows then replace
            // the edit fields only when their grant is newer.
            for (GrantedGroup grantedGroup : grantedGroups) {
                for (GrantedGroupRoleCount count : roleCounts) {
                    if (grantedGroup.getId().equals(count.getGroupId())) {
                        grantedGroup.setRoleCount(count.getRoleCount());
                        grantedGroup.setEditAccount(count.getGrantAccount());
                        grantedGroup.setEditTime(count.getGrantDate());
                    }
                }
                for (GrantedGroupRolegroupCount count : rolegroupCounts) {
                    if (grantedGroup.getId().equals(count.getGroupId())) {
                        grantedGroup.setRolegroupCount(count.getRolegroupCount());
                        Date editTime = grantedGroup.getEditTime();
                        if (editTime == null || editTime.compareTo(count.getGrantDate()) < 0) {
                            grantedGroup.setEditAccount(count.getGrantAccount());
                            grantedGroup.setEditTime(count.getGrantDate());
                        }
                    }
                }
            }

            if (grantedGroups != null && !grantedGroups.isEmpty()) {
                total = grantedGroups.size();
            }
        }

        Page<GrantedGroup> page = new PageImpl<GrantedGroup>(grantedGroups, pageRequest, total);
        if (page.hasContent()) {
            excel.setDataList(grantedGroups);
        }
        if (page.hasNext()) {
            Pageable pageable = page.nextPageable();
            exportGroupRoleExcelByPage(excel, grantedGroupModelsExportQueryRequest, pageable.getPageNumber());
        }
    }

    /**
     * Wraps a page of accounts with the paging values and query map into the outward response.
     */
    private GrantedRoleAccountsGetResponse getRoleModelPage(Page<Account> page, Map<String, Object> querys, Integer pageIndex, Integer pageSize) {
        GrantedRoleAccountsGetResponseData grantedRoleAccountsGetResponseData = new GrantedRoleAccountsGetResponseData();
        grantedRoleAccountsGetResponseData.wrapperRoleModelPage(pageIndex, pageSize, querys, page);
        GrantedRoleAccountsGetResponse grantedRoleAccountsGetResponse = new GrantedRoleAccountsGetResponse(grantedRoleAccountsGetResponseData);
        return grantedRoleAccountsGetResponse;
    }

    /**
     * Group counterpart of getRoleModelPage.
     */
    private GrantedRoleGroupsGetResponse getRoleGroupPage(Page<Group> page, Map<String, Object> querys, Integer pageIndex, Integer pageSize) {
        GrantedRoleGroupsGetResponseData grantedRoleGroupsGetResponseData = new GrantedRoleGroupsGetResponseData();
        grantedRoleGroupsGetResponseData.wrapperRoleModelPage(pageIndex, pageSize, querys, page);
        GrantedRoleGroupsGetResponse grantedRoleGroupsGetResponse = new GrantedRoleGroupsGetResponse(grantedRoleGroupsGetResponseData);
        return grantedRoleGroupsGetResponse;
    }

    /**
     * Wraps the GrantedAccount page built by getGrantedAccountModels.
     */
    private GrantedAccountQueryResponse getGrantedAccountPage(Page<GrantedAccount> page, Map<String, Object> querys, Integer pageIndex, Integer pageSize) {
        GrantedAccountQueryResponseData grantedAccountQueryResponseData = GrantedAccountQueryResponseData.of();
        grantedAccountQueryResponseData.wrapperGrantedAccountPage(page, querys, pageIndex, pageSize);
        GrantedAccountQueryResponse grantedAccountQueryResponse = new GrantedAccountQueryResponse(grantedAccountQueryResponseData);
        return grantedAccountQueryResponse;
    }

    /**
     * Wraps the GrantedGroup page built by getGrantedGroupModels.
     */
    private GrantedGroupQueryResponse getGrantedGroupPage(Page<GrantedGroup> page, Map<String, Object> querys, Integer pageIndex, Integer pageSize) {
        GrantedGroupQueryResponseData grantedGroupQueryResponseData = GrantedGroupQueryResponseData.of();
        grantedGroupQueryResponseData.wrapperGrantedGroupPage(page, querys, pageIndex, pageSize);
        GrantedGroupQueryResponse grantedGroupQueryResponse = new GrantedGroupQueryResponse(grantedGroupQueryResponseData);
        return grantedGroupQueryResponse;
    }

    /**
     * Builds one audit line; handleGrantedAfterEvent passes "1" for entries from add lists and "2"
     * for entries from delete lists, Account, Group or Userscope as user type, and Role or
     * Rolegroup as role type.
     */
    private GrantBatchDetail setGrantBatchDetail(String operateType, String userType, String userPk, String roleType, String rolePk) {
        GrantBatchDetail grantBatchDetail = new GrantBatchDetail();
        grantBatchDetail.setOperateType(operateType);
        grantBatchDetail.setUserType(userType);
        grantBatchDetail.setUserPk(userPk);
        grantBatchDetail.setRoleType(roleType);
        grantBatchDetail.setRolePk(rolePk);
        return grantBatchDetail;
    }

    /**
     * Loads each rolegroup and then each role by id, one remote call per id, copies the reply into
     * an entity and appends it to the caller's list when roleKey is empty or is a case-sensitive
     * substring of the name. Ids whose load fails are skipped silently; an exception while copying
     * is rethrown as GrantedException.
     */
    @Deprecated
    private void toEntityList(List<Role> roles, List<Rolegroup> rolegroups, String roleKey, List<String> roleIds, List<String> rolegroupIds) {
        // Null id lists act as empty; reassigning the parameter does not touch the caller's list.
        rolegroupIds = rolegroupIds == null ? Lists.newArrayList() : rolegroupIds;
        rolegroupIds.stream().forEach(rolegroupId -> {
            Rolegroup rolegroup = new Rolegroup();
            RolegroupLoadResponse rolegroupLoadResponse = rolegroupService.get(rolegroupId);
            if (rolegroupLoadResponse != null && rolegroupLoadResponse.getCode() == 0 && rolegroupLoadResponse.getData() != null) {
                RolegroupLoadResponseData rolegroupLoadResponseData = rolegroupLoadResponse.getData();
                try {
                    BeanUtils.copyProperties(rolegroupLoadResponseData, rolegroup);
                } catch (Exception e) {
                        throw new GrantedException()
                            .newInstance(e.hashCode(), e.getMessage(), new Object[]{});
                }
                // StringUtils.contains returns false for a null name, so a non-empty filter drops
                // rolegroups with no name.
                if (StringUtils.isEmpty(roleKey)) {
                    rolegroups.add(rolegroup);
                } else if (StringUtils.contains(rolegroupLoadResponseData.getName(), roleKey)) {
                    rolegroups.add(rolegroup);
                }
            }
        });
        roleIds = roleIds == null ? Lists.newArrayList() : roleIds;
        roleIds.stream().forEach(roleId -> {
            // Roles are loaded after rolegroups, each with its own remote call.
            RoleLoadResponse roleLoadResponse = roleService.get(roleId);
            if (roleLoadResponse != null && roleLoadResponse.getCode() == 0 && roleLoadResponse.getData() != null) {
                RoleLoadResponseData roleLoadResponseData = roleLoadResponse.getData();
                Role role = new Role();
                boolean exists;
                try {
                    BeanUtils.copyProperties(roleLoadResponseData, role);
                    exists = roleLoadResponseData != null;
                } catch (Exception e) {
                    throw new GrantedException()
                        .newInstance(e.hashCode(), e.getMessage(), new Object[]{});
                }
                Assert.isTrue(exists, "roleId.is." + roleId + ".is.not.exist");
                if (StringUtils.isEmpty(roleKey)) {
                    roles.add(role);
                } else if (StringUtils.contains(roleLoadResponseData.getName(), roleKey)) {
                    roles.add(role);
                }
            }
        });
    }

    /**
     * Loads the accounts for one page of granted account ids and stamps each with its grant date
     * and expiry. A single grant target is chosen only when exactly one role or exactly one
     * rolegroup is given; the accountIds key in mapBean may narrow the page ids but must be a
     * subset of them. Accounts are fetched by a comma-joined id filter, grant details for the
     * whole page in one call, and accounts outside the narrowed ids are dropped.
     */
    private List<Account> grantedAccountsToAccounts(
            List<String> roleIds, List<String> rolegroupIds, List<String> accountIds, Map<String, Object> mapBean) {
        // An empty page returns an empty list before any remote call.
        if (accountIds == null || accountIds.size() == 0) {
            return Lists.newArrayList();
        }
        String accountId = null;
        String accountType = null;
        // accountId and accountType keep the chosen target. Examples: roleIds [r1] with no
        // rolegroups gives r1 of type Role; rolegroupIds [g1] with no roles gives g1 of type
        // Rolegroup; [r1, r2], or one of each, leaves both null.
        if ((roleIds != null && !roleIds.isEmpty())
                || (rolegroupIds != null && !rolegroupIds.isEmpty())) {
            if (roleIds != null && roleIds.size() == 1
                    && (rolegroupIds == null || rolegroupIds.isEmpty())) {
                accountId = roleIds.get(0);
                accountType = "Role";
            } else if (rolegroupIds != null && rolegroupIds.size() == 1
                    && (roleIds == null || roleIds.isEmpty())) {
                accountId = rolegroupIds.get(0);
                accountType = "Rolegroup";
            }
        }

        List<String> queryAccountIds = Lists.newArrayList();
        if (mapBean != null && !mapBean.isEmpty()) {
            queryAccountIds = MapBeanUtils.getStringValues(mapBean, "accountIds") != null
                    ? Lists.newArrayList(MapBeanUtils.getStringValues(mapBean, "accountIds")) : Lists.newArrayList();
        }
        // Page ids [a, b, c] with filter [b] query only b; filter [d] throws GrantedException; no
        // filter queries all three.
        if (!queryAccountIds.isEmpty() && !accountIds.containsAll(queryAccountIds)) {
            throw new GrantedException()
                .newInstance(-1, "%s.not.contains.%s", new Object[] {accountIds, queryAccountIds});
        } else if (queryAccountIds.isEmpty()) {
            queryAccountIds = accountIds;
        }
        List<String> ids = queryAccountIds;

        // Joined as in getGrantedAccountRoles: [a, b] becomes "a,b" under "ids".
        StringBuilder sbAccountIds = new StringBuilder();
        if (queryAccountIds != null && !queryAccountIds.isEmpty()) {
            for (String queryAccountId : queryAccountIds) {
                sbAccountIds.append(",").append(queryAccountId);
            }
        }

        Map<String, Object> querys = new HashMap<String, Object>();
        if (sbAccountIds.length() > 0) {
            querys.put("ids", sbAccountIds.substring(1));
        }
        // Page 0 sized to the page's id count leaves room for every queried account.
        AccountQueryResponse accountQueryResponse = accountService.getAccountPage(querys, 0, accountIds.size());
        List<GrantedAccountDetail> details = null;
        // Details are asked for all page ids, not just the narrowed ones; with no chosen target
        // the role list is a single null element and the type is null.
        GrantedAccountDetailResponse grantedAccountDetailResponse = findGrantedAccountDetail(CurrentUserUtil.currentUserAccountId(), accountIds, Lists.newArrayList(accountId), accountType);
        if (grantedAccountDetailResponse != null && grantedAccountDetailResponse.getCode() == 0 && grantedAccountDetailResponse.getData() != null) {
            GrantedAccountDetailResponseData data = grantedAccountDetailResponse.getData();
            details = data.getGrantedAccountDetails();
        }
        List<GrantedAccountDetail> grantedAccountDetails = details;
        return accountQueryResponse.getData().getMapList().stream()
                .map(map -> {
                    if (map == null) {
                        return null;
                    }
                    Account account = Account.convertFromMap(map);
                    if (grantedAccountDetails != null && !grantedAccountDetails.isEmpty()) {
                        // The first detail with a matching id supplies both dates; later ones for
                        // that id are ignored.
                        for (GrantedAccountDetail grantedAccountDetail : grantedAccountDetails) {
                            if (StringUtils.isNotEmpty(account.getId())
                                    && account.getId().equals(grantedAccountDetail.getAccountId())) {
                                account.setAuthDate(grantedAccountDetail.getGrantDate());
                                account.setAuthExpiryDate(grantedAccountDetail.getGrantExpiredDate());
                                break;
                            }
                        }
                    }
                    // ids is never empty here, so this drops any returned account outside the
                    // queried ids.
                    if (ids != null && !ids.isEmpty() && !ids.contains(account.getId())) {
                        return null;
                    }
                    return account;
                })
                .filter(account -> {
                    if (account == null) {
                        return false;
                    }
                    return true;
                })
                .collect(Collectors.toList());
    }

    /**
     * Loads the roles with the given ids that operateAccount may grant, names each role's
     * application and stamps grant and expiry dates from a per-role detail call. A single target
     * is chosen only when exactly one account or exactly one group id is given. The roleIds key in
     * mapBean narrows the ids and must be a subset, and its roleKey key filters role names by
     * case-sensitive substring.
     */
    private List<RoleModel> grantedRolesToRoles(
            String operateAccount, List<String> accountIds, List<String> groupIds, List<String> roleIds, Map<String, Object> mapBean) {
        if (roleIds == null || roleIds.size() == 0) {
            return Lists.newArrayList();
        }
        String id = null;
        String type = null;
        if ((accountIds != null && !accountIds.isEmpty())
                || (groupIds != null && !groupIds.isEmpty())) {
            if (accountIds != null && accountIds.size() == 1
                    && (groupIds == null || groupIds.isEmpty())) {
                id = accountIds.get(0);
                type = "Account";
            } else if (groupIds != null && groupIds.size() == 1
                    && (accountIds == null || accountIds.isEmpty())) {
                id = groupIds.get(0);
                type = "Group";
            }
        }
        String accountId = id;
        String accountType = type;

        List<String> queryRoleIds = Lists.newArrayList();
        if (mapBean != null && !mapBean.isEmpty()) {
            queryRoleIds = MapBeanUtils.getStringValues(mapBean, "roleIds") != null
                    ? Lists.newArrayList(MapBeanUtils.getStringValues(mapBean, "roleIds")) : Lists.newArrayList();
        }
        // Requested [r1, r2] with filter [r2] keeps r2; filter [r3] throws GrantedException.
        if (!queryRoleIds.isEmpty() && !roleIds.containsAll(queryRoleIds)) {
            throw new GrantedException()
                .newInstance(-1, "%s.not.contains.%s", new Object[] {roleIds, queryRoleIds});
        } else if (queryRoleIds.isEmpty()) {
            queryRoleIds = roleIds;
        }
        List<String> ids = queryRoleIds;

        Map<String, Object> querys = new HashMap<String, Object>();
        if (queryRoleIds != null && !queryRoleIds.isEmpty()) {
            // Unlike the account path, ids go as a String array.
            querys.put("ids", queryRoleIds.toArray(new String[queryRoleIds.size()]));
        }
        RoleQueryRequest roleQueryRequest = new RoleQueryRequest();
        roleQueryRequest.setMapBean(querys);
        roleQueryRequest.setLoadAll(true);
        RoleQueryResponse roleQueryResponse = roleService.selectCanGrantPageList(operateAccount, roleQueryRequest);
        // Guava returns a ConcurrentHashMap, which accepts no null keys or values, so each
        // application put here needs a non-null id and name.
        Map<String, String> applicationMap = Maps.newConcurrentMap();
        ApplicationQueryRequest applicationQueryRequest = new ApplicationQueryRequest();
        // Application ids are gathered into a set, so each application is asked for once.
        applicationQueryRequest.setMapBean(
                ImmutableMap.of("ids", roleQueryResponse.getData().getItems().stream().map(role -> role.getApplicationId()).collect(Collectors.toSet())));
        applicationQueryRequest.setLoadAll(true);
        ApplicationQueryResponse applicationQueryResponse = applicationService.query(applicationQueryRequest);
        if (applicationQueryResponse != null
                && applicationQueryResponse.getCode() == 0 && applicationQueryResponse.getData() != null) {
            List<Application> applications = applicationQueryResponse.getData().getItems();
            if (applications != null && !applications.isEmpty()) {
                applications.stream()
                        .forEach(application -> {
                            String s = applicationMap.put(application.getId(), application.getName());
                        });
            }
        }
        return roleQueryResponse.getData().getItems().stream()
                .map(role -> {
                    if (role == null) {
                        return null;
                    }
                    RoleModel roleModel = RoleModel.convertFromRole(role);
                    if (roleModel != null) {
                        roleModel.setApplicationName(applicationMap.get(roleModel.getApplicationId()));
                    }
                    // This remote call runs before the id and roleKey filters below, so roles
                    // later dropped still cost a call.
                    GrantedRoleDetailResponse grantedRoleDetailResponse = findGrantedRoleDetail(CurrentUserUtil.currentUserAccountId(), role.getId(), Lists.newArrayList(accountId), accountType);
                    if (grantedRoleDetailResponse != null && grantedRoleDetailResponse.getCode() == 0 && grantedRoleDetailResponse.getData() != null) {
                        GrantedRoleDetailResponseData data = grantedRoleDetailResponse.getData();
                        roleModel.setAuthDate(data.getGrantDate());
                        roleModel.setAuthExpiryDate(data.getGrantExpiredDate());
                    }
                    if (ids != null && !ids.isEmpty() && !ids.contains(role.getId())) {
                        return null;
                    }
                    if (StringUtils.isNotEmpty(MapBeanUtils.getString(mapBean, "roleKey"))
                            && !StringUtils.contains(role.getName(), MapBeanUtils.getString(mapBean, "roleKey"))) {
                        return null;
                    }
                    return roleModel;
                })
                .filter(roleModel -> {
                    if (roleModel == null) {
                        return false;
                    }
                    return true;
                })
                .collect(Collectors.toList());
    }

    /**
     * Rolegroup counterpart of grantedRolesToRoles: grantable rolegroups are listed for the
     * current user's account id, the roleIds key of mapBean narrows the rolegroup ids, roleKey
     * filters names, and each rolegroup costs one detail call that supplies only its expiry date.
     */
    private List<RolegroupModel> grantedRolegroupsToRolegroups(List<String> accountIds, List<String> groupIds, List<String> rolegroupIds, Map<String, Object> mapBean) {
        if (rolegroupIds == null || rolegroupIds.size() == 0) {
            return Lists.newArrayList();
        }
        String id = null;
        String type = null;
        if ((accountIds != null && !accountIds.isEmpty())
                || (groupIds != null && !groupIds.isEmpty())) {
            if (accountIds != null && accountIds.size() == 1
                    && (groupIds == null || groupIds.isEmpty())) {
                id = accountIds.get(0);
                type = "Account";
            } else if (groupIds != null && groupIds.size() == 1
                    && (accountIds == null || accountIds.isEmpty())) {
                id = groupIds.get(0);
                type = "Group";
            }
        }
        String accountId = id;
        String accountType = type;

        List<String> queryRoleIds = Lists.newArrayList();
        if (mapBean != null && !mapBean.isEmpty()) {
            queryRoleIds = MapBeanUtils.getStringValues(mapBean, "roleIds") != null
                    ? Lists.newArrayList(MapBeanUtils.getStringValues(mapBean, "roleIds")) : Lists.newArrayList();
        }
        // The filter read from the roleIds key is checked against the rolegroup ids: [g1, g2] with
        // filter [g1] keeps g1, while filter [g9] throws.
        if (!queryRoleIds.isEmpty() && !rolegroupIds.containsAll(queryRoleIds)) {
            throw new GrantedException()
                .newInstance(-1, "%s.not.contains.%s", new Object[] {rolegroupIds, queryRoleIds});
        } else if (queryRoleIds.isEmpty()) {
            queryRoleIds = rolegroupIds;
        }
        List<String> ids = queryRoleIds;

        Map<String, Object> querys = new HashMap<String, Object>();
        if (queryRoleIds != null && !queryRoleIds.isEmpty()) {
            querys.put("ids", queryRoleIds.toArray(new String[queryRoleIds.size()]));
        }
        RolegroupQueryRequest rolegroupQueryRequest = new RolegroupQueryRequest();
        rolegroupQueryRequest.setLoadAll(true);
        rolegroupQueryRequest.setMapBean(querys);
        // Grantability is checked for the current user, whatever operator the caller used for
        // roles.
        RolegroupQueryResponse rolegroupQueryResponse = rolegroupService.selectCanGrantPageList(CurrentUserUtil.currentUserAccountId(), rolegroupQueryRequest);
        return rolegroupQueryResponse.getData().getItems().stream()
                .map(rolegroup -> {
                    if (rolegroup == null) {
                        return null;
                    }
                    RolegroupModel roleModel = RolegroupModel.convertFromRolegroup(rolegroup);
                    // Called per rolegroup before the filters, like the role detail call.
                    GrantedRolegroupDetailResponse grantedRolegroupDetailResponse = findGrantedRolegroupDetail(CurrentUserUtil.currentUserAccountId(), rolegroup.getId(), Lists.newArrayList(accountId), accountType);
                    if (grantedRolegroupDetailResponse != null && grantedRolegroupDetailResponse.getCode() == 0 && grantedRolegroupDetailResponse.getData() != null) {
                        GrantedRolegroupDetailResponseData data = grantedRolegroupDetailResponse.getData();
                        roleModel.setGrantExpiredDate(data.getGrantExpiredDate());
                    }
                    if (ids != null && !ids.isEmpty() && !ids.contains(rolegroup.getId())) {
                        return null;
                    }
                    if (StringUtils.isNotEmpty(MapBeanUtils.getString(mapBean, "roleKey"))
                            && !StringUtils.contains(rolegroup.getName(), MapBeanUtils.getString(mapBean, "roleKey"))) {
                        return null;
                    }
                    return roleModel;
                })
                .filter(roleModel -> {
                    if (roleModel == null) {
                        return false;
                    }
                    return true;
                })
                .collect(Collectors.toList());
    }

    /**
     * Loads the groups for one page of granted group ids with account counts and grant details. It
     * chooses a single role target as grantedAccountsToAccounts does, narrows ids by the groupIds
     * key of mapBean, loads the groups, splits them by type into two id lists for the two
     * account-count services, fetches grant details for all ids in one call, and merges the three
     * results by group id into Group objects.
     */
    private List<Group> grantedGroupsToGroups(
            List<String> roleIds, List<String> rolegroupIds, List<String> groupIds,
            Map<String, Object> mapBean) {
        if (groupIds == null || groupIds.size() == 0) {
            return Lists.newArrayList();
        }
        String roleId = null;
        String roleType = null;
        if ((roleIds != null && !roleIds.isEmpty())
                || (rolegroupIds != null && !rolegroupIds.isEmpty())) {
            if (roleIds != null && roleIds.size() == 1
                    && (rolegroupIds == null || rolegroupIds.isEmpty())) {
                roleId = roleIds.get(0);
                roleType = "Role";
            } else if (rolegroupIds != null && rolegroupIds.size() == 1
                    && (roleIds == null || roleIds.isEmpty())) {
                roleId = rolegroupIds.get(0);
                roleType = "Rolegroup";
            }
        }

        List<String> queryGroupIds = Lists.newArrayList();
        if (mapBean != null && !mapBean.isEmpty()) {
            queryGroupIds = MapBeanUtils.getStringValues(mapBean, "groupIds") != null
                    ? Lists.newArrayList(MapBeanUtils.getStringValues(mapBean, "groupIds")) : Lists.newArrayList();
        }
        if (!queryGroupIds.isEmpty() && !groupIds.containsAll(queryGroupIds)) {
            throw new GrantedException()
                .newInstance(-1, "%s.not.contains.%s", new Object[] {groupIds, queryGroupIds});
        } else if (queryGroupIds.isEmpty()) {
            queryGroupIds = groupIds;
        }
        List<String> ids = queryGroupIds;

        Map<String, Object> querys = new HashMap<String, Object>();
        if (!ids.isEmpty()) {
            querys.put("ids", ids.toArray(new String[ids.size()]));
        }
        // Page 0 sized to the id count requests the groups in one call.
        GroupQueryResponse groupQueryResponse = groupService.queryWithApplication(false, 0, ids.size(), querys, null);

        List<String> normalGroupIds = Lists.newArrayList();
        List<String> postGroupIds = Lists.newArrayList();
        groupQueryResponse.getData().getItems().stream()
                .forEach(groupModel -> {
                    // Type "1" groups are counted by the account-group service and type "2" by the
                    // post service; any other type gets no account count.
                    if ("1".equals(groupModel.getType())) {
                        normalGroupIds.add(groupModel.getId());
                    } else if ("2".equals(groupModel.getType())) {
                        postGroupIds.add(groupModel.getId());
                    }
                });

        Map<String, AccountGroupState> mapAccountGroupState = Maps.newHashMap();

        // 统计普通用户组的帐户数
        if (normalGroupIds.size() > 0) {
            // Ids are joined with commas, e.g. [g1, g2] becomes "g1,g2"; the count call is skipped
            // entirely when no group has type "1".
            AccountGroupStateResponse accountGroupStateResponse = accountGroupService.statGroupAccountCount(ImmutableMap.of("groupIds", StringUtils.join(normalGroupIds, ",")));
            if (accountGroupStateResponse != null && accountGroupStateResponse.getCode() == 0 && accountGroupStateResponse.getData() != null) {
                List<AccountGroupState> accountGroupStates = accountGroupStateResponse.getData().getItems();
                if (accountGroupStates != null && accountGroupStates.size() > 0) {
                    for (AccountGroupState accountGroupState : accountGroupStates) {
                        mapAccountGroupState.put(accountGroupState.getGroupId(), accountGroupState);
                    }
                }
            }
        }

        Map<String, GroupOrganizationAccountStat> mapGroupOrganizationAccountStat = Maps.newHashMap();

        // 统计岗位用户组的帐户数
        if (postGroupIds.size() > 0) {
            // Same for type "2" groups through the post service.
            GroupOrganizationAccountStatResponse groupOrganizationAccountStatResponse = postService.statGroupOrganizationAccountCount(ImmutableMap.of("groupIds", StringUtils.join(postGroupIds, ",")));
            if (groupOrganizationAccountStatResponse != null && groupOrganizationAccountStatResponse.getCode() == 0 && groupOrganizationAccountStatResponse.getData() != null) {
                List<GroupOrganizationAccountStat> groupOrganizationAccountStats = groupOrganizationAccountStatResponse.getData().getItems();
                if (groupOrganizationAccountStats != null && groupOrganizationAccountStats.size() > 0) {
                    for (GroupOrganizationAccountStat groupOrganizationAccountStat : groupOrganizationAccountStats) {
                        mapGroupOrganizationAccountStat.put(groupOrganizationAccountStat.getGroupId(), groupOrganizationAccountStat);
                    }
                }
            }
        }

        Map<String, GrantedGroupDetail> mapGrantedGroupDetail = Maps.newHashMap();

        // 获取用户组授权明细
        GrantedGroupDetailResponse grantedGroupDetailResponse = findGrantedGroupDetail(CurrentUserUtil.currentUserAccountId(), ids, Lists.newArrayList(roleId), roleType);
        // Details are fetched for the narrowed ids against the chosen role target, or a null one,
        // and indexed by group id.
        if (grantedGroupDetailResponse != null && grantedGroupDetailResponse.getCode() == 0 && grantedGroupDetailResponse.getData() != null) {
            List<GrantedGroupDetail> grantedGroupDetails = grantedGroupDetailResponse.getData().getGrantedGroupDetails();
            if (grantedGroupDetails != null && grantedGroupDetails.size() > 0) {
                for (GrantedGroupDetail grantedGroupDetail : grantedGroupDetails) {
                    mapGrantedGroupDetail.put(grantedGroupDetail.getGroupId(), grantedGroupDetail);
                }
            }
        }

        return groupQueryResponse.getData().getItems().stream()
                .map(group -> {
                    if (group == null) {
                        return null;
                    }
                    Group acGroup = new Group();
                    try {
                        // Any exception while copying or merging is printed and the partly filled
                        // group is still returned.
                        BeanUtils.copyProperties(group, acGroup);

                        GrantedGroupDetail grantedGroupDetail = mapGrantedGroupDetail.get(acGroup.getId());
                        if (grantedGroupDetail != null) {
                            acGroup.setOperateAccount(grantedGroupDetail.getGrantAccount());
                            acGroup.setOperateTime(grantedGroupDetail.getGrantDate());
                            acGroup.setAuthExpiryDate(grantedGroupDetail.getGrantExpiredDate());
                        }

                        AccountGroupState accountGroupState = mapAccountGroupState.get(acGroup.getId());
                        if (accountGroupState != null) {
                            acGroup.setAccountCount(accountGroupState.getAccountCount());
                            acGroup.setAccountName(accountGroupState.getAccountName());
                        }

                        GroupOrganizationAccountStat groupOrganizationAccountStat = mapGroupOrganizationAccountStat.get(acGroup.getId());
                        if (groupOrganizationAccountStat != null) {
                            // Applied after the account-group stat, so if both maps held an id the
                            // post stat values win.
                            acGroup.setAccountCount(groupOrganizationAccountStat.getAccountCount());
                            acGroup.setAccountName(groupOrganizationAccountStat.getAccountName());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return acGroup;
                })
                .filter(group -> {
                    if (group == null) {
                        return false;
                    }
                    return true;
                })
                .collect(Collectors.toList());
    }

    /**
     * Wraps the grant result and the request's expiry into a GrantedAfterEvent and publishes it;
     * all four grant writes pass "1" as batchStatus.
     */
    private void grantedAfter(GrantedDetail grantedDetail, Date grantExpiredDate, String operateAccount, String batchStatus) {
        GrantedAfterEvent grantedAfterEvent = new GrantedAfterEvent(grantedDetail, grantExpiredDate, operateAccount, batchStatus);
        applicationEventPublisher.publishEvent(grantedAfterEvent);
    }

    /**
     * Turns one grant result into an audit batch. It resolves the operator's user name, falling
     * back to the raw operator id, expands the ten add and delete lists of GrantedDetail into
     * batch detail lines, counts distinct users and roles, builds two summaries and creates the
     * batch, asserting a zero reply code. When every list is empty it returns without creating a
     * batch.
     */
    public void handleGrantedAfterEvent(GrantedDetail grantedDetail, Date grantExpiredDate, String operateAccount, String batchStatus) {
        String grantAccountName = operateAccount;

        // operateAccount is used as the account key for the name lookup.
        AccountLoadResponse operateAccountLoadResponse = accountService.findByKey(operateAccount);
        if (operateAccountLoadResponse != null && operateAccountLoadResponse.getCode() == 0 && operateAccountLoadResponse.getData() != null) {
            grantAccountName = operateAccountLoadResponse.getData().getUser().getName();
        }

        GrantBatchCreateRequest grantBatchCreateRequest = new GrantBatchCreateRequest();
        // A fresh UUID numbers each batch, and the grant time is the moment of handling, not of
        // the grant call.
        grantBatchCreateRequest.setBatchNo(UUIDUtils.create());
        grantBatchCreateRequest.setBatchStatus(batchStatus);
        grantBatchCreateRequest.setGrantAccount(operateAccount);
        grantBatchCreateRequest.setGrantAccountName(grantAccountName);
        grantBatchCreateRequest.setGrantExpiredDate(grantExpiredDate);
        grantBatchCreateRequest.setGrantTime(new Date());

        List<GrantBatchDetail> grantBatchDetails = Lists.newArrayList();
        // Insertion-ordered sets count distinct ids across all lists. Example: add a1 to r1,
        // remove a1 from r2 and add g1 to r1 give 3 detail lines, 2 users (a1, g1) and 2 roles
        // (r1, r2); an account and a group with the same id string count once.
        Set<String> grantedUser = new LinkedHashSet<String>();
        Set<String> grantedRole = new LinkedHashSet<String>();
        // Each of the ten lists on GrantedDetail must be non-null, since each is streamed
        // directly; lines are appended in a fixed order: account, group, then user scope, each
        // with role add, role delete, rolegroup add and rolegroup delete.
        List<GrantBatchDetail> addAccountRoleGrantBatchDetails = grantedDetail.getAddGrantedAccountRole().stream()
                .map(grantedAccountRole -> {
                        grantedUser.add(grantedAccountRole.getAccountId());
                        grantedRole.add(grantedAccountRole.getRoleId());
                        return setGrantBatchDetail("1", "Account", grantedAccountRole.getAccountId(), "Role", grantedAccountRole.getRoleId());
                })
                .collect(Collectors.toList());
        grantBatchDetails.addAll(addAccountRoleGrantBatchDetails);
        List<GrantBatchDetail> delAccountRoleGrantBatchDetails = grantedDetail.getDelGrantedAccountRole().stream()
                .map(grantedAccountRole -> {
                        grantedUser.add(grantedAccountRole.getAccountId());
                        grantedRole.add(grantedAccountRole.getRoleId());
                        return setGrantBatchDetail("2", "Account", grantedAccountRole.getAccountId(), "Role", grantedAccountRole.getRoleId());
                })
                .collect(Collectors.toList());
        grantBatchDetails.addAll(delAccountRoleGrantBatchDetails);
        List<GrantBatchDetail> addAccountRolegroupGrantBatchDetails = grantedDetail.getAddGrantedAccountRolegroup().stream()
                .map(grantedAccountRolegroup -> {
                        grantedUser.add(grantedAccountRolegroup.getAccountId());
                        grantedRole.add(grantedAccountRolegroup.getRolegroupId());
                        return setGrantBatchDetail("1", "Account", grantedAccountRolegroup.getAccountId(), "Rolegroup", grantedAccountRolegroup.getRolegroupId());
                })
                .collect(Collectors.toList());
        grantBatchDetails.addAll(addAccountRolegroupGrantBatchDetails);
        List<GrantBatchDetail> delAccountRolegroupGrantBatchDetails = grantedDetail.getDelGrantedAccountRolegroup().stream()
                .map(grantedAccountRolegroup -> {
                        grantedUser.add(grantedAccountRolegroup.getAccountId());
                        grantedRole.add(grantedAccountRolegroup.getRolegroupId());
                        return setGrantBatchDetail("2", "Account", grantedAccountRolegroup.getAccountId(), "Rolegroup", grantedAccountRolegroup.getRolegroupId());
                })
                .collect(Collectors.toList());
        grantBatchDetails.addAll(delAccountRolegroupGrantBatchDetails);
        List<GrantBatchDetail> addGroupRoleGrantBatchDetails = grantedDetail.getAddGrantedGroupRole().stream()
                .map(grantedGroupRole -> {
                        grantedUser.add(grantedGroupRole.getGroupId());
                        grantedRole.add(grantedGroupRole.getRoleId());
                        return setGrantBatchDetail("1", "Group", grantedGroupRole.getGroupId(), "Role", grantedGroupRole.getRoleId());
                })
                .collect(Collectors.toList());
        grantBatchDetails.addAll(addGroupRoleGrantBatchDetails);
        List<GrantBatchDetail> delGroupRoleGrantBatchDetails = grantedDetail.getDelGrantedGroupRole().stream()
                .map(grantedGroupRole -> {
                        grantedUser.add(grantedGroupRole.getGroupId());
                        grantedRole.add(grantedGroupRole.getRoleId());
                        return setGrantBatchDetail("2", "Group", grantedGroupRole.getGroupId(), "Role", grantedGroupRole.getRoleId());
                })
                .collect(Collectors.toList());
        grantBatchDetails.addAll(delGroupRoleGrantBatchDetails);
        List<GrantBatchDetail> addGroupRolegroupGrantBatchDetails = grantedDetail.getAddGrantedGroupRolegroup().stream()
                .map(grantedGroupRolegroup -> {
                        grantedUser.add(grantedGroupRolegroup.getGroupId());
                        grantedRole.add(grantedGroupRolegroup.getRolegroupId());
                        return setGrantBatchDetail("1", "Group", grantedGroupRolegroup.getGroupId(), "Rolegroup", grantedGroupRolegroup.getRolegroupId());
                })
                .collect(Collectors.toList());
        grantBatchDetails.addAll(addGroupRolegroupGrantBatchDetails);
        List<GrantBatchDetail> delGroupRolegroupGrantBatchDetails = grantedDetail.getDelGrantedGroupRolegroup().stream()
                .map(grantedGroupRolegroup -> {
                        grantedUser.add(grantedGroupRolegroup.getGroupId());
                        grantedRole.add(grantedGroupRolegroup.getRolegroupId());
                        return setGrantBatchDetail("2", "Group", grantedGroupRolegroup.getGroupId(), "Rolegroup", grantedGroupRolegroup.getRolegroupId());
                })
                .collect(Collectors.toList());
        grantBatchDetails.addAll(delGroupRolegroupGrantBatchDetails);
        List<GrantBatchDetail> addUserscopeRoleGrantBatchDetails = grantedDetail.getAddGrantedUserscopeRole().stream()
                .map(grantedUserscopeRole -> {
                        grantedUser.add(grantedUserscopeRole.getUserscopeId());
                        grantedRole.add(grantedUserscopeRole.getRoleId());
                        return setGrantBatchDetail("1", "Userscope", grantedUserscopeRole.getUserscopeId(), "Role", grantedUserscopeRole.getRoleId());
                })
                .collect(Collectors.toList());
        grantBatchDetails.addAll(addUserscopeRoleGrantBatchDetails);
        List<GrantBatchDetail> delUserscopeRoleGrantBatchDetails = grantedDetail.getDelGrantedUserscopeRole().stream()
                .map(grantedUserscopeRole -> {
                        grantedUser.add(grantedUserscopeRole.getUserscopeId());
                        grantedRole.add(grantedUserscopeRole.getRoleId());
                        return setGrantBatchDetail("2", "Userscope", grantedUserscopeRole.getUserscopeId(), "Role", grantedUserscopeRole.getRoleId());
                })
                .collect(Collectors.toList());
        grantBatchDetails.addAll(delUserscopeRoleGrantBatchDetails);
        List<GrantBatchDetail> addUserscopeRolegroupGrantBatchDetails = grantedDetail.getAddGrantedUserscopeRolegroup().stream()
                .map(grantedUserscopeRolegroup -> {
                        grantedUser.add(grantedUserscopeRolegroup.getUserscopeId());
                        grantedRole.add(grantedUserscopeRolegroup.getRolegroupId());
                        return setGrantBatchDetail("1", "Userscope", grantedUserscopeRolegroup.getUserscopeId(), "Rolegroup", grantedUserscopeRolegroup.getRolegroupId());
                })
                .collect(Collectors.toList());
        grantBatchDetails.addAll(addUserscopeRolegroupGrantBatchDetails);
        List<GrantBatchDetail> delUserscopeRolegroupGrantBatchDetails = grantedDetail.getDelGrantedUserscopeRolegroup().stream()
                .map(grantedUserscopeRolegroup -> {
                        grantedUser.add(grantedUserscopeRolegroup.getUserscopeId());
                        grantedRole.add(grantedUserscopeRolegroup.getRolegroupId());
                        return setGrantBatchDetail("2", "Userscope", grantedUserscopeRolegroup.getUserscopeId(), "Rolegroup", grantedUserscopeRolegroup.getRolegroupId());
                })
                .collect(Collectors.toList());
        grantBatchDetails.addAll(delUserscopeRolegroupGrantBatchDetails);

        // grantBatchDetails is never null here; an empty list means the grant changed nothing and
        // no batch is saved.
        if (grantBatchDetails == null || grantBatchDetails.size() == 0) {
            return;
        }

        String grantedUserSummary = "";
        String grantedRoleSummary = "";
        // Summaries come from the first detail whose user and role can both be loaded
        for (GrantBatchDetail grantBatchDetail : grantBatchDetails) {
            // If the user resolves but the role does not, continue moves on with the user summary
            // already set, so a later detail may overwrite it; when no detail resolves both, the
            // summaries keep the last values set, or empty strings. A user type outside the three
            // known ones skips the user lookup.
            if ("Account".equals(grantBatchDetail.getUserType())) {
                AccountLoadResponse accountLoadResponse = accountService.findByKey(grantBatchDetail.getUserPk());
                if (accountLoadResponse == null || accountLoadResponse.getCode() != 0 || accountLoadResponse.getData() == null) {
                    continue;
                }
                String userName = accountLoadResponse.getData().getUser().getName();
                // The template takes the first resolvable user name and the distinct user count
                // across all types.
                grantedUserSummary = String.format("%s等 %s 个帐号/用户组/用户规则", userName, grantedUser.size());
            } else if ("Group".equals(grantBatchDetail.getUserType())) {
                GroupLoadResponse groupLoadResponse = groupService.load(grantBatchDetail.getUserPk());
                if (groupLoadResponse == null || groupLoadResponse.getCode() != 0 || groupLoadResponse.getData() == null) {
                    continue;
                }
                String groupName = groupLoadResponse.getData().getName();
                grantedUserSummary = String.format("%s等 %s 个帐号/用户组/用户规则", groupName, grantedUser.size());
            } else if ("Userscope".equals(grantBatchDetail.getUserType())) {
                UserScopeLoadResponse userScopeLoadResponse = userScopeService.findByKey(grantBatchDetail.getUserPk());
                if (userScopeLoadResponse == null || userScopeLoadResponse.getCode() != 0 || userScopeLoadResponse.getData() == null) {
                    continue;
                }
                String userScopeName = userScopeLoadResponse.getData().getName();
                grantedUserSummary = String.format("%s等 %s 个帐号/用户组/用户规则", userScopeName, grantedUser.size());
            }
            if ("Role".equals(grantBatchDetail.getRoleType())) {
                RoleLoadResponse roleLoadResponse = roleService.get(grantBatchDetail.getRolePk());
                if (roleLoadResponse == null || roleLoadResponse.getCode() != 0 || roleLoadResponse.getData() == null) {
                    continue;
                }
                String roleName = roleLoadResponse.getData().getName();
                // The role template likewise takes the resolved role or rolegroup name and the
                // distinct role count.
                grantedRoleSummary = String.format("%s等 %s 个角色/角色组", roleName, grantedRole.size());
            } else if ("Rolegroup".equals(grantBatchDetail.getRoleType())) {
                RolegroupLoadResponse rolegroupLoadResponse = rolegroupService.get(grantBatchDetail.getRolePk());
                if (rolegroupLoadResponse == null || rolegroupLoadResponse.getCode() != 0 || rolegroupLoadResponse.getData() == null) {
                    continue;
                }
                String rolegroupName = rolegroupLoadResponse.getData().getName();
                grantedRoleSummary = String.format("%s等 %s 个角色/角色组", rolegroupName, grantedRole.size());
            }
            // Stops at the first detail that got past both lookups.
            break;
        }

        // Counts come from the distinct sets, not from the number of detail lines.
        grantBatchCreateRequest.setGrantedUserCount(grantedUser.size());
        grantBatchCreateRequest.setGrantedRoleCount(grantedRole.size());
        grantBatchCreateRequest.setGrantedUserSummary(grantedUserSummary);
        grantBatchCreateRequest.setGrantedRoleSummary(grantedRoleSummary);
        grantBatchCreateRequest.setGrantBatchDetails(grantBatchDetails);
        GrantBatchCreateResponse grantBatchCreateResponse = grantBatchService.create(grantBatchCreateRequest);
        // A nonzero code from the batch service throws IllegalArgumentException after the grant
        // itself has already been posted.
        Assert.isTrue(grantBatchCreateResponse.getCode() == 0, "grantBatchCreateResponse.code.is.not.zero");
    }
}
