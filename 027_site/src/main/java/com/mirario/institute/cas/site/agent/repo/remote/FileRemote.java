/*
 * Fetches one file record by id from the agent service as a JSON object, using the RestTemplate,
 * server URL and file path given to the constructor.
 */
package com.mirario.institute.cas.site.agent.repo.remote;

import com.alibaba.fastjson.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

public class FileRemote {

    private static final Logger log = LoggerFactory.getLogger(FileRemote.class);

    private final RestTemplate restTemplate;
    private final String tpasAgentServiceServerUrl;
    private final String tpasAgentServiceFilePath;

    public JSONObject get(String id) {
        try {
            // The id goes after a slash, so server URL S, path "/file" and id "7" give S +
            // "/file/7".
            String url = tpasAgentServiceServerUrl + tpasAgentServiceFilePath + "/" + id;
            JSONObject jsonObject = restTemplate.getForObject(url, JSONObject.class);
            return jsonObject;
        } catch (Exception e) {
            log.error(e.getMessage());
            return null;
        }
    }

    public FileRemote(RestTemplate restTemplate, String tpasAgentServiceServerUrl, String tpasAgentServiceFilePath) {
        this.restTemplate = restTemplate;
        this.tpasAgentServiceServerUrl = tpasAgentServiceServerUrl;
        this.tpasAgentServiceFilePath = tpasAgentServiceFilePath;
    }
}
