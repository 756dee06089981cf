/*
 * Exposes a JSON POST endpoint that turns a generic sender request into a templated mail send. The
 * request's from field becomes the mail title, to is passed through as the recipient list, and
 * message is parsed as a JSON object that must yield a sign name and a template code, read from
 * signName/templateCode/templateParam or else from prefix/template/data. Only when both are found
 * is MailMessagecenterSenderService.sendMail called, and its boolean becomes status code 0 or -1
 * in the response.
 */
package com.mirario.institute.tpas.mail.messagecenter.apis;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.tpas.api.mail.MailSenderApi;
import com.mirario.institute.tpas.api.mail.reponse.MailSenderSendResponseData;
import com.mirario.institute.tpas.api.mail.request.MailSenderSendRequest;
import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;
import com.mirario.institute.tpas.core.utils.EncodeUtils;
import com.mirario.institute.tpas.mail.messagecenter.service.MailMessagecenterSenderService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/tpas/mail/messagecenter")
public class MailMessagecenterSenderApi implements MailSenderApi {
	
	private static final Logger log = LoggerFactory.getLogger(MailMessagecenterSenderApi.class);

	@Autowired
	private MailMessagecenterSenderService mailMessagecenterSenderService;
	
	@SuppressWarnings("deprecation")
	@PostMapping(path= {"/send"},
			consumes= {"application/json;charset=UTF-8"},
			produces= {"application/json;charset=UTF-8"}
	)
	public DefaultApiDataResponse<MailSenderSendResponseData> send(@RequestBody MailSenderSendRequest mailSenderSendRequest) {
		
		// from参数，是消息主题；to参数，是接受者；message参数，是消息体；
		String from = mailSenderSendRequest.getFrom();
		String to = mailSenderSendRequest.getTo();
		String message = mailSenderSendRequest.getMessage();
			
		// 发送邮件时from参数，是邮件标题；to参数，是目的邮箱；message参数，是邮件内容。
		String title = from;
		
		// The recipient address is passed through EncodeUtils.encodeEmailAddress before logging,
		// while the title and message body are logged as received.
		log.debug(String.format("MailMessagecenterSenderApi.send from [%s] to [%s], message [%s]", from, EncodeUtils.encodeEmailAddress(to), message));
		
		String signName = null;
		String templateCode = null;
		JSONObject templateParam = null;			
		
		JSONObject jsonData = JSONObject.parseObject(message);
		if(jsonData.containsKey("signName"))
			signName = jsonData.getString("signName");
		
		if(jsonData.containsKey("templateCode"))
			templateCode = jsonData.getString("templateCode");
		
		if(jsonData.containsKey("templateParam"))
			templateParam = jsonData.getJSONObject("templateParam");
		
		// The fallback runs when either key is missing and overwrites values already read: with
		// {"signName":"S","template":"T"}, templateCode becomes T, and a present prefix key would
		// also replace S. For example, {"prefix":"P","template":"T1","data":{"n":1}} gives
		// signName P, templateCode T1 and templateParam {"n":1}.
		if(null== signName || null== templateCode){
			try{
				// 兼容 prefix / template / data 字段格式
				log.debug("Try to parse message [{}] to json...", message);
				
				JSONObject jsonPayload = JSONObject.parseObject(message);
				if(jsonPayload.containsKey("prefix")) 
					signName = jsonData.getString("prefix");
				
				if(jsonData.containsKey("template"))
					templateCode = jsonData.getString("template");
				
				if(jsonData.containsKey("data"))
					templateParam = jsonData.getJSONObject("data");
			}
			catch(Exception e){
				// 解析异常，忽略
			}
		}
		
		boolean result = false;
		// Without both values no send is attempted, and the response reports failure.
		if(null!= signName && null!= templateCode) {
			result = mailMessagecenterSenderService.sendMail(to, title, signName, templateCode, templateParam);
		}
		
		MailSenderSendResponseData data = new MailSenderSendResponseData();
		data.setStatusCode(result?0:-1);
		data.setMessage(result?"发送成功":"发送失败");
		return new DefaultApiDataResponse<MailSenderSendResponseData>(data);
	}
	
}
