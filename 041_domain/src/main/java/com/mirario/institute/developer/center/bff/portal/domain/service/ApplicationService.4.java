package com.mirario.institute.developer.center.bff.portal.domain.service;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalApplicationException;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationScope;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationScopeApiAuthzField;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationScopeApiFieldModSkip;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationScopeApiQueryStringRule;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceApiMessage;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceScopeModel;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationScopeUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceApiField;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecordAndScope;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyScopeUsage;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiAuthzField;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiFieldMod;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiKey;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiQueryStringRule;
import com.mirario.institute.developer.center.bff.remote.poa.sa.metrics.domain.dto.ModSkip;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Slf4j
@Service
public class ApplicationService {

    @Autowired
    private ServiceScopeService serviceScopeService;


    @Value("${flow.scope.sonForm:sonform_colorful_egg_1637204390425}")
    private String flowScopeSonForm;

    @Value("${flow.scope.api.sonForm:sonform_colorful_egg_1637204391631}")
    private String flowScopeApiSonForm;

    @Value("${flow.applicationScopes.api.sonForm:sonform_colorful_egg_1637152277962}")
    private String flowApplicationScopesApiSonForm;

    @Value("${flow.applicationScopes.scopes.sonForm:sonform_colorful_egg_1637152223486}")
    private String flowApplicationScopesSonForm;

    @Value("${flow.applicationScopes.apiFields.sonForm:sonform_colorful_egg_1637152277962}")
    private String flowApplicationScopesApiFieldsSonForm;



