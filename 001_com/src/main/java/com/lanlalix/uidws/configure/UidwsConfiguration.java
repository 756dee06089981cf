/*
 * Publishes the two SOAP services as Apache CXF endpoints on the shared Spring bus. Each bean
 * method wraps an injected service implementation in an EndpointImpl and publishes it under a
 * fixed path, so both endpoints are live once the Spring context has started.
 */
package com.lanlalix.uidws.configure;

import com.lanlalix.uidws.authentication.ISecurityAuthenticationService;
import com.lanlalix.uidws.service.IAuthenticationService;

import javax.xml.ws.Endpoint;

import org.apache.cxf.bus.spring.SpringBus;
import org.apache.cxf.jaxws.EndpointImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class UidwsConfiguration {

	@Autowired
	private SpringBus springBus;
	@Autowired
	private IAuthenticationService authenticationServiceImpl;
	@Autowired
	private ISecurityAuthenticationService securityAuthenticationServiceImpl;

	@Bean
	public Endpoint endpointIAuthenticationService() {
		EndpointImpl endpoint = new EndpointImpl(springBus, authenticationServiceImpl);
		// The path is relative to the base address of the CXF servlet, not to the server root.
		endpoint.publish("/IAuthenticationService");
		return endpoint;
	}

	@Bean
	public Endpoint endpointISecurityAuthenticationService() {
		EndpointImpl endpoint = new EndpointImpl(springBus, securityAuthenticationServiceImpl);
		endpoint.publish("/ISecurityAuthenticationService");
		return endpoint;
	}

}
