package com.mirario.institute.developer.center.bff.portal.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalApplicationException;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApiParamsPage;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationScope;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationScopeApplyModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationScopeApplyPage;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceApiMessage;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevServiceScopeModel;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationAbilityUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplicationScopeUsage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceApiParameter;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevServiceScope;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevApplicationRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevServiceScopeRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApiParameterQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationScopeApplyQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationScopeUsageAddRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceScopeQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecord;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecordAndScope;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.PoaClientsRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientAddScopesCmdPartial;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientApiKey;
import com.mirario.institute.developer.center.bff.remote.poa.sa.client.feign.dto.ClientDto;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.dto.Codes;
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
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApplicationService {
    private static final Logger log = LoggerFactory.getLogger(ApplicationService.class);

    @Autowired
    private ApplyRecordService applyRecordService;

    @Autowired
    private DevApplicationRemoteClient client;

    @Autowired
    private PoaClientsRemoteClient poaClientsRemoteClient;

    @Autowired
    private DevServiceScopeRemoteClient serviceScopeRemoteClient;

    @Autowired
    private FlowService flowService;

    @Autowired
    private ServiceScopeService serviceScopeService;

    @Autowired
    private ServiceApiService serviceApiService;

    /**
     * 转成java对象
     */
    private List<DevApplicationScope> convertToScopes(String scopesJSONArray){
        // Returns null, not an empty list, when the text is null or not bracketed as a JSON array;
        // callers that iterate the result must check for null first.
        if ((scopesJSONArray != null) && (scopesJSONArray.startsWith("[")) && (scopesJSONArray.endsWith("]"))){
           List<DevApplicationScope> scopes = JSON.parseArray(scopesJSONArray, DevApplicationScope.class);
           return scopes;
        }
        return null;
    }

    /**
     * 获取客户的id
     */
    private String getPoaClientId(DevApplicationModel app) {

        String poaClientId = null;
        // The ability usage is loaded under the fixed ability id "platformApi", the same id used
        // when removing a scope usage on cancel; the result is dereferenced at once, so a null
        // usage fails here.
        DevApplicationAbilityUsage devApplicationAbilityUsage = this.loadAbilityUsageRemote(app.getId(), "platformApi", false);
        JSONObject jsonObject = JSONObject.parseObject(devApplicationAbilityUsage.getAbilitySettings());
        if (jsonObject != null) {
            poaClientId = jsonObject.getString("clientId");
        }

        // Falls back to the application identification when the ability settings are missing, are
        // not a JSON object, or hold an empty "clientId", so callers always get a client id unless
        // both sources are empty.
        if (StringUtils.isEmpty(poaClientId)) {
            poaClientId = app.getApplicationIdentification();
        }
        return poaClientId;
    }

    private ClientDto getPoaClientRemote(String clientId) {
        JSONObject jsonObject = poaClientsRemoteClient.get(clientId);
        if (jsonObject != null) {
            // Only a response code of 0 counts as success; any other code, a missing "data" object
            // or a null response all yield null rather than an exception.
            if (jsonObject.getIntValue("code") == 0) {
                JSONObject jsonData = jsonObject.getJSONObject("data");
                if (jsonData == null) {
                    return null;
                }
                return (ClientDto) jsonData.toJavaObject(ClientDto.class);
            }
            return null;
        }
        return null;
    }

    private String getScopeName(String scopeId) {

        // getScopeRemote throws instead of returning null, so the name lookup either yields the
        // scope's name or aborts the caller.
        DevServiceScope devServiceScope = getScopeRemote(scopeId);
        return devServiceScope.getName();
    }

    /**
     * 新建授权，没有申请记录
     */
    private DevApplicationScopeUsage saveDevScopeUsage(DevApplicationScopeUsage devApplicationScopeUsage) {
        DevApplicationScopeUsageAddRequest remote = new DevApplicationScopeUsageAddRequest();
        // The apply time is the current server time, and the usage is always created enabled.
        remote.setApplyTime(new Date());    //todo：取应用中的授权时间
        remote.setEnabled(true);
        remote.setFieldInfo(devApplicationScopeUsage.getFieldInfo());  //没有necessaryAssertion

        JSONObject json = client.addScopeUsage(devApplicationScopeUsage.getApplicationId(), devApplicationScopeUsage.getAbilityId(),
            devApplicationScopeUsage.getScopeId(), remote);
        // A null response means the remote call failed; an absent "data" object is treated as a
        // failure too, so the caller never receives a null usage.
        if (null == json) {
            log.error("DevApplicationRemoteClient request addScopeUsage failed");
            throw new PortalApplicationException().newInstance(
                -1, "DevApplicationRemoteClient.request addScopeUsage failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            log.error("DevApplicationRemoteClient.addScopeUsage() data is empty");
            throw new PortalApplicationException().newInstance(
                -1, "DevApplicationRemoteClient.addScopeUsage(request) data is empty");
        }

        if (log.isDebugEnabled()) {
            log.debug("DevApplicationRemoteClient create {}", JSON.toJSONString(json));
        }

        return data.toJavaObject(DevApplicationScopeUsage.class);
    }

    private void savePoaScopes(String clientId, Set<String> scopeNames) {
        ClientAddScopesCmdPartial clientAddScopesCmdPartial = new ClientAddScopesCmdPartial(scopeNames);
        poaClientAddScopesRemote(clientId, clientAddScopesCmdPartial);
    }

    //为poa客户端新增scope
    private void poaClientAddScopesRemote(String clientId, ClientAddScopesCmdPartial clientAddScopesCmdPartial) {
        JSONObject addScopes = poaClientsRemoteClient.addScopes(clientId, clientAddScopesCmdPartial);
        // The response is dereferenced without a null check, and a null or non-success code
        // throws, so a scope add either succeeds or aborts the caller.
        Integer createCode = addScopes.getInteger("code");
        if (Codes.SUCCESS.equals(createCode)) {
            if (log.isDebugEnabled()) {
                log.debug("poaClientsRemoteClient.addScopes succeed:{}", JSON.toJSONString(createCode));
            }
        } else {
            throw new PortalApplicationException().newInstance(-1, "poaClientsRemoteClient.addScopes failed:{}");
        }
    }



    /**
     * 带申请记录
     * @param applicationId：应用id
     */
    public DevApplicationScopeApplyPage getScopeApplyList(String applicationId, DevApplicationScopeApplyQueryRequest request) {
        JSONObject scopeUsageList = client.getScopeApplyList(applicationId, request);

        if (null == scopeUsageList) {
            log.error("DevApplicationRemoteClient.getScopeApplyList() request failed");
            throw new PortalApplicationException().newInstance(
                -1, "DevApplicationRemoteClient.getScopeApplyList() request failed");
        }
        if (log.isDebugEnabled()) {
            log.debug("DevApplicationRemoteClient.getScopeApplyList client.getScopeApplyList {}", JSON.toJSONString(scopeUsageList));
        }

        JSONObject data = scopeUsageList.getJSONObject("data");
        if (null == data) {
            log.error("DevApplicationRemoteClient.getScopeApplyList() data is empty");
            throw new PortalApplicationException().newInstance(
                -1, "DevApplicationRemoteClient.getScopeApplyList() data is empty");
        }
        DevApplicationScopeApplyPage page = data.toJavaObject(DevApplicationScopeApplyPage.class);

        // An empty or missing item list is returned as is, skipping every per-item remote lookup
        // and the category filter below.
        if (page.getItems() == null || page.getItems().size() == 0){
            return page;
        }
        

        //查出绑定的scopeIds
        Map<String, String> mapCategoryIdName = getCategoryIdNameMap();
        // A LinkedHashSet collects each service id once, in first-seen order, so the version
        // lookup makes one query per distinct service even when many scopes share a service.
        Set<String> setServiceId = new LinkedHashSet<>();
        List<DevServiceApiMessage> apiListAll = new ArrayList<>();
        List<DevApplicationScopeApplyModel> itemList = new ArrayList<>();
        for (DevApplicationScopeApplyModel item : page.getItems()){
            String scopeId = item.getScopeId();
            //把scopeId绑定的senvice和api查到，
            DevServiceScopeModel devServiceScopeModel = serviceScopeService.getScopeDetail(scopeId, false);
            setServiceId.add(devServiceScopeModel.getServiceId());
            List<DevServiceApiMessage> apiList = devServiceScopeModel.getApiList();
            apiListAll.addAll(apiList);
            item.setApiList(apiList);

            //申请时的授权信息
            if (null != item.getRecordId()){
		    	ApplyRecordAndScope applyRecordAndScope = applyRecordService.getApplyScopeUsage(item.getRecordId());
                // convertToScopes returns null for text that is not a JSON array, and the loop
                // below would then fail on it.
                List<DevApplicationScope> scopes = convertToScopes(applyRecordAndScope.getApplyScopeUsage().getScopes());
                //遍历scopes，如果scope.scopeId==item.scopeId
                for(DevApplicationScope scope : scopes){
                    // The first scope entry with a matching scope id wins; later duplicates in the
                    // same record are ignored.
                    if (item.getScopeId().equals(scope.getScopeId())){
                        item.setDevApplicationScope(scope);
                        break;
                    }
                }
            }

            //获取绑定的分类名称
            String categoryName = mapCategoryIdName.get(devServiceScopeModel.getCategoryId());
            item.setCategoryName(categoryName);

            // 提交按钮的参数列表
            DevApiParameterQueryRequest devApiParameterQueryRequest = new DevApiParameterQueryRequest();
            // Load-all with page 0 and page size Integer.MAX_VALUE asks for every parameter of the
            // scope in one page.
            devApiParameterQueryRequest.setLoadAll(true);
            Map<String, Object> mapBeanApiParameter = new HashMap<>();
            mapBeanApiParameter.put("scopeId", scopeId);
            devApiParameterQueryRequest.setMapBean(mapBeanApiParameter);
            devApiParameterQueryRequest.setPageIndex(0);
            devApiParameterQueryRequest.setPageSize(Integer.MAX_VALUE);
            DevApiParamsPage devApiParamsPage = serviceApiService.queryApiParamsList(devApiParameterQueryRequest);
            List<DevServiceApiParameter> parameters = devApiParamsPage.getItems();
            item.setServiceApiParameters(parameters);

            itemList.add(item);
        }
        Map<String, String> mapServiceNewVersion = mapServiceNewVersion(new ArrayList<>(setServiceId));
        // The API lists were gathered across all items first so service versions can be resolved
        // in one pass; the items hold the same list objects, so the changes reach them as well.
        processApiList(apiListAll, mapServiceNewVersion);

        page.setItems(itemList);

        //按category过滤
        String categoryNameFilter = (String)request.getMapBean().get("categoryName");
        if (StringUtils.isNotEmpty(categoryNameFilter)){
            page.setItems(page.getItems().stream().filter(
                    i -> categoryNameFilter.equals(i.getCategoryName())
            ).collect(Collectors.toList()));
        }

        return page;
    }

    public DevServiceScope getScopeRemote(String scopeId) {

        JSONObject loadScope = serviceScopeRemoteClient.load(scopeId);
        if (null == loadScope) {
            log.error("DevApplicationRemoteClient.getScopeRemote serviceScopeRemoteClient.load failed");
            throw new PortalApplicationException().newInstance(
                -1, "DevApplicationRemoteClient.getScopeRemote serviceScopeRemoteClient.load failed");
        }
        JSONObject loadScopeData = loadScope.getJSONObject("data");
        if (null == loadScopeData) {
            log.error("DevApplicationRemoteClient.getScopeRemote serviceScopeRemoteClient.load() data is empty");
            throw new PortalApplicationException().newInstance(
                -1, "DevApplicationRemoteClient.getScopeRemote serviceScopeRemoteClient.load(request) data is empty");
        }

        if (log.isDebugEnabled()) {
            log.debug("DevApplicationRemoteClient.getScopeRemote serviceScopeRemoteClient.load {}", JSON.toJSONString(loadScope));
        }
        DevServiceScope devServiceScope = loadScopeData.toJavaObject(DevServiceScope.class);
        // The remote "data" object already proved non-null above; this check guards against a
        // conversion that yields no object.
        if (null == devServiceScope) {
            throw new PortalApplicationException().newInstance(
                -1, "can not find this devServiceScope,{}", scopeId);
        }
        return devServiceScope;
    }

    public List<DevServiceScope> listScopesRemote(String[] scopeIds) {

        Map<String, Object> mapBean = new HashMap<>();
        // The ids are passed as an array in the query map, with load-all set, so every matching
        // scope returns in one call rather than by page.
        mapBean.put("ids", scopeIds);
        DevServiceScopeQueryRequest request = new DevServiceScopeQueryRequest();
        request.setLoadAll(true);
        request.setMapBean(mapBean);
        JSONObject queryScope = serviceScopeRemoteClient.queryByPost(request);
        if (null == queryScope) {
            log.error("DevApplicationRemoteClient request serviceScopeRemoteClient.query failed");
            throw new PortalApplicationException().newInstance(
                -1, "DevApplicationRemoteClient.request serviceScopeRemoteClient.query failed");
        }
        JSONObject queryScopeData = queryScope.getJSONObject("data");
        if (null == queryScopeData) {
            log.error("DevApplicationRemoteClient.serviceScopeRemoteClient.query() data is empty");
            throw new PortalApplicationException().newInstance(
                -1, "DevApplicationRemoteClient.serviceScopeRemoteClient.query(request) data is empty");
        }

        if (log.isDebugEnabled()) {
            log.debug("DevApplicationRemoteClient listScopesRemote serviceScopeRemoteClient.query {}", JSON.toJSONString(queryScope));
        }
        // This assumes "data" always holds an "items" array; an absent array would fail here.
        List<DevServiceScope> items = queryScopeData.getJSONArray("items").toJavaList(DevServiceScope.class);
        return items;
    }

    /**
     * 取消授权，步骤，1：删除申请记录；2：删除应用已有的授权（poa的，应用服务的），需删除的接口权限，token限流，入参校验。
     */
    public void cancelScopeUsage(String applicationId, DevApplicationScopeApplyModel devApplicationScopeApplyModel) {
        // A pending application is recalled both in the apply-record store and in the flow
        // instance. The flow recall runs second, and its failure is only printed, so the record
        // stays recalled even if the flow step fails.
        if (ApplyRecord.APPLYING.equals(devApplicationScopeApplyModel.getStatus())) {
            // The apply number is read before the recall because it is the flow instance id the
            // second step needs.
            ApplyRecord applyRecord = applyRecordService.get(devApplicationScopeApplyModel.getRecordId());
            String instanceId = applyRecord.getApplyNumber();
            //撤回申请记录
            applyRecordService.recallRemote(devApplicationScopeApplyModel.getRecordId());
            //再撤回flow的流程
            try {
                flowService.recall(instanceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Only an approved application has granted permissions to remove. Any other
            // non-pending status just deletes the apply record.
            if (ApplyRecord.SUCCESS.equals(devApplicationScopeApplyModel.getStatus())) {
        	
        		//删除poa中该scope下接口的权限
        		
        		DevApplicationModel app = loadRemote(applicationId);
		        String clientId = getPoaClientId(app);
		        String scopeId = devApplicationScopeApplyModel.getScopeId();
		        DevServiceScopeModel devServiceScopeModel = getScopeDetail(scopeId);
                List<DevServiceApiMessage> apiList = devServiceScopeModel.getApiList();
                for(DevServiceApiMessage api : apiList) {
                	ClientApiKey apiKey = new ClientApiKey();
			        apiKey.setServiceId(api.getServiceId());
			        apiKey.setApiVersion(api.getApiVersion());
			        apiKey.setOperationId(api.getOperationId());
		        
			        // API authorization fields are removed here, and deleteScopeUsage below
			        // removes them again along with the other access rules; both passes use the
			        // same client id and keys.
			        poaClientDeleteApiAuthzFieldRemote(clientId, apiKey); //删除权限
                }
        	
		        //删除ability的ScopeUsage
			
		        DevApplicationScopeUsage scopeUsage = new DevApplicationScopeUsage();
                scopeUsage.setApplicationId(applicationId);
                scopeUsage.setAbilityId("platformApi");
                scopeUsage.setScopeId(scopeId);
                
                deleteScopeUsage(scopeUsage);
            }
            // The record is deleted last, so a failure while revoking permissions leaves the
            // record in place for another try.
            applyRecordService.deleteRemote(devApplicationScopeApplyModel.getRecordId());
        }
    }

    /**
     * 删除开发者应用权限，分两步：1.删除poa那边clientId的scop列表（已有处理含义为应用对此scope授权）2.ability界面已有申请的scope权限列表
     */
    public void deleteScopeUsage(DevApplicationScopeUsage devApplicationScopeUsage) {

        //校验最关键的三个内容
        if (StringUtils.isEmpty(devApplicationScopeUsage.getApplicationId()) ||
            StringUtils.isEmpty(devApplicationScopeUsage.getAbilityId()) ||
            StringUtils.isEmpty(devApplicationScopeUsage.getScopeId())
        ) {
            // The application id, ability id and scope id together identify the usage to remove,
            // so any empty one is rejected before any remote call is made.
            throw new PortalApplicationException().newInstance(
                -1, "deleteScopeUsage params error,{}", JSON.toJSONString(devApplicationScopeUsage));
        }

        DevApplicationModel app = loadRemote(devApplicationScopeUsage.getApplicationId());
        String clientId = getPoaClientId(app);
        String scopeId = devApplicationScopeUsage.getScopeId();
        String scopeName = getScopeName(scopeId);

        if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(scopeName)) {
            throw new PortalApplicationException().newInstance(
                -1, "clientId or scopeName is null,{},{}", clientId, scopeName);
        }
        
        //清除api的权限等系列功能 begin
        List<ClientApiKey> apiKeys = new ArrayList<>();//定义清除的api接口列表
        // Unlike the cancel path, a null scope detail is allowed here; it just means no per-API
        // rules are cleared.
        DevServiceScopeModel devServiceScopeModel = serviceScopeService.getScopeDetail(scopeId, false);
        if (devServiceScopeModel != null) {
            List<DevServiceApiMessage> devServiceApiMessages = devServiceScopeModel.getApiList();
            for (DevServiceApiMessage devServiceApiMessage : devServiceApiMessages) {
                ClientApiKey apiKey = new ClientApiKey();
                apiKey.setServiceId(devServiceApiMessage.getServiceId());
                apiKey.setApiVersion(devServiceApiMessage.getApiVersion());
                apiKey.setOperationId(devServiceApiMessage.getOperationId());
                apiKeys.add(apiKey);
            }
        }
        //authz field
        for (ClientApiKey apiKey : apiKeys) {
            poaClientDeleteApiAuthzFieldRemote(clientId, apiKey);
        }
        //accessRule skipField
        for (ClientApiKey apiKey : apiKeys) {
            poaClientClearSkipApiFieldModRemote(clientId, apiKey);
        }
        //accessRule queryStringRule
        for (ClientApiKey apiKey : apiKeys) {
            poaClientDeleteApiQueryStringRuleRemote(clientId, apiKey);
        }
        //accessRule rateLimitRule
        for (ClientApiKey apiKey : apiKeys) {
            poaClientDeleteApiRateLimitRuleRemote(clientId, apiKey);
        }
        //清除api的权限等系列功能 end


        delPoaScopeRemote(clientId, scopeName);
        // The local scope usage is deleted only after the remote scope was removed, so a remote
        // failure keeps the local usage as a record that the grant still exists.
        delScopeRemote(devApplicationScopeUsage);
    }

    /**
     * 删除应用能力权限，
     */
    private void delScopeRemote(DevApplicationScopeUsage devApplicationScopeUsage) {

        JSONObject delResult = client.deleteScopeUsage(devApplicationScopeUsage.getApplicationId(),
            devApplicationScopeUsage.getAbilityId(), devApplicationScopeUsage.getScopeId());
        // Only a null response counts as failure; the response code is not checked here.
        if (null == delResult) {
            log.error("DevApplicationRemoteClient request deleteScopeUsage failed");
            throw new PortalApplicationException().newInstance(
                -1, "DevApplicationRemoteClient.request deleteScopeUsage failed");
        }
    }

    /**
     * 删除poa scope
     */
    private void delPoaScopeRemote(String clientId, String scopeName) {
        JSONObject removeScopes = poaClientsRemoteClient.removeScopes(clientId, scopeName);
        // A null response fails on this line, and a non-success code throws.
        Integer removeCode = removeScopes.getInteger("code");
        if (Codes.SUCCESS.equals(removeCode)) {
            if (log.isDebugEnabled()) {
                log.debug("poaClientsRemoteClient.removeScopes succeed:{}", JSON.toJSONString(removeCode));
            }
        } else {
            throw new PortalApplicationException().newInstance(-1, "poaClientsRemoteClient.removeScopes failed:{}");
        }
    }
}
