/*
 * Turns CAS authentication and ticket events into this site's own log events and republishes them
 * through the Spring event publisher. The success and failure handlers take an Account from the
 * typed credential. The ticket-granting-ticket created and service-ticket granted handlers take it
 * from the principal's "account" attribute instead. Each of these adds the current request's
 * client IP, user agent, geolocation and browser fingerprint, plus a trace-match flag, before
 * building a log model. The logout, expiry and validation handlers need no account and record only
 * a timestamp and ticket ids. Every @EventListener method catches all exceptions itself, so a
 * logging failure ends that handler without publishing.
 */
package com.mirario.institute.cas.site.events.listener;

import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.apptoken.authentication.AppTokenCredential;
import com.mirario.institute.cas.site.authentication.CasServerAccountCredential;
import com.mirario.institute.cas.site.casclient.authentication.CasClientCredential;
import com.mirario.institute.cas.site.common.util.HttpRequestUtil;
import com.mirario.institute.cas.site.config.ConfigUtil;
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
import com.mirario.institute.cas.site.federated.authentication.principal.FederatedClientCredential;
import com.mirario.institute.cas.site.h5.dingtalk.authentication.DingtalkH5Credential;
import com.mirario.institute.cas.site.h5.hmc.authentication.HmcCredential;
import com.mirario.institute.cas.site.h5.weixinmp.authentication.WeixinMPCredential;
import com.mirario.institute.cas.site.h5.workweixin.authentication.WorkWeixinH5Credential;
import com.mirario.institute.cas.site.oauthcode.authentication.OAuthCodeCredential;
import com.mirario.institute.cas.site.passwordless.authentication.PasswordlessTokenCredential;
import com.mirario.institute.cas.site.qr.code.authentication.QrCodeCredential;
import com.mirario.institute.cas.site.service.Service;
import com.mirario.institute.cas.site.service.ServiceRepository;
import com.mirario.institute.cas.site.ticket.event.CasServerServiceTicketExpiredEvent;
import com.mirario.institute.cas.site.ticket.event.CasServerTicketGrantedTicketExpiredEvent;

import java.time.ZoneId;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apereo.cas.authentication.Authentication;
import org.apereo.cas.authentication.Credential;
import org.apereo.cas.authentication.adaptive.geo.GeoLocationRequest;
import org.apereo.cas.services.RegisteredService;
import org.apereo.cas.services.ServiceRegistry;
import org.apereo.cas.services.ServicesManager;
import org.apereo.cas.support.events.authentication.CasAuthenticationPolicyFailureEvent;
import org.apereo.cas.support.events.authentication.CasAuthenticationPrincipalResolvedEvent;
import org.apereo.cas.support.events.authentication.CasAuthenticationTransactionCompletedEvent;
import org.apereo.cas.support.events.authentication.CasAuthenticationTransactionFailureEvent;
import org.apereo.cas.support.events.authentication.CasAuthenticationTransactionStartedEvent;
import org.apereo.cas.support.events.authentication.CasAuthenticationTransactionSuccessfulEvent;
import org.apereo.cas.support.events.ticket.CasServiceTicketGrantedEvent;
import org.apereo.cas.support.events.ticket.CasServiceTicketValidatedEvent;
import org.apereo.cas.support.events.ticket.CasTicketGrantingTicketCreatedEvent;
import org.apereo.cas.support.events.ticket.CasTicketGrantingTicketDestroyedEvent;
import org.apereo.cas.ticket.TicketGrantingTicket;
import org.apereo.cas.ticket.TicketState;
import org.apereo.cas.util.CollectionUtils;
import org.apereo.cas.web.support.WebUtils;
import org.apereo.inspektr.common.web.ClientInfo;
import org.apereo.inspektr.common.web.ClientInfoHolder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.event.EventListener;

public class CasServerCasEventListener {
	
	private static final Logger log = LoggerFactory.getLogger(CasServerCasEventListener.class);
    
    //Spring 的 Application上下文事件广播器
    @Autowired
    private ApplicationEventPublisher applicationEventPublisher;
    
    //登录跟踪节点
    @Value("${cas-server.config.traceNode:NONE}")
    private String traceNode;
    
    //登录认证入口点
    private static final String ENTRY_POINT_CAS = "CAS";
    
    /**
     * Used only by the service-ticket handler to turn the ticket's service URL into a registered
     * service definition.
     */
    @Autowired
    private ServicesManager servicesManager;
    
    /**
     * Maps a registered service's id to this site's Service record. That record's id, name and
     * information URL go into the accessing log.
     */
    @Autowired
    private ServiceRepository casServerSaApiServiceRepository;

    @Autowired
    private ServiceRegistry casServerServiceRegistry;

