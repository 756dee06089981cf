/*
 * Calls the SMP server's /api/open/apis endpoint with a GET request that has empty parameter and
 * header maps and no body. Unlike SmpCommonRemote, it sends no appkey or signature. queryAllApi
 * returns the parsed JSON object, or null.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.remote;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class SmpOpenRemote {

	private static final Logger log = LoggerFactory.getLogger(SmpOpenRemote.class); // 添加log记录

	// 查询全部API
	@Value("${smp.server.url}"+"/api/open/apis")
	private String smpQueryApiUrl;

	/**
	 * 查询全部API
	 */
	public JSONObject queryAllApi() {
		JSONObject jsonObject=null;
		// 执行命令
		String url=smpQueryApiUrl;
		Map<String,Object> parameters=new HashMap<>();
		Map<String,Object> headers=new HashMap<>();
		
		try {
			HttpResponse httpResponse=HttpUtils.execute(url, "GET", null, null,  parameters, headers, null);
			// 返回结果映射为JSON格式
			String response=HttpUtils.parseHttpResponse(httpResponse);
			log.debug(response);
			jsonObject = JSONObject.parseObject(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(jsonObject==null) {
			return null;
		}
		log.debug(jsonObject.toJSONString());
		return jsonObject;
	}

}
