/*
 * Wraps the statistical-analysis remote client for the administrator BFF. Each public method
 * forwards the caller's query request to one remote endpoint, checks the JSON envelope that comes
 * back, and turns its "data.items" array into a page of typed models. Most methods keep only the
 * first item and wrap it in a one-element list, while the two call-list methods convert every
 * item. A missing response, "data" object or "items" array stops the method with
 * DevStatisticalAnalysisException code -1. The only shared state is the injected client and a
 * constant used in error messages, so the methods can be called in any order.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevStatisticalAnalysisException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevDataServiceCallListMode;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevDataServiceCallListPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevDepartmentCallStatusMode;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevDepartmentCallStatusPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceCallStatusModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceCallStatusPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceQuantityChangeTrendMode;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceQuantityChangeTrendPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceQuantityTrendMode;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceQuantityTrendPage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevDataAssetsStatisticalAnalysisRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevDataAssetsStatisticalQueryRequest;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @ClassName DevServiceQuantityTrendService
 * @Description 接口服务数量趋势服务类
 */
@Service
public class DevServiceQuantityTrendService {

    private static final Logger log = LoggerFactory.getLogger(DevServiceQuantityTrendService.class);

    /**
     * Remote client injected by Spring, and the single source of data for every method here. Each
     * method calls exactly one of its query endpoints, and the methods hold no other mutable
     * state.
     */
    @Autowired
    private DevDataAssetsStatisticalAnalysisRemoteClient devDataAssetsStatisticalAnalysisRemoteClient;

    /**
     * Prefix for every exception message thrown in this class, so a failure points back to the
     * remote client.
     */
    private static final String CLIENT_NAME = "devDataAssetsStatisticalAnalysisRemoteClient";

