/*
 * Sends an SMS through a remote message-center API using an OAuth client-credentials token.
 * sendMessage first calls getAccessToken, which returns a token from the static expireToken cache
 * or requests a new one from tokenUrl and caches it; a blank token aborts the send. It then builds
 * the JSON payload and posts it with HttpUtils.sendPost, passing the token as the Authorization
 * header. It reports success only when the reply carries code 0, and every failure path ends as a
 * false or empty result rather than an exception.
 */
package com.mirario.institute.tpas.messagecenter.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.tpas.messagecenter.util.HttpUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import net.jodah.expiringmap.ExpirationPolicy;
import net.jodah.expiringmap.ExpiringMap;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class MessageCenterSenderService {
    
	private static final Logger log = LoggerFactory.getLogger(MessageCenterSenderService.class);
	
	/**
	 * Every setting below defaults to an empty string when its property is absent, so the bean is
	 * still created without it.
	 */
	@Value("${message.center.interfacesServerUrl:}")
	private String interfacesServerUrl;
    
	@Value("${message.center.appId:}")
    private String appId;
    
    @Value("${message.center.message.type.code:}")
    private String messageTypeCode;
    
    @Value("${message.center.clientId:}")
    private String clientId;
    
    @Value("${message.center.clientSecret:}")
    private String clientSecret;
    
    @Value("${message.center.scope:}")
    private String scope;
    
    @Value("${message.center.tokenUrl:}")
    private String tokenUrl;
    
    @Value("${message.center.title:}")
    private String title;
	
    /**
     * Static, so one token is shared by every instance. Each entry has its own expiry, counted
     * from when it was put, and reads do not extend it; only the key access_token is used.
     */
    private final static ExpiringMap <String, String> expireToken= ExpiringMap.builder()
    		.maxSize(110)
    		.variableExpiration()
    		.expirationPolicy(ExpirationPolicy.CREATED)
    		.build();
    
    /**
     * phoneNumbers goes into toPhones unchanged; the method returns true only when the remote
     * reply holds an integer code of 0.
     */
    public boolean sendMessage(String phoneNumbers, String title, String message){
    	System.out.println("===============["+phoneNumbers+"], ["+message+"]");
    	System.out.println("===============["+clientId+"]");
    	String accessToken = getAccessToken();
		// A blank token, from a failed or rejected token request, stops here before any send
		// request is made.
		if(StringUtils.isBlank(accessToken)) {
			return false;
		}
		JSONObject parameters = new JSONObject();
		parameters.put("appId", appId);
		parameters.put("messageTypeCode", messageTypeCode);
		parameters.put("promise", "true");
		parameters.put("sendId", "");
		parameters.put("toPhones", phoneNumbers);
		
		JSONObject data = new JSONObject();
		// Falls back to the configured message.center.title when the caller's title is blank.
		data.put("title", StringUtils.isNotBlank(title)?title:this.title);
		JSONObject paramValueJson = new JSONObject();
		paramValueJson.put("content", message);
		data.put("paramValueJson", paramValueJson);
		parameters.put("data", data);
		
		JSONArray sendType = new JSONArray();
		// The delivery channel is fixed to SMS alone.
		sendType.add("SMS");
		parameters.put("sendType", sendType);
		System.out.println("===============["+parameters.toJSONString()+"]");
		String response = null;
		try {
			System.out.println("===============["+interfacesServerUrl+"]");
			// Exceptions are printed and leave response null, which ends in a false result.
			response = HttpUtils.sendPost(interfacesServerUrl, parameters.toString(), accessToken);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (response != null) {
	    	JSONObject jsonResult = JSONObject.parseObject(response);
			log.debug("result is {}", jsonResult.toJSONString());
			// A reply whose code is not 0 falls through to the final false; a reply without a code
			// is logged as an error.
			if(jsonResult.containsKey("code")) {
				Integer iCode = (Integer)jsonResult.get("code");
				if(iCode == 0) {
					return true;
				}
			} else {
				log.error("send fail, reason is {}", jsonResult.toJSONString());
				return false;
			}
    	}
		return false;
    }

    private String parseResponse(HttpResponse httpResponse) {
        try {
        	if(httpResponse == null) {
        		return null;
        	}
            StringBuilder entityStringBuilder = new StringBuilder();

            BufferedReader b = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"), 8192);
            String line = null;
            while ((line = b.readLine()) != null) {
                entityStringBuilder.append(line);
            }
            log.debug("Fetch response [{}]", entityStringBuilder.toString());
            return entityStringBuilder.toString();
        } catch (UnsupportedEncodingException e) {
        	e.printStackTrace();
            return null;
        } catch (UnsupportedOperationException e) {
        	e.printStackTrace();
            return null;
        } catch (IOException e) {
        	e.printStackTrace();
            return null;
        } catch (Exception e) {
        	e.printStackTrace();
            return null;
        }
    }
    
    
    public String getAccessToken(){
    	String token = "";
    	// A token still in the cache is reused without any network call.
    	if(expireToken != null && expireToken.get("access_token") != null) {
    		token = expireToken.get("access_token").toString();
    	}else {
	    	// Requests a token with a form-encoded client_credentials grant carrying clientId,
	    	// clientSecret and scope.
	    	PostMethod postMethod = new PostMethod(tokenUrl);
	        postMethod.setRequestHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
	        
	        NameValuePair[] data = {
	        		new NameValuePair("grant_type", "client_credentials"),
	        		new NameValuePair("client_id", clientId),
	        		new NameValuePair("client_secret", clientSecret),
	        		new NameValuePair("scope", scope)
	        	};
	       postMethod.setRequestBody(data);
	       HttpClient httpClient = new HttpClient();
	       try {
	           httpClient.executeMethod(postMethod);
	           String result = postMethod.getResponseBodyAsString();
	           // the token response body is not printed, it carries the access token
	           System.out.println("Method getAccessToken return result is blank : ["+StringUtils.isBlank(result)+"]");
	           
	           // A blank body or a reply without access_token leaves token empty, which
	           // sendMessage treats as failure.
	           if(StringUtils.isNotBlank(result)) {
	           	JSONObject jsonResult = JSONObject.parseObject(result);
	     			log.debug("result keys are {}", jsonResult.keySet());
	     			if(jsonResult.containsKey("access_token")) {
	     				token = jsonResult.getString("access_token");
	     				// cache the token a little shorter than its lifetime
	     				int expires_in = jsonResult.getInteger("expires_in") - 100;
	     				// For expires_in 7200, the entry lives 7100 seconds from this put; once it
	     				// expires, get returns null and the next call fetches a fresh token.
	     				expireToken.put("access_token", token, expires_in, TimeUnit.SECONDS);
	     			} else {
	  					log.error("send fail, reason is {}", jsonResult.toJSONString());
	  				}
	     		}
	        } catch (HttpException e) {  
	            e.printStackTrace();  
	        } catch (IOException e) {  
	            e.printStackTrace();  
	        } 
    	}
       return token;
    }
    
    
    /**
     * Builds the service outside Spring and calls getAccessToken twice; the second call is
     * answered from the static cache if the first one stored a token.
     */
    public static void main(String[] args) {
	
		MessageCenterSenderService mcs = new MessageCenterSenderService();

		mcs.getAccessToken();
		mcs.getAccessToken();
    }
    
}
