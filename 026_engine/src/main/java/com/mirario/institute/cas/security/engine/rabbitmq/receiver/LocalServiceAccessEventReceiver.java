/*
 * Keeps one access log per service ticket, from its grant to its outcome. A grant inserts the log
 * with the ticket pair and the client's details, then runs the grant check. A validation finds
 * that log by ticket-granting ticket and service ticket, and marks it validated with the access
 * time. An unvalidated ticket finds it by service ticket alone, marks it not validated and runs
 * the two failure checks. Branches are tried in that order, so each message is handled once, and
 * exceptions are logged with the raw message and swallowed.
 */
package com.mirario.institute.cas.security.engine.rabbitmq.receiver;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.sa.domain.abnormalLog.service.AbnormalValidator;
import com.mirario.institute.cas.sa.domain.log.entity.ServiceAccessLog;
import com.mirario.institute.cas.sa.domain.log.repository.ServiceAccessLogRepository;
import com.mirario.institute.cas.security.engine.log.service.AbnormalLogValidator;
import com.mirario.institute.cas.security.engine.remote.iparea.IpAddrRemoteAgentClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 消息接收者：ServiceAccess (JSON text), which carries one of serviceAccessing (a service ticket
 * granted), serviceAccessed (validated by the service) and serviceNotValidated (expired unused).
 * Granting starts the access log and checks rule 11; the other two complete it, and a ticket left
 * unvalidated checks rules 21 and 22.
 */
public class LocalServiceAccessEventReceiver {

	private static final Logger log = LoggerFactory.getLogger(LocalServiceAccessEventReceiver.class);

	@Autowired
	private ServiceAccessLogRepository serviceAccessLogRepository;

	@Autowired
	private IpAddrRemoteAgentClient ipAddrRemoteAgentClient;

	@Autowired
	private AbnormalLogValidator abnormalLogValidator;

	@RabbitListener(queues = "service-access")
	public void process(String message) {
		log.debug("service-access: {}", message);
		try {
			JSONObject event = JSONObject.parseObject(message);
			JSONObject accessing = event.getJSONObject("serviceAccessing");
			JSONObject accessed = event.getJSONObject("serviceAccessed");
			JSONObject notValidated = event.getJSONObject("serviceNotValidated");
			// A grant wins over the other parts if a message carries several.
			if (accessing != null) {
				ServiceAccessLog serviceAccessLog = new ServiceAccessLog();
				// The older form of the message names the account "username", the newer "loginUsername".
				serviceAccessLog.setUsername(accessing.getString("loginUsername") != null ? accessing.getString("loginUsername") : accessing.getString("username"));
				serviceAccessLog.setIp(accessing.getString("ip"));
				serviceAccessLog.setIpArea(LocalAuthenticationSucceededEventReceiver.ipArea(ipAddrRemoteAgentClient.get(accessing.getString("ip"))));
				serviceAccessLog.setUserAgent(accessing.getString("userAgent"));
				serviceAccessLog.setFingerprintId(accessing.getString("fingerprintId"));
				// Unlike the login and SSO logs, no deviceId is copied here.
				serviceAccessLog.setGeoLocation(accessing.getString("geoLocation"));
				serviceAccessLog.setAccessingTime(accessing.getDate("accessingTime"));
				serviceAccessLog.setAccessService(accessing.getString("accessService"));
				serviceAccessLog.setTicketGrantingTicketId(accessing.getString("ticketGrantingTicketId"));
				serviceAccessLog.setServiceTicketId(accessing.getString("serviceTicketId"));
				serviceAccessLogRepository.insert(serviceAccessLog);
				// Runs after the insert, so the grant is already stored when it is checked.
				abnormalLogValidator.validate(serviceAccessLog, AbnormalValidator.VALIDATE_TYPE_TGT_GRANT_ST);
			} else if (accessed != null) {
				// Matched on both ticket ids; a validation with no stored grant finds nothing and
				// is only warned about.
				ServiceAccessLog serviceAccessLog = serviceAccessLogRepository.findSingleByTGTAndST(
						accessed.getString("ticketGrantingTicketId"), accessed.getString("serviceTicketId"));
				if (serviceAccessLog == null) {
					log.warn("service-access: no grant of {}", accessed.getString("serviceTicketId"));
					return;
				}
				serviceAccessLog.setAccessedTime(accessed.getDate("accessedTime"));
				serviceAccessLog.setValidateResult(AbnormalLogValidator.VALIDATE_RESULT_VALIDATED);
				serviceAccessLogRepository.update(serviceAccessLog);
			} else if (notValidated != null) {
				// Looked up by service ticket alone, the only id read from this part.
				ServiceAccessLog serviceAccessLog = serviceAccessLogRepository.findSingleByST(notValidated.getString("serviceTicketId"));
				if (serviceAccessLog == null) {
					log.warn("service-access: no grant of {}", notValidated.getString("serviceTicketId"));
					return;
				}
				serviceAccessLog.setValidateResult(AbnormalLogValidator.VALIDATE_RESULT_NOT_VALIDATED);
				serviceAccessLogRepository.update(serviceAccessLog);
				// The update comes first, so the not-validated result stays stored even if a check
				// throws.
				abnormalLogValidator.validate(serviceAccessLog, AbnormalValidator.VALIDATE_TYPE_ST_VALIDATE_FAIL);
				abnormalLogValidator.validate(serviceAccessLog, AbnormalValidator.VALIDATE_TYPE_ST_VALIDATE_NOTUSE);
			}
		} catch (Exception e) {
			log.error("service-access not handled: " + message, e);
		}
	}
}
