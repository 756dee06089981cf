/*
 * Connects callers to a remote grant service for account role grants. Most methods pass the
 * operating account and request to the Feign client, log the raw JSON reply at debug level, and
 * convert it with fastjson into a typed response. The paged account list first widens its
 * organization and keyword filters into id arrays through the organization service, then runs the
 * query. It then adds organization and identity type names and per-account role and rolegroup
 * counts from further calls. The role detail loads one grant by grant id or account id, adds
 * names, and turns each granted entry into application roles through the role service or rolegroup
 * models through the rolegroup service. Only load and loadByAccountId catch exceptions from the
 * client, turning them into null.
 */
package com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.mangranted;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.mirario.institute.authx.service.bff.base.utils.MapBeanUtils;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.mangranted.ManGrantedAccountModel;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.mangranted.ManGrantedAccountRoleCount;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.mangranted.ManGrantedAccountRoleRoleDetail;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.mangranted.ManGrantedAccountRolegroupCount;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.role.ManApplicationRole;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.rolegroup.RolegroupModel;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.mangranted.ManGrantedAccount;
import com.mirario.institute.authx.service.bff.exception.user.authorization.service.sa.api.mangranted.ManGrantedException;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.mangranted.ManGrantedRemoteFeignClient;
import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.role.RoleService;
import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.rolegroup.RolegroupService;
import com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.account.IdentityTypeService;
import com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.system.OrganizationService;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.mangranted.ManGrantedAccountQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.mangranted.ManGrantedAccountReplaceRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.mangranted.ManGrantedAccountRolesPostRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.mangranted.ManGrantedAccountRolesUpdateRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.mangranted.StatManGrantedAccountRoleCountGetRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.mangranted.StatManGrantedAccountRolegroupCountGetRequest;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted.ManGrantedAccountDetailQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted.ManGrantedAccountLoadResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted.ManGrantedAccountQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted.ManGrantedAccountRoleCountResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted.ManGrantedAccountRoleDetailResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.mangranted.ManGrantedAccountRolegroupCountResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.role.ManApplicationRolesLoadResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.IdentityTypeQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.OrganizationAllSubIdListResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.system.OrganizationQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted.ManGrantedAccountCanGrantRolesLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted.ManGrantedAccountCanManGrantRolesLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted.ManGrantedAccountDetailQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted.ManGrantedAccountLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted.ManGrantedAccountQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted.ManGrantedAccountReplaceResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted.ManGrantedAccountRevokeBatchResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted.ManGrantedAccountRevokeResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted.ManGrantedAccountRoleDetailResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted.ManGrantedAccountRolesPostResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted.ManGrantedAccountRolesUpdateResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted.StatManGrantedAccountRoleCountResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.mangranted.StatManGrantedAccountRolegroupCountResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.role.ManApplicationRolesLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.rolegroup.RolegroupLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.IdentityTypeLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.IdentityTypeQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.OrganizationAllSubIdListResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.OrganizationLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.system.OrganizationQueryResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

/**
 * Spring bean whose only fields are injected collaborators and static constants, so one instance
 * serves concurrent requests without per-call state kept in fields.
 */
@Service
public class ManGrantedService {

    /**
     * Used for debug dumps of each raw remote JSON reply and for trace timestamps that mark the
     * stages of getManGrantedAccountModels.
     */
    private static final Logger log = LoggerFactory.getLogger(ManGrantedService.class);

    /**
     * Client for the remote grant service; every public method except the list and detail views is
     * a single call on it plus conversion.
     */
    @Autowired
    private ManGrantedRemoteFeignClient manGrantedRemoteFeignClient;
    /**
     * Turns granted entries of type Role into application roles in
     * loadManGrantedAccountRoleDetail.
     */
    @Autowired
    private RoleService roleService;
    /**
     * Loads a rolegroup by its key for granted entries of type Rolegroup.
     */
    @Autowired
    private RolegroupService rolegroupService;
    /**
     * Supplies sub-organization id lists, keyword matches, and id-to-name lookups for
     * organizations.
     */
    @Autowired
    private OrganizationService organizationService;
    /**
     * Supplies identity type names by id, both paged and singly.
     */
    @Autowired
    private IdentityTypeService identityTypeService;

