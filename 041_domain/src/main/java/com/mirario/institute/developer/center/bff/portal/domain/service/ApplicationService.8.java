package com.mirario.institute.developer.center.bff.portal.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalApplicationException;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalServiceException;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevAccountModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApiFieldPage;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationScope;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationScopeApiAuthzField;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationScopeApiFieldModSkip;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationScopeUsagePage;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceApiMessage;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceCategoryModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceCategoryPage;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceModel;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceApiField;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevApplicationRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevServiceRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApiFieldQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationScopeUsageQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceCategoryQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecord;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecordAndScope;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyScopeUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyRecordUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyScopeUsageCreateRequest;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.PoaClientsRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiAuthzField;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiFieldMod;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiKey;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApplicationService {


    private static final Logger log = LoggerFactory.getLogger(ApplicationService.class);

    @Autowired
    private AccountService accountService;

    @Autowired
    private ApplyRecordService applyRecordService;

    @Autowired
    private DevApplicationRemoteClient client;

    @Autowired
    private PoaClientsRemoteClient poaClientsRemoteClient;

    @Autowired
    private DevServiceRemoteClient serviceRemoteClient;

    @Autowired
    private FlowService flowService;

    @Autowired
    private ServiceApiService serviceApiService;

    @Autowired
    private ServiceCategoryService serviceCategoryService;

    /**
     * For each API message whose service has a newer version in mapServiceNewVersion, loads that
     * version's fields for the same operationId and records fields not present in the current
     * version. Messages whose service is absent from the map, or already at the max version, are
     * left untouched.
     */
    private void processApiList(List<DevServiceApiMessage> apiList, Map<String, String> mapServiceNewVersion) {
        for (DevServiceApiMessage apiMessage : apiList) {
            if (!mapServiceNewVersion.containsKey(apiMessage.getServiceId())) {
                // 未升级版本
                continue;
            }
            String maxVersion = mapServiceNewVersion.get(apiMessage.getServiceId());
            if (maxVersion.equals(apiMessage.getApiVersion())) {
                // 无需比较
                continue;
            }
            log.debug("service {}, maxVersion {}", apiMessage.getServiceId(), maxVersion);
            List<DevServiceApiField> nextFields = null;
            // A failed field query is logged and treated as "no comparison", so one bad service
            // does not abort processing of the remaining messages.
            try {
                DevApiFieldQueryRequest devApiFieldQueryRequest = new DevApiFieldQueryRequest();
                devApiFieldQueryRequest.setLoadAll(true);
                HashMap<String, Object> map = new HashMap<>();
                map.put("serviceId", apiMessage.getServiceId());
                map.put("apiVersion", maxVersion);
                map.put("operationId", apiMessage.getOperationId());
                devApiFieldQueryRequest.setMapBean(map);
                devApiFieldQueryRequest.setPageIndex(0);
                // Page size Integer.MAX_VALUE with index 0 and loadAll fetches every field of the
                // target version in a single page.
                devApiFieldQueryRequest.setPageSize(Integer.MAX_VALUE);
                DevApiFieldPage devApiFieldPage = serviceApiService.queryApiFieldList(devApiFieldQueryRequest);
                nextFields = devApiFieldPage.getItems();
            } catch (Exception e) {
                e.printStackTrace();
                nextFields = null;
            }
            if (nextFields != null) {
                // 比较字段差异
                compareApiFieldsAndSetNewFields(apiMessage, nextFields);
            }
        }
    }

    /**
     * Only jsonpaths added in nextFields are detected; fields removed from the current version are
     * not reported. When nothing is new, the message keeps its existing fields and newAddField is
     * not set.
     */
    private void compareApiFieldsAndSetNewFields(DevServiceApiMessage apiMessage, List<DevServiceApiField> nextFields) {
        // cur api fields
        log.debug("compareApiFieldsAndSetNewFields, api {} {} {}", apiMessage.getServiceId(), apiMessage.getApiVersion(), apiMessage.getOperationId());
        Set<String> curFieldJsonpaths = apiMessage.getDevServiceApiFields().stream().map(apiField -> {
            String jsonpath = apiField.getJsonpath();
            log.debug("curFieldJsonpath: {}", jsonpath);
            return jsonpath;
        }).collect(Collectors.toSet());

        // Keyed by jsonpath, so duplicate jsonpaths in nextFields collapse to one entry, the last
        // title winning.
        HashMap<String, String> newFields = new HashMap<>();
        for (DevServiceApiField field : nextFields) {
            log.debug("nextFieldJsonpath: {}", field.getJsonpath());
            if (!curFieldJsonpaths.contains(field.getJsonpath())) {
                // new add api field
                newFields.put(field.getJsonpath(), field.getTitle());
            }
        }
        if (!newFields.isEmpty()) {
            // The full next-version field list is attached, not just the additions, so callers see
            // the complete new shape.
            apiMessage.setNewAddField(newFields);
            apiMessage.setNewDevServiceApiFields(nextFields);
        }
    }

    /**
     * 将服务规则转换为 Map 对象
     *
     * @param rule 以 7 个字符的前缀开头、其后为 key=value&amp;key=value 的规则
     * @return 规则中的键值对，rule 为 null、"simple" 或 "simple:" 时返回 null
     */
    private Map<String, String> ruleStringhandle(String rule) {
        if (rule == null || "simple".equals(rule) || "simple:".equals(rule)) {
            return null;
        }
        HashMap<String, String> result = new HashMap<>();
        // Skips the first 7 characters, e.g. "simple:a=1&b=2" yields {a=1, b=2}. A rule shorter
        // than 7 characters throws StringIndexOutOfBoundsException.
        String substring = rule.substring(7, rule.length());
        String[] split = substring.split("&");
        for (String s : split) {
            // A pair without "=" throws ArrayIndexOutOfBoundsException on split1[1]; a repeated
            // key keeps the last value. Values containing "=" are cut at the second "=".
            String[] split1 = s.split("=");
            result.put(split1[0], split1[1]);
        }
        return result;
    }

    /**
     * Builds an id-to-name map of all service categories; returns an empty map when the category
     * query returns null.
     */
    private Map<String, String> getCategoryIdNameMap() {
        Map<String, String> mapCategoryIdName = new HashMap<>();
        // 请求服务
        DevServiceCategoryQueryRequest categoryQueryRequest = new DevServiceCategoryQueryRequest();
        Map<String, Object> mapBean = new HashMap<>();
        categoryQueryRequest.setLoadAll(true);
        categoryQueryRequest.setMapBean(mapBean);
        categoryQueryRequest.setPageSize(Integer.MAX_VALUE);
        categoryQueryRequest.setPageIndex(0);
        //调用服务
        DevServiceCategoryPage devServiceCategoryPage = serviceCategoryService.queryCategory(categoryQueryRequest);
        if (devServiceCategoryPage != null) {
            List<DevServiceCategoryModel> tempCategory = devServiceCategoryPage.getItems();
            for (DevServiceCategoryModel categoryModel : tempCategory) {
                mapCategoryIdName.put(categoryModel.getId(), categoryModel.getName());
            }
        }
        return mapCategoryIdName;
    }

    private DevApplicationScopeUsagePage getScopeUsageListRemote(String applicationId, String abilityId, DevApplicationScopeUsageQueryRequest request) {
        JSONObject scopeUsageList = client.getScopeUsageList(applicationId, abilityId, request);
        if (null == scopeUsageList) {
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient.getScopeUsageList() request failed");
        }
        JSONObject data = scopeUsageList.getJSONObject("data");
        if (null == data) {
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient.getScopeUsageList() data is empty");
        }
        DevApplicationScopeUsagePage page = JSONObject.toJavaObject(data, DevApplicationScopeUsagePage.class);
        return page;
    }

    private List<DevServiceModel> listServiceRemote(List<String> listIds) {
        DevServiceQueryRequest request = new DevServiceQueryRequest();
        request.setLoadAll(true);
        // Ids are passed as a String array under "ids" so the remote query filters on them.
        request.getMapBean().put("ids", listIds.toArray(new String[0]));
        JSONObject jsonObject = serviceRemoteClient.query(request);
        if (null == jsonObject) {
            log.error("DevApplicationRemoteClient.load() request failed");
            throw new PortalServiceException().newInstance(-1, "DevApplicationRemoteClient.load() request failed");
        }
        JSONObject data = jsonObject.getJSONObject("data");
        if (null == data) {
            log.error("DevApplicationRemoteClient.load() data is empty");
            throw new PortalServiceException().newInstance(-1, "DevApplicationRemoteClient.load() data is empty");
        }
        // Assumes "items" exists in data; a missing array would throw NullPointerException here.
        List<DevServiceModel> items = data.getJSONArray("items").toJavaList(DevServiceModel.class);
        if (log.isDebugEnabled()) {
            log.debug("DevApplicationRemoteClient.load():{}", JSON.toJSONString(items));
        }
        return items;
    }

    public DevApplicationScopeUsagePage getScopeUsageList(DevApplicationScopeUsageQueryRequest request) {
        JSONObject scopeUsageList = client.getScopeUsageList(request);
        if (null == scopeUsageList) {
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient.getScopeUsageList() request failed");
        }
        JSONObject data = scopeUsageList.getJSONObject("data");
        if (null == data) {
            throw new PortalApplicationException().newInstance(-1, "DevApplicationRemoteClient.getScopeUsageList() data is empty");
        }
        DevApplicationScopeUsagePage page = JSONObject.toJavaObject(data, DevApplicationScopeUsagePage.class);
        return page;
    }

    /**
     * Splits scopes into two groups and submits each as its own apply record: scopes where no
     * authz-field entry carries any jsonpath, and scopes where at least one does. Mod-skip
     * presence is computed and stored on the scope but does not affect the grouping. An empty
     * scope list submits nothing.
     */
    public void applyApplicationScopes(DevApplicationModel tmp, String applyReason, List<DevApplicationScope> scopes, String attachmentUrl) {
        List<DevApplicationScope> scopesOnly = new ArrayList<>();
        List<DevApplicationScope> scopesWithApiField = new ArrayList<>();
        for (DevApplicationScope scope : scopes) {
            // Null and empty lists count the same: no authz fields.
            boolean noScopeApiAuthzFields = scope.getScopeApiAuthzFields() == null || scope.getScopeApiAuthzFields().isEmpty();
            if (!noScopeApiAuthzFields) {
                // stays true only if every entry has no jsonpaths
                for (DevApplicationScopeApiAuthzField scopeApiAuthzField : scope.getScopeApiAuthzFields()) {
                    // Overwritten on each iteration and broken out of at the first entry with
                    // jsonpaths, so the flag ends true only when every entry lacks them.
                    noScopeApiAuthzFields = scopeApiAuthzField.getJsonpaths() == null || scopeApiAuthzField.getJsonpaths().isEmpty();
                    if (!noScopeApiAuthzFields) {
                        break;
                    }
                }
            }
            boolean noScopeApiFiledModSkips = scope.getScopeApiFieldModSkips() == null || scope.getScopeApiFieldModSkips().isEmpty();
            if (!noScopeApiFiledModSkips) {
                // stays true only if every entry has no mod skips
                for (DevApplicationScopeApiFieldModSkip scopeApiFieldModSkip : scope.getScopeApiFieldModSkips()) {
                    noScopeApiFiledModSkips = scopeApiFieldModSkip.getModSkips() == null || scopeApiFieldModSkip.getModSkips().isEmpty();
                    if (!noScopeApiFiledModSkips) {
                        break;
                    }
                }
            }
            // Both flags are written onto the scope before serialization so the receiving side
            // sees them in the stored scopes JSON.
            scope.setNoScopeApiAuthzFields(noScopeApiAuthzFields);
            scope.setNoScopeApiFiledModSkips(noScopeApiFiledModSkips);
            if (noScopeApiAuthzFields) {
                scopesOnly.add(scope);
            } else {
                scopesWithApiField.add(scope);
            }
        }

        // The two groups are applied in order; if the second fails, the first group's apply record
        // and flow remain.
        if (scopesOnly != null && !scopesOnly.isEmpty()) {
            // apply;
            applyApplicationScopesInternal(tmp, applyReason, scopesOnly, attachmentUrl);
        }

        if (scopesWithApiField != null && !scopesWithApiField.isEmpty()) {
            // apply;
            applyApplicationScopesInternal(tmp, applyReason, scopesWithApiField, attachmentUrl);
        }
    }

    /**
     * Creates an apply record in APPLYING status, starts the approval flow, then stores the flow
     * instance id as the record's apply number. If starting the flow or the update fails, the
     * record is deleted so no record is left without a flow.
     */
    private void applyApplicationScopesInternal(DevApplicationModel tmp, String applyReason, List<DevApplicationScope> scopes, String attachmentUrl) {

        DevAccountModel account = accountService.getAccount();
        ApplyRecord applyRecord = new ApplyRecord();
        applyRecord.setApplyDataType(ApplyRecord.ApplyRecordType.SCOPE_USAGE.name());
        applyRecord.setApplicantAccount(account.getUsername());
        applyRecord.setApplicantName(account.getName());
        applyRecord.setApplyTime(new Date());
        applyRecord.setApplicationName(tmp.getName());
        applyRecord.setStatus(ApplyRecord.APPLYING);
        applyRecord.setApplyReason(applyReason);
        ApplyScopeUsage applyScopeUsage = new ApplyScopeUsage();
        applyScopeUsage.setApplicationId(tmp.getId());
        // Scopes are stored as a JSON string, including the flags set by applyApplicationScopes.
        applyScopeUsage.setScopes(JSON.toJSONString(scopes));
        if (attachmentUrl != null && !attachmentUrl.isEmpty()) {
            // Keeps only the text after the first "=", e.g. "file?id=abc" stores "abc"; an
            // attachmentUrl without "=" throws ArrayIndexOutOfBoundsException. The flow call below
            // still receives the full attachmentUrl.
            applyScopeUsage.setAttachmentUrl(attachmentUrl.split("=")[1]);
        }
        ApplyScopeUsageCreateRequest request = new ApplyScopeUsageCreateRequest();
        request.setApplyRecord(applyRecord);
        request.setApplyScopeUsage(applyScopeUsage);
        ApplyRecordAndScope applyRecordAndScope = applyRecordService.applyApplicationScopeUsage(request);
        if (null == applyRecordAndScope) {
            log.error("add apply failed:{}", JSON.toJSONString(request));
            throw new PortalApplicationException().newInstance(-1, "add apply failed");
        }
        if (log.isDebugEnabled()) {
            log.debug("applyRecordService.applyApplicationScopeUsage,request:{},response:{}", request, applyRecordAndScope);
        }

        // The PortalApplicationException thrown for a null instanceId is caught by the catch below
        // as well, so it also triggers the record deletion.
        try {
            String instanceId = flowService.applyApplicationScopes(applyRecordAndScope.getApplyRecord(), applyRecordAndScope.getApplyScopeUsage(), attachmentUrl);
            if (instanceId == null) {
                throw new PortalApplicationException().newInstance(400, "Failed apply flow, instanceId is null");
            } else {
                ApplyRecord update = applyRecordAndScope.getApplyRecord();
                update.setApplyNumber(instanceId);
                applyRecordService.update(ApplyRecordUpdateRequest.of(update));
            }
        } catch (Exception e) {
            // Rollback of the record created above; any failure in the try block, including the
            // update, ends in deletion and a 400 error.
            applyRecordService.deleteRemote(applyRecordAndScope.getApplyRecord().getId());
            e.printStackTrace();
            throw new PortalApplicationException().newInstance(400, "Failed apply flow");
        }
    }

    /**
     * Success requires a non-null response with "code" equal to 0; anything else, including a
     * missing code, throws.
     */
    private void poaClientUpdateApiAuthzFieldRemote(String clientId, ClientApiAuthzField apiAuthzField) {
        JSONObject jsonObject = poaClientsRemoteClient.updateApiAuthzField(clientId, apiAuthzField);
        if (jsonObject != null && jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
            if (log.isDebugEnabled()) {
                log.debug("poaClientsRemoteClient.updateApiAuthzField succeed:");
            }
        } else {
            throw new PortalApplicationException().newInstance(-1, "poaClientsRemoteClient.updateApiAuthzField failed:{}");
        }
    }

    private void poaClientDeleteApiAuthzFieldRemote(String clientId, ClientApiKey apiKey) {
        JSONObject jsonObject = poaClientsRemoteClient.deleteApiAuthzField(clientId, apiKey);
        if (jsonObject != null && jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
            if (log.isDebugEnabled()) {
                log.debug("poaClientsRemoteClient.deleteApiAuthzField succeed");
            }
        } else {
            throw new PortalApplicationException().newInstance(-1, "poaClientsRemoteClient.deleteApiAuthzField failed:{}");
        }
    }

    /**
     * Returns null rather than throwing when the response is missing or code is not 0, so callers
     * must handle null. A successful response without "data" throws NullPointerException.
     */
    private List<ClientApiAuthzField> poaClientQueryApiAuthzFieldRemote(String clientId, List<ClientApiKey> apiKeys) {
        JSONObject jsonObject = poaClientsRemoteClient.queryApiAuthzField(clientId, apiKeys);

        if (jsonObject != null && jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
            JSONArray data = jsonObject.getJSONArray("data");
            return data.toJavaList(ClientApiAuthzField.class);
        }

        return null;
    }

    /**
     * Same success rule as the other POA calls: only code 0 counts as success.
     */
    private void poaClientSkipApiFieldModRemote(String clientId, ClientApiFieldMod apiFieldMod) {
        JSONObject jsonObject = poaClientsRemoteClient.skipApiFieldMod(clientId, apiFieldMod);
        if (jsonObject != null && jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
            if (log.isDebugEnabled()) {
                log.debug("poaClientsRemoteClient.skipApiFieldMod succeed:");
            }
        } else {
            throw new PortalApplicationException().newInstance(-1, "poaClientsRemoteClient.skipApiFieldMod failed:{}");
        }
    }

    private void poaClientClearSkipApiFieldModRemote(String clientId, ClientApiKey apiKey) {
        JSONObject jsonObject = poaClientsRemoteClient.clearSkipApiFieldMod(clientId, apiKey);
        if (jsonObject != null && jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
            if (log.isDebugEnabled()) {
                log.debug("poaClientsRemoteClient.clearSkipApiFieldMod succeed");
            }
        } else {
            throw new PortalApplicationException().newInstance(-1, "poaClientsRemoteClient.clearSkipApiFieldMod failed:{}");
        }
    }

    /**
     * Like the authz-field query, returns null on any failed response instead of throwing.
     */
    private List<ClientApiFieldMod> poaClientQuerySkipApiFieldModRemote(String clientId, List<ClientApiKey> apiKeys) {
        JSONObject jsonObject = poaClientsRemoteClient.querySkipApiFieldMod(clientId, apiKeys);

        if (jsonObject != null && jsonObject.containsKey("code") && jsonObject.getIntValue("code") == 0) {
            JSONArray data = jsonObject.getJSONArray("data");
            return data.toJavaList(ClientApiFieldMod.class);
        }

        return null;
    }

}
