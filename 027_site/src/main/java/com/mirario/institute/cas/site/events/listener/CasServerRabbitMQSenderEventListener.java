/*
 * Translates application log events into message objects and passes each to its sender; the events
 * cover authentication results, single sign-on login, logout and expiry, and service access. Every
 * handler runs on the casServerEventListenerExecutor executor. Each handler returns early when
 * localAuthenticationEventSender is null, reads the log model from the event, copies its fields
 * into a message constructor and makes one send call. The two authentication handlers also turn
 * the event's login type into one of the fixed authentication-way codes declared below. Every
 * handler catches any exception and prints its stack trace, so a malformed event or a failed send
 * is dropped without reaching the publisher.
 */
package com.mirario.institute.cas.site.events.listener;

import com.mirario.institute.cas.core.rabbitmq.events.AuthenticationFailed;
import com.mirario.institute.cas.core.rabbitmq.events.AuthenticationSucceeded;
import com.mirario.institute.cas.core.rabbitmq.events.SSOExpired;
import com.mirario.institute.cas.core.rabbitmq.events.SSOLogined;
import com.mirario.institute.cas.core.rabbitmq.events.SSOLogouted;
import com.mirario.institute.cas.core.rabbitmq.events.ServiceAccessed;
import com.mirario.institute.cas.core.rabbitmq.events.ServiceAccessing;
import com.mirario.institute.cas.core.rabbitmq.events.ServiceNotValidated;
import com.mirario.institute.cas.site.events.AuthenticationFailedLogEvent;
import com.mirario.institute.cas.site.events.AuthenticationSucceededLogEvent;
import com.mirario.institute.cas.site.events.SSOExpiredLogEvent;
import com.mirario.institute.cas.site.events.SSOLoginedLogEvent;
import com.mirario.institute.cas.site.events.SSOLogoutedLogEvent;
import com.mirario.institute.cas.site.events.ServiceAccessedLogEvent;
import com.mirario.institute.cas.site.events.ServiceAccessingLogEvent;
import com.mirario.institute.cas.site.events.ServiceNotValidatedLogEvent;
import com.mirario.institute.cas.site.events.model.AuthenticationFailedLog;
import com.mirario.institute.cas.site.events.model.AuthenticationSucceededLog;
import com.mirario.institute.cas.site.events.model.SSOExpiredLog;
import com.mirario.institute.cas.site.events.model.SSOLoginedLog;
import com.mirario.institute.cas.site.events.model.SSOLogoutedLog;
import com.mirario.institute.cas.site.events.model.ServiceAccessedLog;
import com.mirario.institute.cas.site.events.model.ServiceAccessingLog;
import com.mirario.institute.cas.site.events.model.ServiceNotValidatedLog;
import com.mirario.institute.cas.site.rabbitmq.sender.LocalAuthenticationEventSender;
import com.mirario.institute.cas.site.rabbitmq.sender.SSOExpireEventSender;
import com.mirario.institute.cas.site.rabbitmq.sender.SSOLoginEventSender;
import com.mirario.institute.cas.site.rabbitmq.sender.SSOLogoutEventSender;
import com.mirario.institute.cas.site.rabbitmq.sender.ServiceAccessEventSender;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;

public class CasServerRabbitMQSenderEventListener {
	
	private final static Logger log = LoggerFactory.getLogger(CasServerRabbitMQSenderEventListener.class);
	/**
	 * Authentication-way codes written into outgoing authentication messages; the succeeded and
	 * failed handlers choose one from the event's login type and fall back to ACCOUNT.
	 */
	private final static String CAS_AUTHN_WAY_ACCOUNT = "ACCOUNT";
	private final static String CAS_AUTHN_WAY_SECURE_MOBILE = "SECURE_MOBILE";
	private final static String CAS_AUTHN_WAY_SECURE_EMAIL_ADDRESS = "SECURE_EMAIL_ADDRESS";
	private final static String CAS_AUTHN_WAY_CERTIFICATE_NUMBER = "CERTIFICATE_NUMBER";
	private final static String CAS_AUTHN_WAY_SMS_CODE = "SMS_CODE";
	private final static String CAS_AUTHN_WAY_QR_CODE = "QR_CODE";
	private final static String CAS_AUTHN_WAY_FEDERATION = "FEDERATION";
	private final static String CAS_AUTHN_WAY_APP_TOKEN = "APP_TOKEN";
	private final static String CAS_AUTHN_WAY_CAS_CLIENT = "CAS_CLIENT";
	private final static String CAS_AUTHN_WAY_OAUTH_CODE = "OAUTH_CODE";
	private final static String CAS_AUTHN_WAY_HMC = "HMC";
	private final static String CAS_AUTHN_WAY_WEIXINMP = "WEIXINMP";
	private final static String CAS_AUTHN_WAY_WORKWEIXINH5 = "WORKWEIXINH5";
	private final static String CAS_AUTHN_WAY_DINGTALKH5 = "DINGTALKH5";
	private final static String CAS_AUTHN_WAY_WPSKIMXZH5 = "WPSKIMXZH5";
	
