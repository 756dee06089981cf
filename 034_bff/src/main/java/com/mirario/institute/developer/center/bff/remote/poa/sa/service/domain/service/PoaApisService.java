/*
 * Keeps two shared lookup maps, keyed as serviceId_apiVersion_operationId, that give each API
 * operation's summary and its default-zone cache entry, and passes three kinds of request straight
 * to remote clients. A refresh pages through the services, lists each service's versions, then
 * fetches the latest operations and the cache entries for each service and version. New maps are
 * built as HashMaps, copied into ConcurrentHashMaps and only then assigned to static volatile
 * fields, so readers see either the old map or the finished new one. During a refresh, a null
 * reply ends that step, and a reply whose code is missing or non-zero adds nothing.
 */
package com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.poa.sa.common.PageQuery;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApi;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiCache;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiFieldAuthz;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiFieldModRules;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaApiVersion;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.domain.entity.PoaService;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.PoaApiCacheRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.PoaApiFieldAuthzRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.PoaApiFieldModRulesRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.PoaApiSchemaRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.PoaApiVersionsRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.PoaApisRemoteClient;
import com.mirario.institute.developer.center.bff.remote.poa.sa.service.feign.PoaServicesRemoteClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PoaApisService {

    @Autowired
    private PoaServicesRemoteClient poaServicesRemoteClient;
    @Autowired
    private PoaApiVersionsRemoteClient poaApiVersionsRemoteClient;
    @Autowired
    private PoaApisRemoteClient poaApisRemoteClient;

    @Autowired
    private PoaApiFieldAuthzRemoteClient poaApiFieldAuthzRemoteClient;

    @Autowired
    private PoaApiSchemaRemoteClient poaApiSchemaRemoteClient;
    @Autowired
    private PoaApiFieldModRulesRemoteClient poaApiFieldModRulesRemoteClient;

    @Autowired
    private PoaApiCacheRemoteClient poaApiCacheRemoteClient;

    /**
     * Sends the whole list in one call and returns the client's JSON reply as is; its code field
     * is not checked here.
     */
    public JSONObject enableApiFieldAuthz(List<PoaApiFieldAuthz> listApiFieldAuthz) {
        return poaApiFieldAuthzRemoteClient.saveApiFieldAuthz(listApiFieldAuthz);
    }

    /**
     * Wraps serviceId and apiVersion, with a null operationId, into a one-element key list and
     * returns the client's reply unchanged.
     */
    public JSONObject refreshApiSchema(String serviceId, String apiVersion) {
        List<PoaApi.Key> apiKeys= new ArrayList<>();
        apiKeys.add(new PoaApi.Key(serviceId, apiVersion, null));

        return poaApiSchemaRemoteClient.refresh(apiKeys);
    }

    /**
     * Passes the list through in one call and returns the reply without inspecting it.
     */
    public JSONObject setApiFieldModRules(List<PoaApiFieldModRules> listApiFieldModRules) {
        return poaApiFieldModRulesRemoteClient.saveApiFieldModRules(listApiFieldModRules);
    }

    /**
     * Rebuilds both maps in one walk, so each service and version is listed once and then queried
     * for both summaries and cache entries. If any remote call throws, nothing is assigned and
     * both fields keep their previous maps.
     */
    public void autoRefreshServiceApiMaps() {
        // 1. Fetch all services
        List<PoaService> poaServices = new ArrayList<>();
        // Reads at most 10 pages. After page n it stops once the reply's pageCount is n or less:
        // pageCount 3 reads pages 1 to 3, a pageCount of 0 or an absent one (read as 0) reads page
        // 1 only, and pageCount 15 still stops after page 10.
        for(int pageNo = 1; pageNo <= 10; pageNo++){
            PageQuery pageQuery= new PageQuery(pageNo, 100);
            JSONObject jsonObjectServices= poaServicesRemoteClient.list(pageQuery);
            // A null page reply returns before any map is built, so the published maps stay as
            // they were, even if earlier pages were read.
            if (jsonObjectServices == null) {
                return;
            } else if (jsonObjectServices.containsKey("code") && jsonObjectServices.getIntValue("code") == 0) {
                JSONObject data = jsonObjectServices.getJSONObject("data");

                JSONArray items = data.getJSONArray("items");
                poaServices.addAll(items.toJavaList(PoaService.class));

                if(data.getIntValue("pageCount") <= pageNo) {
                    break;
                }
            } else {
                // A missing or non-zero code stops paging but keeps the services gathered so far.
                // If this happens on page 1, the list stays empty and both fields are then
                // replaced by empty maps.
                break;
            }
        }

        // 2. Fetch all API summaries and cache per service, version, and operation
        Map<String, String> mapServiceApiSummary= new HashMap<>();
        Map<String, PoaApiCache> mapServiceApiCache= new HashMap<>();
        for (PoaService poaService: poaServices) {
            String serviceId= poaService.getId();

            List<PoaApiVersion> poaApiVersions= new ArrayList<>();
            JSONObject jsonObjectApiVersions= poaApiVersionsRemoteClient.list(serviceId);
            // A null version reply skips only this service; a missing or non-zero code leaves the
            // version list empty, so the service adds no entries either.
            if (jsonObjectApiVersions == null) {
                continue;
            } else if (jsonObjectApiVersions.containsKey("code") && jsonObjectApiVersions.getIntValue("code") == 0) {
                JSONArray data = jsonObjectApiVersions.getJSONArray("data");
                poaApiVersions.addAll(data.toJavaList(PoaApiVersion.class));
            }

            for (PoaApiVersion poaApiVersion: poaApiVersions) {
                String apiVersion= poaApiVersion.getVersion();

                // putAll lets a later service or version overwrite an entry made earlier under the
                // same key string.
                mapServiceApiSummary.putAll(autoRefreshServiceApiSummaryMapBy(serviceId, apiVersion));
                mapServiceApiCache.putAll(autoRefreshServiceApiCacheMapBy(serviceId, apiVersion));
            }
        }

        // 3. Atomically update the maps
        mapServiceApiSummary= new ConcurrentHashMap<>(mapServiceApiSummary);
        // The copy is finished before the volatile write, so the field never points at a map that
        // is still being filled.
        PoaApisService.mapServiceApiSummary= mapServiceApiSummary;

        mapServiceApiCache= new ConcurrentHashMap<>(mapServiceApiCache);
        // The two fields are assigned one after the other, so for a short time a reader can see
        // the new summaries alongside the old cache map.
        PoaApisService.mapServiceApiCache= mapServiceApiCache;
    }

    /**
     * Shared by all instances and empty until the first refresh. For serviceId orders, apiVersion
     * v1 and operationId getOrder, the key is orders_v1_getOrder and the value is that operation's
     * summary.
     */
    public static volatile Map<String, String> mapServiceApiSummary = new ConcurrentHashMap<>();

    /**
     * Same paging and version walk as autoRefreshServiceApiMaps, but it builds and publishes only
     * the summary map; mapServiceApiCache is left as it was.
     */
    @Deprecated
    public void autoRefreshServiceApiSummaryMap() {
        // 1. Fetch all services
        List<PoaService> poaServices = new ArrayList<>();
        for(int pageNo = 1; pageNo <= 10; pageNo++){
            PageQuery pageQuery= new PageQuery(pageNo, 100);
            JSONObject jsonObjectServices= poaServicesRemoteClient.list(pageQuery);
            if (jsonObjectServices == null) {
                return;
            } else if (jsonObjectServices.containsKey("code") && jsonObjectServices.getIntValue("code") == 0) {
                JSONObject data = jsonObjectServices.getJSONObject("data");

                JSONArray items = data.getJSONArray("items");
                poaServices.addAll(items.toJavaList(PoaService.class));

                if(data.getIntValue("pageCount") <= pageNo) {
                    break;
                }
            } else {
                break;
            }
        }

        // 2. Fetch all API summaries per service, version, and operation
        Map<String, String> mapServiceApiSummary= new HashMap<>();
        for (PoaService poaService: poaServices) {
            String serviceId= poaService.getId();

            List<PoaApiVersion> poaApiVersions= new ArrayList<>();
            JSONObject jsonObjectApiVersions= poaApiVersionsRemoteClient.list(serviceId);
            if (jsonObjectApiVersions == null) {
                continue;
            } else if (jsonObjectApiVersions.containsKey("code") && jsonObjectApiVersions.getIntValue("code") == 0) {
                JSONArray data = jsonObjectApiVersions.getJSONArray("data");
                poaApiVersions.addAll(data.toJavaList(PoaApiVersion.class));
            }

            for (PoaApiVersion poaApiVersion: poaApiVersions) {
                String apiVersion= poaApiVersion.getVersion();

                mapServiceApiSummary.putAll(autoRefreshServiceApiSummaryMapBy(serviceId, apiVersion));
            }
        }

        // 3. Atomically update the map
        mapServiceApiSummary= new ConcurrentHashMap<>(mapServiceApiSummary);
        PoaApisService.mapServiceApiSummary= mapServiceApiSummary;
    }

    /**
     * Keyed like mapServiceApiSummary and holds each operation's default-zone cache entry. The
     * full refreshes replace it whole, while the two-argument autoRefreshServiceApiCacheMap merges
     * into it.
     */
    public static volatile Map<String, PoaApiCache> mapServiceApiCache = new ConcurrentHashMap<>();
    private static final String DEFAULT_ZONE_ID = "default";

    /**
     * Same walk for the cache map alone, leaving the summary map untouched; as in the other
     * refreshes, a null service page returns before anything is published.
     */
    @Deprecated
    public void autoRefreshServiceApiCacheMap() {
        Map<String, PoaApiCache> mapServiceApiCache = new HashMap<>();

        // 1. Fetch all services
        List<PoaService> poaServices = new ArrayList<>();
        for(int pageNo = 1; pageNo <= 10; pageNo++){
            PageQuery pageQuery= new PageQuery(pageNo, 100);
            JSONObject jsonObjectServices= poaServicesRemoteClient.list(pageQuery);
            if (jsonObjectServices == null) {
                return;
            } else if (jsonObjectServices.containsKey("code") && jsonObjectServices.getIntValue("code") == 0) {
                JSONObject data = jsonObjectServices.getJSONObject("data");

                JSONArray items = data.getJSONArray("items");
                poaServices.addAll(items.toJavaList(PoaService.class));

                if(data.getIntValue("pageCount") <= pageNo) {
                    break;
                }
            } else {
                break;
            }
        }

        // 2. Fetch all API caches per service, version, and operation
        for (PoaService poaService: poaServices) {
            String serviceId= poaService.getId();

            List<PoaApiVersion> poaApiVersions= new ArrayList<>();
            JSONObject jsonObjectApiVersions= poaApiVersionsRemoteClient.list(serviceId);
            if (jsonObjectApiVersions == null) {
                continue;
            } else if (jsonObjectApiVersions.containsKey("code") && jsonObjectApiVersions.getIntValue("code") == 0) {
                JSONArray data = jsonObjectApiVersions.getJSONArray("data");
                poaApiVersions.addAll(data.toJavaList(PoaApiVersion.class));
            }

            for (PoaApiVersion poaApiVersion: poaApiVersions) {
                String apiVersion= poaApiVersion.getVersion();

                mapServiceApiCache.putAll(autoRefreshServiceApiCacheMapBy(serviceId, apiVersion));
            }
        }

        // 3. Atomically update the map
        mapServiceApiCache= new ConcurrentHashMap<>(mapServiceApiCache);
        PoaApisService.mapServiceApiCache= mapServiceApiCache;
    }

    /**
     * Merges one service and version into the current map instead of replacing it: entries for
     * operations that are no longer returned stay, and entries of other services are untouched.
     * putAll adds entries one by one, so a reader may see part of the update.
     */
    public void autoRefreshServiceApiCacheMap(String serviceId, String apiVersion) {
        // Fetch all API caches per service, version, and operation
        Map<String, PoaApiCache> mapServiceApiCache= autoRefreshServiceApiCacheMapBy(serviceId, apiVersion);

        PoaApisService.mapServiceApiCache.putAll(mapServiceApiCache);
    }

    /**
     * Turns the latest operations of one service and version into summary entries. The result is
     * an empty map, not null, on a null reply, a missing or non-zero code, or when there are no
     * operations.
     */
    private Map<String, String> autoRefreshServiceApiSummaryMapBy(String serviceId, String apiVersion) {
        Map<String, String> mapServiceApiSummary= new HashMap<>();

        List<PoaApi> poaApis= new ArrayList<>();
        JSONObject jsonObjectApis= poaApisRemoteClient.listLatest(serviceId, apiVersion);
        if (jsonObjectApis == null) {
            return mapServiceApiSummary;
        } else if (jsonObjectApis.containsKey("code") && jsonObjectApis.getIntValue("code") == 0) {
            JSONArray data = jsonObjectApis.getJSONArray("data");
            poaApis.addAll(data.toJavaList(PoaApi.class));
        }

        for (PoaApi poaApi: poaApis) {
            // String.format writes a null id as the text null, so an operation without an
            // operationId gets a key such as orders_v1_null.
            String apiSvcVerOp= String.format("%s_%s_%s", poaApi.getServiceId(), poaApi.getApiVersion(), poaApi.getOperationId());
            // An operation without a summary is left out: the ConcurrentHashMap it is copied into
            // takes no null values.
            if (poaApi.getSummary() != null) {
                mapServiceApiSummary.put(apiSvcVerOp, poaApi.getSummary());
            }
        }

        return mapServiceApiSummary;
    }

    /**
     * Lists the default-zone cache entries of one service and version and keys them the same way
     * as the summaries. A null reply or a missing or non-zero code yields an empty map, not null.
     */
    private Map<String, PoaApiCache> autoRefreshServiceApiCacheMapBy(String serviceId, String apiVersion) {
        Map<String, PoaApiCache> mapServiceApiCache= new HashMap<>();

        JSONObject jsonObjectApiCaches= poaApiCacheRemoteClient.listByZoneId(serviceId, apiVersion, DEFAULT_ZONE_ID);
        if (jsonObjectApiCaches == null) {
            return mapServiceApiCache;
        }
        List<PoaApiCache> poaApiCaches = new ArrayList<>();
        if (jsonObjectApiCaches.containsKey("code") && jsonObjectApiCaches.getIntValue("code") == 0) {
            JSONArray data = jsonObjectApiCaches.getJSONArray("data");
            poaApiCaches.addAll(data.toJavaList(PoaApiCache.class));
        }

        for (PoaApiCache poaApiCache: poaApiCaches) {
            String apiCacheSvcVerOp= String.format("%s_%s_%s", poaApiCache.getServiceId(), poaApiCache.getApiVersion(), poaApiCache.getOperationId());
            // When two entries yield the same key, the one later in the reply wins.
            mapServiceApiCache.put(apiCacheSvcVerOp, poaApiCache);
        }

        return mapServiceApiCache;
    }

}
