/*
 * Turns responses from a remote statistics client into page and model objects for developer-center
 * analysis views: application counts and growth rates, app and service shares within business
 * domains, scope and service trends, ability openings, interface call status and app-service
 * statistics. Each public method passes its query request unchanged to one client endpoint, except
 * the combined count-and-rate method, which calls two. It then walks the JSON envelope from the
 * root object to its data object to its items array. A missing level at any step ends the method
 * with a DevStatisticalAnalysisException built with code -1 and a message naming the method and
 * the failing step. Otherwise the items array is mapped element by element into a typed model list
 * and wrapped in a new page object, with no state kept between calls besides the injected client.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevStatisticalAnalysisException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAbilityStatisticalMode;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAbilityStatisticalPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAppServiceInBusinessDomainModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAppServiceInBusinessDomainPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAppServiceStatisticalModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAppServiceStatisticalPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationCountAndRateTrendsModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationInBusinessDomainModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationInBusinessDomainPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationTrendsModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationTrendsPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallStatusModeWeekMode;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevInterfaceCallStatusModeWeekPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevScopeTrendsModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevScopeTrendsPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceInBusinessDomainModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceInBusinessDomainPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceTrendsModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceTrendsPage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevAppAndInterfaceStatisticalRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAbilityStatisticalQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAppServiceStatisticalQueryRequest;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service bean whose one dependency is the remote client; every method reads only its
 * argument and that client, so calls do not affect each other through this class.
 */
@Service
public class DevAppAndInterfaceAnalysisService {

    private static final Logger log = LoggerFactory.getLogger(DevAppAndInterfaceAnalysisService.class);

    /**
     * Prefix for every exception message in this class, so a failure text such as
     * devAppAndInterfaceStatisticalRemoteClient.getScopeTrends() data is empty names both the
     * client field and the method that failed.
     */
    private static final String CLIENT_NAME = "devAppAndInterfaceStatisticalRemoteClient";

    /**
     * Field-injected by Spring, so it stays null in an instance created with new; these methods
     * only work on the container-managed bean.
     */
    @Autowired
    private DevAppAndInterfaceStatisticalRemoteClient devAppAndInterfaceStatisticalRemoteClient;

