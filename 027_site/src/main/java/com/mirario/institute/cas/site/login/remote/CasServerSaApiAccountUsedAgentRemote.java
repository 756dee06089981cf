/*
 * Fetches AccountUsedAgent records over HTTP from an API whose base URL is set at construction. It
 * uses RestTemplate GETs parsed into fastjson objects. query searches by account name and keeps
 * only entries with a fingerprint id; queryTrustAgent fetches the trusted agents of one user id.
 * Both methods apply the same envelope checks: code present and 0, a data object present, and a
 * non-empty items array, or else they return null. Any exception is printed and also becomes null,
 * so null covers no data, an error code and a failed call alike.
 */
package com.mirario.institute.cas.site.login.remote;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.site.login.AccountUsedAgent;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

public class CasServerSaApiAccountUsedAgentRemote {
    
    private static final Logger log = LoggerFactory.getLogger(CasServerSaApiAccountUsedAgentRemote.class);
    
    private final RestTemplate restTemplate;
    
    /**
     * This URL is joined directly in front of paths that begin with "/".
     */
    private final String casServerSaApiServerUrl;
    
    public List<AccountUsedAgent> query(String username) {
        try {
            
            // username 作为 URI 变量传入，由 RestTemplate 负责编码
            String url = this.casServerSaApiServerUrl + "/v1/security/accountUsed/accountUsedAgents?loadAll=false&pageIndex=0&pageSize=100&mapBean[fingerprintIdNotNull]=true&mapBean[accountName]={username}&orderBy[lastUsedTime]=desc";
            // Only page 0, with a size of 100, is requested, so at most 100 agents come back,
            // newest lastUsedTime first; later pages are never fetched.
            JSONObject jsonObject = restTemplate.getForObject(url, JSONObject.class, username);
            // A null response body throws here and ends in the catch, which returns null.
            log.debug("{}", jsonObject.toJSONString());
            // 响应格式：{"code": 0, "message": "...", "data": {"items": [...], ...}}
            
            if (!jsonObject.containsKey("code")) {
                return null;
            }
            
            // fastjson's getIntValue gives 0 for a null value, so a response whose code is present
            // but null passes this check.
            if (jsonObject.getIntValue("code") != 0) {
                return null;
            }
            
            if (!jsonObject.containsKey("data")) {
                return null;
            }
            
            JSONObject data = jsonObject.getJSONObject("data");
            
            // The containsKey check alone would let a data key with a null value through; this
            // check catches that case.
            if (data == null) {
                return null;
            }
            
            log.debug("{}", data.toJSONString());
            
            JSONArray items = data.getJSONArray("items");
            
            // An empty list is returned as null, not as an empty list.
            if (items == null || items.size() <= 0) {
                return null;
            }
            
            // Each item is bound to AccountUsedAgent by JSON field name.
            List<AccountUsedAgent> accountUsedAgentList = items.toJavaList(AccountUsedAgent.class);
            
            return accountUsedAgentList;
            
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * userId is joined into the path as it is, not as a template variable, so a null id becomes
     * the literal segment "null".
     */
    public List<AccountUsedAgent> queryTrustAgent(String userId) {
        try {
            
            String url = this.casServerSaApiServerUrl + "/v1/security/accountUsed/accountUsedAgents/" + userId + "/trustAgent?mapBean[fingerprintIdNotNull]=true&orderBy[lastUsedTime]=desc";
            // No page size is sent here, so the result holds whatever the server returns by
            // default.
            JSONObject jsonObject = restTemplate.getForObject(url, JSONObject.class);
            log.debug("{}", jsonObject.toJSONString());
            // 响应格式：{"code": 0, "message": "...", "data": {"items": [...], ...}}
            
            if (!jsonObject.containsKey("code")) {
                return null;
            }
            
            if (jsonObject.getIntValue("code") != 0) {
                return null;
            }
            
            if (!jsonObject.containsKey("data")) {
                return null;
            }
            
            JSONObject data = jsonObject.getJSONObject("data");
            
            if (data == null) {
                return null;
            }
            
            log.debug("{}", data.toJSONString());
            
            JSONArray items = data.getJSONArray("items");
            
            if (items == null || items.size() <= 0) {
                return null;
            }
            
            List<AccountUsedAgent> accountUsedAgentList = items.toJavaList(AccountUsedAgent.class);
            
            return accountUsedAgentList;
            
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Both values are stored once and never changed, and both query methods read them on every
     * call.
     */
    public CasServerSaApiAccountUsedAgentRemote(RestTemplate restTemplate, String casServerSaApiServerUrl) {
        this.restTemplate = restTemplate;
        this.casServerSaApiServerUrl = casServerSaApiServerUrl;
    }
    
}
