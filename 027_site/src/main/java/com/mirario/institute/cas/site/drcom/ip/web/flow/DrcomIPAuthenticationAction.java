/*
 * Runs as the login flow's start state and signs a user in by network address, in two passes
 * through doExecute. On the first pass, with no username posted, it checks that the feature is
 * enabled, that the client IP is known and inside the configured CIDR ranges, and that no live
 * ticket-granting ticket exists. It then asks DrcomUtils for the account bound to that IP, stores
 * the outcome in flow scope and returns error, which sends the flow back to the login form. When
 * the form posts drcomUsername, the name must equal the stored account; a DrcomIPCredential is
 * then placed in the context and the parent action performs the authentication. The flow-scope
 * keys drcomIPSuccess, drcomIP and drcomAccount carry state between the passes and are cleared
 * after the second.
 */
package com.mirario.institute.cas.site.drcom.ip.web.flow;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.account.service.AccountService;
import com.mirario.institute.cas.site.config.ConfigUtil;
import com.mirario.institute.cas.site.drcom.ip.authentication.DrcomIPCredential;
import com.mirario.institute.cas.site.drcom.ip.utils.DrcomUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apereo.cas.CentralAuthenticationService;
import org.apereo.cas.authentication.adaptive.AdaptiveAuthenticationPolicy;
import org.apereo.cas.authentication.principal.Service;
import org.apereo.cas.services.ServicesManager;
import org.apereo.cas.ticket.TicketGrantingTicket;
import org.apereo.cas.web.flow.actions.AbstractAuthenticationAction;
import org.apereo.cas.web.flow.resolver.CasDelegatingWebflowEventResolver;
import org.apereo.cas.web.flow.resolver.CasWebflowEventResolver;
import org.apereo.cas.web.support.WebUtils;
import org.apereo.inspektr.common.web.ClientInfo;
import org.apereo.inspektr.common.web.ClientInfoHolder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

public class DrcomIPAuthenticationAction extends AbstractAuthenticationAction {
	
	private static final Logger log = LoggerFactory.getLogger(DrcomIPAuthenticationAction.class);
	
	/**
	 * Injected defaults only; doExecute lets ConfigUtil values under the same keys override them
	 * on each request.
	 */
	@Value("${drcom.ip.server.url:}")
	private String serverUrl;
	@Value("${drcom.ip.iusername:}")
	private String iusername;
	@Value("${drcom.ip.sign.key:}")
	private String signKey;
	
	@Autowired
	private AccountService accountService;
	
	private final CentralAuthenticationService centralAuthenticationService;
	private final ServicesManager servicesManager;

	public DrcomIPAuthenticationAction(CasDelegatingWebflowEventResolver initialAuthenticationAttemptWebflowEventResolver,
			CasWebflowEventResolver serviceTicketRequestWebflowEventResolver,
			AdaptiveAuthenticationPolicy adaptiveAuthenticationPolicy, ServicesManager servicesManager,
			CentralAuthenticationService centralAuthenticationService) {
		super(initialAuthenticationAttemptWebflowEventResolver, serviceTicketRequestWebflowEventResolver,
				adaptiveAuthenticationPolicy);
		
		this.servicesManager = servicesManager;
		this.centralAuthenticationService = centralAuthenticationService;
	}
	
