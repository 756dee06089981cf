/*
 * Carries a login across the round trip to an external sign-in provider by way of the CAS ticket
 * registry. store gathers the provider name and any theme, locale and method request parameters.
 * It resolves the requested service and saves all of it in a new transient session ticket whose id
 * the caller sends out. retrieve takes that id back from the state parameter, loads the ticket and
 * deletes it, then copies the service and parameters into the flow. The calls must come in that
 * order, and each ticket can serve only one retrieve.
 */
package com.mirario.institute.cas.site.web;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apereo.cas.authentication.AuthenticationServiceSelectionPlan;
import org.apereo.cas.authentication.principal.Service;
import org.apereo.cas.ticket.Ticket;
import org.apereo.cas.ticket.TicketFactory;
import org.apereo.cas.ticket.TransientSessionTicket;
import org.apereo.cas.ticket.TransientSessionTicketFactory;
import org.apereo.cas.ticket.registry.TicketRegistry;
import org.apereo.cas.web.support.ArgumentExtractor;
import org.apereo.cas.web.support.WebUtils;
import org.springframework.webflow.execution.RequestContext;

import com.mirario.institute.cas.site.federated.authentication.FederatedClientFactory.FederatedClient;

/**
 * Keeps a login request (its service, theme, locale and method) across the round trip to a
 * sign-in provider: store saves it in a transient session ticket whose id travels as the state,
 * retrieve puts it back into the returning login flow and removes the ticket.
 */
public class FederatedClientWebflowManager {

	private final TicketRegistry ticketRegistry;
	private final TicketFactory ticketFactory;
	/**
	 * These are the names of the request parameters that carry theme and locale. They also serve
	 * as the keys in the ticket properties and in flow scope, so both sides must use the same
	 * names.
	 */
	private final String themeParamName;
	private final String localeParamName;
	private final AuthenticationServiceSelectionPlan authenticationRequestServiceSelectionStrategies;
	private final ArgumentExtractor argumentExtractor;

	public FederatedClientWebflowManager(TicketRegistry ticketRegistry, TicketFactory ticketFactory, String themeParamName,
			String localeParamName, AuthenticationServiceSelectionPlan authenticationRequestServiceSelectionStrategies,
			ArgumentExtractor argumentExtractor) {
		this.ticketRegistry = ticketRegistry;
		this.ticketFactory = ticketFactory;
		this.themeParamName = themeParamName;
		this.localeParamName = localeParamName;
		this.authenticationRequestServiceSelectionStrategies = authenticationRequestServiceSelectionStrategies;
		this.argumentExtractor = argumentExtractor;
	}

	/**
	 * Returns the stored ticket so the caller can use its id as state. federatedName is always
	 * put, even when null, while theme, locale and method are put only when the request has them.
	 */
	public Ticket store(HttpServletRequest request, HttpServletResponse response, FederatedClient client) {
		Map<String, Serializable> properties = new HashMap<>();
		properties.put("federatedName", client.getFederatedName());
		putIfPresent(properties, themeParamName, request.getParameter(themeParamName));
		putIfPresent(properties, localeParamName, request.getParameter(localeParamName));
		putIfPresent(properties, "method", request.getParameter("method"));
		Service service = argumentExtractor.extractService(request);
		// With no service in the request, the ticket holds a null service, and retrieve later
		// returns null.
		if (service != null) {
			// The selection plan may replace the extracted service with the one authentication
			// should target, so the ticket keeps the resolved service, not the raw one.
			service = authenticationRequestServiceSelectionStrategies.resolveService(service);
		}
		TransientSessionTicketFactory factory = (TransientSessionTicketFactory) ticketFactory.get(TransientSessionTicket.class);
		TransientSessionTicket ticket = factory.create(service, properties);
		// The ticket must be in the registry before the provider redirects back, because retrieve
		// finds it only by the state id.
		ticketRegistry.addTicket(ticket);
		return ticket;
	}

	/** The service of the login the returning request ("state") belongs to; null when there was none. */
	public Service retrieve(RequestContext requestContext, HttpServletRequest request, HttpServletResponse response,
			FederatedClient client) {
		// A blank or missing state, or a ticket that is unknown or expired, throws
		// IllegalArgumentException; retrieve never returns early with null for these cases.
		String state = request.getParameter("state");
		if (StringUtils.isBlank(state)) {
			throw new IllegalArgumentException("No state in the request of federated client " + client.getName());
		}
		TransientSessionTicket ticket = ticketRegistry.getTicket(state, TransientSessionTicket.class);
		if (ticket == null || ticket.isExpired()) {
			throw new IllegalArgumentException("Login state " + state + " is unknown or expired");
		}
		// Deleting the ticket before using it makes each state single-use: a repeated callback
		// with the same state finds no ticket and fails above.
		ticketRegistry.deleteTicket(ticket.getId());
		Service service = ticket.getService();
		if (service != null) {
			// The service goes back into the flow only when one was stored; otherwise the flow's
			// service is left as it was.
			WebUtils.putService(requestContext, service);
		}
		// Theme, locale and method return to flow scope under the same keys they were saved with;
		// any that were absent are skipped.
		putIfPresent(requestContext, themeParamName, ticket.getProperties().get(themeParamName));
		putIfPresent(requestContext, localeParamName, ticket.getProperties().get(localeParamName));
		putIfPresent(requestContext, "method", ticket.getProperties().get("method"));
		return service;
	}

	/**
	 * A null key is skipped as well as a null value, so an unset theme or locale parameter name
	 * adds nothing.
	 */
	private static void putIfPresent(Map<String, Serializable> properties, String key, String value) {
		if (key != null && value != null) {
			properties.put(key, value);
		}
	}

	/**
	 * This is the flow-scope counterpart of the map helper, with the same null rules, and it takes
	 * values as stored in the ticket properties.
	 */
	private static void putIfPresent(RequestContext requestContext, String key, Serializable value) {
		if (key != null && value != null) {
			requestContext.getFlowScope().put(key, value);
		}
	}

}
