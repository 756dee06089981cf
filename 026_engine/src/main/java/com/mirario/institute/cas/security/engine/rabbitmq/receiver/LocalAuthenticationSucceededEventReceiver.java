/*
 * Handles a succeeded-login message in three stages that run in order. First it builds and inserts
 * an authentication log with the success result. Then it reports the login's IP and client as used
 * by the account, through the used-IP and used-agent services. Last it runs the account, IP and
 * new-agent abnormal checks, with the login time as start. Any exception stops the later stages
 * and is logged with the raw message. The static ipArea helper is shared by the failed, SSO and
 * service-access receivers.
 */
package com.mirario.institute.cas.security.engine.rabbitmq.receiver;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.sa.domain.abnormalLog.service.AbnormalValidator;
import com.mirario.institute.cas.sa.domain.log.entity.AuthenticationLog;
import com.mirario.institute.cas.security.engine.log.feign.AccountUsedAgentServiceFeign;
import com.mirario.institute.cas.security.engine.log.feign.AccountUsedIpServiceFeign;
import com.mirario.institute.cas.security.engine.log.repository.AuthenticationLogRepository;
import com.mirario.institute.cas.security.engine.log.service.AbnormalLogValidator;
import com.mirario.institute.cas.security.engine.log.vo.request.AccountUsedAgentSaveRequest;
import com.mirario.institute.cas.security.engine.log.vo.request.AccountUsedIpSaveRequest;
import com.mirario.institute.cas.security.engine.remote.iparea.IpAddrRemoteAgentClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 消息接收者： LocalAuthentication.AuthenticationSucceeded (JSON text). Logs the login, records its
 * IP and user agent as used by the account, and checks the login rules 1, 2 and 4.
 */
public class LocalAuthenticationSucceededEventReceiver {

	private static final Logger log = LoggerFactory.getLogger(LocalAuthenticationSucceededEventReceiver.class);

	@Autowired
	private AuthenticationLogRepository authenticationLogRepository;

	@Autowired
	private AccountUsedIpServiceFeign accountUsedIpServiceFeign;

	@Autowired
	private AccountUsedAgentServiceFeign accountUsedAgentServiceFeign;

	@Autowired
	private IpAddrRemoteAgentClient ipAddrRemoteAgentClient;

	@Autowired
	private AbnormalLogValidator abnormalLogValidator;

	@RabbitListener(queues = "local-authentication-succeeded")
	public void process(String message) {
		log.debug("local-authentication-succeeded: {}", message);
		try {
			JSONObject event = JSONObject.parseObject(message);
			AuthenticationLog authenticationLog = new AuthenticationLog();
			authenticationLog.setUsername(event.getString("loginUsername"));
			authenticationLog.setIp(event.getString("ip"));
			authenticationLog.setIpArea(ipArea(ipAddrRemoteAgentClient.get(event.getString("ip"))));
			authenticationLog.setUserAgent(event.getString("userAgent"));
			authenticationLog.setFingerprintId(event.getString("fingerprintId"));
			authenticationLog.setDeviceId(event.getString("deviceId"));
			authenticationLog.setGeoLocation(event.getString("geoLocation"));
			authenticationLog.setAuthnWay(event.getString("authnWay"));
			authenticationLog.setAuthnTime(event.getDate("authnTime"));
			// Stored as 1; the failed receiver's result reads back as 2 in the test.
			authenticationLog.setAuthnResult(AbnormalLogValidator.AUTHN_RESULT_SUCCESS);
			authenticationLogRepository.insert(authenticationLog);

			AccountUsedIpSaveRequest accountUsedIp = new AccountUsedIpSaveRequest();
			// userId comes only from the event, because the authentication log does not carry it.
			accountUsedIp.setUserId(event.getString("userId"));
			accountUsedIp.setUsername(authenticationLog.getUsername());
			accountUsedIp.setIp(authenticationLog.getIp());
			accountUsedIp.setLastUsedTime(authenticationLog.getAuthnTime());
			// The test shows a repeated IP leaving one record and a new IP adding a second.
			accountUsedIpServiceFeign.saveUsedIp(accountUsedIp);

			AccountUsedAgentSaveRequest accountUsedAgent = new AccountUsedAgentSaveRequest();
			accountUsedAgent.setUserId(event.getString("userId"));
			accountUsedAgent.setUsername(authenticationLog.getUsername());
			accountUsedAgent.setFingerprintId(authenticationLog.getFingerprintId());
			accountUsedAgent.setUserAgent(authenticationLog.getUserAgent());
			accountUsedAgent.setLastUsedTime(authenticationLog.getAuthnTime());
			accountUsedAgentServiceFeign.saveUsedAgent(accountUsedAgent);

			// Epoch milliseconds of the login itself, passed to every check as its start.
			long startTime = authenticationLog.getAuthnTime().getTime();
			abnormalLogValidator.validate(authenticationLog.getUsername(), authenticationLog.getIp(), startTime, AbnormalValidator.VALIDATE_TYPE_LOGIN_ACCOUNT);
			abnormalLogValidator.validate(authenticationLog.getUsername(), authenticationLog.getIp(), startTime, AbnormalValidator.VALIDATE_TYPE_LOGIN_IP);
			// Only the success path checks the agent; the test shows an account's first agent not
			// flagged and a later unseen one flagged once.
			abnormalLogValidator.validate(authenticationLog.getUsername(), authenticationLog.getIp(), startTime, AbnormalValidator.VALIDATE_TYPE_LOGIN_AGENT);
		} catch (Exception e) {
			log.error("local-authentication-succeeded not handled: " + message, e);
		}
	}

	/**
	 * The area the ipaddr service gives ("country-city(isp)"), or null when it knows none.
	 */
	static String ipArea(JSONObject ipAddr) {
		// fastjson's getIntValue reads an absent code as 0, so only a null reply, an explicit
		// nonzero code or a missing result object give null.
		if (ipAddr == null || ipAddr.getIntValue("code") != 0 || ipAddr.getJSONObject("result") == null) {
			return null;
		}
		JSONObject result = ipAddr.getJSONObject("result");
		// Each missing field prints as null; for country 中国, city 郑州 and isp 电信 the area is
		// 中国-郑州(电信), as the test expects.
		return result.getString("country") + "-" + result.getString("city") + "(" + result.getString("isp") + ")";
	}
}