    /**
     * Fetches the service quantity trend and returns a page holding one model. For a response
     * {"data":{"items":[A,B]}}, the page's items are [A mapped to DevServiceQuantityTrendMode],
     * and B is dropped.
     */
    public DevServiceQuantityTrendPage findServiceStatusLastDays(DevDataAssetsStatisticalQueryRequest queryRequest) {

        // The request object is passed through unchanged. Any filtering or date range it carries
        // is applied remotely, not here.
        JSONObject json = devDataAssetsStatisticalAnalysisRemoteClient.queryServiceQuantityTrend(queryRequest);
        // A null response is treated as a failed request. It is reported as a
        // DevStatisticalAnalysisException with code -1 rather than surfacing later as a
        // NullPointerException.
        if (null == json) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME + ".findServiceStatusLastDays() request failed");
        }
        // The payload is expected under the "data" key of the envelope. A missing or null "data"
        // value is rejected before any item is read.
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME + ".findServiceStatusLastDays() data is empty");
        }
        // Only a missing "items" array is rejected here. An empty array passes this check, and the
        // index-0 read that follows then throws the list's index exception instead of
        // DevStatisticalAnalysisException.
        JSONArray items = data.getJSONArray("items");
        if (null == items) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME + ".findServiceStatusLastDays() items is empty");
        }
        // Only the first element is used. The trend endpoint is read as returning one aggregate
        // record, and later elements are ignored.
        JSONObject result = items.getJSONObject(0);

        ArrayList<DevServiceQuantityTrendMode> devServiceQuantityTrendModes = new ArrayList<DevServiceQuantityTrendMode>();

        // fastjson maps the JSON fields onto DevServiceQuantityTrendMode by property name. Fields
        // with no matching property are left out.
        DevServiceQuantityTrendMode devServiceQuantityTrendMode = JSONObject.toJavaObject(result, DevServiceQuantityTrendMode.class);

        // The page always carries a list of exactly one model, so callers can treat this result
        // like the list-shaped results of the other methods.
        DevServiceQuantityTrendPage page = new DevServiceQuantityTrendPage();
        devServiceQuantityTrendModes.add(devServiceQuantityTrendMode);
        page.setItems(devServiceQuantityTrendModes);
        return page;
    }

    /**
     * Same envelope checks and first-item mapping as findServiceStatusLastDays. The data comes
     * from the change-quantity endpoint and is mapped to DevServiceQuantityChangeTrendMode.
     */
    public DevServiceQuantityChangeTrendPage getTotalServicesInTheDateRange(DevDataAssetsStatisticalQueryRequest queryRequest) {
        JSONObject json = devDataAssetsStatisticalAnalysisRemoteClient.queryServiceChangeQuantityTrend(queryRequest);
        if (null == json) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME + ".getTotalServicesInTheDateRange() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME + ".getTotalServicesInTheDateRange() data is empty");
        }
        JSONArray items = data.getJSONArray("items");
        if (null == items) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME + ".getTotalServicesInTheDateRange() items is empty");
        }
        JSONObject result = items.getJSONObject(0);

        ArrayList<DevServiceQuantityChangeTrendMode> devServiceQuantityChangeTrendModes = new ArrayList<DevServiceQuantityChangeTrendMode>();

        DevServiceQuantityChangeTrendMode devServiceQuantityChangeTrendMode = JSONObject.toJavaObject(result, DevServiceQuantityChangeTrendMode.class);

        DevServiceQuantityChangeTrendPage page = new DevServiceQuantityChangeTrendPage();
        devServiceQuantityChangeTrendModes.add(devServiceQuantityChangeTrendMode);
        page.setItems(devServiceQuantityChangeTrendModes);
        return page;
    }

    /**
     * Scope counterpart of findServiceStatusLastDays. It reads the scope quantity endpoint but
     * reuses DevServiceQuantityTrendMode and its page type, so both trends share one model shape.
     */
    public DevServiceQuantityTrendPage findApiScopeStatusLastDays(DevDataAssetsStatisticalQueryRequest queryRequest) {

        JSONObject json = devDataAssetsStatisticalAnalysisRemoteClient.queryScopeQuantityTrend(queryRequest);
        if (null == json) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME + ".getTotalServicesInTheDateRange() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME + ".getTotalServicesInTheDateRange() data is empty");
        }
        JSONArray items = data.getJSONArray("items");
        if (null == items) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME + ".getTotalServicesInTheDateRange() items is empty");
        }
        JSONObject result = items.getJSONObject(0);

        ArrayList<DevServiceQuantityTrendMode> devServiceQuantityTrendModes = new ArrayList<DevServiceQuantityTrendMode>();

        // The local variable's name mentions a change trend, but the object it holds is a
        // DevServiceQuantityTrendMode, matching the list it is added to.
        DevServiceQuantityTrendMode devServiceQuantityChangeTrendMode = JSONObject.toJavaObject(result, DevServiceQuantityTrendMode.class);

        DevServiceQuantityTrendPage page = new DevServiceQuantityTrendPage();
        devServiceQuantityTrendModes.add(devServiceQuantityChangeTrendMode);
        page.setItems(devServiceQuantityTrendModes);
        return page;
    }

    /**
     * Reads the service-scope change endpoint and returns a one-element
     * DevServiceQuantityChangeTrendPage. It shares its model type with
     * getTotalServicesInTheDateRange.
     */
    public DevServiceQuantityChangeTrendPage getTotalServiceScopeInTheLastDays(DevDataAssetsStatisticalQueryRequest queryRequest) {

        JSONObject json = devDataAssetsStatisticalAnalysisRemoteClient.queryServiceScopeChangeQuantityTrend(queryRequest);
        if (null == json) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME + ".getTotalServicesInTheDateRange() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME + ".getTotalServicesInTheDateRange() data is empty");
        }
        JSONArray items = data.getJSONArray("items");
        if (null == items) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME + ".getTotalServicesInTheDateRange() items is empty");
        }
        JSONObject result = items.getJSONObject(0);

        ArrayList<DevServiceQuantityChangeTrendMode> devServiceQuantityChangeTrendModes = new ArrayList<DevServiceQuantityChangeTrendMode>();

        DevServiceQuantityChangeTrendMode devServiceQuantityChangeTrendMode = JSONObject.toJavaObject(result, DevServiceQuantityChangeTrendMode.class);

        DevServiceQuantityChangeTrendPage page = new DevServiceQuantityChangeTrendPage();
        devServiceQuantityChangeTrendModes.add(devServiceQuantityChangeTrendMode);
        page.setItems(devServiceQuantityChangeTrendModes);
        return page;
    }

    /**
     * This is the only method that takes a value besides the request. The day count is not checked
     * here and goes straight to the remote client, for example 7 for a seven-day window.
     */
    public DevServiceQuantityChangeTrendPage getTotalServiceAPIInTheLastDays(int day, DevDataAssetsStatisticalQueryRequest queryRequest) {
        // The day argument is passed as a separate parameter of the client call, next to the
        // unchanged request object.
        JSONObject json = devDataAssetsStatisticalAnalysisRemoteClient.queryServiceAPIChangeQuantityTrend(day, queryRequest);
        if (null == json) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME + ".getTotalServicesInTheDateRange() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME + ".getTotalServicesInTheDateRange() data is empty");
        }
        JSONArray items = data.getJSONArray("items");
        if (null == items) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME + ".getTotalServicesInTheDateRange() items is empty");
        }
        JSONObject result = items.getJSONObject(0);

        // The list variable starts with an upper-case letter, unlike the other methods. It is
        // still a local list that is filled with one element below.
        ArrayList<DevServiceQuantityChangeTrendMode> DevServiceQuantityChangeTrendModes = new ArrayList<DevServiceQuantityChangeTrendMode>();

        DevServiceQuantityChangeTrendMode devServiceQuantityChangeTrendMode = JSONObject.toJavaObject(result, DevServiceQuantityChangeTrendMode.class);

        DevServiceQuantityChangeTrendPage page = new DevServiceQuantityChangeTrendPage();
        DevServiceQuantityChangeTrendModes.add(devServiceQuantityChangeTrendMode);
        page.setItems(DevServiceQuantityChangeTrendModes);
        return page;
    }

    /**
     * Reads the service call status endpoint and returns a one-element DevServiceCallStatusPage.
     * The model is built from items[0] only.
     */
    public DevServiceCallStatusPage getServiceCallStatusInTheLastDays(DevDataAssetsStatisticalQueryRequest queryRequest) {
        JSONObject json = devDataAssetsStatisticalAnalysisRemoteClient.queryServiceCallStauts(queryRequest);
        if (null == json) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME + ".getTotalServicesInTheDateRange() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME + ".getTotalServicesInTheDateRange() data is empty");
        }
        JSONArray items = data.getJSONArray("items");
        if (null == items) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME + ".getTotalServicesInTheDateRange() items is empty");
        }
        JSONObject result = items.getJSONObject(0);

        ArrayList<DevServiceCallStatusModel> devServiceCallStatusModels = new ArrayList<DevServiceCallStatusModel>();

        DevServiceCallStatusModel devServiceCallStatusModel = JSONObject.toJavaObject(result, DevServiceCallStatusModel.class);

        DevServiceCallStatusPage page = new DevServiceCallStatusPage();
        devServiceCallStatusModels.add(devServiceCallStatusModel);
        page.setItems(devServiceCallStatusModels);
        return page;
    }

    /**
     * Unlike the single-record methods, this one keeps the whole "items" array. Each element
     * becomes a DevDataServiceCallListMode in the same order.
     */
    public DevDataServiceCallListPage getDataServiceCallStatusList(DevDataAssetsStatisticalQueryRequest queryRequest) {
        JSONObject json = devDataAssetsStatisticalAnalysisRemoteClient.queryServiceCallStautsList(queryRequest);
        if (null == json) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME + ".getTotalServicesInTheDateRange() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME + ".getTotalServicesInTheDateRange() data is empty");
        }
        JSONArray items = data.getJSONArray("items");
        if (null == items) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME + ".getTotalServicesInTheDateRange() items is empty");
        }
        // An empty "items" array is accepted here. The loop then does nothing, and the page holds
        // an empty list instead of an error.
        ArrayList<DevDataServiceCallListMode> devDataServiceCallListModes = new ArrayList<DevDataServiceCallListMode>();
        // For items [A,B,C], this loop adds three models in the order A, B, C. Nothing is
        // filtered, sorted or merged.
        for (int i = 0; i < items.size(); i++) {
            JSONObject jsonObject = items.getJSONObject(i);
            // This calls the instance form of toJavaObject on each element. It does the same
            // field-by-name mapping as the static JSONObject.toJavaObject used in the other
            // methods.
            DevDataServiceCallListMode devDataServiceCallListMode = jsonObject.toJavaObject(DevDataServiceCallListMode.class);
            devDataServiceCallListModes.add(devDataServiceCallListMode);
        }

        DevDataServiceCallListPage page = new DevDataServiceCallListPage();
        page.setItems(devDataServiceCallListModes);
        return page;
    }

    /**
     * Reads the department call status endpoint and keeps only items[0] as a
     * DevDepartmentCallStatusMode. The envelope checks are the same as in the other single-record
     * methods.
     */
    public DevDepartmentCallStatusPage findDepartmentCallStatus(DevDataAssetsStatisticalQueryRequest queryRequest) {
        JSONObject json = devDataAssetsStatisticalAnalysisRemoteClient.queryDepartmentCallStatus(queryRequest);
        if (null == json) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME + ".getTotalServicesInTheDateRange() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME + ".getTotalServicesInTheDateRange() data is empty");
        }
        JSONArray items = data.getJSONArray("items");
        if (null == items) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME + ".getTotalServicesInTheDateRange() items is empty");
        }
        // As in the other single-record methods, an empty "items" array reaches this index-0 read
        // without being caught by the null check above.
        JSONObject result = items.getJSONObject(0);
        ArrayList<DevDepartmentCallStatusMode> devDepartmentCallStatusModes = new ArrayList<DevDepartmentCallStatusMode>();
        DevDepartmentCallStatusMode devDepartmentCallStatusMode = JSONObject.toJavaObject(result, DevDepartmentCallStatusMode.class);
        DevDepartmentCallStatusPage devDepartmentCallStatusPage = new DevDepartmentCallStatusPage();
        devDepartmentCallStatusModes.add(devDepartmentCallStatusMode);
        devDepartmentCallStatusPage.setItems(devDepartmentCallStatusModes);
        return devDepartmentCallStatusPage;
    }

    /**
     * Scope counterpart of getDataServiceCallStatusList. It calls the scope call-list endpoint but
     * maps its elements to the same DevDataServiceCallListMode and page type, so both lists share
     * one shape.
     */
    public DevDataServiceCallListPage getDataScopeCallStatusList(DevDataAssetsStatisticalQueryRequest queryRequest) {
        JSONObject json = devDataAssetsStatisticalAnalysisRemoteClient.queryScopeCallStautsList(queryRequest);
        if (null == json) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME + ".getTotalServicesInTheDateRange() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME + ".getTotalServicesInTheDateRange() data is empty");
        }
        JSONArray items = data.getJSONArray("items");
        if (null == items) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME + ".getTotalServicesInTheDateRange() items is empty");
        }
        // Every element of "items" is converted in order, and an empty array gives an empty page,
        // just as in getDataServiceCallStatusList.
        ArrayList<DevDataServiceCallListMode> devDataServiceCallListModes = new ArrayList<DevDataServiceCallListMode>();
        for (int i = 0; i < items.size(); i++) {
            JSONObject jsonObject = items.getJSONObject(i);
            DevDataServiceCallListMode devDataServiceCallListMode = jsonObject.toJavaObject(DevDataServiceCallListMode.class);
            devDataServiceCallListModes.add(devDataServiceCallListMode);
        }

        DevDataServiceCallListPage page = new DevDataServiceCallListPage();
        page.setItems(devDataServiceCallListModes);
        return page;
    }

}
