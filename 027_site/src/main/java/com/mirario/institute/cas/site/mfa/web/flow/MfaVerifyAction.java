/*
 * Gates the login form submission on a completed second factor. It acts only on the "submit"
 * event. It returns null without checking when the request is mobile and skipping is configured,
 * when the registered service is in the skip list, or when MFA is disabled. Otherwise it loads and
 * expires the one-time state named by the mfaState parameter and matches the submitted username
 * and password against the state's stored ones. It then asks the guard for the state's type for a
 * status. Status "2" sets mfaVeriySuccess in flow scope; each failure goes through getError.
 */
package com.mirario.institute.cas.site.mfa.web.flow;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.site.attest.guard.AppPushGuardRemote;
import com.mirario.institute.cas.site.attest.guard.FaceVerifyGuardRemote;
import com.mirario.institute.cas.site.attest.guard.OtpGuardRemote;
import com.mirario.institute.cas.site.attest.guard.QrCodeGuardRemote;
import com.mirario.institute.cas.site.attest.guard.SecureEmailGuardRemote;
import com.mirario.institute.cas.site.attest.guard.SecurePhoneGuardRemote;
import com.mirario.institute.cas.site.common.util.RSAUtils;
import com.mirario.institute.cas.site.config.ConfigUtil;
import com.mirario.institute.cas.site.mfa.state.MfaState;
import com.mirario.institute.cas.site.mfa.state.MfaStateStore;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apereo.cas.authentication.principal.WebApplicationService;
import org.apereo.cas.services.RegisteredService;
import org.apereo.cas.web.support.WebUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.binding.message.MessageBuilder;
import org.springframework.binding.message.MessageContext;
import org.springframework.webflow.action.AbstractAction;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

/**
 * Only do MFA if mfaState.mfaNeeded is true 
 */
public class MfaVerifyAction  extends AbstractAction {
	
	private static final Logger log = LoggerFactory.getLogger(MfaVerifyAction.class);
	
    /**
     * Serves both as the message code and as the event id, which the webflow configurer maps back
     * to the login form view.
     */
    public static final String EVENT_ID_MFA_VERIFY_ERROR = "mfaVerifyError";
    
    /**
     * One guard per MFA type; only the guard matching the state's type is called for a request.
     */
    @Autowired
    private AppPushGuardRemote appPushGuardRemote;
    @Autowired
    private SecureEmailGuardRemote secureEmailGuardRemote;
    @Autowired
    private SecurePhoneGuardRemote securePhoneGuardRemote;
    @Autowired
    private QrCodeGuardRemote qrCodeGuardRemote;
    @Autowired
    private FaceVerifyGuardRemote faceVerifyGuardRemote;
    @Autowired
    private OtpGuardRemote otpGuardRemote;
    
    @Autowired
    private MfaStateStore mfaStateStore;
	
	/**
	 * Defaults to true, so mobile requests skip the check unless this property is set to false.
	 */
	@Value("${cas-server-site.mfa.mobile.skip:true}")
	private boolean mfaMobileSkip;
	
	// comma-separated registered service ids that skip MFA
	@Value("${cas-server-site.mfa.service.skip.ids:}")
	private String mfaServiceSkipIds;
	