    /**
     * 根据应用申请范围开通应用申请范围使用
     */
    public void auditApplyScopeUsage(ApplyRecordAndScope record, JSONObject formData) {

        // A null set means no filtering. When formData is null all three sets stay null and every
        // field, scope and raw-data choice counts as approved.
        Set<String> auditPassScopes = null;
        Set<String> auditPassApiFields = null;
        Set<String> desensitizationAuditPassApiFields = null;

        JSONObject fieldInfo = new JSONObject();

        if(formData != null) {
            auditPassApiFields = new HashSet<>();  //  审核通过的接口返回字段
            desensitizationAuditPassApiFields = new HashSet<>();  //  是否使用原始数据
            // Each sub-form is parsed in its own try block, so a malformed sub-form is only
            // printed. Keys collected before the failure are kept, and the other sub-forms are
            // still read.
            try {
                if(formData.containsKey(flowApplicationScopesApiFieldsSonForm)) {
                    JSONArray apiFieldsSonFormData = formData.getJSONArray(flowApplicationScopesApiFieldsSonForm);

                    for(int i = 0; i < apiFieldsSonFormData.size(); i++) {
                        JSONObject apiField = apiFieldsSonFormData.getJSONObject(i);
                        // Field keys are "serviceId::apiVersion::operationId::jsonpath". They are
                        // matched against the key built at line 254, so the separator and order
                        // must stay the same.
                        String apiFieldKey = apiField.getString("ApiFieldKey");

                        boolean Selection = apiField.getBooleanValue("Selection");
                        log.info("{} = {}", apiFieldKey, Selection);

                        if(Selection) {
                            auditPassApiFields.add(apiFieldKey);
                        }
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if(formData.containsKey(flowScopeApiSonForm)) {
                    JSONArray apiSonFormData = formData.getJSONArray(flowScopeApiSonForm);

                    for(int i = 0; i < apiSonFormData.size(); i++) {
                        JSONObject apiField = apiSonFormData.getJSONObject(i);
                        // Scope and ScopeName values go into the same raw-data set as field keys.
                        // They only take effect if they match the four-part key built at line 370.
                        String apiFieldKey = apiField.getString("Scope");

                        boolean Selection = apiField.getBooleanValue("RawDataSelection");
                        log.info("{} = {}", apiFieldKey, Selection);

                        if(Selection) {
                            desensitizationAuditPassApiFields.add(apiFieldKey);
                        }
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // With the default values this property names the same sub-form as line 78. Each
                // row is then read twice, once for ApiFieldKey/Selection and once for
                // ScopeName/RawDataSelection.
                if(formData.containsKey(flowApplicationScopesApiSonForm)) {
                    JSONArray apiFieldsSonFormData = formData.getJSONArray(flowApplicationScopesApiSonForm);

                    for(int i = 0; i < apiFieldsSonFormData.size(); i++) {
                        JSONObject apiField = apiFieldsSonFormData.getJSONObject(i);
                        String apiFieldKey = apiField.getString("ScopeName");

                        boolean rawDataSelection = apiField.getBooleanValue("RawDataSelection");
                        log.info("{} = {}", apiFieldKey, rawDataSelection);

                        if(rawDataSelection) {
                            desensitizationAuditPassApiFields.add(apiFieldKey);
                        }
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both scope sub-forms add to one set, so a scope selected in either one counts as
            // approved.
            auditPassScopes = new HashSet<>();  //  审核通过的范围
            try {
                if(formData.containsKey(flowApplicationScopesSonForm)) {
                    JSONArray scopesSonFormData = formData.getJSONArray(flowApplicationScopesSonForm);

                    for(int i = 0; i < scopesSonFormData.size(); i++) {
                        JSONObject scope = scopesSonFormData.getJSONObject(i);
                        String scopeKey = scope.getString("ScopeKey");

                        boolean Selection = scope.getBooleanValue("Selection");
                        log.info("{} = {}", scopeKey, Selection);

                        if(Selection) {
                            auditPassScopes.add(scopeKey);
                        }
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if(formData.containsKey(flowScopeSonForm)) {
                    JSONArray scopesSonFormData = formData.getJSONArray(flowScopeSonForm);

                    for(int i = 0; i < scopesSonFormData.size(); i++) {
                        JSONObject scope = scopesSonFormData.getJSONObject(i);
                        // Scope keys are "serviceId::apiVersion::scopeName" and must match the key
                        // built for scopes without field authorization.
                        String scopeKey = scope.getString("ScopeKey");

                        boolean Selection = scope.getBooleanValue("Selection");
                        log.info("{} = {}", scopeKey, Selection);

                        if(Selection) {
                            auditPassScopes.add(scopeKey);
                        }
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        ApplyScopeUsage applyScopeUsage = record.getApplyScopeUsage();
        // Nothing is sent to the remote platform until every scope has been processed. The
        // validation at line 458 can still abort the whole audit with no remote changes.
        DevApplicationModel app = loadRemote(applyScopeUsage.getApplicationId());

        String clientId = getPoaClientId(app);

        List<DevApplicationScope> scopes = convertToScopes(applyScopeUsage.getScopes());
        List<String> scopeIds = new ArrayList<>();
        // A LinkedHashSet drops duplicate scope names and keeps the order in which scopes were
        // approved for savePoaScopes.
        Set<String> scopeNames = new LinkedHashSet<>();

        List<ClientApiAuthzField> auditClientApiAuthzFields = new ArrayList<>();
        List<ClientApiFieldMod> auditClientApiFieldMods = new ArrayList<>();
        List<ClientApiQueryStringRule> auditClientApiQueryStringRules = new ArrayList<>();

        //  遍历所有范围
        for(DevApplicationScope scope : scopes) {
            // One message is kept per scope. The serviceId/apiVersion/operationId entries are
            // overwritten for each API, so only the last processed API remains in fieldInfo.
            JSONObject jsonMessageByScopeId = new JSONObject();
            JSONObject scopeApiAuthzFields = new JSONObject();
            JSONArray scopeApiFieldModSkips = new JSONArray();
            JSONArray scopeApiQueryStringRules = new JSONArray();

            String scopeId = scope.getScopeId();

            DevServiceScopeModel scopeModel = serviceScopeService.getScopeDetail(scopeId, false);

            //  1. 处理返回字段
            if(scope.getScopeApiAuthzFields() != null && !scope.getScopeApiAuthzFields().isEmpty()) {

                //  有任何一个接口的任何一个字段被通过，就认为这个范围被选取
                boolean hasAuditPassApiFieldsOfScope = false;

                //  serviceId__apiVersion__operationId
                Map<String, DevServiceApiMessage> apiModels = new LinkedHashMap<>();

                //  构造一个产品所有的API数据
                for(DevServiceApiMessage api : scopeModel.getApiList()) {
                    // APIs are indexed as "serviceId__apiVersion__operationId". A selected API
                    // that is not in the scope's API list, or has no fields, is skipped without
                    // producing an authz entry.
                    String apiKey = String.format("%s__%s__%s", api.getServiceId(), api.getApiVersion(),
                            api.getOperationId());
                    apiModels.put(apiKey, api);
                }

                //  遍历范围里面选取的接口
                for(DevApplicationScopeApiAuthzField scopeApiAuthzField : scope.getScopeApiAuthzFields()) {

                    //  存储这个范围里面授权字段的列表
                    List<String> allowedJsonpaths = new ArrayList<>();

                    String apiKey = String.format("%s__%s__%s", scopeApiAuthzField.getServiceId(), scopeApiAuthzField.getApiVersion(),
                            scopeApiAuthzField.getOperationId());

                    DevServiceApiMessage api = apiModels.get(apiKey);

                    List<DevServiceApiField> devServiceApiFields = api != null ? api.getDevServiceApiFields() : null;
                    if(api != null && devServiceApiFields != null) {
                        //  遍历API的返回字段
                        for (DevServiceApiField devServiceApiField : devServiceApiFields) {
                            String jsonpath = devServiceApiField.getJsonpath();
                            if (StringUtils.isBlank(jsonpath)) {
                                continue;
                            }

                            // Titles are recorded for every non-blank jsonpath of the API,
                            // approved or not, keyed by jsonpath. A repeated jsonpath overwrites
                            // its earlier title.
                            scopeApiAuthzFields.put(jsonpath, devServiceApiField.getTitle());

                            // A field is gated by the audit only when field authorization is set
                            // on the API and the field has an organization code. It must then be
                            // among the scope's selected jsonpaths and, when an audit set exists,
                            // approved. All other non-blank fields are allowed unconditionally.
                            if (api.getApiFieldAuthzEnabled() != null) {
                                if (StringUtils.isNotBlank(devServiceApiField.getOrganizationCode())) {
                                    String apiFieldKey = String.format("%s::%s::%s::%s", api.getServiceId(),
                                            api.getApiVersion(), api.getOperationId(), jsonpath);

                                    if (scopeApiAuthzField.getJsonpaths().contains(jsonpath) &&
                                            (auditPassApiFields == null || auditPassApiFields.contains(apiFieldKey))) {
                                        allowedJsonpaths.add(jsonpath);
                                        hasAuditPassApiFieldsOfScope = true;
                                    }
                                } else {
                                    allowedJsonpaths.add(jsonpath);
                                    hasAuditPassApiFieldsOfScope = true;
                                }
                            } else {
                                hasAuditPassApiFieldsOfScope = true;
                                allowedJsonpaths.add(jsonpath);
                            }
                        }

                        //  按照201等状态码则不设置
                        Map<String, List<String>> responseJsonpaths = new HashMap<>();
                        // Only status 200 is configured. Other status codes receive no field list.
                        responseJsonpaths.put("200", allowedJsonpaths);

                        ClientApiAuthzField apiAuthzField = new ClientApiAuthzField();
                        apiAuthzField.setServiceId(scopeApiAuthzField.getServiceId());
                        apiAuthzField.setApiVersion(scopeApiAuthzField.getApiVersion());
                        apiAuthzField.setOperationId(scopeApiAuthzField.getOperationId());

                        jsonMessageByScopeId.put("serviceId", scopeApiAuthzField.getServiceId());
                        jsonMessageByScopeId.put("apiVersion", scopeApiAuthzField.getApiVersion());
                        jsonMessageByScopeId.put("operationId", scopeApiAuthzField.getOperationId());

                        apiAuthzField.setResponseJsonpaths(responseJsonpaths);

                        List<ClientApiKey> apiKeys = new ArrayList<>();
                        ClientApiKey originalApiKey = new ClientApiKey();
                        originalApiKey.setServiceId(scopeApiAuthzField.getServiceId());
                        originalApiKey.setApiVersion(scopeApiAuthzField.getApiVersion());
                        originalApiKey.setOperationId(scopeApiAuthzField.getOperationId());
                        apiKeys.add(originalApiKey);

                        // The jsonpaths already granted to this client for the API are merged with
                        // the new ones. Existing entries come first and duplicates are removed.
                        // For example, existing [a,b] plus new [b,c] gives [a,b,c], so an audit
                        // only adds fields and never revokes them.
                        List<ClientApiAuthzField> clientApiAuthzFields = poaClientQueryApiAuthzFieldRemote(clientId, apiKeys);
                        if(clientApiAuthzFields != null && !clientApiAuthzFields.isEmpty()) {
                            ClientApiAuthzField clientApiAuthzField = clientApiAuthzFields.get(0);
                            Map<String, List<String>> originalResponseJsonpaths = clientApiAuthzField.getResponseJsonpaths();
                            List<String> originalJsonpaths = originalResponseJsonpaths.get("200");
                            List<String> strings = responseJsonpaths.get("200");
                            // This appends to the list returned by the remote call, so that call
                            // must return a mutable list that contains a "200" entry.
                            originalJsonpaths.addAll(strings);
                            List<String> result = originalJsonpaths.stream().distinct().collect(Collectors.toList());

                            responseJsonpaths.put("200", result);
                            apiAuthzField.setResponseJsonpaths(responseJsonpaths);
                        }


                        // An entry is queued even when allowedJsonpaths is empty. The merge above
                        // still resends the client's existing paths.
                        auditClientApiAuthzFields.add(apiAuthzField);
                    }

                }

                // A scope with field authorization is opened if at least one field of any of its
                // APIs was allowed, regardless of the scope-level selection.
                if(hasAuditPassApiFieldsOfScope) {
                    scopeIds.add(scopeId);
                    scopeNames.add(scopeModel.getName());
                }
            }
            else {
                //  没有字段授权时，按范围是否审核通过来决定
                String scopeKey = String.format("%s::%s::%s", scopeModel.getServiceId(), scopeModel.getApiVersion(), scopeModel.getName());
                // Scopes without field authorization depend only on the scope-level audit. With no
                // form, they are always opened.
                if(auditPassScopes == null || auditPassScopes.contains(scopeKey)) {
                    scopeIds.add(scopeId);
                    scopeNames.add(scopeModel.getName());
                }
            }


            //  2. 处理脱敏国密
            if(scope.getScopeApiFieldModSkips() != null && !scope.getScopeApiFieldModSkips().isEmpty()) {

                //  serviceId__apiVersion__operationId
                Map<String, DevServiceApiMessage> apiModels = new LinkedHashMap<>();

                //  构造一个产品所有的API数据
                for(DevServiceApiMessage api : scopeModel.getApiList()) {
                    String apiKey = String.format("%s__%s__%s", api.getServiceId(), api.getApiVersion(),
                            api.getOperationId());
                    apiModels.put(apiKey, api);
                }

                //  遍历范围里面选取的接口
                for(DevApplicationScopeApiFieldModSkip scopeApiFieldModSkip : scope.getScopeApiFieldModSkips()) {

                    //  存储这个范围里面授权字段的列表
                    List<String> allowedJsonpaths = new ArrayList<>();

                    String apiKey = String.format("%s__%s__%s", scopeApiFieldModSkip.getServiceId(), scopeApiFieldModSkip.getApiVersion(),
                            scopeApiFieldModSkip.getOperationId());

                    DevServiceApiMessage api = apiModels.get(apiKey);

                    List<DevServiceApiField> devServiceApiFields = api != null ? api.getDevServiceApiFields() : null;
                    if(api != null && devServiceApiFields != null) {

                        // Only the last ModSkip per jsonpath is kept. Entries with a null jsonpath
                        // are ignored.
                        List<ModSkip> modSkips = scopeApiFieldModSkip.getModSkips();
                        Map<String, ModSkip> mapJsonpathModSkip = new HashMap<>();
                        for (ModSkip modSkip : modSkips) {
                            if (modSkip.getJsonpath() != null) {
                                mapJsonpathModSkip.put(modSkip.getJsonpath(), modSkip);
                            }
                        }
                        //  遍历API的返回字段
                        for (DevServiceApiField devServiceApiField : devServiceApiFields) {
                            String jsonpath = devServiceApiField.getJsonpath();

                            if (StringUtils.isBlank(jsonpath)) {
                                continue;
                            }

                            String apiFieldKey = String.format("%s::%s::%s::%s", api.getServiceId(),
                                    api.getApiVersion(), api.getOperationId(), jsonpath);

                            // A field is added to the skip list only if raw data was approved for
                            // it, or there was no form, and the scope defines a ModSkip for that
                            // jsonpath.
                            if (desensitizationAuditPassApiFields == null || desensitizationAuditPassApiFields.contains(apiFieldKey)) {

                                ModSkip modSkip = mapJsonpathModSkip.get(jsonpath);
                                if(modSkip != null) {
                                    scopeApiFieldModSkips.add(modSkip);
                                    allowedJsonpaths.add(jsonpath);
                                }

                            }

                        }

                        //  按照201等状态码则不设置
                        Map<String, List<String>> responseJsonpaths = new HashMap<>();
                        responseJsonpaths.put("200", allowedJsonpaths);

                        ClientApiFieldMod apiFieldMod = new ClientApiFieldMod();
                        apiFieldMod.setServiceId(scopeApiFieldModSkip.getServiceId());
                        apiFieldMod.setApiVersion(scopeApiFieldModSkip.getApiVersion());
                        apiFieldMod.setOperationId(scopeApiFieldModSkip.getOperationId());

                        apiFieldMod.setResponseJsonpaths(responseJsonpaths);

                        List<ClientApiKey> apiKeys = new ArrayList<>();
                        ClientApiKey originalApiKey = new ClientApiKey();
                        originalApiKey.setServiceId(scopeApiFieldModSkip.getServiceId());
                        originalApiKey.setApiVersion(scopeApiFieldModSkip.getApiVersion());
                        originalApiKey.setOperationId(scopeApiFieldModSkip.getOperationId());
                        apiKeys.add(originalApiKey);

                        // Same union-with-existing merge as for authz fields. Previously skipped
                        // jsonpaths are kept and new ones are appended without duplicates.
                        List<ClientApiFieldMod> clientApiFieldMods = poaClientQuerySkipApiFieldModRemote(clientId, apiKeys);
                        if(clientApiFieldMods != null && !clientApiFieldMods.isEmpty()) {

                            ClientApiFieldMod clientApiFieldMod = clientApiFieldMods.get(0);
                            Map<String, List<String>> responseJsonpaths1 = clientApiFieldMod.getResponseJsonpaths();
                            List<String> originalstrings = responseJsonpaths1.get("200");
                            List<String> strings = responseJsonpaths.get("200");
                            for (String string : strings) {
                                originalstrings.add(string);
                            }
                            List<String> collect = originalstrings.stream().distinct().collect(Collectors.toList());
                            responseJsonpaths.put("200", collect);
                            apiFieldMod.setResponseJsonpaths(responseJsonpaths);
                        }

                        auditClientApiFieldMods.add(apiFieldMod);
                    }

                }
            }

            //  3. 处理安全策略
            if(scope.getScopeApiQueryStringRules() != null && !scope.getScopeApiQueryStringRules().isEmpty()) {
                for(DevApplicationScopeApiQueryStringRule scopeApiQueryStringRule : scope.getScopeApiQueryStringRules()) {
                    List<String> simpleRules = new ArrayList<>();

                    // Only parameters with enum values produce a rule. The enum keys, not the
                    // titles, become the allowed values.
                    for (DevApplicationScopeApiQueryStringRule.Rule ruleDto : scopeApiQueryStringRule.getRules()) {
                        if(ruleDto.getEnumValTitles() != null && !ruleDto.getEnumValTitles().isEmpty()) {
                            String simpleRule = ruleDto.getParameter() + "=" + StringUtils.join(ruleDto.getEnumValTitles().keySet(), ",");
                            simpleRules.add(simpleRule);
                        }
                    }

                    // Rules are joined as "simple:p1=v1,v2&p2=v3". For example, parameter type
                    // with keys a and b alone gives "simple:type=a,b". An API with no enum-valued
                    // parameters sends no rule at all.
                    if(simpleRules != null && !simpleRules.isEmpty()) {
                        String rule = "simple:"+ StringUtils.join(simpleRules, "&");

                        ClientApiQueryStringRule apiQueryStringRule = new ClientApiQueryStringRule();
                        apiQueryStringRule.setServiceId(scopeApiQueryStringRule.getServiceId());
                        apiQueryStringRule.setApiVersion(scopeApiQueryStringRule.getApiVersion());
                        apiQueryStringRule.setOperationId(scopeApiQueryStringRule.getOperationId());
                        apiQueryStringRule.setRule(rule);

                        auditClientApiQueryStringRules.add(apiQueryStringRule);
                    }
                }
            }


            jsonMessageByScopeId.put("scopeApiAuthzFields", scopeApiAuthzFields);
            jsonMessageByScopeId.put("scopeApiFieldModSkips", scopeApiFieldModSkips);

            // fieldInfo holds an entry for every processed scope, so the lookup at line 490 finds
            // one for each opened scope id.
            fieldInfo.put(scopeId, jsonMessageByScopeId);
        }

        //  回调给第三方平台
        if(StringUtils.isEmpty(clientId) || CollectionUtils.isEmpty(scopeNames)) {
            throw new PortalApplicationException().newInstance(-1, "clientId or scopeNames is empty,{},{}", clientId, scopeNames);
        }

        // Scopes are saved first, then field grants, raw-data skips and query rules, each API in
        // its own call. A failure partway leaves the earlier calls applied.
        savePoaScopes(clientId, scopeNames);

        if(!auditClientApiAuthzFields.isEmpty()) {
            for (ClientApiAuthzField clientApiAuthzField : auditClientApiAuthzFields) {
                poaClientUpdateApiAuthzFieldRemote(clientId, clientApiAuthzField);
            }
        }

        if(!auditClientApiFieldMods.isEmpty()) {
            for (ClientApiFieldMod clientApiFieldMod : auditClientApiFieldMods) {
                poaClientSkipApiFieldModRemote(clientId, clientApiFieldMod);
            }
        }

        if(!auditClientApiQueryStringRules.isEmpty()) {
            for (ClientApiQueryStringRule clientApiQueryStringRule : auditClientApiQueryStringRules) {
                poaClientUpdateApiQueryStringRuleRemote(clientId, clientApiQueryStringRule);
            }
        }

        //  4. 保存使用信息
        for(String scopeId : scopeIds) {
            DevApplicationScopeUsage devApplicationScopeUsage = new DevApplicationScopeUsage();

            devApplicationScopeUsage.setApplicationId(app.getId());
            devApplicationScopeUsage.setAbilityId("platformApi");
            devApplicationScopeUsage.setScopeId(scopeId);

            devApplicationScopeUsage.setFieldInfo(fieldInfo.getJSONObject(scopeId).toJSONString());

            //  保存开通信息
            saveDevScopeUsage(devApplicationScopeUsage);
        }
    }

}
