/*
 * Wraps the remote icon client so callers get domain models instead of raw JSON. Each method calls
 * the client and checks the reply in two steps: a null response means the request failed, and a
 * missing "data" object means nothing was returned. Either case throws IconException with code -1,
 * and the data object is then mapped onto IconModel, IconModelPage or IconPage. Batch create,
 * update, page query and load also turn the stored icon value into a full link: they prepend the
 * configured server URL and ICON_COMMON_PATH.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.IconException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.IconModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.IconModelPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.IconPage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.Icon;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.IconRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.IconBatchCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.IconBatchRemoveRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.IconCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.IconQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.IconUpdateRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class IconService {

    private static final Logger log = LoggerFactory.getLogger(IconService.class);
    /**
     * Goes between the server URL and the stored icon value, which becomes the imageUrl query
     * parameter. Example: prefix P and stored value "x.png" give P +
     * "/api/v1/portal/open/home/icon?imageUrl=x.png".
     */
    public static final String ICON_COMMON_PATH = "/api/v1/portal/open/home/icon?imageUrl=";

    /**
     * Base URL that starts every rewritten icon link, read from configuration. If the property
     * cannot be resolved, Spring fails to create this bean at startup.
     */
    @Value("${dev-center.server.url}")
    private String devCenterZuulPref;

    @Autowired
    private IconRemoteClient iconRemoteClient;
    public static final String CLIENT_NAME = "IconRemoteClient";

    /**
     * Sends the icon as a create request and maps the reply's "data" onto IconModel. Unlike the
     * other write paths, the icon URL is returned as the remote service sent it, with no prefix.
     */
    public IconModel create(Icon icon) {
        IconCreateRequest.of(icon);
        JSONObject json = iconRemoteClient.create(IconCreateRequest.of(icon));
        // A null reply is treated as a failed call, so callers never get a null model.
        if (null == json) {
            log.error("IconRemoteClient request create failed");
            throw new IconException().newInstance(-1, "IconRemoteClient.create(request) request failed");
        }

        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            log.error("IconRemoteClient.create() data is empty");
            throw new IconException().newInstance(-1, "IconRemoteClient.create(request) data is empty");
        }

        // The guard means the full reply is serialized to a string only when debug logging is on.
        if (log.isDebugEnabled()) {
            log.debug("IconRemoteClient create {}", JSON.toJSONString(json));
        }

        IconModel iconModel = JSONObject.toJavaObject(data, IconModel.class);
        return iconModel;
    }

    /**
     * Creates all icons in one remote call and expects "data" to hold an "iconModels" array, which
     * is mapped element by element onto IconModel.
     */
    public List<IconModel> batchCreate(List<Icon> iconList) {
        JSONObject json = iconRemoteClient.batchCreate(IconBatchCreateRequest.of(iconList));
        if (null == json) {
            log.error("IconRemoteClient request batchCreate failed");
            throw new IconException().newInstance(-1, "IconRemoteClient.batchCreate(request) request failed");
        }

        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            log.error("IconRemoteClient.batchCreate() data is empty");
            throw new IconException().newInstance(-1, "IconRemoteClient.batchCreate(request) data is empty");
        }

        if (log.isDebugEnabled()) {
            log.debug("IconRemoteClient batchCreate {}", JSON.toJSONString(json));
        }

        List<IconModel> iconModels = data.getJSONArray("iconModels").toJavaList(IconModel.class);
        for (IconModel iconModel : iconModels) {
            // Null, empty or whitespace-only URLs are left as they are, so an icon without an
            // image does not turn into a bare prefix link.
            if (StringUtils.isNotBlank(iconModel.getIconUrl())) {
                iconModel.setIconUrl(devCenterZuulPref + ICON_COMMON_PATH + iconModel.getIconUrl());
            }
        }
        return iconModels;
    }

    /**
     * Sends the id together with an update request built from the icon, and maps the returned
     * "data" onto IconModel.
     */
    public IconModel update(String id,Icon icon) {
        JSONObject json = iconRemoteClient.update( id,IconUpdateRequest.of(icon));
        if (null == json) {
            log.error("IconRemoteClient request update failed");
            throw new IconException().newInstance(-1, "IconRemoteClient.create(request) request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            log.error("IconRemoteClient.update() data is empty");
            throw new IconException().newInstance(-1, "IconRemoteClient.create(request) data is empty");
        }

        if (log.isDebugEnabled()) {
            log.debug("IconRemoteClient update {}", JSON.toJSONString(json));
        }
        IconModel iconModel = JSONObject.toJavaObject(data, IconModel.class);

        // Here the prefix is added without a blank check, so whatever value comes back gets the
        // server URL and path in front of it.
        iconModel.setIconUrl(devCenterZuulPref + ICON_COMMON_PATH + iconModel.getIconUrl());
        return iconModel;
    }

    /**
     * Passes the caller's query on to the remote service unchanged and maps "data" onto a page.
     * Each item's non-blank icon URL is then rewritten with the same prefix used by load and
     * batchCreate.
     */
    public IconModelPage getPageList(IconQueryRequest request) {
        JSONObject query = iconRemoteClient.query(request);
        if (null == query) {
            throw new IconException().newInstance(-1, "IconRemoteClient.query() request failed");
        }
        JSONObject data = query.getJSONObject("data");
        if (null == data) {
            throw new IconException().newInstance(-1, "IconRemoteClient.query() data is empty");
        }
        IconModelPage page = JSONObject.toJavaObject(data, IconModelPage.class);

        for (IconModel iconModel : page.getItems()) {
            if (StringUtils.isNotBlank(iconModel.getIconUrl())) {
                iconModel.setIconUrl(devCenterZuulPref + ICON_COMMON_PATH + iconModel.getIconUrl());
            }
        }
        return page;
    }

    /**
     * Fetches one icon by id and returns it with a non-blank URL turned into a full link. It
     * throws IconException if the reply or its "data" is null.
     */
    public IconModel load(String id) {

        JSONObject jsonObject = iconRemoteClient.load(id);

        if (null == jsonObject) {
            log.error("IconRemoteClient loadRemote request failed");
            throw new IconException().newInstance(-1, "IconRemoteClient.loadRemote(request) request failed");
        }
        JSONObject data = jsonObject.getJSONObject("data");
        IconModel iconModel = JSONObject.toJavaObject(data, IconModel.class);

        if (null == data) {
            log.error("IconRemoteClient.loadRemote() data is empty");
            throw new IconException().newInstance(-1, "IconRemoteClient.loadRemote(request) data is empty");
        }

        if (log.isDebugEnabled()) {
            log.debug("IconRemoteClient loadRemote {}", JSON.toJSONString(jsonObject));
        }

        if (StringUtils.isNotBlank(iconModel.getIconUrl())) {
            iconModel.setIconUrl(devCenterZuulPref + ICON_COMMON_PATH + iconModel.getIconUrl());
        }
        return iconModel;
    }

    /**
     * Only a null reply counts as failure; the reply's contents are not checked and nothing is
     * returned.
     */
    public void remove(String id) {

        JSONObject remove = iconRemoteClient.remove(id);

        if (null == remove) {
            log.error("icon remove request failed");
            throw new IconException().newInstance(-1, "IconRemoteClient.remove(request) request failed");
        }
    }

    /**
     * Forwards the caller-built batch request unchanged. As with remove, only a null reply throws;
     * otherwise the reply is just logged at debug level.
     */
    public void batchRemove(IconBatchRemoveRequest remote) {
        JSONObject batchRemove = iconRemoteClient.batchRemove(remote);
        if (null == batchRemove) {
            log.error("Icon batchRemove request failed");
            throw new IconException().newInstance(-1, "IconRemoteClient.batchRemove(request) request failed");
        }
        if (log.isDebugEnabled()) {
            log.debug("IconRemoteClient remove {}", JSON.toJSONString(batchRemove));
        }
    }

    /**
     * Builds its own query: the filter map holds the given name and deleted=false, and loadAll is
     * set to true. It reuses the same remote query endpoint as getPageList.
     */
    public IconPage queryByName(String name) {
        IconQueryRequest qr = new IconQueryRequest();
        Map<String, Object> mapBean = new HashMap<String,Object>();
        mapBean.put("name",name);
        mapBean.put("deleted",false);
        qr.setMapBean(mapBean);
        qr.setLoadAll(true);
        JSONObject json = iconRemoteClient.query(qr);
        if(null == json) {
            throw new IconException().newInstance(-1,"IconRemoteClient.query() request failed");
        }
        
        JSONObject data = json.getJSONObject("data");
        if(null == data) {
            throw new IconException().newInstance(-1,"IconRemoteClient.query() data is empty");
        }
        
        // The data is mapped onto IconPage rather than IconModelPage, and icon URLs are not
        // rewritten, so callers get the stored values.
        IconPage page = JSONObject.toJavaObject(data, IconPage.class);
        
        return page;
        
    }
}
