/*
 * Loads configuration entries from a remote admin API through a RestTemplate and returns them as a
 * list of Config items. The base URL is fixed at construction.
 */
package com.mirario.institute.cas.site.config.remote;

import com.mirario.institute.cas.site.config.remote.vo.response.ConfigApiQueryResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.web.client.RestTemplate;

public class CasServerSaApiConfigService {

	private RestTemplate restTemplate;
    private String casServerSaApiServerUrl;

	public List<Config> load() {

	    try {

	            // RestTemplate expands the {pageIndex} and {pageSize} placeholders from the
	            // uriVariables map. This sends a single request for page 0 with page size 1000,
	            // and no further pages are fetched.
	            String url = casServerSaApiServerUrl + "/v1/admin/configs?pageIndex={pageIndex}&pageSize={pageSize}";
	            Map<String, Object> uriVariables = new HashMap<>();
	            uriVariables.put("pageIndex", 0);
	            uriVariables.put("pageSize", 1000);
	            ConfigApiQueryResponse response = restTemplate.getForObject(url, ConfigApiQueryResponse.class, uriVariables);

	            return response.getData().getItems();

	        } catch (Exception e) {
	            // Any exception ends up here, including a response with no body or no data
	            // section. load then returns null instead of a list, so callers must handle null.
	            e.printStackTrace();
	        }
	        return null;
	    }


    public CasServerSaApiConfigService(RestTemplate restTemplate, String casServerSaApiServerUrl) {
        this.restTemplate = restTemplate;
        this.casServerSaApiServerUrl = casServerSaApiServerUrl;
    }

}
