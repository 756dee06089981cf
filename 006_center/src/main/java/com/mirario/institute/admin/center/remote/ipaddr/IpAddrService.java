/*
 * Looks up where an IP address is located through a remote HTTP JSON service whose base URL comes
 * from the ipaddr.api.url property. getIpAddr trims the address, calls get, and formats the
 * country, city and ISP taken from the reply's result object. get builds the query URL, sends a
 * GET request that asks for JSON and parses the body, returning null on any failure.
 */
package com.mirario.institute.admin.center.remote.ipaddr;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.admin.center.common.utils.HttpUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * @description IP地址库服务
 **/
@Service
public class IpAddrService {

	private static final Logger log = LoggerFactory.getLogger(IpAddrService.class);

	// IP地址库API接口地址
	@Value("${ipaddr.api.url:http://ipaddr:9000/v1/find}")
	private String ipaddrApiUrl = "http://ipaddr:9000/v1/find";

	public String getIpAddr(String ip){
		String ipAddr = "";
		if(StringUtils.isNotBlank(ip)){
			if(ip.indexOf(",")>0){
				ip = ip.substring(0, ip.indexOf(","));
			}
			JSONObject jsonObject = get(ip);
			// A reply counts as a success only when its code is 0; on any other reply, or on blank
			// input, the empty string is returned.
			if(jsonObject!=null && jsonObject.getIntValue("code")==0){
				JSONObject resultJson = jsonObject.getJSONObject("result");
				String country = resultJson.getString("country");
				String city = resultJson.getString("city");
				String isp = resultJson.getString("isp");
				ipAddr = country + "-" + city + "(" + isp + ")";
			}
		}
		return ipAddr;
	}	
	
    /**
     * GET 方法
     * @param ip 查询ip
     */
    public JSONObject get(String ip){
    	JSONObject jsonObject = null;
		Map<String, Object> parameters = new HashMap<String, Object>();
		Map<String, Object> headers = new HashMap<String, Object>();
		headers.put("Accept", "application/json");
		try {
			String url = ipaddrApiUrl + "?ip=" + (ip == null ? null : URLEncoder.encode(ip, "UTF-8"));
			HttpResponse httpResponse = HttpUtil.execute(url, "GET", null, null, parameters, headers,null);
			String response = HttpUtil.parseHttpResponse(httpResponse);
			log.debug(response);
			jsonObject = JSONObject.parseObject(response);
		} catch ( Exception e) {
			e.printStackTrace();
		}
		if(jsonObject==null){
			return null;
		}
		log.debug(jsonObject.toJSONString());
		return jsonObject;
    }
}
