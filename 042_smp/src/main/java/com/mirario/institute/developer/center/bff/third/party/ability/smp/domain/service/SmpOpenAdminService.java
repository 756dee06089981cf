/*
 * Handles an application's SMP APIs by combining two remote clients. SmpApplicationRemoteClient
 * lists APIs and keeps usage records, while SmpCommonRemote grants and revokes API rights on an
 * appkey. queryApi fetches the API list, can drop APIs the application already has usage records
 * for, and pages the rest in memory. A grant first adds the usage record and then grants the
 * right. A revoke first revokes the right and deletes the usage record only when the reply code is
 * the text 1. Most failed calls throw with code -1, while grant failures reach callers of
 * applyApplicationApis as code 400.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.portal.domain.exception.ApplyRecordException;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalApplicationException;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevApplicationModel;
import com.mirario.institute.developer.center.bff.portal.domain.service.ApplyRecordService;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.SmpApplicationApiApplyQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.SmpApplicationApiQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.SmpApplicationApiUsageAddRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.SmpApplicationApiUsageQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecordAndApi;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyApiUsageCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.smp.domain.feign.SmpApplicationRemoteClient;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.common.exception.SmpAdminException;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.common.exception.SmpPortalException;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.common.vo.request.SmpApplicationApi;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.common.vo.request.SmpApplicationApiUsage;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpAdminModel;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpAdminPage;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.portal.SmpApplicationApiUsageModel;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.portal.SmpApplicationApiUsagePage;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.remote.SmpCommonRemote;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request.BackSmpAdminQueryRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * smp 开放能力 接口信息 相关的服务
 */
@Service
public class SmpOpenAdminService {
    private static final Logger log = LoggerFactory.getLogger(SmpOpenAdminService.class);

    /**
     * 能力接入远程服务Client
     */
    public static final String CLIENT_NAME = "smpOpenRemote";

    /**
     * Used for the API list and for adding, listing and deleting usage records; grants and revokes
     * go through smpCommonRemote instead.
     */
    @Autowired
    private SmpApplicationRemoteClient smpApplicationRemoteClient;
    /**
     * 应用申请的api的服务
     */
    @Autowired
    private ApplyRecordService applyRecordService;

    /**
     * 能力接入远程服务Client
     */
    @Autowired
    private SmpCommonRemote smpCommonRemote;


    /**
     * Returns one page of APIs, counted after any filtering, with pageIndex starting at zero.
     */
    public SmpAdminPage queryApi(BackSmpAdminQueryRequest request, Map<String, Object> mapBean,String applicationId, String ability) {
        // With pageSize 10 and pageIndex 2 over 25 APIs the page is items 20 to 24, five entries;
        // pageIndex 3 gives an empty page.
        int page = request.getPageIndex();
        int rows = request.getPageSize();

        SmpApplicationApiQueryRequest smpApplicationApiQueryRequest = new SmpApplicationApiQueryRequest();
        // Properties with matching names are copied from the incoming request into the remote
        // query.
        BeanUtils.copyProperties(request, smpApplicationApiQueryRequest);

        JSONObject jsonObject = smpApplicationRemoteClient.querySmpApiList(smpApplicationApiQueryRequest);
        if (null == jsonObject) {
            throw new SmpAdminException().newInstance(-1, "smpOpenRemote.queryApi() request failed");
        }
        JSONObject data = jsonObject.getJSONObject("data");
        JSONArray jsonArray = data.getJSONArray("items");
        // Only the items array is checked here; an empty array passes and produces an empty page.
        if (null == jsonArray) {
            throw new SmpAdminException().newInstance(-1, "smpOpenRemote.queryApi() data is empty");
        }
        List<SmpAdminModel> smpAdminModels = JSON.parseArray(jsonArray.toJSONString(), SmpAdminModel.class);

        // The value is cast to String; Boolean.parseBoolean ignores case, so TRUE also turns
        // filtering on, while null or any other text leaves the list whole.
        String applyed = (String) mapBean.get("applyed");
        boolean applyedBoolean = Boolean.parseBoolean(applyed);
        if (applyed != null && applyedBoolean) {
            SmpApplicationApiUsageQueryRequest remote = new SmpApplicationApiUsageQueryRequest();
            BeanUtils.copyProperties(request, remote);
            SmpApplicationApiApplyQueryRequest smpApplicationApiApplyQueryRequest = new SmpApplicationApiApplyQueryRequest();
            BeanUtils.copyProperties(request, smpApplicationApiApplyQueryRequest);
            // Usage records for this application and ability are fetched with the fields copied
            // from the request; remote failures surface as SmpPortalException.
            SmpApplicationApiUsagePage apiUsageListRemote = getApiUsageListRemote(applicationId, ability, remote);
            List<SmpApplicationApiUsageModel> items = apiUsageListRemote.getItems();
            if (items != null && !items.isEmpty()) {
                // 过滤未申请的api
                for (SmpApplicationApiUsageModel smpAdminModel : items) {
                    for (int i = 0; i < smpAdminModels.size(); i++) {
                        if (smpAdminModel.getId().equals(smpAdminModels.get(i).getId())) {
                            // 移除
                            smpAdminModels.remove(i);
                            break;
                        }
                    }
                }
            }
        }

        // recordCount is the size after filtering, so it counts only APIs still shown to the
        // caller.
        int total = smpAdminModels.size();
        SmpAdminPage smpAdminPage = new SmpAdminPage();

        smpAdminPage.setRecordCount(total);
        // Math.min clamps both bounds to the list size, so a page past the end yields an empty
        // sublist instead of an IndexOutOfBoundsException.
        smpAdminPage.setItems(smpAdminModels.subList(Math.min(rows * page, total), Math.min(rows * (page + 1), total)));
        // The item count uses the same bounds, so it always equals the size of the page just set.
        smpAdminPage.setCurrentItemCount(smpAdminModels.subList(Math.min(rows * page, total), Math.min(rows * (page + 1), total)).size());

        return smpAdminPage;
    }

