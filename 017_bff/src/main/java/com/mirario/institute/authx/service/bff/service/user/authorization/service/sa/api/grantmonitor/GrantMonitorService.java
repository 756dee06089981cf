/*
 * Relays grant monitoring queries to the remote grant monitor client and hands back its results,
 * logging each raw reply at debug level. Most methods pass their arguments straight through and
 * either return the remote List<List> as is or bind the returned JSON onto a typed response class.
 * The grant counts method also calls the account client to fill in the total account count, then
 * derives the ungranted count from it. The four count-breakdown methods copy the reply's data
 * object into a MapResponseData wrapped in a DefaultApiResponse. The service keeps no state
 * besides its two injected clients.
 */
package com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.grantmonitor;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.base.vo.response.DefaultApiResponse;
import com.mirario.institute.authx.service.bff.base.vo.response.data.MapResponseData;
import com.mirario.institute.authx.service.bff.remote.user.authorization.service.sa.api.grantmonitor.GrantMonitorRemoteFeignClient;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.account.AccountRemoteFeignClient;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantaudit.PageApiRequest;
import com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantmonitor.MonitorStatisticalGrantCountsResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantmonitor.MonitorStatisticalGrantChangeDetailsResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantmonitor.MonitorStatisticalGrantCountsResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GrantMonitorService {
    private static final Logger log = LoggerFactory.getLogger(GrantMonitorService.class);
    /**
     * Client for the grant monitor endpoints, used by every method here.
     */
    @Autowired
    private GrantMonitorRemoteFeignClient grantMonitorRemoteFeignClient;
    /**
     * Client for the account service, used only by monitorStatisticalGrantCounts to get the total
     * account count.
     */
    @Autowired
    private AccountRemoteFeignClient accountRemoteFeignClient;

    /**
     * Returns the remote grant change statistics for the time range unchanged; the time strings
     * are forwarded as given, with no parsing or validation here.
     */
    public List<List> monitorStatisticalGrantChange(String startTime, String endTime) {
        List<List> result = grantMonitorRemoteFeignClient.monitorStatisticalGrantChange(startTime, endTime);
        log.debug(result.toString());
        return result;
    }

    /**
     * Binds the remote paged detail JSON straight onto the response type, so only reply fields
     * whose names match that class's properties are filled.
     */
    public MonitorStatisticalGrantChangeDetailsResponse monitorStatisticalGrantChangeDetails(PageApiRequest pageApiRequest) {
        JSONObject jsonObject = grantMonitorRemoteFeignClient.monitorStatisticalGrantChangeDetails(pageApiRequest);
        log.debug(jsonObject.toJSONString());

        return jsonObject.toJavaObject(MonitorStatisticalGrantChangeDetailsResponse.class);
    }

    /*查询授权角色数*/
    public List<List> monitorStatisticalGrantRoleCount(String businessDomainId, String systemId) {
        // Both ids are forwarded unchanged, with no null or blank check here.
        List<List> result = grantMonitorRemoteFeignClient.monitorStatisticalGrantRoleCount(businessDomainId, systemId);
        log.debug(result.toString());
        return result;
    }

    /*查询全部授权角色数*/
    public List<List> monitorStatisticalGrantRoleCountAll() {
        List<List> result = grantMonitorRemoteFeignClient.monitorStatisticalGrantRoleCountAll();
        log.debug(result.toString());
        return result;
    }

    /**
     * The three Part methods differ only in how many scope ids they forward: none here, a business
     * domain next, then a business domain and a system.
     */
    public List<List> monitorStatisticalGrantAccountRoleCountPartBusinessDomain() {
        List<List> result = grantMonitorRemoteFeignClient.monitorStatisticalGrantAccountRoleCountPartBusinessDomain();
        log.debug(result.toString());
        return result;
    }

    public List<List> monitorStatisticalGrantAccountRoleCountPartSystem(String businessDomainId) {
        List<List> result = grantMonitorRemoteFeignClient.monitorStatisticalGrantAccountRoleCountPartSystem(businessDomainId);
        log.debug(result.toString());
        return result;
    }

    public List<List> monitorStatisticalGrantAccountRoleCountPartRole(String businessDomainId, String systemId) {
        List<List> result = grantMonitorRemoteFeignClient.monitorStatisticalGrantAccountRoleCountPartRole(businessDomainId, systemId);
        log.debug(result.toString());
        return result;
    }

    /**
     * Combines two remote calls: grant counts from the grant monitor client, then the total
     * account count from the account client, which is written into the same response data.
     */
    public MonitorStatisticalGrantCountsResponse monitorStatisticalGrantCounts(PageApiRequest pageApiRequest) {
        JSONObject jsonObject = grantMonitorRemoteFeignClient.monitorStatisticalGrantCounts(pageApiRequest);
        log.debug(jsonObject.toJSONString());
        MonitorStatisticalGrantCountsResponse response = jsonObject.toJavaObject(MonitorStatisticalGrantCountsResponse.class);
        // Uses the request's map bean as the account query, or an empty map when it is null, so
        // the account client always receives a map.
        Map<String, Object> querys = pageApiRequest.getMapBean() == null ? new HashMap<>() : pageApiRequest.getMapBean();
        JSONObject jsonObjectCounts = accountRemoteFeignClient.statAccountCount(querys);
        // totalCount is read from the top level of the account reply, not from under a data key.
        Integer accountCountTemp = jsonObjectCounts.getInteger("totalCount");
        MonitorStatisticalGrantCountsResponseData responseData = response.getData();
        responseData.setAccountCount(accountCountTemp);
        // The ungranted count is derived rather than fetched: total accounts minus granted
        // accounts, so 120 accounts with 85 granted gives 35. It depends on setAccountCount having
        // run on the line before.
        responseData.setUnGrantedAccountCount(responseData.getAccountCount() - responseData.getGrantedAccountCount());
        return response;
    }

    /*查询账号数*/
    public DefaultApiResponse monitorStatisticalGrantCountsAccountCount(PageApiRequest pageApiRequest) {
        // Shared shape of the four count-breakdown methods: the reply's data object is converted
        // to a map and all its entries are copied into a new MapResponseData, so the reply's other
        // top-level keys are dropped.
        JSONObject jsonObject = grantMonitorRemoteFeignClient.monitorStatisticalGrantCountsAccountCount(pageApiRequest);
        log.debug(jsonObject.toJSONString());
        Map<String, List> map = jsonObject.getJSONObject("data").toJavaObject(Map.class);
        MapResponseData responseData = new MapResponseData();
        responseData.putAll(map);
        return new DefaultApiResponse(responseData);
    }

    /*查询已授权账号数*/
    public DefaultApiResponse monitorStatisticalGrantCountsGrantedAccountCount(PageApiRequest pageApiRequest) {
        JSONObject jsonObject = grantMonitorRemoteFeignClient.monitorStatisticalGrantCountsGrantedAccountCount(pageApiRequest);
        log.debug(jsonObject.toJSONString());
        Map<String, List> map = jsonObject.getJSONObject("data").toJavaObject(Map.class);
        MapResponseData responseData = new MapResponseData();
        responseData.putAll(map);
        return new DefaultApiResponse(responseData);
    }

    /*查询角色数*/
    public DefaultApiResponse monitorStatisticalGrantCountsRoleCount(PageApiRequest pageApiRequest) {
        JSONObject jsonObject = grantMonitorRemoteFeignClient.monitorStatisticalGrantCountsRoleCount(pageApiRequest);
        log.debug(jsonObject.toJSONString());
        Map<String, List> map = jsonObject.getJSONObject("data").toJavaObject(Map.class);
        MapResponseData responseData = new MapResponseData();
        responseData.putAll(map);
        return new DefaultApiResponse(responseData);
    }

    /*查询已授权角色数*/
    public DefaultApiResponse monitorStatisticalGrantCountsGrantedRoleCount(PageApiRequest pageApiRequest) {
        JSONObject jsonObject = grantMonitorRemoteFeignClient.monitorStatisticalGrantCountsGrantedRoleCount(pageApiRequest);
        log.debug(jsonObject.toJSONString());
        Map<String, List> map = jsonObject.getJSONObject("data").toJavaObject(Map.class);
        MapResponseData responseData = new MapResponseData();
        responseData.putAll(map);
        return new DefaultApiResponse(responseData);
    }
}
