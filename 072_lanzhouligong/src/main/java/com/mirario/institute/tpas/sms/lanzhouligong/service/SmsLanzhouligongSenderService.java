package com.mirario.institute.tpas.sms.lanzhouligong.service;

import com.mirario.institute.tpas.sms.jszy.utils.SMSUtils;

import org.springframework.stereotype.Component;

@Component
public class SmsLanzhouligongSenderService {

	/**
	 * Only a result code of exactly 1 counts as success; every other code returns false, and
	 * exceptions propagate to the caller.
	 */
	public boolean sendSMSMessage(String to, String message) throws Exception {
		int resultCode = SMSUtils.sendMsg(to, message);
		// a result code of 1 means the message was sent
		return resultCode == 1;
	}

}
