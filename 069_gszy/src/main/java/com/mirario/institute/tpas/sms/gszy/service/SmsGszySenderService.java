/*
 * Wraps SMSUtils.sendMsg, treating a return of exactly 1 as success and any other value as
 * failure; exceptions propagate.
 */
package com.mirario.institute.tpas.sms.gszy.service;

import com.mirario.institute.tpas.sms.jszy.utils.SMSUtils;

import org.springframework.stereotype.Component;

@Component
public class SmsGszySenderService {

	public boolean sendSMSMessage(String to, String message) throws Exception {
		int result = SMSUtils.sendMsg(to, message);
		return (result == 1);
	}
}
