/*
 * Keeps one SSO log per ticket-granting ticket across the session's messages. A login inserts a
 * new log keyed by the ticket id. A later logout or expiry finds that log by the same id and
 * updates it with its end time. Only one of the three parts is handled per message, and a message
 * with none of them does nothing. Exceptions are logged with the raw message and swallowed.
 */
package com.mirario.institute.cas.security.engine.rabbitmq.receiver;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.security.engine.log.entity.SSOLog;
import com.mirario.institute.cas.security.engine.log.repository.SSOLogRepository;
import com.mirario.institute.cas.security.engine.remote.iparea.IpAddrRemoteAgentClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 消息接收者：SSOLog (JSON text), which carries one of ssoLogined, ssoLogouted and ssoExpired. A
 * login starts the session's log; a logout or an expiry completes the log of its ticket-granting
 * ticket.
 */
public class LocalSSOLogEventReceiver {

	private static final Logger log = LoggerFactory.getLogger(LocalSSOLogEventReceiver.class);

	@Autowired
	private SSOLogRepository ssoLogRepository;

	@Autowired
	private IpAddrRemoteAgentClient ipAddrRemoteAgentClient;

	@RabbitListener(queues = "sso-log")
	public void process(String message) {
		log.debug("sso-log: {}", message);
		try {
			JSONObject event = JSONObject.parseObject(message);
			JSONObject logined = event.getJSONObject("ssoLogined");
			JSONObject logouted = event.getJSONObject("ssoLogouted");
			JSONObject expired = event.getJSONObject("ssoExpired");
			// Checked first, so a message carrying a login and an end is handled as a login only.
			if (logined != null) {
				SSOLog ssoLog = new SSOLog();
				ssoLog.setUsername(logined.getString("loginUsername"));
				ssoLog.setIp(logined.getString("ip"));
				ssoLog.setIpArea(LocalAuthenticationSucceededEventReceiver.ipArea(ipAddrRemoteAgentClient.get(logined.getString("ip"))));
				ssoLog.setUserAgent(logined.getString("userAgent"));
				ssoLog.setFingerprintId(logined.getString("fingerprintId"));
				ssoLog.setDeviceId(logined.getString("deviceId"));
				ssoLog.setGeoLocation(logined.getString("geoLocation"));
				ssoLog.setLoginTime(logined.getDate("loginTime"));
				ssoLog.setTicketGrantingTicketId(logined.getString("ticketGrantingTicketId"));
				ssoLogRepository.insert(ssoLog);
			} else if (logouted != null || expired != null) {
				// When both are present the logout wins and the expiry is ignored.
				JSONObject ended = logouted != null ? logouted : expired;
				SSOLog ssoLog = ssoLogRepository.findSingleByTGT(ended.getString("ticketGrantingTicketId"));
				// No stored login for that ticket: the end is only warned about and dropped, not
				// kept for later.
				if (ssoLog == null) {
					log.warn("sso-log: no login of {}", ended.getString("ticketGrantingTicketId"));
					return;
				}
				if (logouted != null) {
					ssoLog.setLogoutTime(logouted.getDate("logoutTime"));
				} else {
					ssoLog.setExpiredTime(expired.getDate("expiredTime"));
				}
				ssoLogRepository.update(ssoLog);
			}
		} catch (Exception e) {
			log.error("sso-log not handled: " + message, e);
		}
	}
}
