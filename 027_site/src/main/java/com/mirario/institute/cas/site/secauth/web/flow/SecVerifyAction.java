/*
 * Checks the result of the second-factor method the user started and signals success or error to
 * the flow. Each of these counts as passed without calling a guard: the global switch off, an MFA
 * success in flow scope, or a state marked as not needing a check. Otherwise it reads the type and
 * gid that SecController stored under the submitted secState key and asks the matching guard for a
 * status. It then expires the state. It succeeds only on status "2", setting secVeriySuccess so
 * that SecDetectAction opens a silence window on its next run.
 */
package com.mirario.institute.cas.site.secauth.web.flow;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.site.attest.guard.AppPushGuardRemote;
import com.mirario.institute.cas.site.attest.guard.OtpGuardRemote;
import com.mirario.institute.cas.site.attest.guard.SecureEmailGuardRemote;
import com.mirario.institute.cas.site.attest.guard.SecurePhoneGuardRemote;
import com.mirario.institute.cas.site.config.ConfigUtil;
import com.mirario.institute.cas.site.secauth.state.SecState;
import com.mirario.institute.cas.site.secauth.state.SecStateStore;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.webflow.action.AbstractAction;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

/**
 * 二次认证校验. We verify the result of the SEC authn.
 */
public class SecVerifyAction extends AbstractAction {

	private static final Logger log = LoggerFactory.getLogger(SecVerifyAction.class);

	@Autowired
	private AppPushGuardRemote appPushGuardRemote;

	@Autowired
	private SecureEmailGuardRemote secureEmailGuardRemote;

	@Autowired
	private SecurePhoneGuardRemote securePhoneGuardRemote;

	@Autowired
	private OtpGuardRemote otpGuardRemote;

	@Autowired
	private SecStateStore secStateStore;

	/**
	 * Do execute.
	 *
	 * @param requestContext the request context
	 * @return the event
	 * @throws Exception the exception
	 */
	@Override
	protected Event doExecute(final RequestContext requestContext) throws Exception {

        boolean secEnabled = ConfigUtil.instance().getConfigValue("casServer.config.secEnabled", false);
		if (!secEnabled) {
			// secVeriySuccess is the flag SecDetectAction consumes to open a silence window and
			// skip its own check.
			requestContext.getFlowScope().put("secVeriySuccess", true);
			log.debug("SecVerifyAction.doExecute secEnabled is {}, no need to verify. skip!", secEnabled);
			return success();
		}
	
		// Matches only when the flow-scope value prints as exactly "true".
		if(requestContext.getFlowScope().contains("mfaVeriySuccess") && "true".equals(String.valueOf(requestContext.getFlowScope().get("mfaVeriySuccess")))) {
			requestContext.getFlowScope().put("secVeriySuccess", true);
			log.debug("SecVerifyAction.doExecute mfaVeriySuccess is true, no need to verify. skip!");
			return success();
		}

		// The key comes from the request parameters, not from flow scope, so the submitted form
		// must carry the secState value.
		String stateKey = requestContext.getRequestParameters().get("secState");
		log.debug("SecVerifyAction.doExecute load stateKey from Request, {}", stateKey);
		if (StringUtils.isBlank(stateKey)) {
			log.error("SecVerifyAction.doExecute stateKey is blank.");
			return error();			
		}
        // A record that cannot be loaded gives null here, and that is treated as an error, not a
        // pass.
        SecState secState = secStateStore.loadState(stateKey);
		if (secState == null) {
			log.error("SecVerifyAction.doExecute secState is null.");
			return error();			
		}
		
        if (!secState.isSecNeeded()) {
			requestContext.getFlowScope().put("secVeriySuccess", true);
			log.debug("SecVerifyAction.doExecute secNeeded is {}, no need to verify. skip!", secState.isSecNeeded());
            return success();
        }
        
        // These are the same config switches SecDetectAction read. If a type's switch is now off,
        // that type matches no branch below, status stays null and the result is error.
        boolean secTypeAppPush = ConfigUtil.instance().getConfigValue("casServer.config.secTypeAppPush", false);
        boolean secTypeSecurePhone = ConfigUtil.instance().getConfigValue("casServer.config.secTypeSecurePhone", false);
        boolean secTypeSecureEmail = ConfigUtil.instance().getConfigValue("casServer.config.secTypeSecureEmail", false);
        boolean secTypeFaceVerify = ConfigUtil.instance().getConfigValue("casServer.config.secTypeFaceVerify", false);
        boolean secTypeOtp = ConfigUtil.instance().getConfigValue("casServer.config.secTypeOtp", false);
		
		String state = stateKey;
		String username = secState.getUsername();
		String remoteIp = secState.getRemoteIp();
		String userAgent = secState.getUserAgent();
		Map<String, Object> claims = null;

		// type and gid are set only when SecController started a method for this key. Without
		// them, no branch matches.
		String type = secState.getType();
		String gid = secState.getGid();
		String status = null;
		
		if ("apppush".equals(type) && secTypeAppPush) {
			JSONObject jsonData = appPushGuardRemote.verify(gid, username, remoteIp, userAgent, state, claims);
			if (jsonData != null) {
				status = jsonData.getString("status");
			}
		} else if ("secureemail".equals(type) && secTypeSecureEmail) {
			JSONObject jsonData = secureEmailGuardRemote.verify(gid, username, remoteIp, userAgent, state, claims);
			if (jsonData != null) {
				status = jsonData.getString("status");
			}
		} else if ("securephone".equals(type) && secTypeSecurePhone) {
			JSONObject jsonData = securePhoneGuardRemote.verify(gid, username, remoteIp, userAgent, state, claims);
			if (jsonData != null) {
				status = jsonData.getString("status");
			}
		} else if ("faceverify".equals(type) && secTypeFaceVerify) {
		} else if ("otp".equals(type) && secTypeOtp) {
			JSONObject jsonData = otpGuardRemote.verify(gid, username, remoteIp, userAgent, state, claims);
			if (jsonData != null) {
				status = jsonData.getString("status");
			}
		}

		log.debug("SecVerifyAction.doExecute verify status, {}", status);

		// The state is expired before the status is examined, whether or not verification passed.
		secStateStore.expireState(stateKey);
		
		// Only the exact string "2" counts as success. Null, any other status, or a guard that
		// returned null all lead to error.
		if ("2".equals(status)) {
        	requestContext.getFlowScope().put("secVeriySuccess", true);
			log.info("SecVerifyAction.doExecute verify success. status is {}", status);
			return success();
		}
		
		log.error("SecVerifyAction.doExecute verify fail. status is {}", status);
		return error();
    }	
	
}
