/*
 * Fetches AccountUsedIp records over HTTP from an API whose base URL is set at construction. It
 * uses RestTemplate GETs parsed into fastjson objects. query searches by account name;
 * queryTrustIp fetches one user id's trusted IPs. Both methods apply the same checks: code present
 * and 0, a data object present, and a non-empty items array, or else they return null. Exceptions
 * are printed and also yield null, so callers cannot tell a failure from an empty result.
 */
package com.mirario.institute.cas.site.login.remote;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.site.login.AccountUsedIp;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

public class CasServerSaApiAccountUsedIpRemote {
    
    private static final Logger log = LoggerFactory.getLogger(CasServerSaApiAccountUsedIpRemote.class);
    
    private final RestTemplate restTemplate;
    
    /**
     * Paths beginning with "/" are appended straight after this base URL.
     */
    private final String casServerSaApiServerUrl;
    
    public List<AccountUsedIp> query(String username) {
        try {
            
            // username 作为 URI 变量传入，由 RestTemplate 负责编码
            String url = this.casServerSaApiServerUrl + "/v1/security/accountUsed/accountUsedIps?loadAll=false&pageIndex=0&pageSize=100&mapBean[accountName]={username}&orderBy[lastUsedTime]=desc";
            // This requests page 0 with a size of 100, newest lastUsedTime first. Unlike the agent
            // query, it has no fingerprint filter, so every IP entry counts.
            JSONObject jsonObject = restTemplate.getForObject(url, JSONObject.class, username);
            // A null body throws here, and the catch turns it into a null result.
            log.debug("{}", jsonObject.toJSONString());
            // 响应格式：{"code": 0, "message": "...", "data": {"items": [...], ...}}
            
            if (!jsonObject.containsKey("code")) {
                return null;
            }
            
            // A code that is present but null reads as 0 through getIntValue and passes this
            // check.
            if (jsonObject.getIntValue("code") != 0) {
                return null;
            }
            
            if (!jsonObject.containsKey("data")) {
                return null;
            }
            
            JSONObject data = jsonObject.getJSONObject("data");
            
            // This covers a data key that exists but holds null, which the containsKey check lets
            // through.
            if (data == null) {
                return null;
            }
            
            log.debug("{}", data.toJSONString());
            
            JSONArray items = data.getJSONArray("items");
            
            if (items == null || items.size() <= 0) {
                // No items yields null rather than an empty list.
                return null;
            }
            
            // Items are bound to AccountUsedIp by JSON field name.
            List<AccountUsedIp> accountUsedIpList = items.toJavaList(AccountUsedIp.class);
            
            return accountUsedIpList;
            
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * userId goes into the path as it is, without template encoding; a null id becomes "null".
     */
    public List<AccountUsedIp> queryTrustIp(String userId) {
        try {
            
            String url = this.casServerSaApiServerUrl + "/v1/security/accountUsed/accountUsedIps/" + userId + "/trustIp?orderBy[lastUsedTime]=desc";
            // The request sends no paging parameters, so the result size depends on the server's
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
            
            List<AccountUsedIp> accountUsedIpList = items.toJavaList(AccountUsedIp.class);
            
            return accountUsedIpList;
            
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * The template and the base URL are fixed at construction and shared by both queries.
     */
    public CasServerSaApiAccountUsedIpRemote(RestTemplate restTemplate, String casServerSaApiServerUrl) {
        this.restTemplate = restTemplate;
        this.casServerSaApiServerUrl = casServerSaApiServerUrl;
    }
    
}
