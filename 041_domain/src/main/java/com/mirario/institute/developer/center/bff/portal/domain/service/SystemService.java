/*
 * Reads development systems from a remote system client and turns its JSON replies into
 * DevSystemPage and DevSystemModel objects. query forces two settings onto the caller's request
 * before sending it: ordering by edit time descending and exclusion of business-domain fields.
 * load fetches one system, then makes a second call that adds its app and service counts. Missing
 * replies or data raise PortalSystemException with code -1.
 */
package com.mirario.institute.developer.center.bff.portal.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalSystemException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevSystemModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevSystemPage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevSystem;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevSystemRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevSystemQueryRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Slf4j
@Service
public class SystemService {

    @Autowired
    private DevSystemRemoteClient devSystemRemoteClient;

    public static final String CLIENT_NAME = "DevSystemRemoteClient";

    /**
     * 查询
     * @param request
     * @return
     */
    public DevSystemPage query(DevSystemQueryRequest request){

        // Existing entries from getMapBean are kept and only includeBusinessDomain is set; a null
        // map is replaced by a new one, which is set back on the request.
        Map<String, Object> mapBean = request.getMapBean();
        if (null == mapBean){
            mapBean = new HashMap<>();
        }
        // 不包含业务域实体字段
        mapBean.put("includeBusinessDomain", false);
        request.setMapBean(mapBean);

        // 排序固定：编辑时间倒序
        Map<String, String> orderBy = request.getOrderBy();
        if (null == orderBy){
            orderBy = new HashMap<>();
        }
        // Any editTime direction the caller supplied is overwritten with DESC, and other orderBy
        // keys stay in place.
        orderBy.put("editTime", "DESC");
        request.setOrderBy(orderBy);

        JSONObject jsonObject = devSystemRemoteClient.query(request);
        if (null == jsonObject){
            throw new PortalSystemException().newInstance(
                    -1,
                    "DevSystemRemoteClient.query() request failed",
                    new Object[0]
            );
        }

        JSONObject data = jsonObject.getJSONObject("data");
        if (null == data){
            throw new PortalSystemException().newInstance(
                    -1,
                    "DevSystemRemoteClient.query() data is empty",
                    new Object[0]
            );
        }

        // The whole "data" object is mapped onto DevSystemPage by property name, so the page and
        // its items come straight from the reply.
        DevSystemPage devSystemPage = data.toJavaObject(DevSystemPage.class);
        List<DevSystemModel> devSystemModelList = devSystemPage.getItems();
        //获取到系统idList
        List<String> idList = new ArrayList<>();

        // Any exception while collecting ids is logged as JSON and swallowed, so the page is still
        // returned.
        try {
            if (!CollectionUtils.isEmpty(devSystemModelList)) {
                devSystemModelList.forEach(devSystemModel -> idList.add(devSystemModel.getId()));
            }
        } catch (Exception e) {
            log.error(JSON.toJSONString(e));
        }

        devSystemPage.setItems(devSystemModelList);

        return devSystemPage;
    }


    /**
     * 根据id查询单个系统
     * @param id
     * @return
     */
    public DevSystemModel load(String id){
        // The model starts empty and is filled in two passes: first the properties copied from the
        // loaded DevSystem, then the counts from countAppAndService.
        DevSystemModel systemModel = new DevSystemModel();
        //获取到id相应的系统
        JSONObject jsonObject = devSystemRemoteClient.load(id, true);

        if (null == jsonObject) {
            log.error("DevSystemRemoteClient.load() request failed");
            throw new PortalSystemException().newInstance(
                    -1,
                    "DevSystemRemoteClient.load() request failed",
                    new Object[0]
            );
        }

        JSONObject data = jsonObject.getJSONObject("data");
        if (null == data) {
            log.error("DevSystemRemoteClient.load() data is empty");
            throw new PortalSystemException().newInstance(
                    -1,
                    "DevSystemRemoteClient.load() data is empty",
                    new Object[0]
            );
        }

        DevSystem devSystem = data.toJavaObject(DevSystem.class);
        if (log.isDebugEnabled()) {
            log.debug("DevSystemRemoteClient.load():{}", devSystem.toString());
        }
        // Spring's copyProperties copies properties that exist on both sides and are readable on
        // the source and writable on the target; all other properties are skipped.
        BeanUtils.copyProperties(devSystem, systemModel);

        // The count endpoint takes a list, so the single id is wrapped in a one-element list.
        List<String> idList = Arrays.asList(id);
        JSONObject jsonObject2 = devSystemRemoteClient.countAppAndService(idList);
        if (null == jsonObject2) {
            throw new PortalSystemException().newInstance(
                    -1,
                    "DevSystemRemoteClient.countAppAndService() request failed, id:{}",
                    new Object[]{id}
            );
        }

        // The list is re-serialised and parsed to turn each entry into a DevSystemModel. Only the
        // first entry's appCount and serviceCount are used, and an empty list leaves the counts
        // untouched.
        JSONArray jsonArray = jsonObject2.getJSONObject("data").getJSONArray("list");
        List<DevSystemModel> systemModelList = JSONArray.parseArray(jsonArray.toJSONString(), DevSystemModel.class);
        if (!CollectionUtils.isEmpty(systemModelList)) {
            DevSystemModel modelServiceAndApp = systemModelList.get(0);
            systemModel.setAppCount(modelServiceAndApp.getAppCount());
            systemModel.setServiceCount(modelServiceAndApp.getServiceCount());
        }
        return systemModel;
    }

}
