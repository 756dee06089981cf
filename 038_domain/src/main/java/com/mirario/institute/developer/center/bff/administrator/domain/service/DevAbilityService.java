/*
 * Wraps a remote ability client to query, load, create, update, remove and enable abilities, and
 * to query their use by applications. Every method sends one request, and a null reply is logged
 * and turned into DevAbilityException with code -1. Methods that return a value also require a
 * "data" object in the reply and bind it with fastjson to a page or entity type. available, remove
 * and availableApplicationAbility only check that a reply arrived. Request and reply JSON is
 * serialized for logging only when debug logging is on.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevAbilityException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAbilityPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationAbilityUsagePage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevAbility;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevAbilityRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.AvailableRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAbilityApplicationQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAbilityCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAbilityQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAbilityUpdateRequest;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class DevAbilityService {

    /**
     * 当前服务的客户端名称，用于调用远程服务异常时的日志记录输出
     */
    public static final String CLIENT_NAME = "devAbilityRemoteClient";

    @Autowired
    private DevAbilityRemoteClient devAbilityRemoteClient;


    /**
     * Delegates unchanged to queryRemote; the page holds whichever fields of the data object match
     * DevAbilityPage.
     */
    public DevAbilityPage query(DevAbilityQueryRequest request) {
        DevAbilityPage page = queryRemote(request);
        return page;
    }


    /**
     * Also public, so callers may call it directly; the result is the same as calling query.
     */
    public DevAbilityPage queryRemote(DevAbilityQueryRequest request) {

        JSONObject json = devAbilityRemoteClient.query(request);

        if (null == json) {
            log.error("devAbilityRemoteClient request failed");
            throw new DevAbilityException().newInstance(-1, CLIENT_NAME + ".query(request) request failed");
        }

        JSONObject data = json.getJSONObject("data");

        if (null == data) {
            log.error("devAbilityRemoteClient.query(request) data is empty");
            throw new DevAbilityException().newInstance(-1, CLIENT_NAME + ".query(request) data is empty");
        }

        // The guard keeps toJSONString from serializing the whole page when debug output would be
        // discarded.
        if(log.isDebugEnabled()) {
            log.debug(CLIENT_NAME + ".query(request) data : {}", data.toJSONString());
        }

        DevAbilityPage page = JSONObject.toJavaObject(data, DevAbilityPage.class);

        return page;
    }


    /**
     * The id is passed through unchecked; only a null reply or a missing data object is reported
     * here, and any other outcome is left to the remote side.
     */
    public DevAbility load(String id) {

        JSONObject load = devAbilityRemoteClient.load(id);

        if (null == load) {
            log.error("DevAbilityRemoteClient.load() request failed");
            throw new DevAbilityException().newInstance(-1, "DevAbilityRemoteClient.load() request failed");
        }

        JSONObject data = load.getJSONObject("data");

        if (null == data) {
            log.error("DevAbilityRemoteClient.load() data is empty");
            throw new DevAbilityException().newInstance(-1, "DevAbilityRemoteClient.load() data is empty");
        }
        DevAbility object = JSONObject.toJavaObject(data, DevAbility.class);

        // Logs the bound entity's toString, which shows its state after binding rather than the
        // raw reply.
        if(log.isDebugEnabled()) {
            log.debug("DevAbilityRemoteClient.load():{}", object.toString());
        }
        return object;
    }


    /**
     * Any non-null reply counts as success; its content is not read.
     */
    public void available(AvailableRequest request) {
        JSONObject json = devAbilityRemoteClient.available(request);
        if (null == json) {
            log.error(CLIENT_NAME + " available request failed");
            throw new DevAbilityException().newInstance(-1, CLIENT_NAME + ".available(request) request failed");
        }
    }


    /**
     * The request is changed in place before sending, so the caller's object has enabled set to
     * true afterwards.
     */
    public DevAbility create(DevAbilityCreateRequest request) {
        if(log.isDebugEnabled()) {
            log.debug(CLIENT_NAME + ".create() params{}", JSON.toJSONString(request));
        }
        request.setEnabled(true); // 新建的能力始终为启用状态
        JSONObject json = devAbilityRemoteClient.create(request);
        if (null == json) {
            log.error(CLIENT_NAME + " request failed");
            throw new DevAbilityException().newInstance(-1, CLIENT_NAME + ".create(request) request failed");
        }
        JSONObject data = json.getJSONObject("data");
        if (null == data) {
            log.error(CLIENT_NAME + ".create() data is empty");
            throw new DevAbilityException().newInstance(-1, CLIENT_NAME + ".create(request) data is empty");
        }
        if(log.isDebugEnabled()) {
            log.debug(CLIENT_NAME + " create {}", JSON.toJSONString(json));
        }
        // Binding maps data fields onto DevAbility by name; reply fields with no matching property
        // are dropped.
        DevAbility devAbility = JSONObject.toJavaObject(data, DevAbility.class);
        return devAbility;
    }




    /**
     * The id is read from the request and sent next to the full request, so the request must
     * already carry the id of the ability to change.
     */
    public DevAbility update(DevAbilityUpdateRequest remote) {
        if(log.isDebugEnabled()) {
            log.debug(CLIENT_NAME + ".update() params{}", JSON.toJSONString(remote));
        }
        JSONObject update = devAbilityRemoteClient.update(remote.getId(),remote);
        if (null == update) {
            log.error(CLIENT_NAME + " update request failed");
            throw new DevAbilityException().newInstance(-1, CLIENT_NAME + ".update(request) request failed");
        }

        JSONObject data = update.getJSONObject("data");
        if (null == data) {
            log.error( CLIENT_NAME + ".update() data is empty");
            throw new DevAbilityException().newInstance(-1, CLIENT_NAME + ".update(request) data is empty");
        }

        // The entity comes from data alone, while the debug line after it logs the whole reply
        // envelope.
        DevAbility object = JSONObject.toJavaObject(data, DevAbility.class);
        if(log.isDebugEnabled()) {
            log.debug(CLIENT_NAME + " update {}", JSON.toJSONString(update));
        }
        return object;
    }


    /**
     * Only a null reply is a failure; the reply body is logged at debug level and otherwise
     * discarded.
     */
    public void remove(String id) {
        JSONObject remove = devAbilityRemoteClient.remove(id);
        if (null == remove) {
            log.error(CLIENT_NAME + " remove request failed");
            throw new DevAbilityException().newInstance(-1, CLIENT_NAME + ".remove(request) request failed");
        }
        if(log.isDebugEnabled()) {
            log.debug(CLIENT_NAME + " remove {}", JSON.toJSONString(remove));
        }
    }


    /**
     * Goes through the client's applicationEnable call rather than available, and likewise treats
     * any non-null reply as success.
     */
    public void availableApplicationAbility(AvailableRequest request) {
        JSONObject json = devAbilityRemoteClient.applicationEnable(request);
        if (null == json) {
            log.error(CLIENT_NAME + " availableApplicationAbility request failed");
            throw new DevAbilityException().newInstance(-1, CLIENT_NAME + ".availableApplicationAbility(request) request failed");
        }
    }

    /**
     * Unwraps the applicationQuery reply exactly as queryRemote does, but binds data to
     * DevApplicationAbilityUsagePage.
     */
    public DevApplicationAbilityUsagePage abilityApplicationQuery(DevAbilityApplicationQueryRequest request) {
        JSONObject json = devAbilityRemoteClient.applicationQuery(request);
        if (null == json) {
            log.error("devAbilityRemoteClient request failed");
            throw new DevAbilityException().newInstance(-1, CLIENT_NAME + ".abilityApplicationQuery(request) request failed");
        }

        JSONObject data = json.getJSONObject("data");

        if (null == data) {
            log.error("devAbilityRemoteClient.query(request) data is empty");
            throw new DevAbilityException().newInstance(-1, CLIENT_NAME + ".abilityApplicationQuery(request) data is empty");
        }

        if(log.isDebugEnabled()) {
            log.debug(CLIENT_NAME + ".query(request) data : {}", data.toJSONString());
        }

        DevApplicationAbilityUsagePage page = JSONObject.toJavaObject(data, DevApplicationAbilityUsagePage.class);

        return page;
    }
}
