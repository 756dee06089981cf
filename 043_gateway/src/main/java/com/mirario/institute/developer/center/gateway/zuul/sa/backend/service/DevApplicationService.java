package com.mirario.institute.developer.center.gateway.zuul.sa.backend.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.gateway.zuul.sa.backend.remote.ApplicationRemoteFeiginClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 开发者中心的应用：应用ID到应用标识的对照，定时全部刷新，未知的ID按需加载
 */
@Service
public class DevApplicationService {

	private static final Logger log = LoggerFactory.getLogger(DevApplicationService.class);

	@Autowired
	private ApplicationRemoteFeiginClient applicationRemoteFeiginClient;

	private volatile Map<String, String> applicationIdentifications = new ConcurrentHashMap<>();

	/** The identification of the application; null when the id is empty or unknown. */
	public String getApplicationIdentification(String applicationId) {
		if (StringUtils.isEmpty(applicationId)) {
			return null;
		}
		if (!applicationIdentifications.containsKey(applicationId)) {
			refreshApplication(applicationId);
		}
		return applicationIdentifications.get(applicationId);
	}

	/**
	 * Loads the applications of the ids (comma separated) into the map; ids null loads all of
	 * them and replaces the map. A failed call leaves the map as it was.
	 */
	public void refreshApplication(String ids) {
		JSONObject jsonObject = applicationRemoteFeiginClient.list(true, 1, 100, ids);
		if (jsonObject == null || jsonObject.getIntValue("code") != 0 || jsonObject.getJSONObject("data") == null) {
			log.warn("refreshApplication({}): {}", ids, jsonObject);
			return;
		}
		Map<String, String> map = new ConcurrentHashMap<>();
		JSONArray items = jsonObject.getJSONObject("data").getJSONArray("items");
		for (int i = 0; items != null && i < items.size(); i++) {
			JSONObject application = items.getJSONObject(i);
			if (application.getString("id") != null && application.getString("applicationIdentification") != null) {
				map.put(application.getString("id"), application.getString("applicationIdentification"));
			}
		}
		if (ids == null) {
			applicationIdentifications = map;
		} else {
			applicationIdentifications.putAll(map);
		}
	}
}
