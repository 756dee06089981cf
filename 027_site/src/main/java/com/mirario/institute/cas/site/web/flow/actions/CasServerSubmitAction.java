/*
 * Runs on submit before authentication and replaces each prefixed field of a username/password
 * credential in place with its decrypted text. Other credential types, and fields without the
 * prefix, pass through unchanged and the action returns success.
 */
package com.mirario.institute.cas.site.web.flow.actions;

import org.apereo.cas.authentication.Credential;
import org.apereo.cas.authentication.UsernamePasswordCredential;
import org.apereo.cas.web.support.WebUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.binding.message.MessageBuilder;
import org.springframework.webflow.action.AbstractAction;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

import com.mirario.institute.cas.site.common.util.RSAUtils;

/**
 * The login form's submit: a user name or password the page encrypted ("__RSA__" + base64) is
 * decrypted with the server's RSA key before the credential goes on to authentication.
 */
public class CasServerSubmitAction extends AbstractAction {

	private static final Logger log = LoggerFactory.getLogger(CasServerSubmitAction.class);

	public static final String RSA_PREFIX = "__RSA__";

	@Override
	protected Event doExecute(RequestContext requestContext) throws Exception {
		Credential credential = WebUtils.getCredential(requestContext);
		if (credential instanceof UsernamePasswordCredential) {
			UsernamePasswordCredential c = (UsernamePasswordCredential) credential;
			try {
				c.setUsername(decrypt(c.getUsername()));
				c.setPassword(decrypt(c.getPassword()));
			} catch (IllegalArgumentException e) {
				log.warn("CasServerSubmitAction, {}", e.getMessage());
				requestContext.getMessageContext().addMessage(new MessageBuilder().error()
						.code("authenticationFailure.FailedLoginException").defaultText("Invalid credentials.").build());
				return error();
			}
		}
		return success();
	}

	/**
	 * Null or unprefixed values come back unchanged; a prefixed value has the seven-character
	 * "__RSA__" cut off, and the rest is decrypted with the private key of the RSAUtils instance.
	 */
	private static String decrypt(String value) {
		if (value != null && value.startsWith(RSA_PREFIX)) {
			return RSAUtils.privateDecrypt(value.substring(RSA_PREFIX.length()), RSAUtils.instance().getPrivateKey());
		}
		return value;
	}

}