    /**
     * 对比当前跟踪是否和拼接id与属性对比
     * @return 未配置跟踪节点时为true；否则为身份编码映射的节点是否与当前节点一致
     */
    private boolean matchesTraceNode(String curTraceNode, String identityTypeCode) {
    	//如果当前配置项为空的，全程跟踪
    	if(StringUtils.isBlank(curTraceNode) || "NONE".equalsIgnoreCase(curTraceNode)) {
    		// Both a blank value and "NONE" mean every identity is traced, so the result is true
    		// without reading any config. "NONE" is also the @Value default when the property is
    		// unset.
    		return true;
    	}
    	//产生跟踪的id
    	Map<String, String> mapIdentityTrace = new HashMap<>();
    	// The mapping is read from ConfigUtil again on every call, so a changed
    	// "login.trace.id.map" value applies to the next event. An empty value leaves the map
    	// empty.
    	String loginTraceIdMap = ConfigUtil.instance().getConfigValue("login.trace.id.map", "");
    	if(StringUtils.isNotBlank(loginTraceIdMap)) {
    		// The expected format is comma-separated "identityCode:node" pairs. For example,
    		// "STU:node1,TEA:node2" is split here into the two pairs.
    		String loginTraceArr[] = loginTraceIdMap.split(",");
    		for(String loginTraceId : loginTraceArr) {
    			// Each pair is split on ":", so "STU:node1" gives key "STU" and node "node1".
    			String[] loginTraceIdArr = loginTraceId.split(":");
    			// If an identity code appears twice, the later pair wins, because HashMap.put
    			// overwrites the earlier value.
    			mapIdentityTrace.put(loginTraceIdArr[0], loginTraceIdArr[1]);
    		}
    	}
    	// An identity code with no entry maps to the empty string. That can never equal
    	// curTraceNode here, because blank values already returned, so unmapped identities are not
    	// traced.
    	String mapTraceNode = mapIdentityTrace.containsKey(identityTypeCode) ? mapIdentityTrace.get(identityTypeCode) : "";
    	// The comparison ignores case. With traceNode "Node1" and the example map, STU matches and
    	// TEA does not.
    	return curTraceNode.equalsIgnoreCase(mapTraceNode);
    }
	
	/**
	 * 认证事件开始
	 * @param event
	 */
	public void handleCasAuthenticationTransactionStartedEvent(CasAuthenticationTransactionStartedEvent event)  {
		//此事件不做记录
	}
	
