/*
 * Exposes a JSON POST endpoint that passes the recipient number and message text to
 * SmsShjsjyxySenderService and turns its boolean result into a DefaultApiDataResponse carrying a
 * status code and message. The request's from field is read only for the debug log.
 */
package com.mirario.institute.tpas.sms.shjsjyxy.apis;

import com.mirario.institute.tpas.api.sms.SmsSenderApi;
import com.mirario.institute.tpas.api.sms.request.SmsSenderSendRequest;
import com.mirario.institute.tpas.api.sms.response.SmsSenderSendResponseData;
import com.mirario.institute.tpas.core.apis.response.DefaultApiDataResponse;
import com.mirario.institute.tpas.core.utils.EncodeUtils;
import com.mirario.institute.tpas.sms.shjsjyxy.service.SmsShjsjyxySenderService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/tpas/sms/shjsjyxy")
public class SmsShjsjyxySenderApi implements SmsSenderApi {
	
	private static final Logger log = LoggerFactory.getLogger(SmsShjsjyxySenderApi.class);

	@Autowired
	private SmsShjsjyxySenderService smsShjsjyxySenderService;
	
	@PostMapping(value = "/send", consumes = {"application/json;charset=UTF-8"}, produces = {"application/json;charset=UTF-8"})
	@Override
	public DefaultApiDataResponse<SmsSenderSendResponseData> send(@RequestBody SmsSenderSendRequest smsSenderSendRequest) {
		String from = smsSenderSendRequest.getFrom();
        String to = smsSenderSendRequest.getTo();
        String message = smsSenderSendRequest.getMessage();
        // The number goes through EncodeUtils.encodeMobile for this log line only; the raw value
        // is what the service receives.
        log.debug(String.format("SmsShjsjyxySenderApi.send from [%s] to [%s], message [%s]",from,EncodeUtils.encodeMobile(to),message) );
        
        // sendSms catches every exception and returns false, so a gateway or network failure
        // arrives here as result false rather than as an error response.
        boolean result = smsShjsjyxySenderService.sendSms(to, message);
        SmsSenderSendResponseData data = new SmsSenderSendResponseData();
        // Status code 0 means the gateway answered SUCCESS; -1 covers every other outcome.
        data.setStatusCode(result?0:-1);
        data.setMessage(result?"发送成功":"发送失败");
		return new DefaultApiDataResponse<SmsSenderSendResponseData>(data);
	}

}
