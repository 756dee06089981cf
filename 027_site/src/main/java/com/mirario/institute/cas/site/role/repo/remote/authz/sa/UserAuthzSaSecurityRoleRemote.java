/*
 * Fetches an account's security roles over HTTP from a remote authorization service and maps the
 * JSON reply to Role objects. Both public lookups build a GET URL from the configured base URL.
 * They expect a reply whose code is 0 and whose data object holds a roles array, and they convert
 * that array with fastjson. A non-zero or missing code, missing data or roles, an HTTP error or a
 * parse failure all return null, while an empty roles array returns an empty list.
 */
package com.mirario.institute.cas.site.role.repo.remote.authz.sa;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.site.role.Role;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

public class UserAuthzSaSecurityRoleRemote {
	private static final Logger log = LoggerFactory.getLogger(UserAuthzSaSecurityRoleRemote.class);

	/**
	 * Both fields are fixed at construction and shared by every call; each request URL starts with
	 * the base URL.
	 */
	private final RestTemplate restTemplate;
	private final String userAuthzServiceSaApiServerUrl;
	
	private Role convertFromJSONObject(JSONObject json) {
		try {
			String id = json.getString("id");
			String applicationId = json.getString("applicationId");
			String code = json.getString("code");
			String name = json.getString("name");
			String description = json.getString("description");
			Boolean enabled = json.getBoolean("enabled");
			String externalId = json.getString("externalId");
			
			Role role = new Role(id, applicationId, code, name, description, enabled, externalId);
			return role;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
    public List<Role> loadRolesByAccount(String accountId) {
    	
    	try {
    		// userAuthzService restful url
    		String url = userAuthzServiceSaApiServerUrl + "/v1/security/roles/accountId/" + accountId;
    		
    		log.debug("loadRolesByAccount from url [{}]", url);
    		// If the response body is empty, jsonObject is null; the next line then throws
    		// NullPointerException, and the catch below turns that into a null result.
    		JSONObject jsonObject = restTemplate.getForObject(url, JSONObject.class);
    		log.debug("{}", jsonObject.toJSONString());
    		
    		// The code must be present and equal exactly 0; a reply with code 1 returns null
    		// without reading data.
    		if (!jsonObject.containsKey("code") || jsonObject.getIntValue("code") != 0) {
    			return null;	
    		}
    		
    		if (!jsonObject.containsKey("data")) {
    			return null;
    		}
    		
    		JSONObject data = jsonObject.getJSONObject("data");
    		
    		if (data == null) {
    			return null;
            }
    		
    		log.info("{}", data.toJSONString());

    		// If the roles key is missing, roles is null and toJavaList throws; the catch returns
    		// null in that case too.
    		JSONArray roles = data.getJSONArray("roles");
    		return roles.toJavaList(Role.class);
    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return null;
    }
    
    /**
     * Handles the reply exactly like loadRolesByAccount; only the path differs. For example,
     * applicationId app1 and accountId 42 give
     * <base>/v1/security/roles/applicationId/app1/accountId/42.
     */
    public List<Role> loadRolesByApplicationAccount(String applicationId, String accountId) {
    	
    	try {
    		// userAuthzService restful url
    		
    		String url = userAuthzServiceSaApiServerUrl + "/v1/security/roles/applicationId/" + applicationId + "/" + "accountId/" + accountId;
    		
    		log.debug("loadRolesByApplicationAccount from url [{}]", url);
    		JSONObject jsonObject = restTemplate.getForObject(url, JSONObject.class);
    		log.debug("{}", jsonObject.toJSONString());
    		
    		if (!jsonObject.containsKey("code") || jsonObject.getIntValue("code") != 0) {
    			return null;	
    		}
    		
    		if (!jsonObject.containsKey("data")) {
    			return null;
    		}
    		
    		JSONObject data = jsonObject.getJSONObject("data");
    		
    		if (data == null) {
    			return null;
            }
    		
    		log.info("{}", data.toJSONString());

    		JSONArray roles = data.getJSONArray("roles");
    		return roles.toJavaList(Role.class);
    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return null;
    }
    
	public UserAuthzSaSecurityRoleRemote(RestTemplate restTemplate, String userAuthzServiceSaApiServerUrl) {
		this.restTemplate = restTemplate;
		this.userAuthzServiceSaApiServerUrl = userAuthzServiceSaApiServerUrl;
	}

}
