/*
 * Loads the first page of PowerPoint records from the agent service. load builds a GET URL from
 * the constructor's server URL, path, page size and code, reads the JSON reply through the
 * RestTemplate, and maps data.items into PowerPoint objects. AgentServicePptPowerPointManager
 * calls it on each scheduled reload.
 */
package com.mirario.institute.cas.site.agent.repo.remote;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.cas.site.agent.model.PowerPoint;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

public class PptPowerPointRemote {

    private static final Logger log = LoggerFactory.getLogger(PptPowerPointRemote.class);

    private final RestTemplate restTemplate;
    private final String tpasAgentServiceServerUrl;
    private final String tpasAgentServicePptPowerPointPath;
    private final int tpasAgentServicePptPowerPointItemsPerPage;
    private final String tpasAgentServicePptPowerPointCode;

    public List<PowerPoint> load() {
        try {
            String url = tpasAgentServiceServerUrl + tpasAgentServicePptPowerPointPath;
            // Only page 0 is requested, so at most itemsPerPage records are loaded; with
            // itemsPerPage 20 and code "abc" the query is "?pageIndex=0&itemsPerPage=20&code=abc".
            url += "?pageIndex=0";
            url += "&itemsPerPage=" + tpasAgentServicePptPowerPointItemsPerPage;
            url += "&code=" + tpasAgentServicePptPowerPointCode;
            JSONObject jsonResponse = restTemplate.getForObject(url, JSONObject.class);
            // A reply without data or data.items throws a NullPointerException, which the catch
            // below handles like an HTTP error.
            List<PowerPoint> items = jsonResponse.getJSONObject("data").getJSONArray("items").toJavaList(PowerPoint.class);
            return items;
        } catch (Exception e) {
            log.error(e.getMessage());
            return null;
        }
    }

    public PptPowerPointRemote(RestTemplate restTemplate,
            String tpasAgentServiceServerUrl,
            String tpasAgentServicePptPowerPointPath,
            int tpasAgentServicePptPowerPointItemsPerPage,
            String tpasAgentServicePptPowerPointCode) {
        this.restTemplate = restTemplate;
        this.tpasAgentServiceServerUrl = tpasAgentServiceServerUrl;
        this.tpasAgentServicePptPowerPointPath = tpasAgentServicePptPowerPointPath;
        this.tpasAgentServicePptPowerPointItemsPerPage = tpasAgentServicePptPowerPointItemsPerPage;
        this.tpasAgentServicePptPowerPointCode = tpasAgentServicePptPowerPointCode;
    }
}
