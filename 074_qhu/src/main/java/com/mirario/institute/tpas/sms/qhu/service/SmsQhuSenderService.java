/*
 * Sends a text message through an HTTP interface and reports whether the provider accepted it.
 * sendSms builds a GET request to the configured server's /interfaces/msg/ path with the user
 * code, API key, recipients and content as parameters. It runs the request through RetryUtil,
 * reads the body with parseResponse and decides success from that body's JSON. The three
 * configuration fields are read on every call and shared by all requests.
 */
package com.mirario.institute.tpas.sms.qhu.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.tpas.biz.cms.utils.HttpUtil;
import com.mirario.institute.tpas.biz.cms.utils.RetryUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class SmsQhuSenderService {

	private static final Logger log = LoggerFactory.getLogger(SmsQhuSenderService.class);
	
	@Value("${sms.qhu.interfacesServerUrl:}")
	private String interfacesServerUrl="";//接口通道地址。
	
	@Value("${sms.qhu.ucode:}")
	private String ucode="";//用户编号
	
	//短信api密钥
	@Value("${sms.qhu.apiKey:}")
	private String api_key="";
	
	
    /**
     * Returns true only when a body came back and its JSON has a "success" entry equal to the
     * string "0"; a null body, a missing entry or any other value gives false.
     */
    public boolean sendSms(String to,String content) {
		String url = interfacesServerUrl+"/interfaces/msg/";
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, Object> headers = new HashMap<String, Object>();
		params.put("ucode", ucode);
		params.put("api_key", api_key);
        params.put("mobiles", to);
        params.put("content",content);		
        
        String response = null;
		try {
			// The callable turns every request or read error into a null result instead of an
			// exception, and closes the HTTP response in finally whether or not reading succeeded.
			response = RetryUtil.executeWithRetry(new Callable<String>() {
	            @Override
	            public String call() throws Exception {
	            	HttpResponse httpResponse = null;
	        		try {
	        			httpResponse = HttpUtil.execute(url, "GET", null, null, params, headers, null);
	        			String response = parseResponse(httpResponse);	        			
	        			return response;
	        		} catch (Exception e) {
	        			e.printStackTrace();
	        			return null;
	        		} finally {
	        			HttpUtil.close(httpResponse);
	        		}
	            }
	        }, 3, 100, true);
		} catch (Exception e1) {
			e1.printStackTrace();
		}			
		
		if (response != null) {
		   JSONObject jsonResult = JSONObject.parseObject(response);
		   log.debug("result is {}",jsonResult.toJSONString()); 
		   if (jsonResult.containsKey("success")){
			  // Because String.equals is used, a numeric 0 in the JSON does not count as success.
			  return 	"0".equals(jsonResult.get("success"));
		   }else{
			   log.error("send fail, reason is {}",jsonResult.toJSONString());
			   return false;
		   }
		}else{
			return false;
		}
			
    }
	
	private String parseResponse(HttpResponse httpResponse) {
		try {
			if(null == httpResponse){
				return null;
			}			
			StringBuilder entityStringBuilder = new StringBuilder();
			// Lines are joined without separators, so a multi-line body comes back as one line.
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"),8*1024);
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				entityStringBuilder.append(line);
			}
			log.debug("Fetch response [{}]", entityStringBuilder.toString());
			return entityStringBuilder.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (UnsupportedOperationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after any caught exception, so callers see read failures as null.
		return null;
	}
	
}