	/**
	 * 认证事件成功-输出必须属性主体认证成功事件
	 * @param event
	 */
	@EventListener
	public void handleCasAuthenticationTransactionSuccessfulEvent(CasAuthenticationTransactionSuccessfulEvent event)  {
		// Publishes an AuthenticationSucceededLogEvent for each successful authentication whose
		// credential carries an Account.
		log.debug("handleCasAuthenticationTransactionSuccessfulEvent: {}", event);
		// All lookups share one try, request-context reads included. Any exception is printed and
		// the method returns without publishing.
		try {
	        // ClientInfoHolder is thread-bound, so this is the client of the thread that raised
	        // the event. It may be null, which is mapped to "unknown.ip" below.
	        ClientInfo clientInfo = ClientInfoHolder.getClientInfo();
	        
	    	//获取agent字符串
	        String agent = WebUtils.getHttpServletRequestUserAgentFromRequestContext();
			
	    	//获取geoLocation对象
	        GeoLocationRequest geoLocationRequest = WebUtils.getHttpServletRequestGeoLocationFromRequestContext();
	
			//获取用户指纹
	    	String fpVisitorId = HttpRequestUtil.getHttpServletRequestFPVisitorId(WebUtils.getHttpServletRequestFromExternalWebflowContext());
	    	
	    	//获取agent可信任标识
			Boolean trustAgent = HttpRequestUtil.getHttpServletRequestTrustAgent(WebUtils.getHttpServletRequestFromExternalWebflowContext());
	        
			//获取凭据对象
			Credential credential = event.getCredential();
			// The credential decides where the account and agent data come from. Request data such
			// as the user agent, geolocation, fingerprint and trust flag were already read above
			// from the webflow request context.
			log.debug("handleCasAuthenticationTransactionSuccessfulEvent, credential: {}", credential);
			
			//凭据唯一标识
			credential.getId();

			// 设置参数
			String agentType = null;
			String agentId = null;
			Account account = null;
			
			// Only the credential types tested here yield an account; any other type leaves
			// account null and nothing is logged. Federated, CAS account, WeixinMP, WorkWeixinH5
			// and Dingtalk credentials also supply agent type and id. The rest leave both null.
			if(credential instanceof FederatedClientCredential) {
				FederatedClientCredential c = (FederatedClientCredential)credential;
				account = c.getAccount();
				agentType = c.getAgentType();
				agentId = c.getAgentId();
			}else if(credential instanceof CasServerAccountCredential) {
				CasServerAccountCredential c = (CasServerAccountCredential)credential;
				account = c.getAccount();
				agentType = c.getAgentType();
				agentId = c.getAgentId();
			}else if(credential instanceof PasswordlessTokenCredential) {
				PasswordlessTokenCredential c = (PasswordlessTokenCredential)credential;
				account = c.getAccount();
			}else if(credential instanceof AppTokenCredential) {
				AppTokenCredential c = (AppTokenCredential)credential;
				account = c.getAccount();
			}else if(credential instanceof QrCodeCredential) {
				QrCodeCredential c = (QrCodeCredential)credential;
				account = c.getAccount();
			}else if(credential instanceof CasClientCredential) {
				CasClientCredential c = (CasClientCredential)credential;
				account = c.getAccount();
			}else if(credential instanceof OAuthCodeCredential) {
				OAuthCodeCredential c = (OAuthCodeCredential)credential;
				account = c.getAccount();
			}else if(credential instanceof HmcCredential) {
				HmcCredential c = (HmcCredential)credential;
				account = c.getAccount();
			}else if(credential instanceof WeixinMPCredential) {
				WeixinMPCredential c = (WeixinMPCredential)credential;
				account = c.getAccount();
				agentType = c.getAgentType();
				agentId = c.getAgentId();
			}else if(credential instanceof WorkWeixinH5Credential) {
				WorkWeixinH5Credential c = (WorkWeixinH5Credential)credential;
				account = c.getAccount();
				agentType = c.getAgentType();
				agentId = c.getAgentId();
			}else if(credential instanceof DingtalkH5Credential) {
				DingtalkH5Credential c = (DingtalkH5Credential)credential;
				account = c.getAccount();
				agentType = c.getAgentType();
				agentId = c.getAgentId();
			}
			// A credential with no attached Account ends the handler quietly, so no success log
			// exists for it.
			if(account == null) {
				return;
			}

			// The log fields below are read from the account and the request. IP falls back to
			// "unknown.ip". Geolocation is latitude, longitude, accuracy and timestamp joined by
			// commas, or empty when no geolocation was captured; StringUtils.join renders a null
			// part as empty, e.g. "31.2,121.4,,".
			String loginType = account.getLoginType();
			
			//特定属性获取
			if("WeixinMP".equals(loginType)) {
				//微信登录的处理语句  
			}else if("WorkWeixinH5".equals(loginType)) {
				//企业微信登录的处理语句
			} else if("DingtalkH5".equals(loginType)) {
				//钉钉登录的处理语句
			} else if("WpsKimxzH5".equals(loginType)) {
				//金盟校政登录的处理语句
			}
			
			//登录用户名
            String loginUsername = account.getLoginName();

            //登录账号
			String accountName = account.getUsername();
			
			//用户ID
			String userId = account.getUserId();
			
			//用户姓名
			String userName = account.getName();
			
			//用户身份编码
			String identityTypeCode = account.getIdentityTypeCode();
			
			//用户身份名称
			String identityTypeName = account.getIdentityTypeName();
			
			//用户机构编码
			String organizationCode = account.getOrganizationCode();
			
			//用户机构名称
			String organizationName = account.getOrganizationName();
			
			//用户登录IP
			String ip = clientInfo != null ? clientInfo.getClientIpAddress() : "unknown.ip";
			
			//用户登录UA agent
			String userAgent = agent;
			
			//用户GEO
			String geoLocation = geoLocationRequest != null ? StringUtils.join(new String[] {
					geoLocationRequest.getLatitude(),
					geoLocationRequest.getLongitude(),
					geoLocationRequest.getAccuracy(),
					geoLocationRequest.getTimestamp()
			}, ",") : "";
			
			//登录入口
			String entryPoint = ENTRY_POINT_CAS;
			
			//登录跟踪节点
			String traceNode = this.traceNode;
					
			//是否匹配跟踪节点
			Boolean traceMatches = matchesTraceNode(traceNode, identityTypeCode);
			
			//指纹标识
			String fingerprintId = fpVisitorId;

			
			//认证时间
			Date authnTime = new Date(event.getTimestamp());
			//获取不到agentId的时候用fingerprintId补上
			if(agentId == null) {
				// With no agent id from the credential, the fingerprint id stands in, so agentId
				// stays null only if the fingerprint is also null. agentType keeps whatever the
				// credential gave, possibly null.
				agentId = fingerprintId;
			}

			// The arguments must follow the AuthenticationSucceededLog constructor order.
			// authnTime is the CAS event's own timestamp, and trustAgent is carried here but not
			// in the failure log.
			AuthenticationSucceededLog authenticationSucceededLog = 
					new AuthenticationSucceededLog(accountName, userId, userName, identityTypeCode, identityTypeName,
							organizationCode, organizationName, loginUsername, loginType, agentType, agentId, 
							trustAgent, ip, fingerprintId, userAgent, geoLocation, entryPoint, traceNode, traceMatches, authnTime);
			// Listeners of AuthenticationSucceededLogEvent receive the model through the same
			// injected publisher.
			applicationEventPublisher.publishEvent(new AuthenticationSucceededLogEvent(authenticationSucceededLog));
			
		} catch (Exception e) {
			// The exception is only printed to standard error, so the CAS flow that raised the
			// event carries on unaffected.
			e.printStackTrace(); 
		}
	}
	
	public void handleCasAuthenticationPrincipalResolvedEvent(CasAuthenticationPrincipalResolvedEvent event)  {
		//此事件不做记录
	}
	