	@Override
	protected Event doExecute(RequestContext requestContext) {
		Boolean drcomIPLoginEnabled = ConfigUtil.instance().getConfigValue("drcom.ip.login.enabled", false);
		// Both values go into flow scope before any early return, so the login view can read them
		// even when the feature is off.
		requestContext.getFlowScope().put("drcomIPLoginEnabled", drcomIPLoginEnabled);
		String drcomIPLoginInfo = ConfigUtil.instance().getConfigValue("drcom.ip.login.info", "校园网");
		requestContext.getFlowScope().put("drcomIPLoginInfo", drcomIPLoginInfo);
		if(!drcomIPLoginEnabled) {
			return error();
		}
		
		ClientInfo clientInfo = ClientInfoHolder.getClientInfo();
		if (clientInfo == null || StringUtils.isBlank(clientInfo.getClientIpAddress())) {
			log.warn("DrcomIPAuthenticationAction, clientInfo is null or blank");
			requestContext.getFlowScope().put("drcomIPSuccess", false);
			return error();
		}
		
		String ip = clientInfo != null ? clientInfo.getClientIpAddress() : "unknown.ip";
		String drcomIPLoginIprange = ConfigUtil.instance().getConfigValue("drcom.ip.login.iprange", null);
		// A blank range list allows every address; otherwise the IP must match at least one
		// comma-separated entry.
		if (StringUtils.isNotBlank(drcomIPLoginIprange)) {
			boolean isInRange = false;
			String[] cidrs;
			cidrs = drcomIPLoginIprange.split(",");
			for (String cidr : cidrs) {
				if (StringUtils.isNotBlank(cidr) && isInRange(ip, cidr.trim())) {
					isInRange = true;
					break;
				}
			}
			if(!isInRange) {
				log.warn("DrcomIPAuthenticationAction, ip [{}] is not in range [{}]", ip, drcomIPLoginIprange);
				requestContext.getFlowScope().put("drcomIPSuccess", false);
				return error();
			}
		}
		
		// A user who already holds an unexpired ticket-granting ticket skips IP login, and a
		// failed lookup is treated the same way, so the normal form is shown.
		String tgtId = WebUtils.getTicketGrantingTicketId(requestContext);
		if (StringUtils.isNotBlank(tgtId)) {
			try {
				TicketGrantingTicket ticketGrantingTicket = (TicketGrantingTicket) this.centralAuthenticationService.getTicket(tgtId, TicketGrantingTicket.class);
				if (ticketGrantingTicket != null && !ticketGrantingTicket.isExpired()) {
					return error();
				}
			} catch(Exception ex) {
				return error();
			}
		}
		
		HttpServletRequest request = WebUtils.getHttpServletRequestFromExternalWebflowContext(requestContext);
		Service service = WebUtils.getService(requestContext);
		
		String drcomUsername = request.getParameter("drcomUsername");
		
		// These values were stored by an earlier pass through this method in the same flow
		// execution.
		Boolean drcomIPSuccess = requestContext.getFlowScope().getBoolean("drcomIPSuccess", null);
		String drcomIP = requestContext.getFlowScope().getString("drcomIP", null);
		String drcomAccount = requestContext.getFlowScope().getString("drcomAccount", null);
		
		// The query runs only on a fresh pass. If an earlier pass stored drcomIPSuccess false and
		// no username is posted, this branch is skipped, the else branch below clears the keys,
		// and the next pass queries again.
		if(drcomIPSuccess == null && StringUtils.isBlank(drcomUsername)) {
			
			// 模拟账户，用于终端接入人员测试调试
			String demoAccount = ConfigUtil.instance().getConfigValue("drcom.ip.demo.account", "");
			
			String serverUrl = ConfigUtil.instance().getConfigValue("drcom.ip.server.url", this.serverUrl);
			String iusername = ConfigUtil.instance().getConfigValue("drcom.ip.iusername", this.iusername);
			String signKey = ConfigUtil.instance().getConfigValue("drcom.ip.sign.key", this.signKey);
			
			// start_rn and end_rn of "1" are sent as raw JSON numbers; only the first list entry
			// is used either way.
			JSONObject drcomAccountInfo = DrcomUtils.queryAccountByIp(serverUrl, iusername, signKey, "S14", ip, "1", "1", demoAccount);
			
			if(drcomAccountInfo == null) {
				log.warn("DrcomIPAuthenticationAction, drcomAccountInfo is null");
				requestContext.getFlowScope().put("drcomIPSuccess", false);
				return error();
			}
			
			String account = drcomAccountInfo.getString("account");
			requestContext.getFlowScope().put("drcomIPSuccess", true);
			requestContext.getFlowScope().put("drcomIP", ip);
			requestContext.getFlowScope().put("drcomAccount", account);
			
			// Returning error even after a hit sends the flow back to the login form with the
			// found account in flow scope; authentication happens only once the form posts that
			// name back.
			return error();
		}
		
		// The posted name must equal the account stored from the query for this IP; any other
		// name, or a false or missing drcomIPSuccess, ends in error with the keys cleared.
		if(Boolean.TRUE.equals(drcomIPSuccess) && drcomUsername != null && drcomUsername.equals(drcomAccount)) {
			Account account = accountService.loadAccountByUsername(drcomAccount);
			DrcomIPCredential drcomIPCredential = new DrcomIPCredential(drcomIP, drcomAccount, service);
			drcomIPCredential.setAccount(account);
			
			WebUtils.putCredential(requestContext, drcomIPCredential);
			// The keys are cleared before authenticating so any later pass starts over with a
			// fresh query.
			requestContext.getFlowScope().remove("drcomIPSuccess");
			requestContext.getFlowScope().remove("drcomIP");
			requestContext.getFlowScope().remove("drcomAccount");
			
			return super.doExecute(requestContext);
			
		} else {
			requestContext.getFlowScope().remove("drcomIPSuccess");
			requestContext.getFlowScope().remove("drcomIP");
			requestContext.getFlowScope().remove("drcomAccount");
		}
		
		return error();
	}
	
	// Checks whether an IPv4 address lies within the given CIDR block (a bare address means /32)
	private boolean isInRange(String ip, String cidr) {
		String[] ips = ip.split("\\.");
		int ipAddr = (Integer.parseInt(ips[0]) << 24)
				| (Integer.parseInt(ips[1]) << 16)
				| (Integer.parseInt(ips[2]) << 8) | Integer.parseInt(ips[3]);
		int type = 32;
		if (cidr.indexOf("/") > 0) {
			type = Integer.parseInt(cidr.replaceAll(".*/", ""));
		}
		int mask = 0xFFFFFFFF << (32 - type);
		String cidrIp = cidr.replaceAll("/.*", "");
		String[] cidrIps = cidrIp.split("\\.");
		int cidrIpAddr = (Integer.parseInt(cidrIps[0]) << 24)
				| (Integer.parseInt(cidrIps[1]) << 16)
				| (Integer.parseInt(cidrIps[2]) << 8)
				| Integer.parseInt(cidrIps[3]);

		return (ipAddr & mask) == (cidrIpAddr & mask);
	}

}