    /**
     * 远程查询api使用信息
     * @param applicationId
     * @param abilityId
     * @param request
     * @return
     */
    private SmpApplicationApiUsagePage getApiUsageListRemote(String applicationId, String abilityId, SmpApplicationApiUsageQueryRequest request) {
        // Failures here raise SmpPortalException rather than SmpAdminException, and the whole data
        // member is mapped into a usage page.
        SmpApplicationApiUsagePage page = null;
        JSONObject scopeUsageList = smpApplicationRemoteClient.getApiUsageList(applicationId, abilityId, request);
        if (null == scopeUsageList) {
            throw new SmpPortalException().newInstance(-1, "smpOpenRemote.getScopeUsageList() request failed");
        }
        JSONObject data = scopeUsageList.getJSONObject("data");
        if (null == data) {
            throw new SmpPortalException().newInstance(-1, "smpOpenRemote.getScopeUsageList() data is empty");
        }
        page = JSONObject.toJavaObject(data, SmpApplicationApiUsagePage.class);
        return page;
    }

    /**
     * 应用 申请的api
     *
     * @param tmp 应用实例
     * @param applyReason 申请的原因
     * @param api 申请的api
     * @return
     */
    public String applyApplicationApis(DevApplicationModel tmp, String applyReason, SmpApplicationApi api,String appkey) {

        // tmp supplies the application id used for the usage record, and appkey is the key the
        // grant is made on.
        try {
            String message = saveSmpApiUsage(tmp.getId(), api.getId(),appkey);
            return message;
        } catch(Exception e) {
            e.printStackTrace();
            throw new PortalApplicationException().newInstance(400, "Failed grant api");
        }
    }

