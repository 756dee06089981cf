/*
 * Signs a user in from a QR code key sent as the qrCodeKey request parameter. The key is looked up
 * in the QrCode store, and a missing code, a status other than "3" or an empty account list
 * removes the key and returns the error event. Otherwise one account is bound to a
 * QrCodeCredential, which is put into the webflow context before the parent's doExecute
 * authenticates it. When no account can be chosen automatically, the sorted accounts go to flow
 * scope and the "selectAccount" event is returned.
 */
package com.mirario.institute.cas.site.qr.code.web.flow;

import com.mirario.institute.cas.site.account.Account;
import com.mirario.institute.cas.site.config.ConfigUtil;
import com.mirario.institute.cas.site.qr.code.QrCode;
import com.mirario.institute.cas.site.qr.code.QrCodeStore;
import com.mirario.institute.cas.site.qr.code.authentication.QrCodeCredential;
import com.mirario.institute.cas.site.web.flow.model.AccountModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apereo.cas.authentication.Credential;
import org.apereo.cas.authentication.adaptive.AdaptiveAuthenticationPolicy;
import org.apereo.cas.authentication.principal.Service;
import org.apereo.cas.services.RegisteredService;
import org.apereo.cas.services.RegisteredServiceAccessStrategyUtils;
import org.apereo.cas.services.ServicesManager;
import org.apereo.cas.web.flow.actions.AbstractNonInteractiveCredentialsAction;
import org.apereo.cas.web.flow.resolver.CasDelegatingWebflowEventResolver;
import org.apereo.cas.web.flow.resolver.CasWebflowEventResolver;
import org.apereo.cas.web.support.WebUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

public class QrCodeAuthenticationAction extends AbstractNonInteractiveCredentialsAction {
	private static final Logger log = LoggerFactory.getLogger(QrCodeAuthenticationAction.class);
	private final ServicesManager servicesManager;

	private final QrCodeStore redisQrCodeStore;

	public QrCodeAuthenticationAction(
			CasDelegatingWebflowEventResolver initialAuthenticationAttemptWebflowEventResolver,
			CasWebflowEventResolver serviceTicketRequestWebflowEventResolver,
			AdaptiveAuthenticationPolicy adaptiveAuthenticationPolicy, ServicesManager servicesManager,
			QrCodeStore redisQrCodeStore) {
		super(initialAuthenticationAttemptWebflowEventResolver, serviceTicketRequestWebflowEventResolver,
				adaptiveAuthenticationPolicy);
		this.servicesManager = servicesManager;
		this.redisQrCodeStore = redisQrCodeStore;
	}

	protected Event doExecute(final RequestContext requestContext) {
		final HttpServletRequest request = WebUtils.getHttpServletRequestFromExternalWebflowContext(requestContext);
		final Service service = WebUtils.getService(requestContext);

		// The currentMenu parameter is copied to flash scope so the next rendered view can read
		// it; it is null when the request lacks it.
		String currentMenu = requestContext.getRequestParameters().get("currentMenu");
		requestContext.getFlashScope().put("currentMenu", currentMenu);

		// The service access check runs outside the try block, so an exception it throws leaves
		// this method instead of becoming the error event; without a service no check is made.
		if (service != null) {
			RegisteredService registeredService = this.servicesManager.findServiceBy(service);
			RegisteredServiceAccessStrategyUtils.ensureServiceAccessIsAllowed(service, registeredService);
		}

		String qrCodeValue = request.getParameter("qrCodeKey");  
		log.debug("Received qrCode from paramter: [{}]", qrCodeValue);
		
		if(StringUtils.isNotBlank(qrCodeValue)) {
			try {
				QrCode qrCode = redisQrCodeStore.loadQrCode(qrCodeValue);
				
				if(qrCode == null) {
					redisQrCodeStore.removeQrCode(qrCodeValue);
					log.error("qrCode not exist");
					return this.error();
				}
				
				// The status must be exactly the string "3"; a null or any other status also
				// removes the key.
				if(!"3".equals(qrCode.getStatus())) {
					redisQrCodeStore.removeQrCode(qrCodeValue);
					log.error("qrCode status error");
					return this.error();
				}
				
				QrCodeCredential qrCodeCredential = new QrCodeCredential(qrCodeValue, service);
				log.debug("Received qrCode authentication request [{}] ", qrCodeCredential);
				
				// The credential is stored before the account checks, so it is already in the
				// context even when the no-accounts error returns.
				WebUtils.putCredential(requestContext, qrCodeCredential);
				
				List<Account> accounts = qrCode.getAccounts();
				
				if(accounts == null || accounts.isEmpty()) {
					redisQrCodeStore.removeQrCode(qrCodeValue);
					log.error("qrCode no accounts");
					return this.error();
				}
				
				if(accounts.size() == 1) {
					requestContext.getFlowScope().put("originalUsername", "");
					
					Account account = accounts.get(0);
					qrCodeCredential.setAccount(account);
					WebUtils.putCredential(requestContext, qrCodeCredential);
					
					Event e = super.doExecute(requestContext);
	
					return e;
				}else {

					if(accounts.size() > 1) {
						Account defaultAccount = null;
						
						// Defaults to false when the setting is absent, in which case written-off
						// accounts stay selectable.
						boolean hideWrittenoffAccount = ConfigUtil.instance().getConfigValue("casServer.config.hideWrittenoffAccount", false);
						
						List<AccountModel> accountModels = new ArrayList<>();
						
						// Skipped accounts never reach the default test, so a hidden written-off
						// account cannot be chosen; if several accounts are both default and
						// normal, the last one wins, e.g. A and B both qualifying leaves B.
						for(Account account : accounts) {
							if(hideWrittenoffAccount && account.isWrittenoff()) {
								continue;
							}
							
							AccountModel accountModel = new AccountModel(account);
							accountModels.add(accountModel);

							if(account.isDefaultAccount() && account.isNormal()) {
								defaultAccount = account;
							}
						}
						
						if(defaultAccount != null) {
							qrCodeCredential.setAccount(defaultAccount);
							WebUtils.putCredential(requestContext, qrCodeCredential);

							return super.doExecute(requestContext);
						}else {
							// With no default, a single visible account is used directly, e.g.
							// three accounts of which two are hidden as written off; if all are
							// hidden, the empty list still goes to the selection branch.
							if(accountModels.size() == 1) {
								Account account = accountModels.get(0).getAccount();
								qrCodeCredential.setAccount(account);
								WebUtils.putCredential(requestContext, qrCodeCredential);

								return super.doExecute(requestContext);
							}else {
								Collections.sort(accountModels);

								// The selection view reads the models from flow scope under
								// casServerMultiAccounts, and the webflow configurer routes
								// selectAccount to viewSelectAccountForm.
								requestContext.getFlowScope().put("casServerMultiAccounts", accountModels);

								return this.getEventFactorySupport().event(this, "selectAccount");
							}
						}
					}
				}
			}catch(Exception e) {
				// Any exception is only logged, the key stays in the store, and control falls
				// through to the error event.
				log.warn(e.getMessage(), e);
			}
		}
		
		return this.error();
	}

	@Override
	protected Event doPreExecute(RequestContext context) throws Exception {
		return null;
	}

	/**
	 * Returns null because doExecute builds the credential itself and puts it into the context.
	 */
	@Override
	protected Credential constructCredentialsFromRequest(RequestContext context) {
		return null;
	}
}
