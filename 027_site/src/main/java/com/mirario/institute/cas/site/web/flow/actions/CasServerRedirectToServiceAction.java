package com.mirario.institute.cas.site.web.flow.actions;

import org.apereo.cas.authentication.principal.ResponseBuilderLocator;
import org.apereo.cas.authentication.principal.Service;
import org.apereo.cas.authentication.principal.ServiceFactory;
import org.apereo.cas.authentication.principal.WebApplicationService;
import org.apereo.cas.web.flow.actions.RedirectToServiceAction;
import org.apereo.cas.web.support.WebUtils;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

/**
 * Redirects to the service with its ticket; a service the flow holds in another form (restored
 * after a federated round trip) is made a web application service of this site first.
 */
public class CasServerRedirectToServiceAction extends RedirectToServiceAction {

	private final ServiceFactory<WebApplicationService> webApplicationServiceFactory;

	public CasServerRedirectToServiceAction(ServiceFactory<WebApplicationService> webApplicationServiceFactory,
			ResponseBuilderLocator responseBuilderLocator) {
		super(responseBuilderLocator);
		this.webApplicationServiceFactory = webApplicationServiceFactory;
	}

	@Override
	protected Event doExecute(RequestContext requestContext) {
		Service service = WebUtils.getService(requestContext);
		if (service != null && !(service instanceof WebApplicationService)) {
			WebUtils.putService(requestContext, webApplicationServiceFactory.createService(service.getId()));
		}
		return super.doExecute(requestContext);
	}

}