    /**
     * The usage record is added first and the grant sent second, so a failed grant throws after
     * the record has already been added.
     */
    private String saveSmpApiUsage(String applicationId, String apiId,String appKey) {
        SmpApplicationApiUsageAddRequest remote = new SmpApplicationApiUsageAddRequest();
        remote.setApplicationId(applicationId);
        // The ability id is fixed to smp, both in the body and in the client call arguments.
        remote.setAbilityId("smp");
        remote.setApiId(apiId);
        // The apply time is taken from this server's clock at the moment of the call.
        remote.setApplyTime(new Date());
        JSONObject json = smpApplicationRemoteClient.addApiUsage(applicationId, "smp", apiId, remote);
        if (null== json) {
            log.error("smpOpenRemote request saveSmpApiUsage() failed");
            throw new PortalApplicationException().newInstance(-1,"smpOpenRemote.request saveSmpApiUsage() failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            log.error("smpOpenRemote.saveSmpApiUsage() data is empty");
            throw new PortalApplicationException().newInstance(-1,"smpOpenRemote.saveSmpApiUsage(request) data is empty");
        }

        if (log.isDebugEnabled()) {
            log.debug("smpOpenRemote create {}", JSON.toJSONString(json));
        }
        // With appKey k1 and apiId a7 the grant body is {"appkey":"k1","APIs":["a7"]}, one API per
        // call.
        ArrayList<String> apis = new ArrayList<>();
        apis.add(apiId);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appkey",appKey);
        jsonObject.put("APIs",apis);
        JSONObject jsonData = smpCommonRemote.grantApi(jsonObject.toJSONString());
        if (null == jsonData) {
            throw new SmpAdminException().newInstance(-1, "smpOpenRemote.grantAppApiAuthority request failed");
        }
        String msg = (String)jsonData.get("msg");
        String code = (String)jsonData.get("code");
        // Success is only the text 1 in code; a missing code or any other value throws, even when
        // msg is present.
        if (null != code && code.equals("1")) {
            // The remote msg is returned to the caller as the result of the grant.
            return msg;
        } else {
            throw new SmpAdminException().newInstance(-1, "smpOpenRemote.grantAppApiAuthority failed code erro");
        }
    }

    /**
     * 申请 应用api使用
     * @param request
     * @return
     */
    private ApplyRecordAndApi applyApplicationApiUsageRemote(ApplyApiUsageCreateRequest request) {
        System.out.println("params: " + JSON.toJSONString(request));
        if (log.isDebugEnabled()) {
            log.debug("smpOpenRemote.applyApplicationApiUsage() params: {}", JSON.toJSONString(request));
        }

        // Failures here raise ApplyRecordException, and the data member is mapped into an
        // ApplyRecordAndApi.
        JSONObject jsonObject = smpApplicationRemoteClient.applyApplicationApiUsage(request);
        if (null == jsonObject) {
            log.error("smpOpenRemote.applyApplicationApiUsage() request failed");
            throw new ApplyRecordException().newInstance(-1,"smpOpenRemote.applyApplicationApiUsage() request failed");
        }
        JSONObject data = jsonObject.getJSONObject("data");
        if (null == data) {
            log.error("smpOpenRemote.applyApplicationApiUsage() data is empty");
            throw new ApplyRecordException().newInstance(-1,"smpOpenRemote.applyApplicationApiUsage() data is empty");
        }
        if (log.isDebugEnabled()) {
            log.debug("smpOpenRemote.applyApplicationApiUsage() result: {}", JSON.toJSONString(jsonObject));
        }
        ApplyRecordAndApi applyRecordAndApi = JSONObject.toJavaObject(data, ApplyRecordAndApi.class);
        return applyRecordAndApi;
    }

    /**
     * 删除api Smp使用
     * @param smpApplicationApiUsage
     * @return
     */
    public String deleteApiUsage(SmpApplicationApiUsage smpApplicationApiUsage) {
        // All four fields must be non-empty; a null or empty value throws before any remote call
        // is made.
        if(StringUtils.isEmpty(smpApplicationApiUsage.getApplicationId()) ||
                StringUtils.isEmpty(smpApplicationApiUsage.getAbilityId()) ||
                StringUtils.isEmpty(smpApplicationApiUsage.getApiId()) ||
                StringUtils.isEmpty(smpApplicationApiUsage.getAppKey())
        ) {
            throw new PortalApplicationException().newInstance(-1,"deleteApiUsage params error,{}", JSON.toJSONString(smpApplicationApiUsage));
        }
        // The revoke body has the same shape as the grant body, one appkey and a one-element APIs
        // list.
        ArrayList<String> apis = new ArrayList<>();
        apis.add(smpApplicationApiUsage.getApiId());
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appkey",smpApplicationApiUsage.getAppKey());
        jsonObject.put("APIs",apis);
        JSONObject result = smpCommonRemote.revokeApi(jsonObject.toJSONString());
        String msg = (String)result.get("msg");
        String code = (String)result.get("code");
        // The local usage record is deleted only after a revoke with code 1. On any other code the
        // record stays and the exception message carries the code received.
        if (null != code && code.equals("1")) {
            String applicationId = smpApplicationApiUsage.getApplicationId();
            String abilityId = smpApplicationApiUsage.getAbilityId();
            String apiId = smpApplicationApiUsage.getApiId();
            // The reply of the record deletion is not inspected; the revoke's msg is what the
            // caller receives.
            smpApplicationRemoteClient.deleteApiUsage(applicationId, abilityId, apiId);
            return msg;
        } else {
            throw new SmpPortalException().newInstance(-1, "smpOpenRemote.deleteApiUsagefailed code"+code+" erro");
        }
    }

    /**
     * 查询api Smp使用
     * @param applicationId
     * @param abilityId
     * @param remote
     * @return
     */
    public SmpApplicationApiUsagePage getApiUsageList(String applicationId, String abilityId, SmpApplicationApiUsageQueryRequest remote) {
        // Public entry point for the usage list; it adds nothing to the private remote call,
        // including its SmpPortalException on failure.
        SmpApplicationApiUsagePage page = getApiUsageListRemote(applicationId, abilityId, remote);
        return page;
    }
}