	/**
	 * 认证事件失败
	 * @param event
	 */
	@EventListener
	public void handleCasAuthenticationTransactionFailureEvent(CasAuthenticationTransactionFailureEvent event)  {
		// Follows the success handler's steps, but skips the trust-agent flag and adds a failure
		// reason.
		log.debug("handleCasAuthenticationTransactionFailureEvent: {}", event);
		try {
	        ClientInfo clientInfo = ClientInfoHolder.getClientInfo();
	        
	    	//获取agent字符串
	        String agent = WebUtils.getHttpServletRequestUserAgentFromRequestContext();
			
	    	//获取geoLocation对象
	        GeoLocationRequest geoLocationRequest = WebUtils.getHttpServletRequestGeoLocationFromRequestContext();
	
			//获取用户指纹
	    	String fpVisitorId = HttpRequestUtil.getHttpServletRequestFPVisitorId(WebUtils.getHttpServletRequestFromExternalWebflowContext());
	        
			//获取凭据对象
			Credential credential = event.getCredential();
			log.debug("handleCasAuthenticationTransactionFailureEvent, credential: {}", credential);
			
			//凭据唯一标识
			credential.getId();

			// 设置参数
			String agentType = null;
			String agentId = null;
			Account account = null;
			
			// The credential-to-account mapping is the same as on success. A failed attempt is
			// logged only when the credential already carries an Account, so failures where no
			// account was resolved publish nothing.
			if(credential instanceof FederatedClientCredential) {
				FederatedClientCredential c = (FederatedClientCredential)credential;
				account = c.getAccount();
				agentType = c.getAgentType();
				agentId = c.getAgentId();
			}else if(credential instanceof CasServerAccountCredential) {
				CasServerAccountCredential c = (CasServerAccountCredential)credential;
				account = c.getAccount();
				agentType = c.getAgentType();
				agentId = c.getAgentId();
			}else if(credential instanceof PasswordlessTokenCredential) {
				PasswordlessTokenCredential c = (PasswordlessTokenCredential)credential;
				account = c.getAccount();
			}else if(credential instanceof AppTokenCredential) {
				AppTokenCredential c = (AppTokenCredential)credential;
				account = c.getAccount();
			}else if(credential instanceof QrCodeCredential) {
				QrCodeCredential c = (QrCodeCredential)credential;
				account = c.getAccount();
			}else if(credential instanceof CasClientCredential) {
				CasClientCredential c = (CasClientCredential)credential;
				account = c.getAccount();
			}else if(credential instanceof OAuthCodeCredential) {
				OAuthCodeCredential c = (OAuthCodeCredential)credential;
				account = c.getAccount();
			}else if(credential instanceof HmcCredential) {
				HmcCredential c = (HmcCredential)credential;
				account = c.getAccount();
			}else if(credential instanceof WeixinMPCredential) {
				WeixinMPCredential c = (WeixinMPCredential)credential;
				account = c.getAccount();
				agentType = c.getAgentType();
				agentId = c.getAgentId();
			}else if(credential instanceof WorkWeixinH5Credential) {
				WorkWeixinH5Credential c = (WorkWeixinH5Credential)credential;
				account = c.getAccount();
				agentType = c.getAgentType();
				agentId = c.getAgentId();
			}else if(credential instanceof DingtalkH5Credential) {
				DingtalkH5Credential c = (DingtalkH5Credential)credential;
				account = c.getAccount();
				agentType = c.getAgentType();
				agentId = c.getAgentId();
			}
			// Returning here means no AuthenticationFailedLogEvent is published for this attempt.
			if(account == null) {
				return;
			}

			// The field derivation, the "unknown.ip" fallback and the geolocation joining are the
			// same as in the success handler.
			String loginType = account.getLoginType();
			
			//登录用户名
            String loginUsername = account.getLoginName();

            //登录账号
			String accountName = account.getUsername();
			
			//用户ID
			String userId = account.getUserId();
			
			//用户姓名
			String userName = account.getName();
			
			//用户身份编码
			String identityTypeCode = account.getIdentityTypeCode();
			
			//用户身份名称
			String identityTypeName = account.getIdentityTypeName();
			
			//用户机构编码
			String organizationCode = account.getOrganizationCode();
			
			//用户机构名称
			String organizationName = account.getOrganizationName();
			
			//用户登录IP
			String ip = clientInfo != null ? clientInfo.getClientIpAddress() : "unknown.ip";
			
			//用户登录UA agent
			String userAgent = agent;
			
			//用户GEO
			String geoLocation = geoLocationRequest != null ? StringUtils.join(new String[] {
					geoLocationRequest.getLatitude(),
					geoLocationRequest.getLongitude(),
					geoLocationRequest.getAccuracy(),
					geoLocationRequest.getTimestamp()
			}, ",") : "";
			
			//登录入口
			String entryPoint = ENTRY_POINT_CAS;
			
			//登录跟踪节点
			String traceNode = this.traceNode;
					
			//是否匹配跟踪节点
			Boolean traceMatches = matchesTraceNode(traceNode, identityTypeCode);
			
			//指纹标识
			String fingerprintId = fpVisitorId;

			
			//认证时间
			Date authnTime = new Date(event.getTimestamp());
			//获取不到agentId的时候用fingerprintId补上
			if(agentId == null) {
				// The same fingerprint fallback applies as on success, so the two logs fill
				// agentId alike.
				agentId = fingerprintId;
			}

			//认证失败原因
			String authnFailReason = "";
			// Only the last message in the failures map's iteration order is kept. Two handler
			// failures leave the second one's message; no failures leave ""; a throwable without a
			// message leaves null.
			for (Throwable e : event.getFailures().values()) {
				authnFailReason = e.getMessage();
			}

			// The argument order must match the AuthenticationFailedLog constructor, with the
			// failure reason last, after authnTime.
			AuthenticationFailedLog authenticationFailedLog = 
					new AuthenticationFailedLog(accountName, userId, userName, identityTypeCode, identityTypeName,
							organizationCode, organizationName, loginUsername, loginType, agentType, agentId, 
							ip, fingerprintId, userAgent, geoLocation, entryPoint, traceNode, traceMatches, 
							authnTime, authnFailReason);
			// Published through the same publisher as the success log, as an
			// AuthenticationFailedLogEvent.
			applicationEventPublisher.publishEvent(new AuthenticationFailedLogEvent(authenticationFailedLog));
			
		} catch (Exception e) {
			// The exception is printed and swallowed here as well, so the failed-authentication
			// flow is not disturbed.
			e.printStackTrace(); 
		}
	}
	