    /**
     * idType value meaning the id given to loadManGrantedAccountRoleDetail is a grant record id,
     * routed to load.
     */
    private static final int ID_TYPE_GRANTED = 1;
    /**
     * idType value meaning the id is an account id, routed to loadByAccountId.
     */
    private static final int ID_TYPE_ACCOUNT = 2;


    /**
     * 授予账号角色列表查询
     *
     * @param queryRequest
     */
    public ManGrantedAccountQueryResponse query(String operateAccount, ManGrantedAccountQueryRequest queryRequest) {
        //远程调用获取数据
        JSONObject jsonObject = manGrantedRemoteFeignClient.query(operateAccount, queryRequest);
        //查询后的日志打印
        log.debug(jsonObject.toJSONString());
        //转化并返回结果
        return jsonObject.toJavaObject(ManGrantedAccountQueryResponse.class);
    }

    /**
     * 获取授予账号角色
     *
     * @param id
     * @param operateAccount
     */
    public ManGrantedAccountLoadResponse load(String id, String operateAccount) {
        // The empty object is only a placeholder; either the remote result replaces it or the
        // method returns before it is read.
        JSONObject jsonObject = new JSONObject();
        // Only the remote call is guarded: any exception it throws yields null, not an error, so
        // callers must read null as not found or unavailable.
        try {
            //远程调用获取数据
            jsonObject = manGrantedRemoteFeignClient.load(id, operateAccount);
            // A null body also maps to null, so the logging and conversion below never run on a
            // missing reply.
            if (jsonObject == null) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        //获取后的日志打印
        log.debug(jsonObject.toJSONString());
        //转化并返回结果
        return jsonObject.toJavaObject(ManGrantedAccountLoadResponse.class);
    }


    /**
     * 根据accountId获取授予账号角色
     *
     * @param accountId
     * @param operateAccount
     */
    public ManGrantedAccountLoadResponse loadByAccountId(String accountId, String operateAccount) {
        // Same contract as load, but the remote service looks the grant up by account id;
        // loadManGrantedAccountRoleDetail picks between the two by idType.
        JSONObject jsonObject = new JSONObject();
        try {
            //远程调用获取数据
            jsonObject = manGrantedRemoteFeignClient.loadByAccountId(accountId, operateAccount);
            if (jsonObject == null) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        //获取后的日志打印
        log.debug(jsonObject.toJSONString());
        //转化并返回结果
        return jsonObject.toJavaObject(ManGrantedAccountLoadResponse.class);
    }

    /**
     * 授予账号角色创建
     *
     * @param manGrantedAccountCreateRequest
     */
    public ManGrantedAccountRolesPostResponse postManGrantedAccountRoles(String operateAccount, ManGrantedAccountRolesPostRequest manGrantedAccountCreateRequest) {
        //远程调用获取数据
        JSONObject jsonObject = manGrantedRemoteFeignClient.postManGrantedAccountRoles(operateAccount, manGrantedAccountCreateRequest);
        //查询后的日志打印
        log.debug(jsonObject.toJSONString());
        //转化并返回结果
        ManGrantedAccountRolesPostResponse data = jsonObject.toJavaObject(ManGrantedAccountRolesPostResponse.class);
        // The response is returned whatever its code, so callers decide success by checking it; a
        // client exception reaches the caller.
        return data;
    }

    /**
     * 授予账号单个角色增量修改
     *
     * @param id
     * @param operateAccount
     * @param manGrantedAccountRolesUpdateRequest
     */
    public ManGrantedAccountRolesUpdateResponse updateManGrantedAccountRoles(String id, String operateAccount, ManGrantedAccountRolesUpdateRequest manGrantedAccountRolesUpdateRequest) {
        //远程调用获取数据
        JSONObject jsonObject = manGrantedRemoteFeignClient.updateManGrantedAccountRoles(id, operateAccount, manGrantedAccountRolesUpdateRequest);
        //查询后的日志打印
        log.debug(jsonObject.toJSONString());
        //转化并返回结果
        ManGrantedAccountRolesUpdateResponse data = jsonObject.toJavaObject(ManGrantedAccountRolesUpdateResponse.class);
        // The converted reply is passed through with its code unchecked, just like the full
        // replacement in replaceManGrantedAccount.
        return data;
    }

    /**
     * 授予账号单个角色全量修改
     *
     * @param id
     * @param operateAccount
     * @param manGrantedAccountReplaceRequest
     */
    public ManGrantedAccountReplaceResponse replaceManGrantedAccount(String id, String operateAccount, ManGrantedAccountReplaceRequest manGrantedAccountReplaceRequest) {
        //远程调用获取数据
        JSONObject jsonObject = manGrantedRemoteFeignClient.replaceManGrantedAccount(id, operateAccount, manGrantedAccountReplaceRequest);
        //查询后的日志打印
        log.debug(jsonObject.toJSONString());
        //转化并返回结果
        ManGrantedAccountReplaceResponse data = jsonObject.toJavaObject(ManGrantedAccountReplaceResponse.class);
        // The outcome of the replacement is only in the returned code and body.
        return data;
    }

    /**
     * 撤权授予账号角色
     *
     * @param id
     * @param operateAccount
     */
    public ManGrantedAccountRevokeResponse revokeManGrantedAccount(String id, String operateAccount) {
        //远程调用获取数据
        JSONObject jsonObject = manGrantedRemoteFeignClient.revokeManGrantedAccount(id, operateAccount);
        //查询后的日志打印
        log.debug(jsonObject.toJSONString());
        //转化并返回结果
        ManGrantedAccountRevokeResponse data = jsonObject.toJavaObject(ManGrantedAccountRevokeResponse.class);
        // Revocation happens entirely in the remote service; this method only logs and converts
        // its reply.
        return data;
    }

    /**
     * 批量撤权授予账号角色
     *
     * @param ids
     * @param operateAccount
     */
    public ManGrantedAccountRevokeBatchResponse revokeBatchManGrantedAccount(List<String> ids, String operateAccount) {
        //远程调用获取数据
        JSONObject jsonObject = manGrantedRemoteFeignClient.revokeBatchManGrantedAccount(ids, operateAccount);
        //查询后的日志打印
        log.debug(jsonObject.toJSONString());
        //转化并返回结果
        ManGrantedAccountRevokeBatchResponse data = jsonObject.toJavaObject(ManGrantedAccountRevokeBatchResponse.class);
        // All ids go out in one remote call rather than one per id, and the list is passed on as
        // given.
        return data;
    }

    /**
     * 获取操作账号可授予的角色
     *
     * @param operateAccount
     */
    public ManGrantedAccountCanGrantRolesLoadResponse loadManGrantedAccountCanGrantRoles(String operateAccount) {
        //远程调用获取数据
        JSONObject jsonObject = manGrantedRemoteFeignClient.loadManGrantedAccountCanGrantRoles(operateAccount);
        //查询后的日志打印
        log.debug(jsonObject.toJSONString());
        //转化并返回结果
        ManGrantedAccountCanGrantRolesLoadResponse data = jsonObject.toJavaObject(ManGrantedAccountCanGrantRolesLoadResponse.class);
        // The only input is the operator; the remote service decides which roles appear.
        return data;
    }

    /**
     * 获取操作账号可授权的角色
     *
     * @param operateAccount
     */
    public ManGrantedAccountCanManGrantRolesLoadResponse loadManGrantedAccountCanManGrantRoles(String operateAccount) {
        //远程调用获取数据
        JSONObject jsonObject = manGrantedRemoteFeignClient.loadManGrantedAccountCanManGrantRoles(operateAccount);
        //查询后的日志打印
        log.debug(jsonObject.toJSONString());
        //转化并返回结果
        ManGrantedAccountCanManGrantRolesLoadResponse data = jsonObject.toJavaObject(ManGrantedAccountCanManGrantRolesLoadResponse.class);
        // Same shape as loadManGrantedAccountCanGrantRoles, but backed by the client's
        // loadManGrantedAccountCanManGrantRoles endpoint.
        return data;
    }

    /**
     * 分页获取用户角色列表
     *
     * @param operateAccount
     * @param queryRequest
     */
    public ManGrantedAccountDetailQueryResponse getManGrantedAccountModels(String operateAccount,
                                                                           ManGrantedAccountQueryRequest queryRequest, boolean subAll) {
        // The response data is seeded from the request before any remote work, so every early
        // return still hands back data built from the request alone, with no rows added here.
        ManGrantedAccountDetailQueryResponseData manGrantedAccountDetailQueryResponseData = ManGrantedAccountDetailQueryResponseData.of(queryRequest);
        ManGrantedAccountDetailQueryResponse manGrantedAccountDetailQueryResponse = new ManGrantedAccountDetailQueryResponse();
        manGrantedAccountDetailQueryResponse.setData(manGrantedAccountDetailQueryResponseData);

        // The trace timestamps at each stage let slow steps be found by comparing consecutive log
        // lines.
        log.trace("getManGrantedAccountModels start: {}", System.currentTimeMillis());

        //获取查询的参数
        Boolean isLoadAll = queryRequest.isLoadAll();
        // The same index and size serve the account query, the two name lookups, and the page
        // built at the end.
        Integer pageIndex = queryRequest.getPageIndex();
        Integer pageSize = queryRequest.getPageSize();
        // A missing filter map becomes a fresh map; because the derived id arrays are written into
        // it, it is set back on the request whenever something is added.
        Map<String, Object> mapBean = queryRequest.getMapBean() == null ? Maps.newHashMap() : queryRequest.getMapBean();
        //处理组织机构的id
        List<String> organizationIds = Lists.newArrayList();
        // The organization filter is widened only when it is non-empty; otherwise organizationIds
        // stays empty and no organizationIds key is added.
        if (StringUtils.isNotEmpty(MapBeanUtils.getString(mapBean, "organization"))) {
            // With subAll the filter takes the sub-id list for the organization: for example,
            // organization A whose lookup returns items [A1, A2] yields organizationIds [A1, A2].
            if (subAll) {
                OrganizationAllSubIdListResponse organizationAllSubIdListResponse = organizationService.getAllSubIdListByparentId(MapBeanUtils.getString(mapBean, "organization"));
                // Any failed lookup, whether a null response, a non-zero code or null data, falls
                // back to filtering on the given organization alone.
                if (organizationAllSubIdListResponse == null || organizationAllSubIdListResponse.getCode() != 0 ||
                        organizationAllSubIdListResponse.getData() == null) {
                    organizationIds = Lists.newArrayList(MapBeanUtils.getString(mapBean, "organization"));
                } else {
                    // The item list is used as returned; if it is null or empty, the check below
                    // adds no organizationIds entry.
                    organizationIds = organizationAllSubIdListResponse.getData().getItems();
                }
            } else {
                organizationIds = Lists.newArrayList(MapBeanUtils.getString(mapBean, "organization"));
            }
        }

        // Stored as a String array, with the original organization entry left in the map beside
        // it.
        if (organizationIds != null && !organizationIds.isEmpty()) {
            mapBean.put("organizationIds", organizationIds.toArray(new String[organizationIds.size()]));
            queryRequest.setMapBean(mapBean);
        }

        // isNoneEmpty with a single argument behaves like isNotEmpty: a null or empty keyword
        // skips the organization keyword search.
        if (StringUtils.isNoneEmpty(MapBeanUtils.getString(mapBean, "keyword"))) {
            List<String> keywordOrganizationIds = Lists.newArrayList();
            // Only the keyword is sent, so organizations are matched apart from the organization
            // filter above.
            Map<String, Object> querys = new HashMap<>();
            querys.put("keyword", MapBeanUtils.getString(mapBean, "keyword"));
            OrganizationQueryResponse organizationQueryResponse = organizationService.getOrganizationList(querys);
            if (organizationQueryResponse != null && organizationQueryResponse.getCode() == 0 && organizationQueryResponse.getData() != null) {
                List<Map> organizations = organizationQueryResponse.getData().getMapList();
                // String.valueOf turns a missing id into the text "null" rather than skipping the
                // entry.
                for (Map organization : organizations) {
                    String id = String.valueOf(organization.get("id"));
                    keywordOrganizationIds.add(id);
                }
            }
            // Only a non-empty match list is stored, so a keyword that matches no organization
            // adds no keywordOrganizationIds key.
            if (keywordOrganizationIds != null && !keywordOrganizationIds.isEmpty()) {
                mapBean.put("keywordOrganizationIds", keywordOrganizationIds.toArray(new String[keywordOrganizationIds.size()]));
                queryRequest.setMapBean(mapBean);
            }
        }


        //调用查询方法
        ManGrantedAccountQueryResponse manGrantedAccountQueryResponse =
                query(operateAccount, queryRequest);
        //根据组织id和身份id查询组织和身份名称
        if (manGrantedAccountQueryResponse.getCode() == 0 && manGrantedAccountQueryResponse.getData() != null) {
            // Reached only for a zero code with non-null data; any other outcome falls through to
            // the seeded response at the end.
            log.trace("getManGrantedAccountModels query: {}", System.currentTimeMillis());
            List<ManGrantedAccount> manGrantedAccounts = manGrantedAccountQueryResponse.getData().getItems();
            log.debug(String.valueOf(manGrantedAccounts));
            // An empty page returns before any name or count lookup, so no more remote calls are
            // made.
            if (manGrantedAccounts == null || manGrantedAccounts.size() == 0) {
                return manGrantedAccountDetailQueryResponse;
            }
            // recordCount becomes the total element count of the page built below, while the items
            // are the current page only.
            long count = manGrantedAccountQueryResponse.getData().getRecordCount();
            // Account ids of this page only; they drive both count statistics.
            List<String> manGrantedAccountIds = manGrantedAccounts.stream().map(manGrantedAccount -> manGrantedAccount.getAccountId()).collect(Collectors.toList());
            log.trace("getManGrantedAccountModels manGrantedAccountIds: {}", System.currentTimeMillis());
            // Order is kept, and duplicates or nulls are not removed; StringUtils.join writes a
            // null element as an empty string, so [o1, null, o1] becomes o1,,o1.
            List<String> orgIds = manGrantedAccounts.stream().map(manGrantedAccount -> manGrantedAccount.getOrganization()).collect(Collectors.toList());
            List<String> idenIds = manGrantedAccounts.stream().map(manGrantedAccount -> manGrantedAccount.getIdentityType()).collect(Collectors.toList());
            List<Map> orgMaps = Lists.newArrayList();
            List<Map> idenMaps = Lists.newArrayList();
            // Organizations are fetched by the joined ids with the caller's pageIndex and
            // pageSize; a failed lookup leaves orgMaps empty and every organization name null.
            OrganizationQueryResponse organizationQueryResponse = organizationService.getOrganizationPage(ImmutableMap.of("ids", orgIds == null ? "" : StringUtils.join(orgIds.toArray(), ",")), pageIndex, pageSize);
            if (organizationQueryResponse != null && organizationQueryResponse.getCode() == 0 && organizationQueryResponse.getData() != null) {
                orgMaps = organizationQueryResponse.getData().getMapList() == null ? Lists.newArrayList() : organizationQueryResponse.getData().getMapList();
            }
            // Identity types follow the same pattern: the joined ids, the same paging, and an
            // empty map list on any failure.
            IdentityTypeQueryResponse identityTypeQueryResponse = identityTypeService.getIdentityTypePage(ImmutableMap.of("ids", idenIds == null ? "" : StringUtils.join(idenIds.toArray(), ",")), pageIndex, pageSize);
            if (identityTypeQueryResponse != null && identityTypeQueryResponse.getCode() == 0 && identityTypeQueryResponse.getData() != null) {
                idenMaps = identityTypeQueryResponse.getData().getMapList() == null ? Lists.newArrayList() : identityTypeQueryResponse.getData().getMapList();
            }
            // Id-to-name maps let each row find its names directly; if a lookup returns the same
            // id twice, the later name wins.
            Map<String, String> orgNames = new HashMap<>();
            for (Map m : orgMaps) {
                String id = MapBeanUtils.getString(m, "id");
                String name = MapBeanUtils.getString(m, "name");
                orgNames.put(id, name);
            }
            Map<String, String> identityNames = new HashMap<>();
            for (Map m : idenMaps) {
                String id = MapBeanUtils.getString(m, "id");
                String name = MapBeanUtils.getString(m, "name");
                identityNames.put(id, name);
            }
            log.trace("getManGrantedAccountModels orgNames, identityNames: {}", System.currentTimeMillis());
            //授予统计角色的数量
            StatManGrantedAccountRoleCountResponse statManGrantedAccountRoleCountResponse = statManGrantedAccountRoleCount(operateAccount, manGrantedAccountIds);
            //授予用户组数量统计
            StatManGrantedAccountRolegroupCountResponse statManGrantedAccountRolegroupCountResponse = statManGrantedAccountRolegroupCount
                    (operateAccount, manGrantedAccountIds);

            // Counts are keyed by account id so each row can find its own; a repeated account id
            // keeps the last entry.
            Map<String, ManGrantedAccountRoleCount> mapManGrantedAccountRoleCount = new HashMap<String, ManGrantedAccountRoleCount>();
            Map<String, ManGrantedAccountRolegroupCount> mapManGrantedAccountRolegroupCount = new HashMap<>();

            // A failed statistics call leaves its map empty, which makes every row fall back to a
            // count of zero below.
            if (statManGrantedAccountRoleCountResponse != null && statManGrantedAccountRoleCountResponse.getCode() == 0 && statManGrantedAccountRoleCountResponse.getData() != null) {
                List<ManGrantedAccountRoleCount> manGrantedAccountRoleCounts = statManGrantedAccountRoleCountResponse.getData().getManGrantedAccountRoleCounts();
                for (ManGrantedAccountRoleCount manGrantedAccountRoleCount : manGrantedAccountRoleCounts) {
                    mapManGrantedAccountRoleCount.put(manGrantedAccountRoleCount.getAccountId(), manGrantedAccountRoleCount);
                }
            }
            if (statManGrantedAccountRolegroupCountResponse != null && statManGrantedAccountRolegroupCountResponse.getCode() == 0 && statManGrantedAccountRolegroupCountResponse.getData() != null) {
                List<ManGrantedAccountRolegroupCount> manGrantedAccountRolegroupCounts = statManGrantedAccountRolegroupCountResponse.getData().getManGrantedAccountRolegroupCounts();
                for (ManGrantedAccountRolegroupCount manGrantedAccountRolegroupCount : manGrantedAccountRolegroupCounts) {
                    mapManGrantedAccountRolegroupCount.put(manGrantedAccountRolegroupCount.getAccountId(), manGrantedAccountRolegroupCount);
                }
            }
            log.trace("getManGrantedAccountModels statCount: {}", System.currentTimeMillis());
            // Each row starts as a property copy of the grant, then gets names, empty role and
            // rolegroup lists, and counts from the two maps.
            List<ManGrantedAccountModel> list = manGrantedAccounts.stream().map(manGrantedAccount -> {
                ManGrantedAccountModel manGrantedAccountModel = new ManGrantedAccountModel();
                try {
                    BeanUtils.copyProperties(manGrantedAccount, manGrantedAccountModel);
                    manGrantedAccountModel.setOrganizationName(orgNames.get(manGrantedAccount.getOrganization()));
                    manGrantedAccountModel.setIdentityTypeName(identityNames.get(manGrantedAccount.getIdentityType()));
                    // The per-role lists stay empty in this list view; within this class only
                    // loadManGrantedAccountRoleDetail fills them.
                    manGrantedAccountModel.setApplicationRoles(Lists.newArrayList());
                    manGrantedAccountModel.setRolegroups(Lists.newArrayList());
                    ManGrantedAccountRoleCount grantedAccountRoleCount = mapManGrantedAccountRoleCount.get(manGrantedAccount.getAccountId());
                    if (grantedAccountRoleCount != null) {
                        manGrantedAccountModel.setRoleCount(grantedAccountRoleCount.getRoleCount());
                        manGrantedAccountModel.setRoleName(grantedAccountRoleCount.getRoleName());
                    } else {
                        manGrantedAccountModel.setRoleCount(0l);
                    }
                    ManGrantedAccountRolegroupCount grantedAccountRolegroupCount = mapManGrantedAccountRolegroupCount.get(manGrantedAccount.getAccountId());
                    if (grantedAccountRolegroupCount != null) {
                        manGrantedAccountModel.setRolegroupCount(grantedAccountRolegroupCount.getRolegroupCount());
                        manGrantedAccountModel.setRolegroupName(grantedAccountRolegroupCount.getRolegroupName());
                    } else {
                        manGrantedAccountModel.setRolegroupCount(0l);
                    }
                } catch (Exception e) {
                    // Any failure while mapping a row is rethrown as ManGrantedException, built
                    // from the exception's hash code and message, which stops the stream and the
                    // whole call.
                    throw new ManGrantedException().newInstance(e.hashCode(), e.getMessage());
                }
                return manGrantedAccountModel;
            }).collect(Collectors.toList());
            log.trace("getManGrantedAccountModels setCount: {}", System.currentTimeMillis());
            // PageRequest.of rejects a negative index or a size below one with
            // IllegalArgumentException, and a null Integer fails on unboxing. For example,
            // pageIndex 1, pageSize 10 and count 23 give a page at offset 10 out of 3 pages.
            PageRequest pageRequest = PageRequest.of(pageIndex, pageSize);
            Page<ManGrantedAccountModel> page = new PageImpl<ManGrantedAccountModel>(list, pageRequest, count);
            // build fills the data object seeded from the request, which the response already
            // refers to.
            manGrantedAccountDetailQueryResponseData.build(page);
            manGrantedAccountDetailQueryResponse.setData(manGrantedAccountDetailQueryResponseData);
            return manGrantedAccountDetailQueryResponse;
        }
        // A non-zero code or null data from the account query ends here, with the seeded data and
        // no rows.
        return manGrantedAccountDetailQueryResponse;
    }

    /**
     * 授予角色数量统计
     *
     * @param operateAccount
     * @param accountIds
     */
    public StatManGrantedAccountRoleCountResponse statManGrantedAccountRoleCount(String operateAccount, List<String> accountIds) {
        // The page's account ids and the operator go into one request, so counts for a whole page
        // cost a single remote call.
        StatManGrantedAccountRoleCountGetRequest statManGrantedAccountRoleCountGetRequest = new StatManGrantedAccountRoleCountGetRequest();
        statManGrantedAccountRoleCountGetRequest.setAccountIds(accountIds);
        statManGrantedAccountRoleCountGetRequest.setOperateAccount(operateAccount);
        //远程调用获取数据
        JSONObject jsonObject = manGrantedRemoteFeignClient.statManGrantedAccountRoleCount(statManGrantedAccountRoleCountGetRequest);
        //查询后的日志打印
        log.debug(jsonObject.toJSONString());
        //转化并返回结果
        StatManGrantedAccountRoleCountResponse data = jsonObject.toJavaObject(StatManGrantedAccountRoleCountResponse.class);
        // Returned with its code unchecked; getManGrantedAccountModels treats a null, non-zero or
        // data-less reply as no counts.
        return data;
    }

    /**
     * 授予用户组数量统计
     *
     * @param operateAccount
     * @param accountIds
     */
    public StatManGrantedAccountRolegroupCountResponse statManGrantedAccountRolegroupCount(String operateAccount, List<String> accountIds) {
        // Same single-call batching as statManGrantedAccountRoleCount, but for rolegroup counts.
        StatManGrantedAccountRolegroupCountGetRequest statManGrantedAccountRolegroupCountGetRequest = new StatManGrantedAccountRolegroupCountGetRequest();
        statManGrantedAccountRolegroupCountGetRequest.setAccountIds(accountIds);
        statManGrantedAccountRolegroupCountGetRequest.setOperateAccount(operateAccount);
        //远程调用获取数据
        JSONObject jsonObject = manGrantedRemoteFeignClient.statManGrantedAccountRolegroupCount(statManGrantedAccountRolegroupCountGetRequest);
        //查询后的日志打印
        log.debug(jsonObject.toJSONString());
        //转化并返回结果
        StatManGrantedAccountRolegroupCountResponse data = jsonObject.toJavaObject(StatManGrantedAccountRolegroupCountResponse.class);
        return data;
    }

    /**
     * 获取用户角色详情；账号id与授予id区分
     *
     * @param id
     * @param operateAccount
     * @param idType         1:授予id  2:账号id
     */
    public ManGrantedAccountRoleDetailResponse loadManGrantedAccountRoleDetail(String id, String operateAccount, int idType) {
        // Any idType other than 1 or 2 keeps this freshly built response, which then goes through
        // the same code and data check as a loaded one.
        ManGrantedAccountLoadResponse manGrantedAccountLoadResponse = new ManGrantedAccountLoadResponse();
        if (ID_TYPE_GRANTED == idType) {
            manGrantedAccountLoadResponse = this.load(id, operateAccount);
        } else if (ID_TYPE_ACCOUNT == idType) {
            manGrantedAccountLoadResponse = this.loadByAccountId(id, operateAccount);
        }
        ManGrantedAccountRoleDetailResponseData manGrantedAccountRoleDetailResponseData = new ManGrantedAccountRoleDetailResponseData();
        List<RolegroupModel> rolegroups = Lists.newArrayList();
        List<ManApplicationRole> applicationRoles = Lists.newArrayList();
        // load and loadByAccountId return null on failure, so the null check comes first; a
        // missing, failed or empty grant skips straight to a detail with empty lists.
        if (manGrantedAccountLoadResponse != null && manGrantedAccountLoadResponse.getCode() == 0 && manGrantedAccountLoadResponse.getData() != null) {
            ManGrantedAccountLoadResponseData manGrantedAccountLoadResponseData = manGrantedAccountLoadResponse.getData();
            // The organization and identity type ids read by the lookups below come from this
            // copy.
            BeanUtils.copyProperties(manGrantedAccountLoadResponseData, manGrantedAccountRoleDetailResponseData);
            // The name lookups are best-effort: a failed organization or identity type lookup
            // leaves that name unset.
            OrganizationLoadResponse organizationLoadResponse = organizationService.findByKey(manGrantedAccountRoleDetailResponseData.getOrganization());
            if (organizationLoadResponse != null && organizationLoadResponse.getCode() == 0 && organizationLoadResponse.getData() != null) {
                manGrantedAccountRoleDetailResponseData.setOrganizationName(organizationLoadResponse.getData().getName());
            }
            IdentityTypeLoadResponse identityTypeLoadResponse = identityTypeService.findByKey(manGrantedAccountRoleDetailResponseData.getIdentityType());
            if (identityTypeLoadResponse != null && identityTypeLoadResponse.getCode() == 0 && identityTypeLoadResponse.getData() != null) {
                manGrantedAccountRoleDetailResponseData.setIdentityTypeName(identityTypeLoadResponse.getData().getName());
            }
            // Each granted entry costs one remote call in sequence, so a grant with 3 Role and 2
            // Rolegroup entries makes 3 role-service calls and 2 rolegroup-service calls.
            manGrantedAccountLoadResponseData.getManGrantedAccountRoles().stream().forEach(manGrantedAccountRole -> {
                String rolePk = manGrantedAccountRole.getRolePk();
                String roleType = manGrantedAccountRole.getRoleType();
                // roleType is matched case-sensitively against Role and Rolegroup; any other
                // value, including null, is ignored.
                if ("Role".equals(roleType)) {
                    // The role service is asked with the grant entry's own id in a one-element
                    // list, not with rolePk, and every application role it returns is appended.
                    ManApplicationRolesLoadResponse manApplicationRolesLoadResponse = roleService.manApplicationRolesByMGAR(Lists.newArrayList(manGrantedAccountRole.getId()));
                    // Only the code is checked here; a zero code with no role list adds nothing.
                    if (manApplicationRolesLoadResponse.getCode() == 0) {
                        applicationRoles.addAll(manApplicationRolesLoadResponse.getData().getApplicationRoles() == null ? Lists.<ManApplicationRole>newArrayList() : manApplicationRolesLoadResponse.getData().getApplicationRoles());
                    }
                } else if ("Rolegroup".equals(roleType)) {
                    // Rolegroups are fetched by rolePk, and a failed lookup drops that entry
                    // without notice.
                    RolegroupLoadResponse rolegroupLoadResponse = rolegroupService.get(rolePk);
                    if (rolegroupLoadResponse != null && rolegroupLoadResponse.getCode() == 0 && rolegroupLoadResponse.getData() != null) {
                        RolegroupModel rolegroupModel = new RolegroupModel();
                        BeanUtils.copyProperties(rolegroupLoadResponse.getData(), rolegroupModel);
                        // The grant flags and expiry come from the grant entry and overwrite any
                        // same-named values the property copy took from the rolegroup.
                        rolegroupModel.setCanGrant(manGrantedAccountRole.getCanGrant());
                        rolegroupModel.setCanManGrant(manGrantedAccountRole.getCanManGrant());
                        rolegroupModel.setGrantExpiredDate(manGrantedAccountRole.getGrantExpiredDate());
                        rolegroups.add(rolegroupModel);
                    }
                }
            });
        }
        // The role detail is always attached, even when loading failed, so callers get empty lists
        // rather than null and must check the other fields to spot a missing grant.
        ManGrantedAccountRoleRoleDetail manGrantedAccountRoleRoleDetail = new ManGrantedAccountRoleRoleDetail();
        manGrantedAccountRoleRoleDetail.setApplicationRoles(applicationRoles);
        manGrantedAccountRoleRoleDetail.setRolegroups(rolegroups);
        manGrantedAccountRoleDetailResponseData.setManGrantedAccountRoleRoleDetail(manGrantedAccountRoleRoleDetail);
        ManGrantedAccountRoleDetailResponse manGrantedAccountRoleDetailResponse = new ManGrantedAccountRoleDetailResponse(manGrantedAccountRoleDetailResponseData);
        return manGrantedAccountRoleDetailResponse;
    }
}
