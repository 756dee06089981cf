/*
 * Wraps the remote operation-log client for querying, loading and saving log entries. Each call
 * checks for a null reply and a missing "data" object, throws OperateLogException with code -1 in
 * either case, and otherwise maps "data" onto an OperateLogPage or OperateLog. save(OperateLog)
 * copies the entity into an insert request and hands it to saveRemote, so both save paths share
 * the same checks.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.OperateLogException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.OperateLogPage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.log.domain.entity.OperateLog;
import com.mirario.institute.developer.center.bff.remote.dev.sa.log.feign.BackendLogRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.log.feign.request.OperateLogInsertRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.log.feign.request.OperateLogQueryRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class LogService {
    
    private static final Logger log = LoggerFactory.getLogger(LogService.class);
    
    @Autowired
    private BackendLogRemoteClient logRemoteClient;
    public static final String CLIENT_NAME = "BackendLogRemoteClient";
    
    /**
     * Passes the query through unchanged and maps "data" onto OperateLogPage. Failures here throw
     * without writing an error log line, unlike load and save.
     */
    public OperateLogPage queryRemote(OperateLogQueryRequest request) {
        JSONObject query = logRemoteClient.query(request);
        if (null == query) {
                throw new OperateLogException().newInstance(-1, "BackendLogRemoteClient.query() request failed");
        }

        JSONObject data = query.getJSONObject("data");
        if (null == data) {
                throw new OperateLogException().newInstance(-1, "BackendLogRemoteClient.query() data is empty");
        }
        return JSONObject.toJavaObject(data, OperateLogPage.class);
    }
    
    /**
     * Loads one log entry by id and returns the mapped OperateLog.
     */
    public OperateLog loadRemote(String id) {
        // Spring's StringUtils.isEmpty rejects null and "" before any remote call is made. A
        // whitespace-only id such as " " is not empty, so it passes and is sent on.
        if (StringUtils.isEmpty(id)) {
            throw new OperateLogException().newInstance(-1, "id is null");
        }
        JSONObject load = logRemoteClient.load(id);
        if (null == load) {
            log.error("BackendLogRemoteClient.load() request failed");
            throw new OperateLogException().newInstance(-1, "BackendLogRemoteClient.load() request failed");
        }
        JSONObject data = load.getJSONObject("data");
        if (null == data) {
            log.error("BackendLogRemoteClient.load() data is empty");
            throw new OperateLogException().newInstance(-1, "BackendLogRemoteClient.load() data is empty");
        }
        OperateLog object = JSONObject.toJavaObject(data, OperateLog.class);
        // The debug check skips building the entity's string form when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("BackendLogRemoteClient.load():{}", object.toString());
                
        }
        return object;
    }
    
    /**
     * Sends the insert request and returns the stored entry mapped from the reply's "data". It
     * throws OperateLogException if the reply or "data" is null.
     */
    public OperateLog saveRemote(OperateLogInsertRequest request) {
        JSONObject save = logRemoteClient.save(request);
        if (null == save) {
            log.error("BackendLogRemoteClient.save() request failed");
            throw new OperateLogException().newInstance(-1, "BackendLogRemoteClient.save() request failed");
        }
        JSONObject data = save.getJSONObject("data");
        if (null == data) {
            log.error("BackendLogRemoteClient.save() data is empty");
            throw new OperateLogException().newInstance(-1, "BackendLogRemoteClient.save() data is empty");
        }
        OperateLog object = JSONObject.toJavaObject(data, OperateLog.class);
        if (log.isDebugEnabled()) {
            log.debug("BackendLogRemoteClient.save():{}", object.toString());
        }
        return object;
    }
    
    /**
     * BeanUtils.copyProperties copies from operateLog (source) into request (target), matching
     * readable and writable properties by name. Entity properties that the request lacks are not
     * sent.
     */
    public OperateLog save(OperateLog operateLog) {
        OperateLogInsertRequest request = new OperateLogInsertRequest();
        BeanUtils.copyProperties(operateLog, request);
        return saveRemote(request);
    }
}