	/**
	 * Not annotated, so it receives no events and records nothing.
	 */
	public void handleCasAuthenticationPolicyFailureEvent(CasAuthenticationPolicyFailureEvent event)  {
		//此事件不做记录
	}
	
	/**
	 * Not annotated either; the completed transaction is not logged.
	 */
	public void handleCasAuthenticationTransactionCompletedEvent(CasAuthenticationTransactionCompletedEvent event)  {
		//此事件不做记录
	}
	
	/**
	 * 对外发布认证成功后生成SSO的票据
	 */
	@EventListener
	public void handleCasTicketGrantingTicketCreatedEvent(CasTicketGrantingTicketCreatedEvent event) {
		// Publishes an SSOLoginedLogEvent when a ticket-granting ticket is created. The login time
		// and computed expiry both come from the ticket.
		log.debug("handleCasTicketGrantingTicketCreatedEvent: {}", event);
		try {
			
	        // Request-derived values are read exactly as in the authentication handlers, with the
	        // same null handling.
	        ClientInfo clientInfo = ClientInfoHolder.getClientInfo();
	        
	    	//获取agent字符串
	        String agent = WebUtils.getHttpServletRequestUserAgentFromRequestContext();
			
	    	//获取geoLocation对象
	        GeoLocationRequest geoLocationRequest = WebUtils.getHttpServletRequestGeoLocationFromRequestContext();
	
			//获取用户指纹
	    	String fpVisitorId = HttpRequestUtil.getHttpServletRequestFPVisitorId(WebUtils.getHttpServletRequestFromExternalWebflowContext());

	        //================= getAuthentication
			Authentication authentication = event.getTicketGrantingTicket().getAuthentication();
	        
			// Here the account comes from the authenticated principal, not from the credential, so
			// credential type does not matter.
			Account account = null;
			//账号属性对象赋值
	        Map<String, Object> principalAttributes = authentication.getPrincipal().getAttributes();
			// Without an "account" principal attribute, account stays null and the handler returns
			// below.
			if (principalAttributes.containsKey("account")) {
				Object obj = principalAttributes.get("account");
				// CollectionUtils.toCollection turns either a single value or a collection into a
				// set, so both a bare Account and a one-element list are accepted.
				Set<Object> values = CollectionUtils.toCollection(obj);
				if (!values.isEmpty()) {
					// When the attribute holds several values, only the first in the set's
					// iteration order is examined.
					Object objAccount = values.iterator().next();
					// A first value that is not an Account leaves account null, even if a later
					// value is one.
					if (Account.class.isInstance(objAccount)) {
						account = (Account) objAccount;
					}
				}
			}
			//getPrincipal.getAttributes(account)是必须属性
			if(account == null) {
				// No account means no SSO login record for this ticket.
				return;
			}

			// The fields are the same as in the authentication logs, but no agent type or id is
			// recorded.
			String loginType = account.getLoginType();
			
			//登录用户名
	        String loginUsername = account.getLoginName();

	        //登录账号
			String accountName = account.getUsername();
			
			//用户ID
			String userId = account.getUserId();
			
			//用户姓名
			String userName = account.getName();
			
			//用户身份编码
			String identityTypeCode = account.getIdentityTypeCode();
			
			//用户身份名称
			String identityTypeName = account.getIdentityTypeName();
			
			//用户机构编码
			String organizationCode = account.getOrganizationCode();
			
			//用户机构名称
			String organizationName = account.getOrganizationName();
			
			//用户登录IP
			String ip = clientInfo != null ? clientInfo.getClientIpAddress() : "unknown.ip";
			
			//用户登录UA agent
			String userAgent = agent;
			
			//用户GEO
			String geoLocation = geoLocationRequest != null ? StringUtils.join(new String[] {
					geoLocationRequest.getLatitude(),
					geoLocationRequest.getLongitude(),
					geoLocationRequest.getAccuracy(),
					geoLocationRequest.getTimestamp()
			}, ",") : "";
			
			//登录入口
			String entryPoint = ENTRY_POINT_CAS;
			
			//登录跟踪节点
			String traceNode = this.traceNode;
					
			//是否匹配跟踪节点
			Boolean traceMatches = matchesTraceNode(traceNode, identityTypeCode);
			
			//指纹标识
			String fingerprintId = fpVisitorId;

			//登录时间
			long creationMilli = event.getTicketGrantingTicket().getCreationTime().
					withZoneSameInstant(ZoneId.of(ZoneId.SHORT_IDS.get("CTT"))).toInstant().toEpochMilli();
			// withZoneSameInstant keeps the instant, so creationMilli equals the creation time's
			// epoch milliseconds, whichever zone the "CTT" short id resolves to.
			Date loginTime = new Date(creationMilli);

			//超时处理
			TicketGrantingTicket ticketGrantingTicket = event.getTicketGrantingTicket();
			// Starts from the policy's plain time-to-live. That value is kept if anything in the
			// block below throws.
			Long timeToLive = ticketGrantingTicket.getExpirationPolicy().getTimeToLive();
			// The inner try means a failure here, such as the cast, still lets the login be logged
			// with the default lifetime.
			try {
				// The remember-me flag is read from the authentication attributes through the
				// ticket viewed as a TicketState.
				TicketState ticketState = TicketState.class.cast(ticketGrantingTicket);
				Map<String, Object> attrs = ticketState.getAuthentication().getAttributes();
				// This attribute key is the CAS remember-me marker set on the authentication.
				Object o = attrs.get("org.apereo.cas.authentication.principal.REMEMBER_ME");
				// The remember-me path is taken when the value is non-null, is not Boolean.FALSE,
				// and is not a collection containing FALSE. TRUE, [true] or any other non-null
				// object qualifies; FALSE or [false] does not.
				if (o != null
						&& ((!(o instanceof Boolean)) || ((Boolean) o).booleanValue())
						&& ((!(o instanceof Collection<?>)) || (!((Collection<?>) o).contains(Boolean.FALSE)))) {
					//记住我时按票据状态计算存活时间
					timeToLive = ticketGrantingTicket.getExpirationPolicy().getTimeToLive(ticketState);
				}
				else {
					// Without remember-me, the idle timeout is used as the expected lifetime.
					timeToLive = ticketGrantingTicket.getExpirationPolicy().
							getTimeToIdle();
					// An idle timeout of zero falls back to the plain time-to-live. For example,
					// idle 0 with TTL 28800 gives 28800.
					if (timeToLive == 0) {
						// This is the same value as the initial default, taken again from the
						// policy.
						timeToLive = ticketGrantingTicket.getExpirationPolicy().getTimeToLive();
					}
				}
			} catch (Exception e) {
				// Printed only; timeToLive keeps the value it had when the exception occurred.
				e.printStackTrace();
			}
			// timeToLive is treated as seconds, and multiplying by 1000L keeps the arithmetic in
			// long. creationMilli 1,000,000 with timeToLive 7,200 gives 1,000,000 + 7,200,000 =
			// 8,200,000.
			Date expireTime = new Date((creationMilli + timeToLive * 1000L));

            //Ticket对象
			String ticketGrantingTicketId = event.getTicketGrantingTicket().getId();

            // The ticket-granting ticket id ties this login record to later logout, expiry and
            // service-access records.
            SSOLoginedLog ssoLoginedLog = 
            		new SSOLoginedLog(accountName, userId, userName, identityTypeCode, identityTypeName,
							organizationCode, organizationName, loginUsername, loginType, 
							ip, fingerprintId, userAgent, geoLocation, entryPoint, traceNode, traceMatches, 
							loginTime, expireTime, ticketGrantingTicketId);
            // Published as an SSOLoginedLogEvent for downstream listeners.
            applicationEventPublisher.publishEvent(new SSOLoginedLogEvent(ssoLoginedLog));
            
		} catch (Exception e) {
			// A failure anywhere above, including a null authentication or principal, is printed,
			// and no login record is published.
			e.printStackTrace(); 
		}
	}
	
