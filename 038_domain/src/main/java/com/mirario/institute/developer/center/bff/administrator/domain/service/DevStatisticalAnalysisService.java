/*
 * Turns statistics responses from a remote analysis client into page objects for the administrator
 * layer. Each public method forwards its arguments to one client call. It then walks the returned
 * JSON through the same guard chain: the whole response, then its "data" object, then the "items"
 * array, throwing a DevStatisticalAnalysisException with code -1 when any level is null.
 * Count-style methods convert only the first item into a one-element page, while list-style
 * methods convert every item and copy recordCount, pageCount and currentItemCount from "data". Two
 * methods enrich rows from shared lookups: a static interface summary map on PoaApisService and a
 * service id-to-name map from DevServiceService.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevStatisticalAnalysisException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAbilityStatisticalMode;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAbilityStatisticalPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallMode;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallRankMode;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallRankPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallStatusByAppIdMode;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallStatusByAppIdPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallStatusByAppMode;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallStatusByAppPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallStatusByServiceMode;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallStatusByServicePage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallStatusMode;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallStatusPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevQueryAppCallOfAppModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevQueryAppCallOfAppPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevQueryAppCallOfInterfaceMode;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevQueryAppCallOfInterfacePage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevStatisticalAnalysisServiceRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAbilityStatisticalQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAppCallOfAppQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAppCallOfInterfaceQueryRequest;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.service.PoaApisService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring bean so that the two collaborators below are injected into fields; an
 * instance created with new would leave both fields null and every method would fail on its first
 * client call.
 */
@Service
public class DevStatisticalAnalysisService {
    private static final Logger log= LoggerFactory.getLogger(DevStatisticalAnalysisService.class);
    /**
     * Remote client whose JSON responses every method here parses; each public method makes
     * exactly one call to it per invocation.
     */
    @Autowired
    private DevStatisticalAnalysisServiceRemoteClient devStatisticalAnalysisServiceRemoteClient;
    /**
     * Supplies the service id to display-name map; only queryInterfaceCallStatusByService uses it.
     */
    @Autowired
    private DevServiceService devServiceService;
    /**
     * Prefix for every exception message thrown in this class, so a failure reads as the client
     * name followed by a method name and the level of the response that was missing.
     */
    private static final String CLIENT_NAME="devStatisticalAnalysisRemoteClient";






