/*
 * Declares a SOAP web service contract with one operation, hello, taking a parameter named name.
 */
package com.mirario.institute.cas.uidws.test;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

@WebService(targetNamespace = "http://service.wjx.com")
public interface TestService {
	
	@WebMethod
	public abstract String hello(@WebParam(name = "name") String name);
	
}
