/*
 * Starts the gateway as a Spring Boot Zuul proxy with scheduling and the trace, user and log
 * header transmission turned on, and declares its beans. A fixed-delay task reloads the themes,
 * menu groups and the two permission maps of AuthnService from admin-center-sa. It then publishes
 * a routes-refreshed event so Zuul reloads its routes from the RouteLocator. The authn
 * RestTemplate adds the current trace span to each outgoing call, so calls to admin-center-sa
 * carry the same trace as routed requests.
 */
package com.mirario.institute.admin.center.zuul;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.admin.center.zuul.fileters.pre.BasicAuthPreFilter;
import com.mirario.institute.admin.center.zuul.login.event.listener.AuthenticationEventListener;
import com.mirario.institute.admin.center.zuul.route.AuthnRouteLocator;
import com.mirario.institute.admin.center.zuul.sa.authn.service.AuthnAccountSettingService;
import com.mirario.institute.admin.center.zuul.sa.authn.service.AuthnService;
import com.mirario.institute.admin.center.zuul.security.core.userdetails.MyUserDetailsService;
import com.mirario.institute.admin.center.zuul.security.listener.MyFilterInvocationSecurityMetadataSourceRefreshListener;
import com.mirario.institute.admin.center.zuul.security.web.access.intercept.MyFilterInvocationSecurityMetadataSource;
import com.mirario.institute.base.trace.annotation.EnableTraceSpanTransmitInitGatewayFilter;
import com.mirario.institute.base.trace.annotation.EnableTraceSpanTransmitZuul;
import com.mirario.institute.base.trace.span.TraceSpan;
import com.mirario.institute.base.trace.span.TraceSpanContext;
import com.mirario.institute.base.transmit.annotation.EnableAuthxLogTransmitZuul;
import com.mirario.institute.base.transmit.annotation.EnableSimpleUserTransmitZuul;
import java.nio.charset.StandardCharsets;
import org.apache.commons.codec.binary.Base64;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.cloud.netflix.zuul.EnableZuulProxy;
import org.springframework.cloud.netflix.zuul.RoutesRefreshedEvent;
import org.springframework.cloud.netflix.zuul.filters.RouteLocator;
import org.springframework.cloud.netflix.zuul.filters.ZuulProperties;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.security.crypto.factory.PasswordEncoderFactories;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.web.client.RestTemplate;

/**
 * admin-center-zuul: the admin center's gateway. Signs users in (id tokens, online sessions),
 * authorises URLs by the resources of admin-center-sa, routes to the admin-center programs (static
 * routes and those of admin-center-sa) and serves the signed-in user's /api/v1/me.
 */
@SpringBootApplication
@EnableZuulProxy
@EnableScheduling
@EnableTraceSpanTransmitInitGatewayFilter
@EnableTraceSpanTransmitZuul
@EnableSimpleUserTransmitZuul
@EnableAuthxLogTransmitZuul
public class Application {

	public static void main(String[] args) {
		SpringApplication.run(Application.class, args);
	}

	/**
	 * The four injected fields are used only by refreshAuthn.
	 */
	@Autowired
	private AuthnService authnService;

	@Autowired
	private AuthnAccountSettingService authnAccountSettingService;

	@Autowired
	private ApplicationEventPublisher applicationEventPublisher;

	@Autowired
	private RouteLocator routeLocator;

	/** Reloads from admin-center-sa the themes, menu groups, permission role sets and routes. */
	@Scheduled(fixedDelayString = "${admin-center-zuul.authn.refresh.period:60000}")
	public void refreshAuthn() {
		// The steps run in sequence on the scheduler thread, and with a fixed delay the next run
		// starts only after this one returns, 60000 ms later by default.
		authnAccountSettingService.loadThemes();
		authnAccountSettingService.loadMenuGroups();
		// When a permission fetch fails, each load leaves its cached map as it was.
		authnService.loadPermissionRoleSets();
		authnService.loadPermissionRoleIdsList();
		// Published last, after the data above is loaded. Zuul's handler mapping reacts to this
		// event by reloading routes from the locator.
		applicationEventPublisher.publishEvent(new RoutesRefreshedEvent(routeLocator));
	}

	/** Calls admin-center-sa, handing on the current trace span as the routes do. */
	@Bean
	public RestTemplate authnRestTemplate() {
		RestTemplate restTemplate = new RestTemplate();
		// The interceptor runs for each call made with this template, and without a span on the
		// current thread the call goes out with no trace header.
		restTemplate.getInterceptors().add((request, body, execution) -> {
			TraceSpan traceSpan = TraceSpanContext.getTraceSpan();
			if (traceSpan != null) {
				// The span becomes JSON, then UTF-8 bytes, then URL-safe Base64 without padding,
				// so the header value needs no escaping.
				request.getHeaders().set(TraceSpan.KEY_TRACE_SPAN_IN_HTTP_HEADER, Base64.encodeBase64URLSafeString(
						JSONObject.toJSONString(traceSpan).getBytes(StandardCharsets.UTF_8)));
			}
			// The request is always passed on, whether or not a span was added.
			return execution.execute(request, body);
		});
		return restTemplate;
	}

	@Bean
	public AuthnRouteLocator authnRouteLocator(ServerProperties server, ZuulProperties zuulProperties) {
		// Built from the servlet context path and this application's Zuul route settings.
		return new AuthnRouteLocator(server.getServlet().getContextPath(), zuulProperties);
	}

	@Bean
	public BasicAuthPreFilter basicAuthPreFilter(RouteLocator routeLocator, ZuulProperties zuulProperties) {
		return new BasicAuthPreFilter(routeLocator, zuulProperties);
	}

	@Bean
	public PasswordEncoder passwordEncoder() {
		// The delegating encoder writes hashes with an {id} prefix naming the algorithm (bcrypt
		// for new ones) and checks each stored hash by its prefix.
		return PasswordEncoderFactories.createDelegatingPasswordEncoder();
	}

	@Bean
	public MyUserDetailsService userDetailsService() {
		return new MyUserDetailsService();
	}

	@Bean
	public MyFilterInvocationSecurityMetadataSource securityMetadataSource() {
		return new MyFilterInvocationSecurityMetadataSource();
	}

	@Bean
	public MyFilterInvocationSecurityMetadataSourceRefreshListener securityMetadataSourceRefreshListener(
			MyFilterInvocationSecurityMetadataSource securityMetadataSource) {
		// Given the securityMetadataSource bean above, so the listener and the security setup
		// share one instance.
		MyFilterInvocationSecurityMetadataSourceRefreshListener listener = new MyFilterInvocationSecurityMetadataSourceRefreshListener();
		listener.setSecurityMetadataSource(securityMetadataSource);
		return listener;
	}

	@Bean
	public AuthenticationEventListener authenticationEventListener() {
		return new AuthenticationEventListener();
	}

}
