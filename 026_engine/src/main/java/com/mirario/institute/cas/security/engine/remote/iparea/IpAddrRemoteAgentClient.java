/*
 * Queries a remote IP lookup service with an HTTP GET for one address and returns the response
 * text parsed as a fastjson object. The address travels URL-encoded as the single ip query
 * parameter on a configurable base URL.
 */
package com.mirario.institute.cas.security.engine.remote.iparea;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.common.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class IpAddrRemoteAgentClient {
    private static final Logger log = LoggerFactory.getLogger(IpAddrRemoteAgentClient.class);

    /**
     * Spring sets the ipaddr.api.url property over this initializer once the bean is injected, so
     * the literal here applies only to instances created without injection.
     */
    @Value("${ipaddr.api.url:https://iplookup.example/v1/find}")
    private String ipAddrApiUrl = "https://iplookup.example/v1/find";

    /**
     * Looks up the area of the given IP address at the remote service.
     * Returns null when the request or the parsing of the response fails.
     */
    public JSONObject get(String ip) {
        JSONObject jsonObject = null;
        // A null ip encodes to null, so the URL ends in ip=null; an ip of a&b=c becomes a%26b%3Dc.
        String url = ipAddrApiUrl + "?ip=" + encodeQueryValue(ip);
        Map<String, Object> parameters = new HashMap<>();
        Map<String, Object> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        try {
            HttpResponse httpResponse = HttpUtil.execute(url, "GET", null, null, parameters, headers, null);
            String response = HttpUtil.parseHttpResponse(httpResponse);
            log.debug(response);

            jsonObject = JSONObject.parseObject(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null here covers both a thrown exception and a parse that returned null.
        if (jsonObject == null) {
            return null;
        }
        log.debug(jsonObject.toJSONString());
        return jsonObject;
    }

    // Keeps the value from adding further query parameters to the request URL
    private static String encodeQueryValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java runtime must support UTF-8, so this fallback is not expected to run.
            return value;
        }
    }

}
