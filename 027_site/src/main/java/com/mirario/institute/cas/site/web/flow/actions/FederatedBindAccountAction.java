/*
 * Handles the bind form of a federated login. Flow scope "federation" holds the local user name
 * and password typed on the form, and the credential is the FederatedClientCredential built from
 * the provider's user info. Once the local password matches, a Federation record linking the local
 * user to the provider id goes to the remote FederationManager. The account is then set on the
 * credential, and the parent authentication action performs the sign-in with it.
 */
package com.mirario.institute.cas.site.web.flow.actions;

import org.apereo.cas.authentication.adaptive.AdaptiveAuthenticationPolicy;
import org.apereo.cas.web.flow.actions.AbstractAuthenticationAction;
import org.apereo.cas.web.flow.resolver.CasDelegatingWebflowEventResolver;
import org.apereo.cas.web.flow.resolver.CasWebflowEventResolver;
import org.apereo.cas.web.support.WebUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.binding.message.MessageBuilder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.account.service.AccountService;
import com.mirario.institute.cas.site.federated.authentication.FederatedUserinfo;
import com.mirario.institute.cas.site.federated.authentication.principal.FederatedClientCredential;
import com.mirario.institute.cas.site.federation.Federation;
import com.mirario.institute.cas.site.federation.FederationManager;
import com.mirario.institute.cas.site.federation.authentication.principal.FederationCredential;

/**
 * Binds the sign-in provider account of a federated login to the local account the user signs in
 * with on the bind form (flow scope "federation"), then signs the user in with it.
 */
public class FederatedBindAccountAction extends AbstractAuthenticationAction {

	@Autowired
	private AccountService accountService;

	@Autowired
	@Qualifier("remoteFederationManager")
	private FederationManager federationManager;

	/**
	 * Compares the raw form password with the account's stored password through matches, so it has
	 * to understand the stored format.
	 */
	private final PasswordEncoder passwordEncoder;

	public FederatedBindAccountAction(CasDelegatingWebflowEventResolver initialAuthenticationAttemptWebflowEventResolver,
			CasWebflowEventResolver serviceTicketRequestWebflowEventResolver,
			AdaptiveAuthenticationPolicy adaptiveAuthenticationPolicy, PasswordEncoder passwordEncoder) {
		super(initialAuthenticationAttemptWebflowEventResolver, serviceTicketRequestWebflowEventResolver, adaptiveAuthenticationPolicy);
		this.passwordEncoder = passwordEncoder;
	}

	@Override
	protected Event doExecute(RequestContext requestContext) {
		FederationCredential federation = (FederationCredential) requestContext.getFlowScope().get("federation");
		FederatedClientCredential credential = WebUtils.getCredential(requestContext, FederatedClientCredential.class);
		// Without the form data or the federated credential there is nothing to bind, so error
		// returns without adding a message.
		if (federation == null || credential == null) {
			return error();
		}
		Account account = accountService.loadAccountByUsername(federation.getUsername());
		// An unknown user name and a wrong password get the same generic failed-login message, so
		// the form does not reveal which accounts exist.
		if (account == null || !passwordEncoder.matches(federation.getPassword(), account.getPassword())) {
			requestContext.getMessageContext().addMessage(new MessageBuilder().error()
					.code("authenticationFailure.FailedLoginException").defaultText("Invalid credentials.").build());
			return error();
		}
		FederatedUserinfo userinfo = credential.getUserinfo();
		Federation binding = new Federation();
		binding.setUserId(account.getUserId());
		binding.setUserNo(account.getUserNo());
		binding.setFederatedType(userinfo.getFederatedType());
		binding.setFederatedId(userinfo.getFederatedId());
		binding.setFederatedInfo(userinfo.getName());
		binding.setFederatedLogo(userinfo.getLogo());
		// wxType and openid come only from the provider's external info map and stay null when
		// that map is absent; a non-String value under either key would throw ClassCastException
		// at the cast.
		String wxType = null;
		String openid = null;
		if (userinfo.getExternalInfo() != null) {
			wxType = (String) userinfo.getExternalInfo().get("wxType");
			openid = (String) userinfo.getExternalInfo().get("openid");
		}
		// The binding is sent before the sign-in, so it stays in place even if the authentication
		// that follows fails.
		federationManager.bind(binding, wxType, openid);
		credential.setAccount(account);
		return super.doExecute(requestContext);
	}

}
