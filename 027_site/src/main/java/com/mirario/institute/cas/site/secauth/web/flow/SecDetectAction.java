/*
 * A Spring Web Flow action that decides whether the current login must pass a second check. It
 * returns null when no check is needed and the secAuth event when one is. It reads flags that
 * earlier steps and SecVerifyAction leave in flow scope, global switches from ConfigUtil, and the
 * service's secEnabled and secAccounts properties. A passed check, or certain first logins, start
 * a silence window keyed by the ticket-granting ticket id, and while it is open later runs skip
 * the check. When a check is needed, it builds a SecState, stores it and puts its key in flow
 * scope as secState, for SecController and SecVerifyAction to use.
 */
package com.mirario.institute.cas.site.secauth.web.flow;

import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.account.service.AccountService;
import com.mirario.institute.cas.site.attest.detect.Detector;
import com.mirario.institute.cas.site.config.ConfigUtil;
import com.mirario.institute.cas.site.secauth.silencestate.SecSilenceStateStore;
import com.mirario.institute.cas.site.secauth.state.SecState;
import com.mirario.institute.cas.site.secauth.state.SecStateStore;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apereo.cas.authentication.Authentication;
import org.apereo.cas.authentication.AuthenticationException;
import org.apereo.cas.authentication.AuthenticationServiceSelectionPlan;
import org.apereo.cas.authentication.principal.Service;
import org.apereo.cas.services.RegisteredService;
import org.apereo.cas.services.RegisteredServiceProperty;
import org.apereo.cas.services.ServicesManager;
import org.apereo.cas.ticket.AbstractTicketException;
import org.apereo.cas.ticket.InvalidTicketException;
import org.apereo.cas.ticket.registry.TicketRegistrySupport;
import org.apereo.cas.util.CollectionUtils;
import org.apereo.cas.web.support.WebUtils;
import org.apereo.inspektr.common.web.ClientInfo;
import org.apereo.inspektr.common.web.ClientInfoHolder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.webflow.action.AbstractAction;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

/**
 * 二次认证检测. We check to see if the service requires SEC authn.
 */
public class SecDetectAction extends AbstractAction {
    /**
     * 日志
     */
    private static final Logger log = LoggerFactory.getLogger(SecDetectAction.class);
    /**
     * secAuth
     */
    public static final String EVENT_ID_SEC_AUTH = "secAuth";
    /**
     * TicketRegistrySupport
     */
    private final TicketRegistrySupport ticketRegistrySupport;
    /**
     * AuthenticationServiceSelectionPlan
     */
    private final AuthenticationServiceSelectionPlan authenticationRequestServiceSelectionStrategies;
    /**
     * ServicesManager
     */
    private final ServicesManager servicesManager;

    
    @Autowired
    @Qualifier("usernameLoginIpDetector")
    private Detector usernameLoginIpDetector;

    /**
     * Holds SecState records. The key returned by createState is the only handle the later steps
     * have on a record.
     */
    @Autowired
    private SecStateStore secStateStore;
    
    /**
     * Keyed by ticket-granting ticket id. A stored start time means the check is silenced for that
     * ticket.
     */
    @Autowired
    private SecSilenceStateStore secSilenceStateStore;

    /**
     * Used here only to reload group ids when the login is not creating a new TGT.
     */
    @Autowired
	private AccountService accountService;
    