	/**
	 * 对外发布登出销毁掉票据
	 */
	@EventListener
	public void handleCasTicketGrantingTicketDestroyedEvent(CasTicketGrantingTicketDestroyedEvent event) {
		// Records a logout as the event timestamp plus the destroyed ticket-granting ticket's id.
		log.debug("handleCasTicketGrantingTicketDestroyedEvent: {}", event);
		try {
			//时间戳
			Date logoutTime = new Date(event.getTimestamp());
			// This is the same id stored in SSOLoginedLog, which lets the login and logout records
			// be matched.
			String ticketGrantingTicketId = event.getTicketGrantingTicket().getId();
			//输出记录
            SSOLogoutedLog ssoLogoutedLog = 
            		new SSOLogoutedLog(logoutTime, ticketGrantingTicketId);
            // Published without any account or request data, so it works even outside a web
            // request.
            applicationEventPublisher.publishEvent(new SSOLogoutedLogEvent(ssoLogoutedLog));
            
		} catch (Exception e) {
			// Printed and swallowed, so ticket destruction proceeds either way.
			e.printStackTrace(); 
		}
	}
	 
	/**
	 * 对外发布SSO票据过期
	 */
	@EventListener
	public void handleCasServerTicketGrantedTicketExpiredEvent(CasServerTicketGrantedTicketExpiredEvent event) {
		// Records the expiry of a ticket-granting ticket, using the event's timestamp as the
		// expiry time.
		log.debug("handleCasServerTicketGrantedTicketExpiredEvent: {}", event);
		try {
			//时间戳
			Date expiredTime = new Date(event.getTimestamp());
			// This site-specific event carries the id as a string rather than the ticket object.
			String ticketGrantingTicketId = event.getTicketGrantingTicketId();
			//输出记录
			SSOExpiredLog ssoExpiredLog = 
					new SSOExpiredLog(expiredTime, ticketGrantingTicketId);
            // Published as an SSOExpiredLogEvent with only the time and ticket id.
            applicationEventPublisher.publishEvent(new SSOExpiredLogEvent(ssoExpiredLog));
            
		} catch (Exception e) {
			e.printStackTrace(); 
		}
	}
	