    /**
     * 应用数量趋势
     * 
     * @param remote
     * @return
     */
    public DevApplicationTrendsPage getMonthlyAppCount (DevAbilityStatisticalQueryRequest remote){
        // A null response is treated as a failed request; the request object is forwarded as
        // received, so any period or filter selection is decided by the caller and the remote
        // side.
        JSONObject json = devAppAndInterfaceStatisticalRemoteClient.queryApplicationQuantityGrowth(remote);
        if (null == json) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".getMonthlyAppCount() request failed");
        }
        // The statistics sit under data.items; getJSONObject returns null when the data key is
        // absent, and the check below turns that into the domain exception instead of a
        // NullPointerException on the next lookup.
        JSONObject data = json.getJSONObject("data");
        if (null==data) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".getMonthlyAppCount() data is empty");
        }
        // Only a missing items key fails here; an empty array passes the check and yields a page
        // whose list is empty.
        JSONArray items = data.getJSONArray("items");
        if (null==items) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".getMonthlyAppCount() items is empty");
        }
        // toJavaList converts each array element into the model class and keeps the array order,
        // so trend points reach the page in the order the remote side sent them.
        List<DevApplicationTrendsModel> devApplicationTrendsModels = items.toJavaList(DevApplicationTrendsModel.class);

        // A fresh page is built on each call and the converted list is stored in its mode
        // property.
        DevApplicationTrendsPage page = new DevApplicationTrendsPage();
        page.setMode(devApplicationTrendsModels);

        return page;
    }

    /**
     * 应用增长率趋势
     * 
     * @param remote
     * @return
     */
    public DevApplicationTrendsPage getMonthlyGrowthRate(DevAbilityStatisticalQueryRequest remote) {
        // Same envelope walk as the count method but against the growth-rate endpoint; both
        // results use DevApplicationTrendsModel and DevApplicationTrendsPage, so the page type
        // alone does not tell whether it holds counts or rates.
        JSONObject json = devAppAndInterfaceStatisticalRemoteClient.queryApplicationGrowthRate(remote);
        if (null == json) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".getMonthlyGrowthRate() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".getMonthlyGrowthRate() data is empty");

        }
        // As with counts, an empty items array is accepted and produces an empty rate list rather
        // than an exception.
        JSONArray items = data.getJSONArray("items");
        if (null == items) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".getMonthlyGrowthRate() items is empty");
        }
        List<DevApplicationTrendsModel> devApplicationTrendsModels = items.toJavaList(DevApplicationTrendsModel.class);

        DevApplicationTrendsPage page = new DevApplicationTrendsPage();
        page.setMode(devApplicationTrendsModels);

        return page;
    }

    /**
     * 应用数及增长率趋势（各取第一条结果）
     * 
     * @param remote
     * @return
     */
    public DevApplicationCountAndRateTrendsModel getMonthlyAppAndRateCount(DevAbilityStatisticalQueryRequest remote) {
        // The result is only filled in after both remote calls and all six envelope checks
        // succeed, so a failure in either call never returns a half-populated model.
        DevApplicationCountAndRateTrendsModel res = new DevApplicationCountAndRateTrendsModel();
        // Counts are fetched first; if this call or any of its checks fails, the rate endpoint is
        // never called. Its messages reuse the name getMonthlyAppCount, so a failure here reads as
        // coming from that method.
        JSONObject appCoutJson = devAppAndInterfaceStatisticalRemoteClient.queryApplicationQuantityGrowth(remote);
        if (null == appCoutJson) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".getMonthlyAppCount() request failed");
        }
        JSONObject data = appCoutJson.getJSONObject("data");
        if (null==data) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".getMonthlyAppCount() data is empty");
        }
        JSONArray items = data.getJSONArray("items");
        if (null==items) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".getMonthlyAppCount() items is empty");
        }
        List<DevApplicationTrendsModel> devApplicationTrendsModels = items.toJavaList(DevApplicationTrendsModel.class);
        // Only the first item is used: with three items returned, only items[0] supplies the count
        // trends and the rest are dropped. An empty items array passes the null check above, and
        // get(0) then throws IndexOutOfBoundsException instead of the domain exception.
        DevApplicationTrendsModel devApplicationTrendsModel = devApplicationTrendsModels.get(0);

        // Second, independent call with the same request object; its messages name
        // getMonthlyGrowthRate, so a failure in this half is reported under that method's name.
        JSONObject rateJson = devAppAndInterfaceStatisticalRemoteClient.queryApplicationGrowthRate(remote);
        if (null == rateJson) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".getMonthlyGrowthRate() request failed");
        }
        JSONObject rateData = rateJson.getJSONObject("data");
        if (null == rateData) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".getMonthlyGrowthRate() data is empty");

        }
        JSONArray rateItems = rateData.getJSONArray("items");
        if (null == rateItems) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".getMonthlyGrowthRate() items is empty");
        }
        List<DevApplicationTrendsModel> devApplicationRateTrendsModels = rateItems.toJavaList(DevApplicationTrendsModel.class);
        // Same first-item rule as for the counts, including the IndexOutOfBoundsException when the
        // rate items array is empty.
        DevApplicationTrendsModel devApplicationRateTrendsModel = devApplicationRateTrendsModels.get(0);

        // The two trend series are copied side by side without aligning or length-checking them;
        // if counts carry twelve points and rates eleven, the result holds twelve and eleven.
        res.setCountTrends(devApplicationTrendsModel.getTrends());
        res.setRateTrends(devApplicationRateTrendsModel.getTrends());

        return res;
    }

    /**
     * 应用及服务在业务域内占比
     * 
     * @param remote
     * @return
     */
    public DevAppServiceInBusinessDomainPage getAppServiceInBusinessDomain(DevAbilityStatisticalQueryRequest remote) {
        // Calls the endpoint that returns app and service shares together per business domain,
        // rather than the separate app or service endpoints used by the two methods below.
        JSONObject json = devAppAndInterfaceStatisticalRemoteClient.queryAppServiceInBusinessDomain(remote);
        if (null == json) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".getAppServiceInBusinessDomain() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".getAppServiceInBusinessDomain() data is empty");
        }
        JSONArray items = data.getJSONArray("items");
        if (null == items) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".getAppServiceInBusinessDomain() items is empty");
        }
        List<DevAppServiceInBusinessDomainModel> devAppServiceInBusinessDomainModels = items.toJavaList(DevAppServiceInBusinessDomainModel.class);
        DevAppServiceInBusinessDomainPage page = new DevAppServiceInBusinessDomainPage();
        // Unlike most methods here, this page receives its list through setItems, not setMode, so
        // the data ends up in the page's items property.
        page.setItems(devAppServiceInBusinessDomainModels);

        return page;
    }

    /**
     * 应用在业务域内的占比
     * 
     * @param remote
     * @return
     */
    public DevApplicationInBusinessDomainPage getAppInBusinessDomain (DevAbilityStatisticalQueryRequest remote) {
        // Same three-step envelope check; each step names getAppInBusinessDomain in its message so
        // failures can be told apart from the combined app-and-service query above.
        JSONObject json = devAppAndInterfaceStatisticalRemoteClient.queryAppInBusinessDomain(remote);
        if (null == json) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".getAppInBusinessDomain() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null==data) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME + ".getAppInBusinessDomain() data is empty");
        }
        JSONArray items = data.getJSONArray("items");
        if (null==items) {
            throw new DevStatisticalAnalysisException().newInstance(-1, CLIENT_NAME + ".getAppInBusinessDomain() items is empty");
        }
        // Each element becomes a DevApplicationInBusinessDomainModel in remote order; no totals or
        // percentages are computed here, so any share values come straight from the remote
        // response.
        List<DevApplicationInBusinessDomainModel> devApplicationInBusinessDomainModels = items.toJavaList(DevApplicationInBusinessDomainModel.class);

        DevApplicationInBusinessDomainPage page = new DevApplicationInBusinessDomainPage();
        page.setMode(devApplicationInBusinessDomainModels);

        return page;
    }

    /**
     * 服务在业务域内的占比
     * 
     * @param remote
     * @return
     */
    public DevServiceInBusinessDomainPage getServiceAndScopeInBusinessDomain(DevAbilityStatisticalQueryRequest remote) {
        // Only the service-in-business-domain endpoint is called here, and the page holds
        // DevServiceInBusinessDomainModel items; no separate scope data is fetched or merged.
        JSONObject json = devAppAndInterfaceStatisticalRemoteClient.queryServiceInBusinessDomain(remote);
        if (null == json) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".getServiceAndScopeInBusinessDomain() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".getServiceAndScopeInBusinessDomain() data is empty");
        }
        JSONArray items = data.getJSONArray("items");
        if (null == items) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".getServiceAndScopeInBusinessDomain() items is empty");
        }
        List<DevServiceInBusinessDomainModel> devServiceInBusinessDomainModels = items.toJavaList(DevServiceInBusinessDomainModel.class);

        DevServiceInBusinessDomainPage page = new DevServiceInBusinessDomainPage();
        // The list is stored in the page's mode property, matching the application-share method
        // rather than the combined one.
        page.setMode(devServiceInBusinessDomainModels);

        return page;
    }

    /**
     * 授权数趋势
     * 
     * @param remote
     * @return
     */
    public DevScopeTrendsPage getScopeTrends(DevAbilityStatisticalQueryRequest remote) {
        // Fetches scope quantity growth; the response goes through the same null, data and items
        // checks, each with a message naming getScopeTrends.
        JSONObject json = devAppAndInterfaceStatisticalRemoteClient.queryScopeQuantityGrowth(remote);
        if (null == json) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".getScopeTrends() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".getScopeTrends() data is empty");
        }
        JSONArray items = data.getJSONArray("items");
        if (null == items) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".getScopeTrends() items is empty");
        }
        // The items map to DevScopeTrendsModel one to one, so the page has exactly as many entries
        // as the remote items array.
        List<DevScopeTrendsModel> devScopeTrendsModels = items.toJavaList(DevScopeTrendsModel.class);

        DevScopeTrendsPage page = new DevScopeTrendsPage();
        page.setMode(devScopeTrendsModels);

        return page;
    }

    /**
     * 服务数趋势
     * 
     * @param remote
     * @return
     */
    public DevServiceTrendsPage getServiceTrends(DevAbilityStatisticalQueryRequest remote) {
        // Fetches service quantity growth through the same envelope checks; only the endpoint and
        // the model type differ from the scope trends method.
        JSONObject json = devAppAndInterfaceStatisticalRemoteClient.queryServiceQuantityGrowth(remote);
        if (null == json) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".getServiceTrends() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".getServiceTrends() data is empty");
        }
        JSONArray items = data.getJSONArray("items");
        if (null == items) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".getServiceTrends() items is empty");
        }
        // Items map one to one to DevServiceTrendsModel in remote order; an empty array gives an
        // empty page without error.
        List<DevServiceTrendsModel> devServiceTrendsModels = items.toJavaList(DevServiceTrendsModel.class);

        DevServiceTrendsPage page = new DevServiceTrendsPage();
        page.setMode(devServiceTrendsModels);

        return page;
    }

    /**
     * 能力开通数统计
     * 
     * @param remote
     * @return
     */
    public DevAbilityStatisticalPage queryAbilityOpenCount(DevAbilityStatisticalQueryRequest remote) {
        // Forwards the ability statistics request unchanged; a null response, a missing data
        // object and a missing items array each fail with code -1 and a distinct message.
        JSONObject json = devAppAndInterfaceStatisticalRemoteClient.queryAbilityOpenCount(remote);
        if (null == json) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".queryAbilityOpenCount() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".queryAbilityOpenCount() data is empty");
        }
        JSONArray items = data.getJSONArray("items");
        if (null == items) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".queryAbilityOpenCount() items is empty");
        }
        // Each item becomes a DevAbilityStatisticalMode; counts are taken as the remote side
        // reports them, with no summing or filtering here.
        List<DevAbilityStatisticalMode> devAbilityStatisticalModes = items.toJavaList(DevAbilityStatisticalMode.class);

        DevAbilityStatisticalPage page = new DevAbilityStatisticalPage();
        page.setMode(devAbilityStatisticalModes);

        return page;
    }

    /**
     * 接口调用状况
     * 
     * @param remote
     * @return
     */
	public DevInterfaceCallStatusModeWeekPage queryInterfaceCallStatus(DevAbilityStatisticalQueryRequest remote) {
        // Fetches interface call status; the returned page and models carry Week in their type
        // names, but no week grouping is done in this method, which only unwraps data.items.
        JSONObject json = devAppAndInterfaceStatisticalRemoteClient.queryInterfaceCallStatus(remote);
        if (null == json) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".queryInterfaceCallStatus() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".queryInterfaceCallStatus() data is empty");
        }
        JSONArray items = data.getJSONArray("items");
        if (null == items) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".queryInterfaceCallStatus() items is empty");
        }
        // The element order of the remote items array is kept in the converted list, so any
        // per-period ordering comes from the remote side.
        List<DevInterfaceCallStatusModeWeekMode> devInterfaceCallStatusModeWeekModes = items.toJavaList(DevInterfaceCallStatusModeWeekMode.class);

        DevInterfaceCallStatusModeWeekPage page = new DevInterfaceCallStatusModeWeekPage();
        page.setMode(devInterfaceCallStatusModeWeekModes);

        return page;
	}

    /**
     * 应用服务统计情况
     * 
     * @param remote
     * @return
     */
	public DevAppServiceStatisticalPage queryAppServiceStat(DevAppServiceStatisticalQueryRequest remote) {
        // The only method that takes DevAppServiceStatisticalQueryRequest instead of
        // DevAbilityStatisticalQueryRequest; the request is passed to queryAppServiceStat
        // unchanged.
        JSONObject json = devAppAndInterfaceStatisticalRemoteClient.queryAppServiceStat(remote);
        if (null == json) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".queryAppServiceStat() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".queryAppServiceStat() data is empty");
        }
        JSONArray items = data.getJSONArray("items");
        if (null == items) {
            throw new DevStatisticalAnalysisException().newInstance(-1,
                    CLIENT_NAME + ".queryAppServiceStat() items is empty");
        }
        // Items map one to one to DevAppServiceStatisticalModel; an empty items array yields an
        // empty page rather than an exception.
        List<DevAppServiceStatisticalModel> devAppServiceStatisticalModels = items.toJavaList(DevAppServiceStatisticalModel.class);

        DevAppServiceStatisticalPage page = new DevAppServiceStatisticalPage();
        // Like the combined business-domain method, this page stores its list through setItems
        // rather than setMode.
        page.setItems(devAppServiceStatisticalModels);

        return page;
	}

}
