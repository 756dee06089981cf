/*
 * Spring component that posts a list of API identifiers to a webhook URL given on each call and
 * returns the reply. It sets JSON Accept and Content-Type headers, serializes the list with
 * fastjson, sends it through HttpUtils.execute, reads the body with HttpUtils.parseHttpResponse
 * and parses that text into a JSONObject.
 */
package com.mirario.institute.developer.center.bff.remote.webhook.apifield;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.utils.HttpUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 通过 webhook 查询接口字段的授权组织
 */
@Component
public class ApiFieldAuthzOrganizationRemoteClient {

	private static final Logger log = LoggerFactory.getLogger(ApiFieldAuthzOrganizationRemoteClient.class);

	/**
	 * 把接口标识作为 JSON 数组 POST 给 webhook，返回解析后的应答；调用或解析失败时返回 null
	 */
	public JSONObject queryApiFieldAuthzOrganization(String webhookUrl, List<ApiFieldOperationId> apiOperationIds) {
		Map<String, Object> headers = new HashMap<>();
		headers.put("Accept", "application/json");
		headers.put("Content-Type", "application/json");
		// fastjson writes an empty list as [] and a null list as the text null.
		String requestBody = JSON.toJSONString(apiOperationIds);
		log.debug("url: {}, request: {}", webhookUrl, requestBody);
		try {
			// The null username means no Basic credentials are sent, and the empty parameter map
			// adds nothing to the query string.
			HttpResponse httpResponse = HttpUtils.execute(webhookUrl, "POST", null, null, new HashMap<>(), headers, requestBody);
			String response = HttpUtils.parseHttpResponse(httpResponse);
			log.debug(response);
			return JSONObject.parseObject(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when an exception was caught; the parse above also yields null when the
		// response has no body.
		return null;
	}
}