	/**
	 * 对外发布接入生成授权的票据
	 */
	@EventListener
	public void handleCasServiceTicketGrantedEvent(CasServiceTicketGrantedEvent event) {
		// Publishes a ServiceAccessingLogEvent when a service ticket is issued. It combines
		// account data from the ticket-granting ticket with the target service's details.
		log.debug("handleCasServiceTicketGrantedEvent: {}", event);
		try {
	        ClientInfo clientInfo = ClientInfoHolder.getClientInfo();
	        
	    	//获取agent字符串
	        String agent = WebUtils.getHttpServletRequestUserAgentFromRequestContext();
			
	    	//获取geoLocation对象
	        GeoLocationRequest geoLocationRequest = WebUtils.getHttpServletRequestGeoLocationFromRequestContext();
	
			//获取用户指纹
	    	String fpVisitorId = HttpRequestUtil.getHttpServletRequestFPVisitorId(WebUtils.getHttpServletRequestFromExternalWebflowContext());

	        //================= getAuthentication
			Authentication authentication = event.getTicketGrantingTicket().getAuthentication();
	        
			// The account is resolved from the principal's "account" attribute, exactly as in the
			// ticket-granting-ticket handler.
			Account account = null;
			//账号属性对象赋值
	        Map<String, Object> principalAttributes = authentication.getPrincipal().getAttributes();
			if (principalAttributes.containsKey("account")) {
				Object obj = principalAttributes.get("account");
				Set<Object> values = CollectionUtils.toCollection(obj);
				if (!values.isEmpty()) {
					Object objAccount = values.iterator().next();
					if (Account.class.isInstance(objAccount)) {
						account = (Account) objAccount;
					}
				}
			}
			//getPrincipal.getAttributes(account)是必须属性
			if(account == null) {
				return;
			}

			// The login type and login name are taken before the service lookups. Both lookups can
			// end the handler early.
			String loginType = account.getLoginType();

			//登录用户名
	        String loginUsername = account.getLoginName();

	        //获取service
			String serviceId = event.getServiceTicket().getService().getId();
			// The service ticket's URL is matched against registered services. No match logs an
			// error and nothing is published.
			RegisteredService registeredService = servicesManager.findServiceBy(serviceId);
			if(registeredService == null){
				log.error("RegisteredService find by [{}] is null.", serviceId);
				return;
			}
            // A second lookup maps the registered service id to this site's Service. The log uses
            // this record's id, name and information URL.
            Service service = casServerSaApiServiceRepository.loadByRegisteredServiceId(registeredService.getId());
            // A missing Service also ends the handler after an error log.
            if(service == null){
				log.error("Service find by [{}] is null.", registeredService.getId());
				return;
			}

            //登录账号
			String accountName = account.getUsername();
			
			//用户ID
			String userId = account.getUserId();
			
			//用户姓名
			String userName = account.getName();
			
			//用户身份编码
			String identityTypeCode = account.getIdentityTypeCode();
			
			//用户身份名称
			String identityTypeName = account.getIdentityTypeName();
			
			//用户机构编码
			String organizationCode = account.getOrganizationCode();
			
			//用户机构名称
			String organizationName = account.getOrganizationName();
			
			//用户登录IP
			String ip = clientInfo != null ? clientInfo.getClientIpAddress() : "unknown.ip";
			
			//用户登录UA agent
			String userAgent = agent;
			
			//用户GEO
			String geoLocation = geoLocationRequest != null ? StringUtils.join(new String[] {
					geoLocationRequest.getLatitude(),
					geoLocationRequest.getLongitude(),
					geoLocationRequest.getAccuracy(),
					geoLocationRequest.getTimestamp()
			}, ",") : "";

			//登录入口
			String entryPoint = ENTRY_POINT_CAS;

			//登录跟踪节点
			String traceNode = this.traceNode;

			//是否匹配跟踪节点
			Boolean traceMatches = matchesTraceNode(traceNode, identityTypeCode);

			//指纹标识
			String fingerprintId = fpVisitorId;

            //接入时间
			Date accessingTime = new Date(event.getTimestamp());

            //Ticket对象
			String ticketGrantingTicketId = event.getTicketGrantingTicket().getId();
			// Both ticket ids are recorded so that a later ServiceAccessedLog or
			// ServiceNotValidatedLog can be matched to this entry.
			String serviceTicketId = event.getServiceTicket().getId();

            // The argument order must follow the ServiceAccessingLog constructor, with the service
            // fields placed before the time and ticket ids.
            ServiceAccessingLog serviceAccessingLog =
            		new ServiceAccessingLog(accountName, userId, userName, identityTypeCode, identityTypeName,
							organizationCode, organizationName, loginUsername, loginType,
							ip, fingerprintId, userAgent, geoLocation, entryPoint, traceNode, traceMatches,
							service.getId(), service.getName(), service.getInformationUrl(),
							accessingTime, ticketGrantingTicketId, serviceTicketId);
            // The guard avoids building the toString text when debug logging is off.
            if (log.isDebugEnabled()) {
                log.debug("ServiceAccessingLog: {}", serviceAccessingLog.toString());
            }
            // Published as a ServiceAccessingLogEvent.
            applicationEventPublisher.publishEvent(new ServiceAccessingLogEvent(serviceAccessingLog));
            
		} catch (Exception e) {
			e.printStackTrace(); 
		}
	}
	 
