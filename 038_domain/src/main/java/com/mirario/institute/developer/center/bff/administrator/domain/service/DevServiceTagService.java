/*
 * Wraps the remote tag client for querying, creating, updating and deleting service tags. Query,
 * create and update each forward the request and throw DevTagException with code -1 when the
 * response or its "data" object is missing. Otherwise they convert "data" into a DevServiceTagPage
 * or a DevTag. Delete instead reads a top-level "success" flag from the response.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.administrator.domain.exception.DevTagException;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceTagPage;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevTag;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevServiceTagRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceTagCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceTagQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevServiceTagUpdateRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 业务服务标签表 Service
 *
 */
@Service
public class DevServiceTagService {
	private static final Logger log = LoggerFactory.getLogger(DevServiceTagService.class);

	@Autowired
	private DevServiceTagRemoteClient devServiceTagRemoteClient;

	public final static String CLIENT_NAME = "DevServiceTagRemoteClient";

	/**
	 * The request is serialised into the error log only when "data" is missing, so the log shows
	 * which query came back empty.
	 */
	public DevServiceTagPage queryTag(DevServiceTagQueryRequest request) {

		JSONObject query = devServiceTagRemoteClient.queryTag(request);
		if (query == null) {
			throw new DevTagException().newInstance(-1, "DevServiceTagRemoteClient.queryTag() request failed");
		}
		JSONObject data = query.getJSONObject("data");
		if (data == null) {
			log.error("DevServiceTagRemoteClient.queryTag() data is empty:{}", JSON.toJSONString(request));
			throw new DevTagException().newInstance(-1, "DevServiceTagRemoteClient.queryTag() data is empty");
		}
		// The "data" object is mapped field by field onto the page model, including its items.
		DevServiceTagPage page = JSONObject.toJavaObject(data, DevServiceTagPage.class);

		return page;
	}

	public DevTag createTag(DevServiceTagCreateRequest request) {

		// Request and response are serialised to JSON only when debug logging is enabled, so the
		// serialisation cost is paid only then.
		if (log.isDebugEnabled()) {
			log.debug("DevServiceTagRemoteClient createTag params:{}", JSON.toJSONString(request));
		}
		JSONObject json = devServiceTagRemoteClient.createTag(request);
		if (json == null) {
			log.error("DevServiceTagRemoteClient createTag request failed");
			throw new DevTagException().newInstance(-1, "DevServiceTagRemoteClient.createTag(request) request failed");
		}
		JSONObject data = json.getJSONObject("data");
		if (data == null) {
			log.error("DevServiceTagRemoteClient.createTag() data is empty");
			throw new DevTagException().newInstance(-1, "DevServiceTagRemoteClient.createTag(request) data is empty");
		}
		if (log.isDebugEnabled()) {
			log.debug("DevServiceTagRemoteClient createTag {}", JSON.toJSONString(json));
		}
		return JSONObject.toJavaObject(data, DevTag.class);

	}

	/**
	 * The tag is addressed by name, which is passed alongside the update body; the returned tag
	 * comes from the response's "data" object, not from the request.
	 */
	public DevTag updateTag(String name, DevServiceTagUpdateRequest request) {

		JSONObject update = devServiceTagRemoteClient.updateTag(name, request);
		if (update == null) {
			throw new DevTagException().newInstance(-1, "DevServiceTagRemoteClient.updateTag(request) request failed");
		}
		JSONObject data = update.getJSONObject("data");
		if (data == null) {
			throw new DevTagException().newInstance(-1, "DevServiceTagRemoteClient.updateTag(request) data is empty");
		}
		if (log.isDebugEnabled()) {
			log.debug("DevServiceTagRemoteClient updateTag {}", JSON.toJSONString(update));
		}
		return JSONObject.toJavaObject(data, DevTag.class);
	}

	/**
	 * A null response, or a response without a "success" key, throws with code -1. If the key is
	 * present but holds a null value, null is returned instead of false.
	 */
	public Boolean deleteTag(String name) {
		JSONObject delete = devServiceTagRemoteClient.deleteTag(name);
		if (delete == null) {
			throw new DevTagException().newInstance(-1, "Failed to delete tag. Response is null.");
		}
		if (!delete.containsKey("success")) {
			throw new DevTagException().newInstance(-1, "Failed to delete tag. Response does not contain 'success'.");
		}
		
		
		return delete.getBoolean("success");
	}
}
