/*
 * Relays grant statistics, detail pages, asynchronous exports and report uploads to the remote
 * grant stats client, logging each raw reply at debug level. Three kinds of method appear. Summary
 * methods unwrap the reply's data object into a MapResponseData only when the reply's code is 0,
 * and return null otherwise. Detail methods bind the whole reply onto a typed response class, and
 * export and report methods bind it onto an ExportLog. The three graph-time methods keep only the
 * stats object under data and nest it again under a single stats key. The service holds no state
 * besides the injected client, so calls may come in any order.
 */
package com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.grantstatistical;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.exportlog.ExportLog;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.grantstats.GrantStatsRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantaudit.PageApiRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantstats.GrantStatsGrantOperateDetailsExportRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantstats.GrantStatsGrantedAccountRoleExpiryDetailsExportRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantstats.GrantStatsUnGrantedAccountDetailsExportRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantstats.GrantStatsUnGrantedRoleDetailsExportRequest;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.user.MapResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantstats.GrantStatsGrantOperateDetailsResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantstats.GrantStatsGrantedAccountRoleExpiryDetailsResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantstats.GrantStatsUnGrantedAccountDetailsResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantstats.GrantStatsUnGrantedRoleDetailsResponse;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class GrantStatsService {
    private static final Logger log = LoggerFactory.getLogger(GrantStatsService.class);
    /**
     * Single remote client behind every method here.
     */
    @Autowired
    private GrantStatsRemoteFeignClient grantStatsRemoteFeignClient;

    /**
     * Fetches role statistics and returns a built response only when the reply carries code 0,
     * otherwise null, so callers must handle a null result.
     */
    public DefaultApiResponse role(){
        JSONObject jsonObject = grantStatsRemoteFeignClient.role();
        log.debug(jsonObject.toJSONString());
        // A reply with no code key, or with any nonzero code, falls through to the null return
        // below: code 500 gives null, while code 0 gives the data map.
        if (jsonObject.containsKey("code")) {
            if (jsonObject.getIntValue("code") == 0) {
                JSONObject jsonData = jsonObject.getJSONObject("data");
                // Converting the data object to a plain map copies all its keys onto the response
                // without needing a typed class.
                Map<String, Object> statsRoleMap = jsonData.toJavaObject(Map.class);
                MapResponseData mapResponseData = new MapResponseData();
                mapResponseData.putAll(statsRoleMap);
                return DefaultApiResponse.build(mapResponseData);
            }
        }
        return null;
    }

    /**
     * Applies the same code check and unwrapping as role to the account statistics reply.
     */
    public DefaultApiResponse account(){
        JSONObject jsonObject = grantStatsRemoteFeignClient.account();
        log.debug(jsonObject.toJSONString());
        if (jsonObject.containsKey("code")) {
            if (jsonObject.getIntValue("code") == 0) {
                JSONObject jsonData = jsonObject.getJSONObject("data");
                Map<String, Object> statsRoleMap = jsonData.toJavaObject(Map.class);
                MapResponseData mapResponseData = new MapResponseData();
                mapResponseData.putAll(statsRoleMap);
                return DefaultApiResponse.build(mapResponseData);
            }
        }
        return null;
    }

    /**
     * Applies the same code check and unwrapping as role to the manGrantedAccount reply.
     */
    public DefaultApiResponse manGrantedAccount() {
        JSONObject jsonObject = grantStatsRemoteFeignClient.manGrantedAccount();
        log.debug(jsonObject.toJSONString());
        if (jsonObject.containsKey("code")) {
            if (jsonObject.getIntValue("code") == 0) {
                JSONObject jsonData = jsonObject.getJSONObject("data");
                Map<String, Object> statsRoleMap = jsonData.toJavaObject(Map.class);
                MapResponseData mapResponseData = new MapResponseData();
                mapResponseData.putAll(statsRoleMap);
                return DefaultApiResponse.build(mapResponseData);
            }
        }
        return null;
    }

    /**
     * Binds the entire reply, status fields included, onto the typed page response. No code check
     * is made, so a reply with a nonzero code is still converted.
     */
    public GrantStatsUnGrantedRoleDetailsResponse unGrantedRoleDetails(PageApiRequest pageApiRequest) {
        JSONObject jsonObject = grantStatsRemoteFeignClient.unGrantedRoleDetails(pageApiRequest);
        log.debug(jsonObject.toJSONString());

        return jsonObject.toJavaObject(GrantStatsUnGrantedRoleDetailsResponse.class);
    }

    /**
     * Returns the ExportLog bound from the remote reply to the export request; this method neither
     * waits for nor reads any exported file.
     */
    public ExportLog unGrantedRoleDetailsAsyncExport(GrantStatsUnGrantedRoleDetailsExportRequest grantStatsUnGrantedRoleDetailsExportRequest) {
        JSONObject jsonObject = grantStatsRemoteFeignClient.unGrantedRoleDetailsAsyncExport(grantStatsUnGrantedRoleDetailsExportRequest);
        log.debug(jsonObject.toJSONString());

        return jsonObject.toJavaObject(ExportLog.class);
    }

    /**
     * Binds the reply in the same way as unGrantedRoleDetails, here for the ungranted account
     * page.
     */
    public GrantStatsUnGrantedAccountDetailsResponse unGrantedAccountDetails(PageApiRequest pageApiRequest) {
        JSONObject jsonObject = grantStatsRemoteFeignClient.unGrantedAccountDetails(pageApiRequest);
        log.debug(jsonObject.toJSONString());

        return jsonObject.toJavaObject(GrantStatsUnGrantedAccountDetailsResponse.class);
    }

    public ExportLog unGrantedAccountDetailsAsyncExport(GrantStatsUnGrantedAccountDetailsExportRequest request) {
        JSONObject jsonObject = grantStatsRemoteFeignClient.unGrantedAccountDetailsAsyncExport(request);
        log.debug(jsonObject.toJSONString());

        return jsonObject.toJavaObject(ExportLog.class);
    }

    /**
     * Unlike role, keeps only data.stats and puts it back under a stats key, so the caller gets
     * {stats: ...} and any other keys in data are dropped.
     */
    public DefaultApiResponse roleFindPageByQueryGraphTime(PageApiRequest pageApiRequest){
        JSONObject jsonObject = grantStatsRemoteFeignClient.roleFindPageByQueryGraphTime(pageApiRequest);
        log.debug(jsonObject.toJSONString());
        if (jsonObject.containsKey("code")) {
            if (jsonObject.getIntValue("code") == 0) {
                JSONObject jsonData = jsonObject.getJSONObject("data");
                Map<String, List> statsRoleMap = jsonData.getJSONObject("stats").toJavaObject(Map.class);
                MapResponseData mapResponseData = new MapResponseData();
                // put rather than putAll keeps the stats map nested one level down, matching the
                // layout of the reply.
                mapResponseData.put("stats",statsRoleMap);
                return DefaultApiResponse.build(mapResponseData);
            }
        }
        return null;
    }

    /**
     * Binds the expiry detail page reply onto its typed response without checking the code.
     */
    public GrantStatsGrantedAccountRoleExpiryDetailsResponse grantedAccountRoleExpiryDetails(PageApiRequest pageApiRequest) {
        JSONObject jsonObject = grantStatsRemoteFeignClient.grantedAccountRoleExpiryDetails(pageApiRequest);
        log.debug(jsonObject.toJSONString());

        return jsonObject.toJavaObject(GrantStatsGrantedAccountRoleExpiryDetailsResponse.class);
    }

    public ExportLog grantedAccountRoleExpiryDetailsAsyncExport(GrantStatsGrantedAccountRoleExpiryDetailsExportRequest request) {
        JSONObject jsonObject = grantStatsRemoteFeignClient.grantedAccountRoleExpiryDetailsAsyncExport(request);
        log.debug(jsonObject.toJSONString());

        return jsonObject.toJavaObject(ExportLog.class);
    }

    /**
     * Uses the same code check and stats extraction as roleFindPageByQueryGraphTime, here for
     * granted accounts.
     */
    public DefaultApiResponse grantedAccountFindPageByQueryGraphTime(PageApiRequest pageApiRequest){
        JSONObject jsonObject = grantStatsRemoteFeignClient.grantedAccountFindPageByQueryGraphTime(pageApiRequest);
        log.debug(jsonObject.toJSONString());
        if (jsonObject.containsKey("code")) {
            if (jsonObject.getIntValue("code") == 0) {
                JSONObject jsonData = jsonObject.getJSONObject("data");
                Map<String,List> statsRoleMap = jsonData.getJSONObject("stats").toJavaObject(Map.class);
                MapResponseData mapResponseData = new MapResponseData();
                mapResponseData.put("stats",statsRoleMap);
                return DefaultApiResponse.build(mapResponseData);
            }
        }
        return null;
    }

    /**
     * Uses the same code check and stats extraction as roleFindPageByQueryGraphTime, here for
     * grant operations.
     */
    public DefaultApiResponse grantOperateFindPageByQueryGraphTime(PageApiRequest pageApiRequest){
        JSONObject jsonObject = grantStatsRemoteFeignClient.grantOperateFindPageByQueryGraphTime(pageApiRequest);
        log.debug(jsonObject.toJSONString());
        if (jsonObject.containsKey("code")) {
            if (jsonObject.getIntValue("code") == 0) {
                JSONObject jsonData = jsonObject.getJSONObject("data");
                Map<String,List> statsRoleMap = jsonData.getJSONObject("stats").toJavaObject(Map.class);
                MapResponseData mapResponseData = new MapResponseData();
                mapResponseData.put("stats",statsRoleMap);
                return DefaultApiResponse.build(mapResponseData);
            }
        }
        return null;
    }

    /**
     * Binds the grant operation detail reply onto its typed response without checking the code.
     */
    public GrantStatsGrantOperateDetailsResponse grantOperateDetails(PageApiRequest pageApiRequest) {
        JSONObject jsonObject = grantStatsRemoteFeignClient.grantOperateDetails(pageApiRequest);
        log.debug(jsonObject.toJSONString());

        return jsonObject.toJavaObject(GrantStatsGrantOperateDetailsResponse.class);
    }

    /**
     * Returns the ExportLog bound from the reply to the grant operation export request.
     */
    public ExportLog grantOperateDetailsAsyncExport(GrantStatsGrantOperateDetailsExportRequest request) {
        JSONObject jsonObject = grantStatsRemoteFeignClient.grantOperateDetailsAsyncExport(request);
        log.debug(jsonObject.toJSONString());

        return jsonObject.toJavaObject(ExportLog.class);
    }

    /**
     * Forwards the uploaded file to the remote report endpoint and binds the reply onto an
     * ExportLog, the same type the export methods return.
     */
    public ExportLog report(MultipartFile multipartFile) {
        JSONObject jsonObject = grantStatsRemoteFeignClient.report(multipartFile);
        log.debug(jsonObject.toJSONString());

        return jsonObject.toJavaObject(ExportLog.class);
    }
}
