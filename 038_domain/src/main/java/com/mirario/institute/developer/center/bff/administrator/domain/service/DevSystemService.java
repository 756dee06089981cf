/*
 * Manages systems in the administrator back end by delegating to the remote system client and
 * unwrapping each response's "data" object; a missing response raises DevSystemException. Create
 * and update first call queryByName with the system's name and business-domain ids, and reject
 * duplicates with code 409. Loading a single system combines its stored fields with application
 * and service counts from a second remote call. Before systems are disabled, DevServiceService and
 * DevApplicationService are asked for enabled, undeleted services and applications tied to them,
 * and the change is refused with code 449 if any exist.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevSystemException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServicePage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevSystemModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevSystemPage;
import com.mirario.institute.developer.center.backend.common.utils.MapBeanUtils;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevSystem;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevSystemRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.AvailableRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevSystemCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevSystemQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevSystemUpdateRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class DevSystemService {

    private static final Logger log = LoggerFactory.getLogger(DevSystemService.class);

    @Autowired
    private DevBusinessDomainService devBusinessDomainService;
    @Autowired
    private DevSystemRemoteClient devSystemRemoteClient;
    @Autowired
    private DevServiceService devServiceService;
    @Autowired
    private DevApplicationService devApplicationService;

    public final static String CLIENT_NAME = "DevSystemRemoteClient";

    /**
     * Sets includeBusinessDomain to false in the filter map, creating the map if it is absent, so
     * the list is requested without business-domain details. When the request already carries an
     * orderBy map, editTime DESC is added to it in place, replacing any earlier editTime
     * direction.
     */
    public DevSystemPage query(DevSystemQueryRequest request) {

        Map<String, Object> mapBean = request.getMapBean();
        if(null == mapBean){
            mapBean = new HashMap<>();
        }
        mapBean.put("includeBusinessDomain",false);
        request.setMapBean(mapBean);

        Map<String, String> orderBy = request.getOrderBy();
        if(null == orderBy){
            orderBy = new HashMap<>();
        }
        orderBy.put("editTime", "DESC");

        JSONObject json = devSystemRemoteClient.query(request);
        if(null == json) {
            throw new DevSystemException().newInstance(-1, "DevSystemRemoteClient.query() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new DevSystemException().newInstance(-1, "DevSystemRemoteClient.query() data is empty");
        }
        DevSystemPage page = JSONObject.toJavaObject(data, DevSystemPage.class);
        List<DevSystemModel> items = page.getItems();

        List<String> idList = new ArrayList<>();
        try {
            if (!CollectionUtils.isEmpty(items)) {
                items.forEach(devSystemModel -> {
                    idList.add(devSystemModel.getId());
                });
            }
        } catch (Exception e) {
            log.error(JSON.toJSONString(e));
        }
        page.setItems(items);

        return page;
    }

    /**
     * Builds its own request with loadAll true, so every match is returned instead of a single
     * page. It filters on exact name (nameEq), the given business-domain ids and rows that are not
     * deleted.
     */
    public DevSystemPage queryByName(String name, List<String> businessIds){

        DevSystemQueryRequest qr = new DevSystemQueryRequest();

        Map<String, Object> mapBean = new HashMap<>();

        mapBean.put("deleted", false);
        mapBean.put("businessDomainIds", businessIds);
        mapBean.put("nameEq", name);
        qr.setMapBean(mapBean);
        qr.setLoadAll(true);

        JSONObject json = devSystemRemoteClient.query(qr);
        if(null == json) {
            throw new DevSystemException().newInstance(-1, "DevSystemRemoteClient.query() request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            throw new DevSystemException().newInstance(-1, "DevSystemRemoteClient.query() data is empty");
        }
        DevSystemPage page = JSONObject.toJavaObject(data, DevSystemPage.class);
        return page;
    }

    /**
     * Loads with the second argument true, then copies the remote entity's properties onto a fresh
     * model by matching property names.
     */
    public DevSystemModel load(String id) {
        DevSystemModel model = new DevSystemModel();
        JSONObject load = devSystemRemoteClient.load(id, true);
        if(null == load){
            log.error("DevSystemRemoteClient.load() request failed");
            throw new DevSystemException().newInstance(-1, "DevSystemRemoteClient.load() request failed");
        }

        JSONObject data = load.getJSONObject("data");
        if(null == data){
            log.error("DevSystemRemoteClient.load() data is empty");
            throw new DevSystemException().newInstance(-1, "DevSystemRemoteClient.load() data is empty");
        }
        DevSystem object = JSONObject.toJavaObject(data, DevSystem.class);
        if(log.isDebugEnabled()) {
            log.debug("DevSystemRemoteClient.load():{}", object.toString());
        }
        BeanUtils.copyProperties(object, model);



        // Counts are requested for a single-element id list and read from data.list. Only the
        // first entry is used; if the list is empty, appCount and serviceCount keep whatever value
        // the property copy left.
        List<String> idList = Arrays.asList(id);
        //设置应用及服务数量
        JSONObject count =devSystemRemoteClient.countAppAndService(idList);
        if(null == count){
            throw new DevSystemException().newInstance(-1, "DevSystemRemoteClient.countAppAndService() request failed, id:{}", id);
        }
        JSONArray jsonArray = count.getJSONObject("data").getJSONArray("list");
        List<DevSystemModel> systemModelList = JSONArray.parseArray(jsonArray.toJSONString(), DevSystemModel.class);
        if(!CollectionUtils.isEmpty(systemModelList)){
            DevSystemModel devSystemModel = systemModelList.get(0);
            model.setAppCount(devSystemModel.getAppCount());
            model.setServiceCount(devSystemModel.getServiceCount());
        }
        return model;
    }

    /**
     * Names are compared with equals even though the query already filtered on nameEq. Any
     * returned item with the same name aborts with 409 before anything is sent.
     */
    public DevSystem create(DevSystem object) {
        DevSystemPage devSystemPage = queryByName(object.getName(),object.getBusinessDomainIdList());
        if(!CollectionUtils.isEmpty(devSystemPage.getItems())){
            List<DevSystemModel> items = devSystemPage.getItems();
            for (DevSystemModel item : items) {
                if(item.getName().equals(object.getName())){
                    throw new DevSystemException().newInstance(409, "This object has been existed");
                }
            }
        }

        // New systems are always created enabled, whatever the caller set, and this change is also
        // made on the caller's own object.
        object.setEnabled(true);
        DevSystem remote = new DevSystem();
        BeanUtils.copyProperties(object, remote);

        JSONObject json = devSystemRemoteClient.create(DevSystemCreateRequest.of(remote));
        if(null == json) {
            log.error("DevSystemRemoteClient create request failed");
            throw new DevSystemException().newInstance(-1, "DevSystemRemoteClient.create(request) request failed");
        }
        JSONObject data = json.getJSONObject("data");
        DevSystem devSystem = JSONObject.toJavaObject(data, DevSystem.class);

        if (null == data) {
            log.error(".create() data is empty");
            throw new DevSystemException().newInstance(-1, "DevSystemRemoteClient.create(request) data is empty");
        }
        if(log.isDebugEnabled()) {
            log.debug("DevSystemRemoteClient create {}", JSON.toJSONString(json));
        }
        return devSystem;
    }

    /**
     * Unlike create, a match conflicts only when its id differs. Saving system "a" under its own
     * name therefore passes, while a different system "b" that already has that name aborts with
     * 409.
     */
    public DevSystem update(DevSystem devSystem) {

        DevSystemPage devSystemPage = queryByName(devSystem.getName(), devSystem.getBusinessDomainIdList());
        if(!CollectionUtils.isEmpty(devSystemPage.getItems())){
            List<DevSystemModel> items = devSystemPage.getItems();
            for (DevSystemModel item : items) {
                if(item.getName().equals(devSystem.getName()) && !item.getId().equals(devSystem.getId())){
                    throw new DevSystemException().newInstance(409, "This object has been existed");
                }
            }
        }
        DevSystem remote = new DevSystem();
        BeanUtils.copyProperties(devSystem, remote);

        JSONObject update = devSystemRemoteClient.update(remote.getId(), DevSystemUpdateRequest.of(remote));
        if(null == update) {
            log.error("DevSystem update request failed");
            throw new DevSystemException().newInstance(-1, "DevSystemRemoteClient.update(request) request failed");
        }
        JSONObject data = update.getJSONObject("data");
        DevSystem object = JSONObject.toJavaObject(data, DevSystem.class);
        if (null == data) {
            log.error("DevSystemRemoteClient.update() data is empty");
            throw new DevSystemException().newInstance(-1, "DevSystemRemoteClient.update(request) data is empty");
        }
        if(log.isDebugEnabled()) {
            log.debug("DevSystemRemoteClient update {}", JSON.toJSONString(update));
        }
        return object;
    }

    /**
     * Only a null response counts as failure; the response body is not inspected beyond the debug
     * log.
     */
    public void remove(String id) {

        JSONObject remove = devSystemRemoteClient.remove(id);
        if(null == remove) {
            log.error("DevSystem remove request failed");
            throw new DevSystemException().newInstance(-1, "DevSystemRemoteClient.remove(request) request failed");
        }
        if(log.isDebugEnabled()) {
            log.debug("DevSystemRemoteClient remove {}", JSON.toJSONString(remove));
        }
    }

    /**
     * Reads "available" as an integer and "list" as the system ids from the filter map. A null
     * available returns without any remote call. A value of 0 means disable and runs the usage
     * check first; any other value goes straight to the enable call.
     */
    public void available(AvailableRequest request) {
        Integer available = MapBeanUtils.getInteger(request.getMapBean(), "available");
        String[] sysIds = MapBeanUtils.getStringValues(request.getMapBean(), "list");

        if(null == available){
            return;
        }else{
            checkSystemUsed(sysIds, available);
        }

        JSONObject json = devSystemRemoteClient.enable(request);
        if(null == json) {
            log.error("DevSystemRemoteClient available request failed");
            throw new DevSystemException().newInstance(-1, "DevSystemRemoteClient.available(request) request failed");
        }
    }

    /**
     * Services are checked before applications, so when both exist the error names services. The
     * same filter map, holding systemIds, deleted false and enabled true, is reused for the
     * application query. loadAll makes each query cover every match rather than one page.
     */
    private void checkSystemUsed(String[] sysIds, Integer available) {
        if(available.equals(0)) {
            DevServiceQueryRequest sqr = new DevServiceQueryRequest();
            sqr.setLoadAll(true);
            Map<String, Object> mb = new HashMap<>();
            mb.put("systemIds", sysIds);
            mb.put("deleted", false);
            mb.put("enabled", true);
            sqr.setMapBean(mb);
            DevServicePage sp = devServiceService.query(sqr);
            if (!CollectionUtils.isEmpty(sp.getItems())) {
                throw new DevSystemException().newInstance(449, "service entity has been used");
            }

            DevApplicationQueryRequest aqr = new DevApplicationQueryRequest();
            aqr.setLoadAll(true);
            aqr.setMapBean(mb);
            DevApplicationPage ap = devApplicationService.query(aqr);
            if (!CollectionUtils.isEmpty(ap.getItems())) {
                throw new DevSystemException().newInstance(449, "app entity has been used");
            }
        }
    }

}
