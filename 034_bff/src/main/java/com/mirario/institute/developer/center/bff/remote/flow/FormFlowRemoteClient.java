/*
 * Calls the flow service over plain HTTP rather than Feign. applyRemoteHttpUtil posts a FlowData
 * as JSON to start an instance, and stopProcess posts an instance id, user name and keys to stop
 * one. Both go through post, which adds JSON headers, sends the body and parses the reply into a
 * JSONObject.
 */
package com.mirario.institute.developer.center.bff.remote.flow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.flow.domain.entity.FlowData;
import com.mirario.institute.developer.center.bff.utils.HttpUtils;
import java.util.HashMap;
import java.util.Map;
import org.apache.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 流程/表单服务的调用：发起流程实例与终止流程实例
 */
@Component
public class FormFlowRemoteClient {

	private static final Logger log = LoggerFactory.getLogger(FormFlowRemoteClient.class);

	/**
	 * Base URL taken from flow.server.url. The /api/flow/... paths are appended directly, so a
	 * value ending in a slash would produce a double slash before api.
	 */
	@Value("${flow.server.url}")
	private String flowServerUrl;

	/**
	 * 发起流程；成功时返回 {"success":true,"data":"流程实例编号",...}，调用或解析失败时返回 null
	 */
	public JSONObject applyRemoteHttpUtil(FlowData flowData) {
		return post(flowServerUrl + "/api/flow/apply", JSON.toJSONString(flowData));
	}

	/**
	 * 终止（撤回）流程实例
	 */
	public JSONObject stopProcess(String instanceId, String userName, String keys) {
		JSONObject body = new JSONObject();
		body.put("instanceId", instanceId);
		body.put("userName", userName);
		body.put("keys", keys);
		return post(flowServerUrl + "/api/flow/stop", body.toJSONString());
	}

	/**
	 * Any exception while sending, reading the reply or parsing it is caught and its stack trace
	 * printed, and the method then returns null. Callers must check for null before reading
	 * fields.
	 */
	private JSONObject post(String url, String body) {
		Map<String, Object> headers = new HashMap<>();
		headers.put("Accept", "application/json");
		headers.put("Content-Type", "application/json");
		try {
			HttpResponse httpResponse = HttpUtils.execute(url, "POST", null, null, null, headers, body);
			String response = HttpUtils.parseHttpResponse(httpResponse);
			log.debug(response);
			return JSONObject.parseObject(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