    /**
     * Fetches an ability count summary and wraps the first returned item in a single-entry page;
     * any further items in the array are ignored.
     */
    public DevAbilityStatisticalPage queryAbilityCount(DevAbilityStatisticalQueryRequest request){
        JSONObject json = devStatisticalAnalysisServiceRemoteClient.queryAbilityCount(request);
        // The three checks run in nesting order because each later lookup would otherwise
        // dereference null; each failure throws with code -1 instead of returning a partial page.
        if (null == json) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryServiceCount() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryServiceCount() data is empty");
        }
        // Only a missing array is rejected here; an empty array passes this check, so the method
        // relies on the remote side returning at least one item for the index 0 read below.
        JSONArray items = data.getJSONArray("items");
        if (null == items) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryServiceCount() items is empty");
        }
        JSONObject result = items.getJSONObject(0);
        ArrayList<DevAbilityStatisticalMode> devAbilityStatisticalModes=new ArrayList<>();
        // fastjson binds the item's keys onto matching properties of the model; keys with no
        // matching property are skipped.
        DevAbilityStatisticalMode devAbilityStatisticalMode = JSONObject.toJavaObject(result, DevAbilityStatisticalMode.class);
        DevAbilityStatisticalPage page = new DevAbilityStatisticalPage();
        devAbilityStatisticalModes.add(devAbilityStatisticalMode);
        // The list always holds exactly one element, so consumers receive a page of size one
        // rather than a bare model object.
        page.setMode(devAbilityStatisticalModes);
        return page;
    }

    /**
     * Same parse path as queryAbilityCount, but against the client's app count call; the result
     * type and single-item shape are identical, so both results can be handled by the same
     * consuming code.
     */
    public DevAbilityStatisticalPage queryAppCount(DevAbilityStatisticalQueryRequest request){
        JSONObject json = devStatisticalAnalysisServiceRemoteClient.queryAppCount(request);
        if (null == json) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryServiceCount() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryServiceCount() data is empty");
        }
        JSONArray items = data.getJSONArray("items");
        if (null == items) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryServiceCount() items is empty");
        }
        // Only the first item is converted; more items are ignored and an empty array is not
        // guarded against.
        JSONObject result = items.getJSONObject(0);
        ArrayList<DevAbilityStatisticalMode> devAbilityStatisticalModes=new ArrayList<>();
        DevAbilityStatisticalMode devAbilityStatisticalMode = JSONObject.toJavaObject(result, DevAbilityStatisticalMode.class);
        DevAbilityStatisticalPage page = new DevAbilityStatisticalPage();
        devAbilityStatisticalModes.add(devAbilityStatisticalMode);
        page.setMode(devAbilityStatisticalModes);
        return page;
    }

    /**
     * Same single-item parse as the two count methods above, against the ability-open count call,
     * returning the same page type.
     */
    public DevAbilityStatisticalPage queryAbilityOpenCount(DevAbilityStatisticalQueryRequest request){
        JSONObject json = devStatisticalAnalysisServiceRemoteClient.queryAbilityOpenCount(request);
        if (null == json) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryServiceCount() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryServiceCount() data is empty");
        }
        JSONArray items = data.getJSONArray("items");
        if (null == items) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryServiceCount() items is empty");
        }
        JSONObject result = items.getJSONObject(0);
        ArrayList<DevAbilityStatisticalMode> devAbilityStatisticalModes=new ArrayList<>();
        DevAbilityStatisticalMode devAbilityStatisticalMode = JSONObject.toJavaObject(result, DevAbilityStatisticalMode.class);
        DevAbilityStatisticalPage page = new DevAbilityStatisticalPage();
        devAbilityStatisticalModes.add(devAbilityStatisticalMode);
        page.setMode(devAbilityStatisticalModes);
        return page;
    }

    /**
     * Reads the first item as an interface call summary, then overrides its POA API count with the
     * size of the shared in-memory summary map.
     */
    public DevInterfaceCallPage queryAppServiceScopeCount(DevAbilityStatisticalQueryRequest request){
        JSONObject json = devStatisticalAnalysisServiceRemoteClient.queryAppServiceScopeCount(request);
        if (null == json) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryServiceCount() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryServiceCount() data is empty");
        }
        JSONArray items = data.getJSONArray("items");
        if (null == items) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryServiceCount() items is empty");
        }
        JSONObject result = items.getJSONObject(0);
        ArrayList<DevInterfaceCallMode> devInterfaceCallModeModes=new ArrayList<>();
        DevInterfaceCallMode devInterfaceCallMode = JSONObject.toJavaObject(result, DevInterfaceCallMode.class);
        // The override applies only when the map holds entries; with an empty map the count keeps
        // whatever the JSON supplied, or the model's default if the key was absent. For example, a
        // map with 120 entries sets the count to 120 whatever figure the remote side sent.
        if (!PoaApisService.mapServiceApiSummary.isEmpty()){
            devInterfaceCallMode.setPoaApisCount(PoaApisService.mapServiceApiSummary.size());
        }
        DevInterfaceCallPage page = new DevInterfaceCallPage();
        devInterfaceCallModeModes.add(devInterfaceCallMode);
        page.setMode(devInterfaceCallModeModes);
        return page;
    }

    /**
     * Fetches overall interface call status and wraps the first item in a one-element page,
     * following the same guard chain as the count methods.
     */
    public DevInterfaceCallStatusPage queryInterfaceCallStatus(DevAbilityStatisticalQueryRequest request){
        JSONObject json = devStatisticalAnalysisServiceRemoteClient.queryInterfaceCallStatus(request);
        if (null == json) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryInterfaceCallStatus() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryInterfaceCallStatus() data is empty");
        }
        JSONArray items = data.getJSONArray("items");
        if (null == items) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryInterfaceCallStatus() items is empty");
        }
        // As in the count methods, only index 0 is read, so extra items are dropped.
        JSONObject jsonObject = items.getJSONObject(0);
        DevInterfaceCallStatusPage devInterfaceCallStatusPage=new DevInterfaceCallStatusPage();
        ArrayList<DevInterfaceCallStatusMode> devInterfaceCallStatusModes=new ArrayList<>();
        DevInterfaceCallStatusMode devInterfaceCallStatusMode = JSONObject.toJavaObject(jsonObject, DevInterfaceCallStatusMode.class);
        devInterfaceCallStatusModes.add(devInterfaceCallStatusMode);
        devInterfaceCallStatusPage.setMode(devInterfaceCallStatusModes);
        return devInterfaceCallStatusPage;
    }



    /**
     * Builds a paged ranking of interfaces, converting every item in order and attaching a summary
     * text where the shared summary map knows the interface name.
     */
    public DevInterfaceCallRankPage queryInterfaceCallRank(DevAbilityStatisticalQueryRequest request){
        DevInterfaceCallRankPage devInterfaceCallRankPage=new DevInterfaceCallRankPage();
        ArrayList<DevInterfaceCallRankMode> devInterfaceCallRankModes=new ArrayList<>();
        JSONObject json = devStatisticalAnalysisServiceRemoteClient.queryInterfaceCallRank(request);
        if (null == json) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryInterfaceCallRank() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryInterfaceCallRank() data is empty");
        }
        JSONArray items = data.getJSONArray("items");
        if (null == items) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryInterfaceCallRank() items is empty");
        }
        // Iterates all items so row order in the page matches the order of the remote array; an
        // empty array yields an empty list while the paging counters are still copied.
        for (int i = 0; i < items.size(); i++) {
            JSONObject jsonObject = items.getJSONObject(i);
            DevInterfaceCallRankMode devInterfaceCallRankMode = jsonObject.toJavaObject(DevInterfaceCallRankMode.class);
            // A row whose interface name is a key of the shared map takes that map's value as its
            // summary; a row with no match keeps the summary deserialized from JSON. E.g. with a
            // map entry for name A, a row for A gets that text while a row for B is left as it
            // arrived.
            if (PoaApisService.mapServiceApiSummary.containsKey(devInterfaceCallRankMode.getInterfaceName())){
                String apiSummary = PoaApisService.mapServiceApiSummary.get(devInterfaceCallRankMode.getInterfaceName());
                devInterfaceCallRankMode.setInterfaceSummary(apiSummary);
            }
            devInterfaceCallRankModes.add(devInterfaceCallRankMode);
        }
        devInterfaceCallRankPage.setMode(devInterfaceCallRankModes);
        // Paging counters are passed through from data as received, not recomputed from the
        // converted rows; with three rows, recordCount 42 and pageCount 5, the page reports 42 and
        // 5 while holding three rows.
        devInterfaceCallRankPage.setRecordCount(data.getInteger("recordCount"));
        devInterfaceCallRankPage.setPageCount(data.getInteger("pageCount"));
        devInterfaceCallRankPage.setCurrentItemCount(data.getInteger("currentItemCount"));
        return devInterfaceCallRankPage;
    }

    /**
     * Lists call status grouped by application, converting each item with no enrichment and
     * copying the three paging counters from data.
     */
    public DevInterfaceCallStatusByAppPage queryInterfaceCallStatusByApp(DevAbilityStatisticalQueryRequest request){
        DevInterfaceCallStatusByAppPage devInterfaceCallStatusByAppPage=new DevInterfaceCallStatusByAppPage();
        ArrayList<DevInterfaceCallStatusByAppMode> devInterfaceCallStatusByAppModes=new ArrayList<>();
        JSONObject json = devStatisticalAnalysisServiceRemoteClient.queryInterfaceCallStatusByApp(request);
        if (null == json) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryInterfaceCallStatusByApp() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryInterfaceCallStatusByApp() data is empty");
        }
        JSONArray items = data.getJSONArray("items");
        if (null == items) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryInterfaceCallStatusByApp() items is empty");

        }
        // One model per item, in array order; nothing is filtered out.
        for (int i = 0; i < items.size(); i++) {
            JSONObject jsonObject = items.getJSONObject(i);
            DevInterfaceCallStatusByAppMode devInterfaceCallStatusByAppMode = jsonObject.toJavaObject(DevInterfaceCallStatusByAppMode.class);
            devInterfaceCallStatusByAppModes.add(devInterfaceCallStatusByAppMode);
        }
        devInterfaceCallStatusByAppPage.setMode(devInterfaceCallStatusByAppModes);
        devInterfaceCallStatusByAppPage.setRecordCount(data.getInteger("recordCount"));
        devInterfaceCallStatusByAppPage.setPageCount(data.getInteger("pageCount"));
        devInterfaceCallStatusByAppPage.setCurrentItemCount(data.getInteger("currentItemCount"));

        return devInterfaceCallStatusByAppPage;
    }


    /**
     * Lists call status grouped by service and replaces each row's service identifier with the
     * display name from DevServiceService.
     */
    public DevInterfaceCallStatusByServicePage queryInterfaceCallStatusByService(DevAbilityStatisticalQueryRequest request){
        DevInterfaceCallStatusByServicePage devInterfaceCallStatusByServicePage=new DevInterfaceCallStatusByServicePage();
        ArrayList<DevInterfaceCallStatusByServiceMode> devInterfaceCallStatusByServiceModes=new ArrayList<>();
        JSONObject json = devStatisticalAnalysisServiceRemoteClient.queryInterfaceCallStatusByService(request);
        // The name map is fetched right after the remote call and before the null checks, so it is
        // loaded even when the response is then rejected; it is fetched once per call and shared
        // by all rows.
        HashMap<String,String> serviceAllNames=devServiceService.getServiceAllNames();
        if (null == json) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryInterfaceCallStatusByService() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryInterfaceCallStatusByService() data is empty");
        }
        JSONArray items = data.getJSONArray("items");
        if (null == items) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryInterfaceCallStatusByService() items is empty");

        }
        for (int i = 0; i < items.size(); i++) {
            JSONObject jsonObject = items.getJSONObject(i);
            DevInterfaceCallStatusByServiceMode devInterfaceCallStatusByServiceMode = jsonObject.toJavaObject(DevInterfaceCallStatusByServiceMode.class);
            // At this point the model's serviceName holds the identifier taken from the JSON; it
            // is used as the lookup key and then overwritten with the display name.
            String serviceId=devInterfaceCallStatusByServiceMode.getServiceName();
            // HashMap.get returns null for an identifier with no entry, so such a row ends up with
            // a null service name rather than keeping its identifier.
            String serviceName = serviceAllNames.get(serviceId);
            devInterfaceCallStatusByServiceMode.setServiceName(serviceName);
            devInterfaceCallStatusByServiceModes.add(devInterfaceCallStatusByServiceMode);
        }
        devInterfaceCallStatusByServicePage.setMode(devInterfaceCallStatusByServiceModes);
        devInterfaceCallStatusByServicePage.setRecordCount(data.getInteger("recordCount"));
        devInterfaceCallStatusByServicePage.setPageCount(data.getInteger("pageCount"));
        devInterfaceCallStatusByServicePage.setCurrentItemCount(data.getInteger("currentItemCount"));

        return devInterfaceCallStatusByServicePage;
    }

    /**
     * Like queryInterfaceCallStatusByApp but scoped to one application: appId is passed to the
     * client alongside the request, and rows use the app-id-specific model.
     */
    public DevInterfaceCallStatusByAppIdPage queryInterfaceCallStatusListOfApp(DevAbilityStatisticalQueryRequest request,String appId){
        DevInterfaceCallStatusByAppIdPage devInterfaceCallStatusByAppIdPage=new DevInterfaceCallStatusByAppIdPage();
        ArrayList<DevInterfaceCallStatusByAppIdMode> devInterfaceCallStatusByAppIdModes=new ArrayList<>();
        // appId is forwarded as given with no local check; the exception messages below reuse the
        // by-app method name.
        JSONObject json = devStatisticalAnalysisServiceRemoteClient.queryInterfaceCallStatusListOfApp(request,appId);
        if (null == json) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryInterfaceCallStatusByApp() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryInterfaceCallStatusByApp() data is empty");
        }
        JSONArray items = data.getJSONArray("items");
        if (null == items) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryInterfaceCallStatusByApp() items is empty");

        }
        // Each item becomes one row in array order, and the three paging counters are copied from
        // data afterwards.
        for (int i = 0; i < items.size(); i++) {
            JSONObject jsonObject = items.getJSONObject(i);
            DevInterfaceCallStatusByAppIdMode devInterfaceCallStatusByAppIdMode = jsonObject.toJavaObject(DevInterfaceCallStatusByAppIdMode.class);
            devInterfaceCallStatusByAppIdModes.add(devInterfaceCallStatusByAppIdMode);
        }
        devInterfaceCallStatusByAppIdPage.setMode(devInterfaceCallStatusByAppIdModes);
        devInterfaceCallStatusByAppIdPage.setRecordCount(data.getInteger("recordCount"));
        devInterfaceCallStatusByAppIdPage.setPageCount(data.getInteger("pageCount"));
        devInterfaceCallStatusByAppIdPage.setCurrentItemCount(data.getInteger("currentItemCount"));

        return devInterfaceCallStatusByAppIdPage;
    }

    /**
     * Returns the string form of each element in the interface list the client reports for the
     * given service name, in the order received.
     */
    public List<String> extractUniqueApiSvcVerOpKeys(String serviceName){
        JSONObject json = devStatisticalAnalysisServiceRemoteClient.queryInterfaceList(serviceName);
        if (null == json) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".extractUniqueApiSvcVerOpKeys() request failed");
        }
        // Unlike the other methods, items is read from the top level of the response, with no data
        // wrapper, and no paging counters are read.
        JSONArray items = json.getJSONArray("items");
        if (null == items) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".extractUniqueApiSvcVerOpKeys() items is empty");
        }
        ArrayList<String> res = new ArrayList<>();
        // Each element is converted with toString, so a nested JSON object comes back as its JSON
        // text; no filtering or deduplication happens here, and an empty array yields an empty
        // list.
        for (Object item : items) {
            res.add(item.toString());
        }

        return res;
    }

    /**
     * Lists the applications that call one interface, identified by service id, API version and
     * operation id, which are forwarded to the client together with the paging request.
     */
    public DevQueryAppCallOfInterfacePage queryAppCallOfInterface(DevAppCallOfInterfaceQueryRequest request, String serviceId,
                                                                  String apiVersion, String operationId) {
        DevQueryAppCallOfInterfacePage devQueryAppCallOfInterfacePage=new DevQueryAppCallOfInterfacePage();
        ArrayList<DevQueryAppCallOfInterfaceMode> devQueryAppCallOfInterfaceModes=new ArrayList<>();
        JSONObject json = devStatisticalAnalysisServiceRemoteClient.queryAppCallOfInterface(request,serviceId,apiVersion,operationId);
        if (null == json) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryAppCallOfInterface() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryAppCallOfInterface() data is empty");
        }
        JSONArray items = data.getJSONArray("items");
        if (null == items) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryAppCallOfInterface() items is empty");
        }
        // Every item becomes one row in array order; the page counters are then copied unchanged
        // from data.
        for (int i = 0; i < items.size(); i++) {
            JSONObject jsonObject = items.getJSONObject(i);
            DevQueryAppCallOfInterfaceMode devQueryAppCallOfInterfaceMode = jsonObject.toJavaObject(DevQueryAppCallOfInterfaceMode.class);
            devQueryAppCallOfInterfaceModes.add(devQueryAppCallOfInterfaceMode);
        }
        devQueryAppCallOfInterfacePage.setMode(devQueryAppCallOfInterfaceModes);
        devQueryAppCallOfInterfacePage.setRecordCount(data.getInteger("recordCount"));
        devQueryAppCallOfInterfacePage.setPageCount(data.getInteger("pageCount"));
        devQueryAppCallOfInterfacePage.setCurrentItemCount(data.getInteger("currentItemCount"));

        return devQueryAppCallOfInterfacePage;
    }

    /**
     * Lists call records for one application, forwarding appId and the request to the client and
     * converting every returned item.
     */
    public DevQueryAppCallOfAppPage queryAppCallOfApp(DevAppCallOfAppQueryRequest request, String appId) {
        DevQueryAppCallOfAppPage devQueryAppCallOfAppPage=new DevQueryAppCallOfAppPage();
        ArrayList<DevQueryAppCallOfAppModel> devQueryAppCallOfAppModels=new ArrayList<>();
        JSONObject json = devStatisticalAnalysisServiceRemoteClient.queryAppCallOfApp(request,appId);
        if (null == json) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryAppCallOfApp() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryAppCallOfApp() data is empty");
        }
        JSONArray items = data.getJSONArray("items");
        if (null == items) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME+".queryAppCallOfApp() items is empty");
        }
        for (int i=0;i<items.size();i++) {
            JSONObject jsonObject = items.getJSONObject(i);
            DevQueryAppCallOfAppModel devQueryAppCallOfAppModel = jsonObject.toJavaObject(DevQueryAppCallOfAppModel.class);
            devQueryAppCallOfAppModels.add(devQueryAppCallOfAppModel);
        }
        // This page type takes its rows through setItems rather than setMode, so code reading this
        // result must use the matching getter rather than the mode one used by the other pages.
        devQueryAppCallOfAppPage.setItems(devQueryAppCallOfAppModels);
        devQueryAppCallOfAppPage.setRecordCount(data.getInteger("recordCount"));
        devQueryAppCallOfAppPage.setPageCount(data.getInteger("pageCount"));
        devQueryAppCallOfAppPage.setCurrentItemCount(data.getInteger("currentItemCount"));
        return devQueryAppCallOfAppPage;
    }

}
