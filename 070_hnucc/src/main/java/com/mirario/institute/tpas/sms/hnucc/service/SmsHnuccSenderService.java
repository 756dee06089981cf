/*
 * Sends one SMS through the Tencent Cloud SMS SDK, using credentials, app id, endpoint and
 * protocol taken from sms.hnucc.* properties. sendSms builds a fresh client on every call, fixed
 * to the ap-guangzhou region, and packs the template parameters into a positional array. It
 * reports success only when the first send status code equals "Ok". The static main is a
 * standalone snippet that prints a sample parameter array and list; sendSms does not use it.
 */
package com.mirario.institute.tpas.sms.hnucc.service;

import com.alibaba.fastjson.JSONObject;
import com.tencentcloudapi.common.Credential;
import com.tencentcloudapi.common.exception.TencentCloudSDKException;
import com.tencentcloudapi.common.profile.ClientProfile;
import com.tencentcloudapi.common.profile.HttpProfile;
import com.tencentcloudapi.sms.v20210111.SmsClient;
import com.tencentcloudapi.sms.v20210111.models.SendSmsRequest;
import com.tencentcloudapi.sms.v20210111.models.SendSmsResponse;
import com.tencentcloudapi.sms.v20210111.models.SendStatus;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class SmsHnuccSenderService {

	private static final Logger log = LoggerFactory.getLogger(SmsHnuccSenderService.class);
	
	@Value("${sms.hnucc.appId:}")
	private String appId;
	
	@Value("${sms.hnucc.SecretId:}")
	private String SecretId;
	
	@Value("${sms.hnucc.SecretKey:}")
	private String SecretKey;
	
	/**
	 * Endpoint and protocol fall back to the public SMS host over https when not configured.
	 */
	@Value("${sms.hnucc.endpoint:sms.tencentcloudapi.com}")
	private String endpoint;
	
	@Value("${sms.hnucc.protocol:https://}")
	private String protocol;

	public boolean sendSms(String phoneNumbers, String signName, String templateCode, JSONObject templateParam) {
		
		
		log.info("===============["+phoneNumbers+"], ["+ templateParam +"]");
		
		try {
			// Credential, profile and client are rebuilt on each call, so calls share only the
			// injected configuration fields.
			Credential cred = new Credential(SecretId, SecretKey);
			HttpProfile httpProfile = new HttpProfile();
			httpProfile.setEndpoint(endpoint);
			httpProfile.setProtocol(protocol);

			ClientProfile clientProfile = new ClientProfile();
			clientProfile.setHttpProfile(httpProfile);

			SmsClient client = new SmsClient(cred, "ap-guangzhou", clientProfile);

			SendSmsRequest req = new SendSmsRequest();

			req.setSmsSdkAppId(appId);

			req.setSignName(signName);
			req.setTemplateId(templateCode);
			// Each call targets exactly one phone number, wrapped in a one-element array.
			req.setPhoneNumberSet(new String[] { phoneNumbers });
			
			//添加模板参数
			String[] ParamSet = new String[templateParam == null ? 0 : templateParam.size()];
			int i = 0;
			//遍历
			if (templateParam != null) {
				for(String key: templateParam.keySet()){
	                System.out.println("键: " + key + ", 值: " + templateParam.get(key));
	                ParamSet[i++] = templateParam.get(key).toString();
	            }
			}
			req.setTemplateParamSet(ParamSet);

			// 返回的resp是一个SendSmsResponse的实例，与请求对象对应
			SendSmsResponse resp = client.SendSms(req);
			log.info("send resp {}",SendSmsResponse.toJsonString(resp));
			
			// Only the first status is checked, which matches the single-number recipient array.
			SendStatus s = resp.getSendStatusSet()[0];
			if("Ok".equals(s.getCode())){
				return true;
			} else {
				log.error("send fail, reason is {}",SendSmsResponse.toJsonString(resp));
				return false;
			}
		} catch (TencentCloudSDKException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Builds a three-entry sample map, copies its values into an array the same way sendSms does,
	 * and prints a small list.
	 */
	public static void main(String[] args) {
		
		JSONObject templateParam = new JSONObject();
		templateParam.put("1", "11");
		templateParam.put("2", "22");
		templateParam.put("3", "33");
		
		String[] ParamSet = new String[templateParam.size()];
		   System.out.println("键: " + templateParam.size());
		int i = 0;
		//遍历
		for(String key: templateParam.keySet()){
          System.out.println("键: " + key + ", 值: " + templateParam.get(key));
          ParamSet[i++] = templateParam.getString(key);
      }
		
		String[] ParamSet2 = {"1657","8"} ;  

		
		System.out.println( ParamSet.toString());
		
		// 创建一个ArrayList
        ArrayList<String> stringArrayList = new ArrayList<>();
        // 添加元素到ArrayList中
        stringArrayList.add("Hello");
        stringArrayList.add("World");
        stringArrayList.add("!");
        // 打印ArrayList
        System.out.println(stringArrayList.toString());
	}

	
	
	
	
}
