/*
 * Answers GET /echo with a JSON diagnostic: the inspektr client info for the current request, the
 * user agent, every request header except cookies, and the version info. The result is wrapped as
 * {code: 0, data: {...}} and written straight to the response body.
 */
package com.mirario.institute.cas.site.web;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.core.version.VersionInfo;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apereo.cas.util.HttpRequestUtils;
import org.apereo.inspektr.common.web.ClientInfo;
import org.apereo.inspektr.common.web.ClientInfoHolder;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller("echoController")
public class EchoController {
	
	/**
	 * Names here must be lower case, because each header name is lower-cased before the lookup;
	 * "Cookie" and "COOKIE" are both dropped.
	 */
	private static Set<String> hideHeader = new HashSet<>();
	static {
		hideHeader.add("cookie");
	}

    @GetMapping(path = "/echo")
    @ResponseBody
    public JSONObject registeredServices(HttpServletRequest request, HttpServletResponse response) {
    	JSONObject resp = new JSONObject();
    	JSONObject data = new JSONObject();
    	
    	// The holder is filled per request by the inspektr client-info filter; if none ran, this
    	// value is null in the output.
    	ClientInfo clientInfo = ClientInfoHolder.getClientInfo();
        String agent = HttpRequestUtils.getHttpServletRequestUserAgent(request);
    	
    	data.put("clientInfo", clientInfo);
    	data.put("agent", agent);
    	JSONObject requestHeaders = new JSONObject();
        for (Enumeration<String> e = request.getHeaderNames(); e.hasMoreElements();) {
        	String headerName = e.nextElement();
        	if (hideHeader.contains(headerName.toLowerCase())) {
        		continue;
        	}
        	// getHeader returns only the first value of a repeated header, so later values are not
        	// echoed.
        	requestHeaders.put(headerName, request.getHeader(headerName));
        }
    	data.put("requestHeaders", requestHeaders);
    	
        data.put("versionInfo", VersionInfo.versionInfo());
    	
	    // Code 0 is always sent; this method has no error branch of its own.
	    resp.put("code", 0);
	    resp.put("data", data);
	    return resp;
    }

}