    @Override
    protected Event doExecute(final RequestContext requestContext) throws Exception {
    	String submitEventId = requestContext.getCurrentEvent().getId();
    	if (!"submit".equals(submitEventId)) {
    		// Events other than "submit" are marked successful and pass through; returning null
    		// yields no event, so the form-submit state goes on to its next action.
    		requestContext.getFlowScope().put("mfaVeriySuccess", true);
    		log.warn("MfaVerifyAction.doExecute request isn't UsernamePassword. skip!");
    		return null;
    	}

		// A missing attribute becomes the string "null" and so false; only a value reading "true"
		// in any case turns skipping on.
		boolean isMobile = Boolean.valueOf(String.valueOf(requestContext.getFlowScope().get("isMobile")));
		if (mfaMobileSkip && isMobile) {
			log.warn("MfaVerifyAction.doExecute request not from PC. skip!");
			return null;
		}
		
		WebApplicationService service = WebUtils.getService(requestContext);
		log.debug("Located service [{}] from the context", service);
		RegisteredService registeredService = WebUtils.getRegisteredService(requestContext);
		log.debug("Located registeredService [{}] from the context", registeredService);

		if (StringUtils.isNotBlank(mfaServiceSkipIds) && registeredService != null) {
			// Wrapping both sides in commas forces whole-id matches: a list "12,34" becomes
			// ",12,34,", so id 34 finds ",34," while id 3 looks for ",3," and is not skipped.
			// Spaces around ids in the list prevent a match.
			if (("," + mfaServiceSkipIds + ",").indexOf("," + String.valueOf(registeredService.getId()) + ",") >= 0) {
				log.warn("MfaVerifyAction.doExecute request from service {}. skip!", registeredService.getName());
				return null;
			}
		}
    	
		// MFA stays off unless this config value is set, since it defaults to false.
		boolean mfaEnabled = ConfigUtil.instance().getConfigValue("casServer.config.mfaEnabled", false);
		if (!mfaEnabled) {
			log.debug("MfaVerifyAction.doExecute mfaEnabled is {}, no need to verify. skip!", mfaEnabled);
			return null;
		}
		
		//state
		String stateKey = requestContext.getRequestParameters().get("mfaState");
		log.debug("MfaVerifyAction.doExecute load stateKey from Request, {}", stateKey);
		if (StringUtils.isBlank(stateKey)) {
			log.error("MfaVerifyAction.doExecute stateKey is blank.");
			return getError(requestContext);
		}

		// An unknown or already expired key yields null and fails the request.
		MfaState mfaState = mfaStateStore.loadState(stateKey);
		if (mfaState == null) {
			log.error("MfaVerifyAction.doExecute mfaState is null.");
			return getError(requestContext);
		}
		
		// the state can be used only once
		mfaStateStore.expireState(stateKey);

		// The state was expired just above, before any comparison, so a mismatch below still uses
		// it up and a retry needs a fresh state.
		String usernameEncrypt = mfaState.getUsernameEncrypt();
		String passwordEncrypt = mfaState.getPasswordEncrypt();
		// Values prefixed "__RSA__" are decrypted with the private key after removing the prefix;
		// other values are compared as stored. The stored fields must be non-null here.
		if (usernameEncrypt.startsWith("__RSA__")) {
			usernameEncrypt = RSAUtils.privateDecrypt(usernameEncrypt.substring("__RSA__".length()), RSAUtils.instance().getPrivateKey());
		}
		if (passwordEncrypt.startsWith("__RSA__")) {
			passwordEncrypt = RSAUtils.privateDecrypt(passwordEncrypt.substring("__RSA__".length()), RSAUtils.instance().getPrivateKey());
		}
		
		
		// The submitted fields go through the same decoding, so either side may be encrypted and
		// still match. The username and password parameters must be present.
		String usernameLogin = requestContext.getRequestParameters().get("username");
		String passwordLogin = requestContext.getRequestParameters().get("password");
		if (usernameLogin.startsWith("__RSA__")) {
			usernameLogin = RSAUtils.privateDecrypt(usernameLogin.substring("__RSA__".length()), RSAUtils.instance().getPrivateKey());
		}
		if (passwordLogin.startsWith("__RSA__")) {
			passwordLogin = RSAUtils.privateDecrypt(passwordLogin.substring("__RSA__".length()), RSAUtils.instance().getPrivateKey());
		}
		
		// Both fields must equal the ones kept in the state; the password failure logs only the
		// username, never the password.
		if (!usernameLogin.equals(usernameEncrypt)) {
			log.error("MfaVerifyAction.doExecute post data abnormal. username is {}", usernameLogin);
			return getError(requestContext);
		}
		if (!passwordLogin.equals(passwordEncrypt)) {
			log.error("MfaVerifyAction.doExecute post data abnormal. password mismatch for username {}", usernameLogin);
			return getError(requestContext);
		}

		// Reaching here means the credentials match the state, so a state that needs no MFA lets
		// the submission through.
		if (!mfaState.isMfaNeeded()) {
			log.debug("MfaVerifyAction.doExecute mfaNeeded is {}, no need to verify. skip!", mfaState.isMfaNeeded());
			return null;
		}
    	
		// Each method also needs its own config flag, each defaulting to false.
		boolean mfaTypeAppPush = ConfigUtil.instance().getConfigValue("casServer.config.mfaTypeAppPush", false);
		boolean mfaTypeSecurePhone = ConfigUtil.instance().getConfigValue("casServer.config.mfaTypeSecurePhone", false);
		boolean mfaTypeSecureEmail = ConfigUtil.instance().getConfigValue("casServer.config.mfaTypeSecureEmail", false);
		boolean mfaTypeQrCode = ConfigUtil.instance().getConfigValue("casServer.config.mfaTypeQrCode", false);
		boolean mfaTypeFaceVerify = ConfigUtil.instance().getConfigValue("casServer.config.mfaTypeFaceVerify", false);
		boolean mfaTypeOtp = ConfigUtil.instance().getConfigValue("casServer.config.mfaTypeOtp", false);

		String state = stateKey;
		String username = mfaState.getUsername();
		String remoteIp = mfaState.getRemoteIp();
		String userAgent = mfaState.getUserAgent();
		// No claims are passed to any guard.
		Map<String, Object> claims = null;
		
		String type = mfaState.getType();
		String gid = mfaState.getGid();
		String status = null;
		
    	// The type must match one of these lowercase names exactly and its flag must be on. For
    	// example, type "otp" with mfaTypeOtp false calls no guard, leaves status null and ends in
    	// failure.
    	if ("apppush".equals(type) && mfaTypeAppPush) {
    		JSONObject jsonData = appPushGuardRemote.verify(gid, username, remoteIp, userAgent, state, claims);
			// A null reply leaves status null, which counts as failure below.
			if (jsonData != null) {
				status = jsonData.getString("status");
			}
    	} else if ("secureemail".equals(type) && mfaTypeSecureEmail) {
    		JSONObject jsonData = secureEmailGuardRemote.verify(gid, username, remoteIp, userAgent, state, claims);
			if (jsonData != null) {
				status = jsonData.getString("status");
			}
    	} else if ("securephone".equals(type) && mfaTypeSecurePhone) {
    		JSONObject jsonData = securePhoneGuardRemote.verify(gid, username, remoteIp, userAgent, state, claims);
			if (jsonData != null) {
				status = jsonData.getString("status");
			}
    	} else if ("qrcode".equals(type) && mfaTypeQrCode) {
    		JSONObject jsonData = qrCodeGuardRemote.verify(gid, username, remoteIp, userAgent, state, claims);
			if (jsonData != null) {
				status = jsonData.getString("status");
			}
    	} else if ("faceverify".equals(type) && mfaTypeFaceVerify) {
    		JSONObject jsonData = faceVerifyGuardRemote.verify(gid, username, remoteIp, userAgent, state, claims);
			if (jsonData != null) {
				status = jsonData.getString("status");
			}
    	} else if ("otp".equals(type) && mfaTypeOtp) {
    		JSONObject jsonData = otpGuardRemote.verify(gid, username, remoteIp, userAgent, state, claims);
			if (jsonData != null) {
				status = jsonData.getString("status");
			}
    	}
    	
		log.debug("MfaVerifyAction.doExecute verify status, {}", status);

    	// Only the exact string "2" counts as verified; null or any other status fails.
    	if ("2".equals(status)) {
    		requestContext.getFlowScope().put("mfaVeriySuccess", true);
        	log.info("MfaVerifyAction.doExecute verify success. status is {}", status);
        	return null;
    	}
    	
    	log.error("MfaVerifyAction.doExecute verify fail. status is {}", status);
    	return getError(requestContext);
    }


    /**
     * Adds an error message whose code and default text are both mfaVerifyError, then returns an
     * event with that id. This sends the flow back to the login form through the configurer's
     * transition.
     */
    private Event getError(final RequestContext context) {
        final MessageContext messageContext = context.getMessageContext();
        messageContext.addMessage(new MessageBuilder().error().code(EVENT_ID_MFA_VERIFY_ERROR).defaultText(EVENT_ID_MFA_VERIFY_ERROR).build());
        return getEventFactorySupport().event(this, MfaVerifyAction.EVENT_ID_MFA_VERIFY_ERROR);
    }
}