    /**
     * Do execute.
     *
     * @param requestContext the request context
     * @return the event
     * @throws Exception the exception
     */
    @Override
    protected Event doExecute(final RequestContext requestContext) throws Exception {

        // With the global switch off, the action never checks. SecVerifyAction also reports
        // success in that case.
        boolean secEnabled = ConfigUtil.instance().getConfigValue("casServer.config.secEnabled", false);
    	if (!secEnabled) {
    		return null;
    	}

    	Service service = WebUtils.getService(requestContext);
        log.debug("Service asking for service ticket is [{}]", service);

        final String ticketGrantingTicket = WebUtils.getTicketGrantingTicketId(requestContext);
        log.debug("Ticket-granting ticket found in the context is [{}]", ticketGrantingTicket);

        // Each flag is true only if the flow-scope value prints as exactly "true" (a Boolean true
        // or that string), false for any other value, and null when absent. The is... booleans
        // below treat null as false.
        Boolean loginByUsernamePassword = requestContext.getFlowScope().contains("loginByUsernamePassword")?"true".equals(String.valueOf(requestContext.getFlowScope().get("loginByUsernamePassword")))?true:false:null; 

        Boolean loginForCreateTGT = requestContext.getFlowScope().contains("loginForCreateTGT")?"true".equals(String.valueOf(requestContext.getFlowScope().get("loginForCreateTGT")))?true:false:null; 
        
        Boolean loginByAppToken = requestContext.getFlowScope().contains("loginByAppToken")?"true".equals(String.valueOf(requestContext.getFlowScope().get("loginByAppToken")))?true:false:null;
        
        Boolean mfaVeriySuccess = requestContext.getFlowScope().contains("mfaVeriySuccess")?"true".equals(String.valueOf(requestContext.getFlowScope().get("mfaVeriySuccess")))?true:false:null;

        Boolean secVeriySuccess = requestContext.getFlowScope().contains("secVeriySuccess")?"true".equals(String.valueOf(requestContext.getFlowScope().get("secVeriySuccess")))?true:false:null;

        // Defaults to 10 minutes. Zero or a negative value leaves expireTime at -1, which turns
        // off every renewSilenceState call below.
        int secTimeSilenceInMinutes = ConfigUtil.instance().getConfigValue("casServer.config.secTimeSilenceInMinutes", 10);
        
        boolean secStrategyStaticFirst = ConfigUtil.instance().getConfigValue("casServer.config.secStrategyStaticFirst", false);

        boolean isLoginForCreateTGT = 		loginForCreateTGT 		!= null && loginForCreateTGT;
        boolean isLoginByUsernamePassword = loginByUsernamePassword != null && loginByUsernamePassword;
        boolean isLoginByAppToken = 		loginByAppToken 		!= null && loginByAppToken;
        boolean isMfaVeriySuccess = 		mfaVeriySuccess 		!= null && mfaVeriySuccess;
        boolean isSecVeriySuccess = 		secVeriySuccess 		!= null && secVeriySuccess;

        // Example: 10 minutes gives 10 * 60L = 600, the value passed to renewSilenceState.
        Long expireTime = -1L;
        if(secTimeSilenceInMinutes > 0) {
            expireTime = secTimeSilenceInMinutes * 60L;
        }

        // A success left by SecVerifyAction opens a silence window from now. The flag is removed
        // from flow scope so it counts only once.
        if(isSecVeriySuccess) {
            if(expireTime > 0) {
                secSilenceStateStore.renewSilenceState(ticketGrantingTicket, System.currentTimeMillis(), expireTime);
            }
            log.debug("SecDetectAction.doExecute, sec verified, skip");
            requestContext.getFlowScope().remove("secVeriySuccess");
            return null;
        }

        // Under the static-first strategy a first login only logs. It also bypasses the MFA and
        // non-password shortcuts in the else branch, so it goes on to the silence and service
        // checks.
        if(secStrategyStaticFirst) {
            if(isLoginForCreateTGT) {
                log.warn("SecDetectAction.doExecute, login first time, need sec detect");
            }
        }
        else {
	        // A first login that already passed MFA counts as checked and opens a silence window.
	        if(isLoginForCreateTGT && isMfaVeriySuccess) {
	            if(expireTime > 0) {
	                secSilenceStateStore.renewSilenceState(ticketGrantingTicket, System.currentTimeMillis(), expireTime);
	            }
	            log.debug("SecDetectAction.doExecute, mfa verified, skip");
	            return null;
	        }
	        // A first login made neither by username/password nor by app token is also let through
	        // with a silence window. Password and app-token logins continue to the checks below.
	        if(isLoginForCreateTGT && !isLoginByUsernamePassword && !isLoginByAppToken) {
	            if(expireTime > 0) {
	                secSilenceStateStore.renewSilenceState(ticketGrantingTicket, System.currentTimeMillis(), expireTime);
	            }
	            log.debug("SecDetectAction.doExecute, NON UsernamePassword Login, skip");
	            return null;
	        }
        }

        // Any stored start time for this ticket skips the check. Its age is not compared here.
        Long silenceStartTimeInMills = secSilenceStateStore.loadSilenceState(ticketGrantingTicket);
        if(silenceStartTimeInMills != null) {
            log.debug("SecDetectAction.doExecute, sec is in silence time, skip");
            return null;
        }

        Set<String> setSecAccountsOfService = null;
        Account account = null;

        try {

	        // 找到服务
	        Service selectedService = this.authenticationRequestServiceSelectionStrategies.resolveService(service);
	        // The service is first resolved through the selection plan, then looked up among
	        // registered services. An unregistered service needs no check.
	        RegisteredService registeredService = this.servicesManager.findServiceBy(selectedService);
	        log.debug("Registered service asking for service ticket is [{}]", registeredService);
	
	        if (registeredService == null) {
	        	return null;
	        }
	        
	        // 检测本服务是否启用了sec
	        Map<String, RegisteredServiceProperty> properties = registeredService.getProperties();
	        // The service is enabled only when the property value equals "true", ignoring case. A
	        // missing properties map or property leaves it off.
	        boolean secEnabledOfService = false;
	        if(properties != null && properties.containsKey("secEnabled")) {
	            RegisteredServiceProperty secEnabledProp = properties.get("secEnabled");
	            secEnabledOfService = "true".equalsIgnoreCase(secEnabledProp.getValue());
	        }
        	if (!secEnabledOfService) {
        		log.debug("SecDetectAction.doExecute, service secEnabled is false, skip");
                return null;
        	}
        	
        	// 找到服务的secAccounts属性
	        if(properties != null && properties.containsKey("secAccounts")) {
	            RegisteredServiceProperty secAccountsProp = properties.get("secAccounts");
	            String secAccountsOfService = secAccountsProp.getValue();
	            // The value is split on commas without trimming. For example, "ALL" gives {"ALL"},
	            // and "ACCOUNT__u1__,GROUP__g1__" gives two entries. Spaces around commas stay
	            // part of the entries.
	            setSecAccountsOfService = new LinkedHashSet<>(Arrays.asList(secAccountsOfService.split(",")));
	        }

	        // 找到account
		    Authentication authentication = ticketRegistrySupport.getAuthenticationFrom(ticketGrantingTicket);
		    // A TGT with no authentication raises InvalidTicketException. The catch below turns
		    // that into a logged skip.
		    if (authentication == null) {
		        throw new InvalidTicketException(
		        		new AuthenticationException("No authentication found for ticket " + ticketGrantingTicket),
		        		ticketGrantingTicket);
		    }

		    // The account attribute may hold one value or a collection. Only the first element is
		    // used, and only if it is an Account instance; otherwise account stays null.
		    Map<String, Object> principalAttributes = authentication.getPrincipal().getAttributes();
		    if (principalAttributes.containsKey("account")) {
		    	Object obj = principalAttributes.get("account");
		    	Set<Object> values = CollectionUtils.toCollection(obj);
		    	if (!values.isEmpty()) {
		    		Object objAccount = values.iterator().next();
		    		if (Account.class.isInstance(objAccount)) {
			    		account = (Account)objAccount;
		    		}
		    	}
		    }
	    
	    
	    } catch (AbstractTicketException e) {
            // Ticket errors end the action with no check instead of propagating to the flow.
            log.error("SecDetectAction.doExecute, error is {}", e.getMessage());
            return null;
	    }
        
	    // Without an Account there is nothing to match against the service's list, so no check is
	    // started.
	    if (account == null) {
            log.warn("SecDetectAction.doExecute, account is null");
            return null;
	    }
        
	    //验证是否是对这个服务进行二次认证
	    boolean inSecAccounts = false;
        // Entries are tested in the order ALL, ACCOUNT__name__, ORG__id__, then any GROUP__id__,
        // stopping at the first match. If none match, the check is skipped.
        if(setSecAccountsOfService != null && setSecAccountsOfService.size()>0) {
        	String currentAccountName = account.getUsername();
        	String currentOrganizationId = account.getOrganizationId();
        	List<String> currentGroupIds = account.getGroupIds();

    		// On a first login, the group ids carried by the Account are used. Otherwise they are
    		// reloaded through AccountService by account id.
    		if(!isLoginForCreateTGT) {
    			currentGroupIds = accountService.loadAccountGroupIdsByAccountId(account.getId());
    		}

    		if(!inSecAccounts) {
	        	inSecAccounts = setSecAccountsOfService.contains("ALL");
	        	log.debug("SecDetectAction.doExecute, ALL inSecAccounts is {}", inSecAccounts);
    		}

    		if(!inSecAccounts) {
	        	inSecAccounts = setSecAccountsOfService.contains(String.format("ACCOUNT__%s__", currentAccountName));
	        	log.debug("SecDetectAction.doExecute, ACCOUNT {} inSecAccounts is {}", currentAccountName, inSecAccounts);
    		}
    		
    		if(!inSecAccounts) {
	        	inSecAccounts = setSecAccountsOfService.contains(String.format("ORG__%s__", currentOrganizationId));
	        	log.debug("SecDetectAction.doExecute, ORG {} inSecAccounts is {}", currentOrganizationId, inSecAccounts);
    		}

    		if(!inSecAccounts) {
	        	// 在本单位部门之内
	        	for(String secAccount :setSecAccountsOfService) {
	        		// split("__")[1] takes the text between the first two separators. For example,
	        		// "GROUP__g7__" splits to ["GROUP", "g7"], so it gives "g7".
	        		String group = secAccount.startsWith("GROUP__")?secAccount.split("__")[1]:null;
	        		if(group!= null && currentGroupIds.contains(group)){
	        			inSecAccounts = true;
	        			break;
	        		}
	        	}
		        
	        	log.debug("SecDetectAction.doExecute, GROUP {} inSecAccounts is {}", currentGroupIds, inSecAccounts);
    		}

	        if(!inSecAccounts) {
	            log.warn("SecDetectAction.doExecute, not in secAccounts, skip");
                return null;
	        }

        }
        else {
            // A missing or empty secAccounts list means every account is checked, unless
            // secSkipIfSecAccountsNull is set.
            log.info("SecDetectAction.doExecute, setSecAccountsOfService is null");
        	
        	// 未指定service的secAccounts时，按配置决定是否跳过验证
            boolean secSkipIfSecAccountsNull = ConfigUtil.instance().getConfigValue("casServer.config.secSkipIfSecAccountsNull", false);
	    	if(secSkipIfSecAccountsNull) {
	    		log.debug("SecDetectAction.doExecute, secSkipIfSecAccountsNull is true, skip");
	    		return null;
	    	}
        }
		        
    	// ClientInfo
    	ClientInfo clientInfo = ClientInfoHolder.getClientInfo();
        String agent = WebUtils.getHttpServletRequestUserAgentFromRequestContext();

    	// Without client info, the IP is recorded as "unknown.ip".
    	String remoteIp = clientInfo != null?clientInfo.getClientIpAddress():"unknown.ip";
    	String userAgent = agent;
    	String username = account.getUsername();
        
    	// Always true at this point. It is still stored, so SecVerifyAction's isSecNeeded test
    	// reads a value.
    	boolean secNeeded = true;

        // 检测二次认证方式支持的情况
        final boolean secTypeAppPush = ConfigUtil.instance().getConfigValue("casServer.config.secTypeAppPush", false);
        final boolean secTypeSecurePhone = ConfigUtil.instance().getConfigValue("casServer.config.secTypeSecurePhone", false);
        final boolean secTypeSecureEmail = ConfigUtil.instance().getConfigValue("casServer.config.secTypeSecureEmail", false);
        final boolean secTypeFaceVerify = ConfigUtil.instance().getConfigValue("casServer.config.secTypeFaceVerify", false);
        final boolean secTypeOtp = ConfigUtil.instance().getConfigValue("casServer.config.secTypeOtp", false);
        // These method switches go to flow scope for the page. SecVerifyAction reads the same
        // config keys again rather than these values.
        requestContext.getFlowScope().put("secTypeAppPush", secTypeAppPush);
        requestContext.getFlowScope().put("secTypeSecurePhone", secTypeSecurePhone);
        requestContext.getFlowScope().put("secTypeSecureEmail", secTypeSecureEmail);
        requestContext.getFlowScope().put("secTypeFaceVerify", secTypeFaceVerify);
        requestContext.getFlowScope().put("secTypeOtp", secTypeOtp);
        
    	// 准备好Sec需要的数据
    	String userId = account.getUserId();
    	String securePhone = account.getSecurePhone();
    	String secureEmail = account.getSecureEmail();

        // The state holds identity and contact data only. SecController adds type and gid once a
        // method is started.
        SecState stateData = new SecState();
        stateData.setSecNeeded(secNeeded);
        stateData.setUsername(username);
        stateData.setRemoteIp(remoteIp);
        stateData.setUserAgent(userAgent);
        stateData.setUserId(userId);
        stateData.setSecurePhone(securePhone);
        stateData.setSecureEmail(secureEmail);

        // 60L * 60L gives 3600, the same value SecController uses when it renews the state.
        String stateKey = secStateStore.createState(stateData, 60L * 60L);
        requestContext.getFlowScope().put("secState", stateKey);

        requestContext.getFlowScope().put("secNeed", secNeeded);

        // secAuth is the only event this method returns. Every other path returns null.
        return getEventFactorySupport().event(this, EVENT_ID_SEC_AUTH);
    }

	/**
	 * Instantiates a new sec detect action.
	 *
	 * @param ticketRegistrySupport the ticket registry support
	 * @param authenticationRequestServiceSelectionStrategies the authentication request service selection strategies
	 * @param servicesManager the servicesManager
	 */
	public SecDetectAction(final TicketRegistrySupport ticketRegistrySupport,
            final AuthenticationServiceSelectionPlan authenticationRequestServiceSelectionStrategies,
            final ServicesManager servicesManager) {
		
		// Collaborators passed in by the flow configuration. The detector, state stores and
		// account service are field-injected instead.
		this.ticketRegistrySupport = ticketRegistrySupport;
        this.authenticationRequestServiceSelectionStrategies = authenticationRequestServiceSelectionStrategies;
        this.servicesManager = servicesManager;
    }
}