	/**
	 * The same sender instances are used by every handler invocation on the executor:
	 * authentication results go here, and session start, end and expiry go to the three SSO
	 * senders. Service access goes to serviceAccessEventSender.
	 */
	@Autowired
	private LocalAuthenticationEventSender localAuthenticationEventSender;

	@Autowired
	private SSOLoginEventSender ssoLoginEventSender;

	@Autowired
	private SSOLogoutEventSender ssoLogoutEventSender;

	@Autowired
	private SSOExpireEventSender ssoExpireEventSender;

	@Autowired
	private ServiceAccessEventSender serviceAccessEventSender;

	/**
	 * Runs on the named executor instead of the publishing thread, so the caller does not wait for
	 * the send; the order in which separate events are sent depends on that executor's threads.
	 */
	@Async("casServerEventListenerExecutor")
	@EventListener
	public void handleAuthenticationSucceededEvent(AuthenticationSucceededLogEvent event) {
		if (log.isDebugEnabled()) {
			log.debug("handleAuthenticationSucceededEvent: {}", event);
		}
		
		// A null sender drops the event here, before the try block, and nothing is logged.
		if (localAuthenticationEventSender == null) {
			return;
		}
		
		try {
			// If the event holds no log model, the first getter below throws NullPointerException,
			// which the catch at the end turns into a printed stack trace.
			AuthenticationSucceededLog authenticationSucceededLog = event.getAuthenticationSucceededLog();
			
			// AuthnWay
			String loginType = authenticationSucceededLog.getLoginType();
			// Starts from ACCOUNT so that a null or unrecognised login type still yields a code.
			// Matching is exact and case-sensitive: "PhoneNumber" gives SECURE_MOBILE, while
			// "phonenumber" or null falls through to ACCOUNT. The same table is repeated in the
			// failed handler, so a new login type has to be added to both.
			String authnWay = CAS_AUTHN_WAY_ACCOUNT;
			if ("AccountName".equals(loginType)) {
				authnWay = CAS_AUTHN_WAY_ACCOUNT;
			} else if ("PhoneNumber".equals(loginType)) {
				authnWay = CAS_AUTHN_WAY_SECURE_MOBILE;
			} else if ("Email".equals(loginType)) {
				authnWay = CAS_AUTHN_WAY_SECURE_EMAIL_ADDRESS;
			} else if ("CertificateNumber".equals(loginType)) {
				authnWay = CAS_AUTHN_WAY_CERTIFICATE_NUMBER;
			} else if ("Federated".equals(loginType)) {
				authnWay = CAS_AUTHN_WAY_FEDERATION;
			} else if ("PasswordlessToken".equals(loginType)) {
				// PasswordlessToken logins are reported under the SMS_CODE way rather than a code
				// of their own.
				authnWay = CAS_AUTHN_WAY_SMS_CODE;
			} else if ("AppToken".equals(loginType)) {
				authnWay = CAS_AUTHN_WAY_APP_TOKEN;
			} else if ("QrCode".equals(loginType)) {
				authnWay = CAS_AUTHN_WAY_QR_CODE;
			} else if ("CasClient".equals(loginType)) {
				authnWay = CAS_AUTHN_WAY_CAS_CLIENT;
			} else if ("OAuthCode".equals(loginType)) {
				authnWay = CAS_AUTHN_WAY_OAUTH_CODE;
			} else if ("Hmc".equals(loginType)) {
				authnWay = CAS_AUTHN_WAY_HMC;
			} else if ("WeixinMP".equals(loginType)) {
				authnWay = CAS_AUTHN_WAY_WEIXINMP;
			} else if ("WorkWeixinH5".equals(loginType)) {
				authnWay = CAS_AUTHN_WAY_WORKWEIXINH5;
			} else if ("DingtalkH5".equals(loginType)) {
				authnWay = CAS_AUTHN_WAY_DINGTALKH5;
			} else if ("WpsKimxzH5".equals(loginType)) {
				authnWay = CAS_AUTHN_WAY_WPSKIMXZH5;
			}
			
			// Arguments are positional and must follow the AuthenticationSucceeded constructor's
			// order. The ninth one is always passed as null, and the computed authnWay goes in
			// twelfth place, between the authentication time and the account name.
			AuthenticationSucceeded authenticationSucceeded = new AuthenticationSucceeded(
				authenticationSucceededLog.getUserId(),
				authenticationSucceededLog.getLoginUsername(),
				authenticationSucceededLog.getAgentType(),
				authenticationSucceededLog.getAgentId(),
				authenticationSucceededLog.getTrustAgent(),
				authenticationSucceededLog.getIp(),
				authenticationSucceededLog.getUserAgent(),
				authenticationSucceededLog.getFingerprintId(),
				null,
				authenticationSucceededLog.getGeoLocation(),
				authenticationSucceededLog.getAuthnTime(),
				authnWay,
				authenticationSucceededLog.getAccountName(),
				authenticationSucceededLog.getUserName(),
				authenticationSucceededLog.getIdentityTypeCode(),
				authenticationSucceededLog.getIdentityTypeName(),
				authenticationSucceededLog.getOrganizationCode(),
				authenticationSucceededLog.getOrganizationName(),
				authenticationSucceededLog.getTraceNode(),
				authenticationSucceededLog.getTraceMatches()
			);
			
			localAuthenticationEventSender.sendSucceeded(authenticationSucceeded);
			
		} catch (Exception ex) {
			// Catches anything thrown by the getters, the constructor or the send, prints it to
			// standard error rather than to the class logger, and drops the event; nothing is
			// retried.
			ex.printStackTrace();
		}
		
	}

