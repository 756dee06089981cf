/*
 * Sends an SMS by signing a GET request to an HTTP gateway and reading its JSON reply. sendSms
 * derives a timestamp and an MD5 signature, puts them into ordered query parameters and maps the
 * reply's code field to true or false. main rebuilds the same signature and URL by hand and prints
 * them with the reply.
 */
package com.mirario.institute.tpas.sms.shjsjyxy.service;

import cn.hutool.crypto.digest.DigestUtil;
import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class SmsShjsjyxySenderService {
	
	private static final Logger log = LoggerFactory.getLogger(SmsShjsjyxySenderService.class);
	
	/**
	 * appId and SecretKey default to empty strings, so the bean starts even when they are unset.
	 */
	@Value("${sms.shjsjyxy.appId:}")
	private String appId;
	@Value("${sms.shjsjyxy.SecretKey:}")
	private String SecretKey;
	@Value("${sms.shjsjyxy.url:http://www.btom.cn:8080/simpleinter/sendSMS}")
	private String url;
	
    /**
     * 发送短信验证码
     * @param phoneNumbers 手机号码
     * @param content 短信内容
     * @return true成功 false失败
     */
    public boolean sendSms(String phoneNumbers, String content) {
        log.info("===============["+phoneNumbers+"], ["+content+"]");
    	try {
            // 获取当前日期和时间
            Date now = new Date();
            // 格式化日期和时间
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            // A fresh SimpleDateFormat per call keeps that non-thread-safe class unshared; the
            // pattern yields a 14-digit local-time stamp.
            String formattedDateTime = formatter.format(now);
            // 签名 = md5(appId + SecretKey + timestamp)
            String si = appId+SecretKey+formattedDateTime;

            // 使用Hutool的MD5工具类计算MD5哈希值
            String sign = DigestUtil.md5Hex(si);            
        	// sign is the lowercase MD5 hex of plain concatenation, e.g. appId A1, key K9 and
        	// stamp T give md5Hex("A1K9"+T); the key itself is not sent, and LinkedHashMap keeps
        	// this parameter order in the query.
        	Map<String, Object> params = new LinkedHashMap<String, Object>();
        	params.put("appId", appId);
        	params.put("timestamp", formattedDateTime);
        	params.put("sign", sign);
        	params.put("mobiles", phoneNumbers);
        	params.put("extendedCode", "2");
        	params.put("content", content);
    		String s = HttpUtil.get(url, params);
            JSONObject jsonObject = JSONObject.parseObject(s);
            // Only an exact "SUCCESS" code counts; a non-JSON or empty reply fails in parsing and
            // lands in the catch.
            if("SUCCESS".equals(jsonObject.getString("code"))) {
            	return true;
            } else {
            	log.error("send fail, reason is {}", s);
            	return false;
            }
    	}catch(Exception e) {
    		e.printStackTrace();
    		return false;
    	}    	
    }
    
	/**
	 * Prints the timestamp, signed string, full URL and gateway reply for one manual send.
	 */
	public static void main(String[] args) {
	    // 提供的参数
	    String appid = "<app-id>";
	    String key = "<secret-key>";
	      // 获取当前日期和时间
        Date now = new Date();
        // 格式化日期和时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String formattedDateTime = formatter.format(now);
        System.out.println("formattedDateTime="+formattedDateTime);
        // 签名 = md5(appId + SecretKey + timestamp)
        String si = appid+key+formattedDateTime;
        System.out.println("si="+si);

        // 使用Hutool的MD5工具类计算MD5哈希值
        String sign = DigestUtil.md5Hex(si);
        
	    String url = "http://www.btom.cn:8080/simpleinter/sendSMS?appId="+appid+"&timestamp="+formattedDateTime+"&sign="+sign+"&mobiles=13800000000&extendedCode=2&content=【示例大学】您正在安全认证，须验证身份，验证码１２３４，有效期５分钟，请尽快完成验证。";

		System.out.println("url="+url);
		String s = HttpUtil.get(url);
        System.out.println("s="+s);
	}
}
