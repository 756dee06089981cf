/*
 * Implements the test SOAP service, whose hello operation answers "hello, " followed by the given
 * name.
 */
package com.mirario.institute.cas.uidws.test;

import javax.jws.WebService;

@WebService(serviceName = "TestService", targetNamespace = "http://service.wjx.com", endpointInterface = "com.mirario.institute.cas.uidws.test.TestService")
public class TestServiceImpl implements TestService {

	@Override
	public String hello(String name) {
		return "hello, " + name;
	}
	
}
