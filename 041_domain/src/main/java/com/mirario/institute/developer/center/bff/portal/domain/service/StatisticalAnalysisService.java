/*
 * Fetches developer-center call statistics from a remote statistics client and reshapes its JSON
 * replies into page objects. Each method forwards the request to the matching remote method, and
 * the app variants also pass an application id. Each reply is then read in three levels, reply →
 * "data" → "items", and the first missing level throws StatisticalAnalysisException with code -1.
 * The count and status queries map only the first item into a one-element mode list. The rank and
 * per-app status list queries map every item in order and also copy recordCount, pageCount and
 * currentItemCount from "data". No state is shared between calls beyond the injected client, so
 * methods can be called in any order.
 */
package com.mirario.institute.developer.center.bff.portal.domain.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.portal.domain.exception.StatisticalAnalysisException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallMode;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallRankMode;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallRankPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallStatusByAppIdMode;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallStatusByAppIdPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallStatusMode;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallStatusPage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevStatisticalAnalysisServiceRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAbilityStatisticalQueryRequest;

import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class StatisticalAnalysisService {

    /**
     * Every method here makes exactly one call through this client and reads the reply as an
     * envelope shaped like {data: {items: [...]}}.
     */
    @Autowired
    private DevStatisticalAnalysisServiceRemoteClient devStatisticalAnalysisServiceRemoteClient;

    private static final String CLIENT_NAME = "devStatisticalAnalysisRemoteClient";

    /**
     * 查询（开发者中心）服务总数
     * @param request
     * @return
     */
    public DevInterfaceCallPage queryAppServiceScopeCount(DevAbilityStatisticalQueryRequest request){

        // The request is forwarded unchanged, and a null reply is treated as a failed call before
        // any parsing is attempted.
        JSONObject object = devStatisticalAnalysisServiceRemoteClient.queryAppServiceScopeCount(request);
        if (null == object){
            throw new StatisticalAnalysisException().newInstance(
                    -1,
                    "devStatisticalAnalysisRemoteClient.queryServiceCount() request failed",
                    new Object[0]
            );
        }

        // The payload sits under the "data" key; a reply without it fails here rather than
        // producing an empty page.
        JSONObject data = object.getJSONObject("data");
        if (null == data){
            throw new StatisticalAnalysisException().newInstance(
                    -1,
                    "devStatisticalAnalysisRemoteClient.queryServiceCount() data is empty",
                    new Object[0]
            );
        }

        // An absent "items" key is an error, but an empty array passes this check.
        JSONArray items = data.getJSONArray("items");
        if (null == items){
            throw new StatisticalAnalysisException().newInstance(
                    -1,
                    "devStatisticalAnalysisRemoteClient.queryServiceCount() items is empty",
                    new Object[0]
            );
        }

        // Only the first item is mapped and any further items are ignored, so the returned page
        // holds exactly one mode entry.
        JSONObject result = items.getJSONObject(0);
        List<DevInterfaceCallMode> devInterfaceCallModeModes = new ArrayList<>();
        // The item's fields are copied onto DevInterfaceCallMode by matching property names.
        DevInterfaceCallMode devInterfaceCallMode = JSONObject.toJavaObject(result, DevInterfaceCallMode.class);
        DevInterfaceCallPage page = new DevInterfaceCallPage();
        devInterfaceCallModeModes.add(devInterfaceCallMode);
        // The single mapped item is wrapped in a list because the page carries its modes as a
        // List.
        page.setMode(devInterfaceCallModeModes);
        return page;
    }

    /**
     * 查询接口调用情况
     * @param request
     * @return
     */
    public DevInterfaceCallStatusPage queryInterfaceCallStatus(DevAbilityStatisticalQueryRequest request) {
        // Uses the same three-level check as the service count query: a null reply, missing data
        // or missing items each raise StatisticalAnalysisException with code -1.
        JSONObject object = devStatisticalAnalysisServiceRemoteClient.queryInterfaceCallStatus(request);
        if (null == object){
            throw new StatisticalAnalysisException().newInstance(
                    -1,
                    "devStatisticalAnalysisRemoteClient.queryInterfaceCallStatus() request failed",
                    new Object[0]
            );
        }

        JSONObject data = object.getJSONObject("data");
        if (null == data){
            throw new StatisticalAnalysisException().newInstance(
                    -1,
                    "devStatisticalAnalysisRemoteClient.queryInterfaceCallStatus() data is empty",
                    new Object[0]
            );
        }

        JSONArray items = data.getJSONArray("items");
        if (null == items){
            throw new StatisticalAnalysisException().newInstance(
                    -1,
                    "devStatisticalAnalysisRemoteClient.queryInterfaceCallStatus() items is empty",
                    new Object[0]
            );
        }

        // As with the count query, only item 0 becomes a DevInterfaceCallStatusMode, and the page
        // gets a one-element mode list with no paging counters set.
        JSONObject jsonObject = items.getJSONObject(0);
        DevInterfaceCallStatusPage devInterfaceCallStatusPage = new DevInterfaceCallStatusPage();
        List<DevInterfaceCallStatusMode> devInterfaceCallStatusModes = new ArrayList<>();
        DevInterfaceCallStatusMode devInterfaceCallStatusMode = JSONObject.toJavaObject(jsonObject, DevInterfaceCallStatusMode.class);
        devInterfaceCallStatusModes.add(devInterfaceCallStatusMode);
        devInterfaceCallStatusPage.setMode(devInterfaceCallStatusModes);
        return devInterfaceCallStatusPage;
    }

    /**
     * 查询接口调用排行
     * @param request
     * @return
     */
    public DevInterfaceCallRankPage queryInterfaceCallRank(DevAbilityStatisticalQueryRequest request) {
        // The page and list are created before the remote call; if any check below throws, they
        // are discarded.
        DevInterfaceCallRankPage devInterfaceCallRankPage = new DevInterfaceCallRankPage();
        List<DevInterfaceCallRankMode> devInterfaceCallRankModes = new ArrayList<>();
        // Rank data comes back as a page of several items, unlike the count and status queries,
        // which read only one.
        JSONObject object = devStatisticalAnalysisServiceRemoteClient.queryInterfaceCallRank(request);
        if (null == object){
            throw new StatisticalAnalysisException().newInstance(
                    -1,
                    "devStatisticalAnalysisRemoteClient.queryInterfaceCallRank() request failed",
                    new Object[0]
            );
        }

        JSONObject data = object.getJSONObject("data");
        if (null == data){
            throw new StatisticalAnalysisException().newInstance(
                    -1,
                    "devStatisticalAnalysisRemoteClient.queryInterfaceCallRank() data is empty",
                    new Object[0]
            );
        }

        JSONArray items = data.getJSONArray("items");
        if (null == items){
            throw new StatisticalAnalysisException().newInstance(
                    -1,
                    "devStatisticalAnalysisRemoteClient.queryInterfaceCallRank() items is empty",
                    new Object[0]
            );
        }

        // Every item is converted in array order, so the remote ranking order is kept: for three
        // items, the mode list holds three entries at indexes 0 to 2. An empty items array yields
        // an empty list, not an error.
        for (int i=0; i< items.size(); i++){
            JSONObject jsonObject = items.getJSONObject(i);
            // toJavaObject builds a new DevInterfaceCallRankMode for each item, so the list
            // entries do not share state.
            DevInterfaceCallRankMode devInterfaceCallRankMode = jsonObject.toJavaObject(DevInterfaceCallRankMode.class);
            devInterfaceCallRankModes.add(devInterfaceCallRankMode);
        }
        devInterfaceCallRankPage.setMode(devInterfaceCallRankModes);
        // The paging counters come from "data", not from items.size(). A reply with recordCount 57
        // and 10 items keeps 57 as the total, and getInteger gives null for a missing key.
        devInterfaceCallRankPage.setRecordCount(data.getInteger("recordCount"));
        devInterfaceCallRankPage.setPageCount(data.getInteger("pageCount"));
        devInterfaceCallRankPage.setCurrentItemCount(data.getInteger("currentItemCount"));
        return devInterfaceCallRankPage;
    }

    /**
     * 根据appId应用查询（开发者中心）服务总数
     * @param request
     * @param applicationId
     * @return
     */
    public DevInterfaceCallPage queryServiceScopeCountOfApp(DevAbilityStatisticalQueryRequest request, String applicationId){

        // This is the per-application form of the service count query: the application id goes to
        // the remote client alongside the request, and the reply is unpacked exactly as in
        // queryAppServiceScopeCount.
        JSONObject object = devStatisticalAnalysisServiceRemoteClient.queryServiceScopeCountOfApp(request, applicationId);
        if (null == object){
            throw new StatisticalAnalysisException().newInstance(
                    -1,
                    "devStatisticalAnalysisRemoteClient.queryServiceCount() request failed",
                    new Object[0]
            );
        }

        JSONObject data = object.getJSONObject("data");
        if (null == data){
            throw new StatisticalAnalysisException().newInstance(
                    -1,
                    "devStatisticalAnalysisRemoteClient.queryServiceCount() data is empty",
                    new Object[0]
            );
        }

        JSONArray items = data.getJSONArray("items");
        if (null == items){
            throw new StatisticalAnalysisException().newInstance(
                    -1,
                    "devStatisticalAnalysisRemoteClient.queryServiceCount() items is empty",
                    new Object[0]
            );
        }

        // Only item 0 is used, giving a one-element mode list as in the unscoped count.
        JSONObject result = items.getJSONObject(0);
        List<DevInterfaceCallMode> devInterfaceCallModeModes = new ArrayList<>();
        DevInterfaceCallMode devInterfaceCallMode = JSONObject.toJavaObject(result, DevInterfaceCallMode.class);
        DevInterfaceCallPage page = new DevInterfaceCallPage();
        devInterfaceCallModeModes.add(devInterfaceCallMode);
        page.setMode(devInterfaceCallModeModes);
        return page;
    }


    /**
     * 根据appId应用查询接口调用情况
     * @param request
     * @param appId
     * @return
     */
    public DevInterfaceCallStatusPage queryInterfaceCallStatusOfApp(DevAbilityStatisticalQueryRequest request, String appId) {
        // Scoped by appId but otherwise identical to queryInterfaceCallStatus, including its error
        // codes and messages.
        JSONObject object = devStatisticalAnalysisServiceRemoteClient.queryInterfaceCallStatusOfApp(request, appId);
        if (null == object){
            throw new StatisticalAnalysisException().newInstance(
                    -1,
                    "devStatisticalAnalysisRemoteClient.queryInterfaceCallStatus() request failed",
                    new Object[0]
            );
        }

        JSONObject data = object.getJSONObject("data");
        if (null == data){
            throw new StatisticalAnalysisException().newInstance(
                    -1,
                    "devStatisticalAnalysisRemoteClient.queryInterfaceCallStatus() data is empty",
                    new Object[0]
            );
        }

        JSONArray items = data.getJSONArray("items");
        if (null == items){
            throw new StatisticalAnalysisException().newInstance(
                    -1,
                    "devStatisticalAnalysisRemoteClient.queryInterfaceCallStatus() items is empty",
                    new Object[0]
            );
        }

        // Only the first item is used, and further items are ignored.
        JSONObject jsonObject = items.getJSONObject(0);
        DevInterfaceCallStatusPage devInterfaceCallStatusPage = new DevInterfaceCallStatusPage();
        List<DevInterfaceCallStatusMode> devInterfaceCallStatusModes = new ArrayList<>();
        DevInterfaceCallStatusMode devInterfaceCallStatusMode = JSONObject.toJavaObject(jsonObject, DevInterfaceCallStatusMode.class);
        devInterfaceCallStatusModes.add(devInterfaceCallStatusMode);
        devInterfaceCallStatusPage.setMode(devInterfaceCallStatusModes);
        return devInterfaceCallStatusPage;
    }

    /**
     * 根据appId查询接口调用情况列表
     * @param request
     * @param appId
     * @return
     */
    public DevInterfaceCallStatusByAppIdPage queryInterfaceCallStatusListOfApp(DevAbilityStatisticalQueryRequest request, String appId) {
        // Unlike queryInterfaceCallStatusOfApp, this returns every item for the app plus the
        // paging counters, following the same pattern as queryInterfaceCallRank.
        DevInterfaceCallStatusByAppIdPage devInterfaceCallStatusByAppIdPage = new DevInterfaceCallStatusByAppIdPage();
        List<DevInterfaceCallStatusByAppIdMode> devInterfaceCallStatusByAppIdModes = new ArrayList<>();
        JSONObject object = devStatisticalAnalysisServiceRemoteClient.queryInterfaceCallStatusListOfApp(request, appId);
        if (null == object){
            throw new StatisticalAnalysisException().newInstance(
                    -1,
                    "devStatisticalAnalysisRemoteClient.queryInterfaceCallStatusByApp() request failed",
                    new Object[0]
            );
        }

        JSONObject data = object.getJSONObject("data");
        if (null == data){
            throw new StatisticalAnalysisException().newInstance(
                    -1,
                    "devStatisticalAnalysisRemoteClient.queryInterfaceCallStatusByApp() data is empty",
                    new Object[0]
            );
        }

        JSONArray items = data.getJSONArray("items");
        if (null == items){
            throw new StatisticalAnalysisException().newInstance(
                    -1,
                    "devStatisticalAnalysisRemoteClient.queryInterfaceCallStatusByApp() items is empty",
                    new Object[0]
            );
        }

        // Each item becomes one DevInterfaceCallStatusByAppIdMode in array order, and an empty
        // array gives an empty list.
        for (int i=0; i< items.size(); i++){
            JSONObject jsonObject = items.getJSONObject(i);
            DevInterfaceCallStatusByAppIdMode devInterfaceCallStatusByAppIdMode = jsonObject.toJavaObject(DevInterfaceCallStatusByAppIdMode.class);
            devInterfaceCallStatusByAppIdModes.add(devInterfaceCallStatusByAppIdMode);
        }
        devInterfaceCallStatusByAppIdPage.setMode(devInterfaceCallStatusByAppIdModes);
        // The totals are read from "data" rather than counted locally, and a missing key yields
        // null.
        devInterfaceCallStatusByAppIdPage.setRecordCount(data.getInteger("recordCount"));
        devInterfaceCallStatusByAppIdPage.setPageCount(data.getInteger("pageCount"));
        devInterfaceCallStatusByAppIdPage.setCurrentItemCount(data.getInteger("currentItemCount"));
        return devInterfaceCallStatusByAppIdPage;
    }
}