	/**
	 * 对外发布接入校验票据
	 */
	@EventListener
	public void handleCasServiceTicketValidatedEvent(CasServiceTicketValidatedEvent event) {
		// Records a successful validation as the event time plus the ticket-granting and service
		// ticket ids.
		log.debug("handleCasServiceTicketValidatedEvent: {}", event);
		try {
			//时间戳
			Date accessedTime = new Date(event.getTimestamp());
			// The ticket-granting ticket id is reached through the service ticket, matching the
			// pair stored in ServiceAccessingLog.
			String ticketGrantingTicketId = event.getServiceTicket().getTicketGrantingTicket().getId();
			String serviceTicketId = event.getServiceTicket().getId();
			//输出记录
            ServiceAccessedLog serviceAccessedLog = 
            		new ServiceAccessedLog(accessedTime, ticketGrantingTicketId, serviceTicketId);
            if (log.isDebugEnabled()) {
                log.debug("ServiceAccessedLog: {}", serviceAccessedLog.toString());
            }
            // Published as a ServiceAccessedLogEvent.
            applicationEventPublisher.publishEvent(new ServiceAccessedLogEvent(serviceAccessedLog));
            
		} catch (Exception e) {
			e.printStackTrace(); 
		}
	}
	
	/**
	 * 对外发布服务票据过期未校验
	 */
	@EventListener
	public void handleCasServerServiceTicketExpiredEvent(CasServerServiceTicketExpiredEvent event) {
		// Records a service ticket that expired without being validated.
		log.debug("handleCasServerServiceTicketExpiredEvent: {}", event);
		try {
			//时间戳
			Date expiredTime = new Date(event.getTimestamp());
			// Only the service ticket id is available, so this record is matched to its accessing
			// log by that id alone.
			String serviceTicketId = event.getServiceTicketId();
			//输出记录
            ServiceNotValidatedLog serviceNotValidateLog = 
            		new ServiceNotValidatedLog(expiredTime, serviceTicketId);
            if (log.isDebugEnabled()) {
                log.debug("ServiceNotValidatedLog: {}", serviceNotValidateLog.toString());
            }
            // Published as a ServiceNotValidatedLogEvent.
            applicationEventPublisher.publishEvent(new ServiceNotValidatedLogEvent(serviceNotValidateLog));
            
		} catch (Exception e) {
			e.printStackTrace(); 
		}
	}

	/**
	 * 获取applicationEventPublisher
	 */
	public ApplicationEventPublisher getApplicationEventPublisher() {
		// Exposes the injected publisher; the handlers themselves use the field directly.
		return applicationEventPublisher;
	}

	/**
	 * 获取traceNode
	 */
	public String getTraceNode() {
		// Returns the configured trace node, which is "NONE" when the property is unset.
		return traceNode;
	}

	/**
	 * 获取servicesManager
	 */
	public ServicesManager getServicesManager() {
		// Returns the services manager used to resolve service URLs.
		return servicesManager;
	}

	/**
	 * 获取casServerSaApiServiceRepository
	 */
	public ServiceRepository getCasServerSaApiServiceRepository() {
		// Returns the repository that maps registered service ids to Service records.
		return casServerSaApiServiceRepository;
	}

	/**
	 * 获取casServerServiceRegistry
	 */
	public ServiceRegistry getCasServerServiceRegistry() {
		// Returns the injected service registry as it stands.
		return casServerServiceRegistry;
	}
}
