/*
 * Receives each GrantedAfterEvent published in the Spring context, unpacks its four values, logs
 * them at debug level and passes them unchanged, in the same order, to
 * GrantedService.handleGrantedAfterEvent. The listener holds no state of its own beyond the
 * injected service.
 */
package com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.event.listener;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedDetail;
import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.event.GrantedAfterEvent;
import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.granted.GrantedService;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class GrantedAfterEventListener {

	private static final Logger log = LoggerFactory.getLogger(GrantedAfterEventListener.class);

	@Autowired
	private GrantedService grantedService;

	/**
	 * With Spring's async support enabled, the handler runs on an executor thread, so the
	 * publisher does not wait for the grant processing and exceptions thrown here do not propagate
	 * back to it.
	 */
	@Async
	@EventListener
	public void handleGrantedAfterEvent(GrantedAfterEvent grantedAfterEvent) {
		GrantedDetail grantedDetail = grantedAfterEvent.getGrantedDetail();
		Date grantExpiredDate = grantedAfterEvent.getGrantExpiredDate();
		String operateAccount = grantedAfterEvent.getOperateAccount();
		String batchStatus = grantedAfterEvent.getBatchStatus();

		// The detail is serialized to JSON as an argument before the debug check runs, so the
		// serialization cost is paid even when debug logging is off.
		log.debug("GrantedAfterEventListener.handleGrantedAfterEvent, " +
				"{grantedDetail: {}, grantExpiredDate: {}, operateAccount: {}, batchStatus: {}",
				JSONObject.toJSONString(grantedDetail), grantExpiredDate, operateAccount, batchStatus);

		// All four values are forwarded positionally, so the order must match the service method's
		// parameters (detail, expiry date, operator, batch status).
		grantedService.handleGrantedAfterEvent(grantedDetail, grantExpiredDate, operateAccount, batchStatus);

	}

}