	@Async("casServerEventListenerExecutor")
	@EventListener
	public void handleAuthenticationFailedEvent(AuthenticationFailedLogEvent event) {
		if (log.isDebugEnabled()) {
			log.debug("handleAuthenticationFailedEvent: {}", event);
		}
		
		if (localAuthenticationEventSender == null) {
			return;
		}
		
		try {
			AuthenticationFailedLog authenticationFailedLog = event.getAuthenticationFailedLog();
			
			// AuthnWay
			String loginType = authenticationFailedLog.getLoginType();
			// Same mapping as the succeeded handler: ACCOUNT unless the login type equals one of
			// the listed strings exactly.
			String authnWay = CAS_AUTHN_WAY_ACCOUNT;
			if ("AccountName".equals(loginType)) {
				authnWay = CAS_AUTHN_WAY_ACCOUNT;
			} else if ("PhoneNumber".equals(loginType)) {
				authnWay = CAS_AUTHN_WAY_SECURE_MOBILE;
			} else if ("Email".equals(loginType)) {
				authnWay = CAS_AUTHN_WAY_SECURE_EMAIL_ADDRESS;
			} else if ("CertificateNumber".equals(loginType)) {
				authnWay = CAS_AUTHN_WAY_CERTIFICATE_NUMBER;
			} else if ("Federated".equals(loginType)) {
				authnWay = CAS_AUTHN_WAY_FEDERATION;
			} else if ("PasswordlessToken".equals(loginType)) {
				authnWay = CAS_AUTHN_WAY_SMS_CODE;
			} else if ("AppToken".equals(loginType)) {
				authnWay = CAS_AUTHN_WAY_APP_TOKEN;
			} else if ("QrCode".equals(loginType)) {
				authnWay = CAS_AUTHN_WAY_QR_CODE;
			} else if ("CasClient".equals(loginType)) {
				authnWay = CAS_AUTHN_WAY_CAS_CLIENT;
			} else if ("OAuthCode".equals(loginType)) {
				authnWay = CAS_AUTHN_WAY_OAUTH_CODE;
			} else if ("Hmc".equals(loginType)) {
				authnWay = CAS_AUTHN_WAY_HMC;
			} else if ("WeixinMP".equals(loginType)) {
				authnWay = CAS_AUTHN_WAY_WEIXINMP;
			} else if ("WorkWeixinH5".equals(loginType)) {
				authnWay = CAS_AUTHN_WAY_WORKWEIXINH5;
			} else if ("DingtalkH5".equals(loginType)) {
				authnWay = CAS_AUTHN_WAY_DINGTALKH5;
			} else if ("WpsKimxzH5".equals(loginType)) {
				authnWay = CAS_AUTHN_WAY_WPSKIMXZH5;
			}
			
			// Unlike the succeeded message, no trust-agent value is passed, so the null moves to
			// eighth place. The failure reason sits just before authnWay, which is still twelfth.
			AuthenticationFailed authenticationFailed = new AuthenticationFailed(
				authenticationFailedLog.getUserId(),
				authenticationFailedLog.getLoginUsername(),
				authenticationFailedLog.getAgentType(),
				authenticationFailedLog.getAgentId(),
				authenticationFailedLog.getIp(),
				authenticationFailedLog.getUserAgent(),
				authenticationFailedLog.getFingerprintId(),
				null,
				authenticationFailedLog.getGeoLocation(),
				authenticationFailedLog.getAuthnTime(),
				authenticationFailedLog.getAuthnFailReason(),
				authnWay,
				authenticationFailedLog.getAccountName(),
				authenticationFailedLog.getUserName(),
				authenticationFailedLog.getIdentityTypeCode(),
				authenticationFailedLog.getIdentityTypeName(),
				authenticationFailedLog.getOrganizationCode(),
				authenticationFailedLog.getOrganizationName(),
				authenticationFailedLog.getTraceNode(),
				authenticationFailedLog.getTraceMatches()
			);
			
			// Both authentication outcomes go through the same sender, using separate send
			// methods.
			localAuthenticationEventSender.sendFailed(authenticationFailed);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}

	@Async("casServerEventListenerExecutor")
	@EventListener
	public void handleSSOLoginedEvent(SSOLoginedLogEvent event) {
		if (log.isDebugEnabled()) {
			log.debug("handleSSOLoginedEvent: {}", event);
		}
		
		if (localAuthenticationEventSender == null) {
			return;
		}
		
		try {
			SSOLoginedLog ssoLoginedLog = event.getSsoLoginedLog();
			
			// Carries the ticket-granting-ticket ID together with the user, client, organisation
			// and trace fields; the sixth argument is always null.
			SSOLogined ssoLogined = new SSOLogined(
				ssoLoginedLog.getUserId(),
				ssoLoginedLog.getLoginUsername(),
				ssoLoginedLog.getIp(),
				ssoLoginedLog.getUserAgent(),
				ssoLoginedLog.getFingerprintId(),
				null,
				ssoLoginedLog.getGeoLocation(),
				ssoLoginedLog.getLoginTime(),
				ssoLoginedLog.getTicketGrantingTicketId(),
				ssoLoginedLog.getAccountName(),
				ssoLoginedLog.getUserName(),
				ssoLoginedLog.getIdentityTypeCode(),
				ssoLoginedLog.getIdentityTypeName(),
				ssoLoginedLog.getOrganizationCode(),
				ssoLoginedLog.getOrganizationName(),
				ssoLoginedLog.getTraceNode(),
				ssoLoginedLog.getTraceMatches()
			);
			
			ssoLoginEventSender.sendSSOLogined(ssoLogined);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}

	@Async("casServerEventListenerExecutor")
	@EventListener
	public void handleSSOLogoutedEvent(SSOLogoutedLogEvent event) {
		if (log.isDebugEnabled()) {
			log.debug("handleSSOLogoutedEvent: {}", event);
		}
		
		if (localAuthenticationEventSender == null) {
			return;
		}
		
		try {
			SSOLogoutedLog ssoLogoutedLog = event.getSsoLogoutedLog();
			
			// Only the logout time and the ticket-granting-ticket ID are sent, so that ID is what
			// ties this message to the login message carrying the same ticket.
			SSOLogouted ssoLogouted = new SSOLogouted(
				ssoLogoutedLog.getLogoutTime(),
				ssoLogoutedLog.getTicketGrantingTicketId()
			);
			
			ssoLogoutEventSender.sendSSOLogouted(ssoLogouted);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}

	@Async("casServerEventListenerExecutor")
	@EventListener
	public void handleSSOExpiredEvent(SSOExpiredLogEvent event) {
		if (log.isDebugEnabled()) {
			log.debug("handleSSOExpiredEvent: {}", event);
		}
		
		if (localAuthenticationEventSender == null) {
			return;
		}
		
		try {
			SSOExpiredLog ssoExpiredLog = event.getSsoExpiredLog();
			
			// Built the same way as the logout message, with the expiry time in place of the
			// logout time.
			SSOExpired ssoExpired = new SSOExpired(
				ssoExpiredLog.getExpiredTime(),
				ssoExpiredLog.getTicketGrantingTicketId()
			);
			
			ssoExpireEventSender.sendSSOExpired(ssoExpired);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}

	@Async("casServerEventListenerExecutor")
	@EventListener
	public void handleServiceAccessingEvent(ServiceAccessingLogEvent event) {
		if (log.isDebugEnabled()) {
			log.debug("handleServiceAccessingEvent: {}", event);
		}
		
		if (localAuthenticationEventSender == null) {
			return;
		}
		
		try {
			
			ServiceAccessingLog serviceAccessingLog = event.getServiceAccessingLog();
			
			// There is no null placeholder here: the fingerprint ID is followed directly by the
			// geo-location. Both the ticket-granting-ticket ID and the service ticket ID are sent
			// alongside the service ID.
			ServiceAccessing serviceAccessing = new ServiceAccessing(
				serviceAccessingLog.getUserId(),
				serviceAccessingLog.getLoginUsername(),
				serviceAccessingLog.getIp(),
				serviceAccessingLog.getUserAgent(),
				serviceAccessingLog.getFingerprintId(),
				serviceAccessingLog.getGeoLocation(),
				serviceAccessingLog.getAccessingTime(),
				serviceAccessingLog.getServiceId(),
				serviceAccessingLog.getTicketGrantingTicketId(),
				serviceAccessingLog.getServiceTicketId(),
				serviceAccessingLog.getAccountName(),
				serviceAccessingLog.getUserName(),
				serviceAccessingLog.getIdentityTypeCode(),
				serviceAccessingLog.getIdentityTypeName(),
				serviceAccessingLog.getOrganizationCode(),
				serviceAccessingLog.getOrganizationName(),
				serviceAccessingLog.getTraceNode(),
				serviceAccessingLog.getTraceMatches()
			);
			
			serviceAccessEventSender.sendServiceAccessing(serviceAccessing);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	@Async("casServerEventListenerExecutor")
	@EventListener
	public void handleServiceAccessedEvent(ServiceAccessedLogEvent event) {
		if (log.isDebugEnabled()) {
			log.debug("handleServiceAccessedEvent: {}", event);
		}
		
		if (localAuthenticationEventSender == null) {
			return;
		}
		
		try {
			ServiceAccessedLog serviceAccessedLog = event.getServiceAccessedLog();
			
			// Carries just the accessed time and the two ticket IDs; the service ticket ID matches
			// it to the accessing message sent earlier.
			ServiceAccessed serviceAccessed = new ServiceAccessed(
				serviceAccessedLog.getAccessedTime(),
				serviceAccessedLog.getTicketGrantingTicketId(), 
				serviceAccessedLog.getServiceTicketId()
			);
			
			serviceAccessEventSender.sendServiceAccessed(serviceAccessed);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}

	@Async("casServerEventListenerExecutor")
	@EventListener
	public void handleServiceNotValidateEvent(ServiceNotValidatedLogEvent event) {
		if (log.isDebugEnabled()) {
			log.debug("handleServiceNotValidateEvent: {}", event);
		}
		
		if (localAuthenticationEventSender == null) {
			return;
		}
		
		try {
			ServiceNotValidatedLog serviceNotValidateLog = event.getServiceNotValidatedLog();
			
			// The not-validated message takes the log's expired time and the service ticket ID,
			// and no ticket-granting-ticket ID.
			ServiceNotValidated serviceNotValidated = new ServiceNotValidated(
				serviceNotValidateLog.getExpiredTime(),
				serviceNotValidateLog.getServiceTicketId()
			);
			
			serviceAccessEventSender.sendServiceNotValidated(serviceNotValidated);
			
		} catch (Exception ex) {
			// As in every handler here, a failure is printed and the event is dropped, with
			// nothing returned to the publisher.
			ex.printStackTrace();
		}
		
	}

}
