/*
 * Turns each failed-login message into a stored authentication log and then runs three
 * abnormal-login checks on it. The JSON is parsed with fastjson. The IP area is looked up through
 * the remote ipaddr client and formatted by the succeeded receiver's shared ipArea helper. The log
 * is inserted with the fail result, then the account, IP and account-failure checks run in that
 * order, with the login time as their start. Any exception is logged with the raw message and
 * swallowed.
 */
package com.mirario.institute.cas.security.engine.rabbitmq.receiver;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.sa.domain.abnormalLog.service.AbnormalValidator;
import com.mirario.institute.cas.sa.domain.log.entity.AuthenticationLog;
import com.mirario.institute.cas.security.engine.log.repository.AuthenticationLogRepository;
import com.mirario.institute.cas.security.engine.log.service.AbnormalLogValidator;
import com.mirario.institute.cas.security.engine.remote.iparea.IpAddrRemoteAgentClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 消息接收者： LocalAuthentication.AuthenticationFailed (JSON text). Logs the failed login and checks
 * the login rules 1, 2 and 3, which lock the account or the IP by the security strategy.
 */
public class LocalAuthenticationFailedEventReceiver {

	private static final Logger log = LoggerFactory.getLogger(LocalAuthenticationFailedEventReceiver.class);

	@Autowired
	private AuthenticationLogRepository authenticationLogRepository;

	@Autowired
	private IpAddrRemoteAgentClient ipAddrRemoteAgentClient;

	@Autowired
	private AbnormalLogValidator abnormalLogValidator;

	@RabbitListener(queues = "local-authentication-failed")
	public void process(String message) {
		log.debug("local-authentication-failed: {}", message);
		try {
			JSONObject event = JSONObject.parseObject(message);
			AuthenticationLog authenticationLog = new AuthenticationLog();
			authenticationLog.setUsername(event.getString("loginUsername"));
			authenticationLog.setIp(event.getString("ip"));
			// One remote lookup per message; a null or unsuccessful reply leaves ipArea null
			// rather than failing.
			authenticationLog.setIpArea(LocalAuthenticationSucceededEventReceiver.ipArea(ipAddrRemoteAgentClient.get(event.getString("ip"))));
			authenticationLog.setUserAgent(event.getString("userAgent"));
			authenticationLog.setFingerprintId(event.getString("fingerprintId"));
			authenticationLog.setDeviceId(event.getString("deviceId"));
			authenticationLog.setGeoLocation(event.getString("geoLocation"));
			authenticationLog.setAuthnWay(event.getString("authnWay"));
			authenticationLog.setAuthnTime(event.getDate("authnTime"));
			authenticationLog.setAuthnResult(AbnormalLogValidator.AUTHN_RESULT_FAIL);
			authenticationLog.setAuthnFailReason(event.getString("authnFailReason"));
			// Inserted before the checks; in the test the third failure is the one that locks, so
			// the current login counts toward the thresholds.
			authenticationLogRepository.insert(authenticationLog);

			// Throws if the event has no authnTime, after the insert has happened; the catch then
			// logs it and no check runs.
			long startTime = authenticationLog.getAuthnTime().getTime();
			abnormalLogValidator.validate(authenticationLog.getUsername(), authenticationLog.getIp(), startTime, AbnormalValidator.VALIDATE_TYPE_LOGIN_ACCOUNT);
			abnormalLogValidator.validate(authenticationLog.getUsername(), authenticationLog.getIp(), startTime, AbnormalValidator.VALIDATE_TYPE_LOGIN_IP);
			abnormalLogValidator.validate(authenticationLog.getUsername(), authenticationLog.getIp(), startTime, AbnormalValidator.VALIDATE_TYPE_LOGIN_ACCOUNT_FAIL);
		} catch (Exception e) {
			// Nothing is rethrown, so a message that fails here is only logged and never reaches
			// the listener container.
			log.error("local-authentication-failed not handled: " + message, e);
		}
	}
}
