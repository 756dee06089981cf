/*
 * Fetches developer accounts and applications from a remote auditing client and turns its JSON
 * replies into domain models. Each public method hands off to a private helper that calls the
 * client, takes the "data" object out of the reply and binds it to a model class with fastjson. A
 * null reply or a reply without a "data" object throws DevAccountException with code -1. The
 * single-record load helpers also log those failures as errors and, at debug level, log the full
 * reply.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevAccountException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAccountModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAccountModelPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevApplicationPage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevDataAuditingRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAccountQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevApplicationQueryRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DevDataAuditingService {
    private final static Logger log = LoggerFactory.getLogger(DevDataAuditingService.class);
    /**
     * Prefixes every error message and log line, so a failure names the remote client it came
     * from.
     */
    public static final String CLIENT_NAME = "DevDataAuditingRemoteClient";
    @Autowired
    private DevDataAuditingRemoteClient devDataAuditingRemoteClient;


    /**
     * Returns a page of developer accounts that match the request; any exception from the helper
     * passes through unchanged.
     */
    public DevAccountModelPage queryDeveloper(DevAccountQueryRequest remote) {
        DevAccountModelPage page = queryDeveloperRemote(remote);
        return page;
    }

    /**
     * Returns one developer account by id, or throws DevAccountException when the remote call or
     * its data is missing.
     */
    public DevAccountModel loadDeveloper(String id) {
        DevAccountModel model = loadDeveloperRemote(id);
        return model;
    }

    /**
     * Checks the reply in two stages: a null reply means the request failed, and a reply without a
     * "data" object means there is no data. Otherwise the data object is bound to
     * DevAccountModelPage by property name.
     */
    private DevAccountModelPage queryDeveloperRemote(DevAccountQueryRequest remote) {
        JSONObject query = devDataAuditingRemoteClient.queryDeveloper(remote);
        if (null == query) {
            throw new DevAccountException().newInstance(-1, CLIENT_NAME + ".queryDeveloper() request failed");
        }
        JSONObject data = query.getJSONObject("data");
        if (null == data) {
            throw new DevAccountException().newInstance(-1, CLIENT_NAME + ".queryDeveloper() data is empty");
        }
        DevAccountModelPage page = JSONObject.toJavaObject(data, DevAccountModelPage.class);
        return page;
    }

    /**
     * Works like queryDeveloperRemote, but logs each failure at error level before throwing.
     */
    private DevAccountModel loadDeveloperRemote(String id) {
        JSONObject load = devDataAuditingRemoteClient.loadDeveloper(id);
        if (null == load) {
            log.error(CLIENT_NAME + " loadDeveloper request failed");
            throw new DevAccountException().newInstance(-1, CLIENT_NAME + ".loadDeveloper(id) request failed");
        }
        JSONObject data = load.getJSONObject("data");
        DevAccountModel devAccountModel = JSONObject.toJavaObject(data, DevAccountModel.class);
        // Whenever "data" is absent this check throws, so the caller never gets a model built from
        // missing data.
        if (null == data) {
            log.error(CLIENT_NAME + ".loadDeveloper() data is empty");
            throw new DevAccountException().newInstance(-1, CLIENT_NAME + ".loadDeveloper(id) data is empty");
        }

        // The guard means the whole reply is serialised only when debug logging is on.
        if (log.isDebugEnabled()) {
            log.debug(CLIENT_NAME + " loadDeveloper {}", JSON.toJSONString(load));
        }
        return devAccountModel;
    }

    /**
     * Returns a page of applications; the helper's exceptions pass through unchanged.
     */
    public DevApplicationPage queryApplication(DevApplicationQueryRequest remote) {
        DevApplicationPage page = queryApplicationRemote(remote);
        return page;
    }

    /**
     * Returns one application by id, or throws DevAccountException when the remote call or its
     * data is missing.
     */
    public DevApplicationModel loadApplication(String id) {
        DevApplicationModel model = loadApplicationRemote(id);
        return model;
    }


    /**
     * Same two-stage check as the developer query: a null reply throws "request failed" and a
     * missing "data" object throws "data is empty", before the data is bound to
     * DevApplicationPage.
     */
    private DevApplicationPage queryApplicationRemote(DevApplicationQueryRequest remote) {
        JSONObject query = devDataAuditingRemoteClient.queryApplication(remote);
        if (null == query) {
            throw new DevAccountException().newInstance(-1, CLIENT_NAME + ".queryApplication() request failed");
        }
        JSONObject data = query.getJSONObject("data");
        if (null == data) {
            throw new DevAccountException().newInstance(-1, CLIENT_NAME + ".queryApplication() data is empty");
        }
        DevApplicationPage page = JSONObject.toJavaObject(data, DevApplicationPage.class);
        return page;
    }

    /**
     * Unlike loadDeveloperRemote, this helper checks "data" for null before converting it, and
     * logs each failure before throwing.
     */
    private DevApplicationModel loadApplicationRemote(String id) {
        JSONObject load = devDataAuditingRemoteClient.loadApplication(id);
        if (null == load) {
            log.error(CLIENT_NAME + " loadApplication request failed");
            throw new DevAccountException().newInstance(-1, CLIENT_NAME + ".loadApplication(id) request failed");
        }
        JSONObject data = load.getJSONObject("data");
        if (null == data) {
            log.error(CLIENT_NAME + ".loadApplication() data is empty");
            throw new DevAccountException().newInstance(-1, CLIENT_NAME + ".loadApplication(id) data is empty");
        }

        DevApplicationModel devApplicationModel = JSONObject.toJavaObject(data, DevApplicationModel.class);

        if (log.isDebugEnabled()) {
            log.debug(CLIENT_NAME + " loadApplication {}", JSON.toJSONString(load));
        }
        return devApplicationModel;
    }

}
