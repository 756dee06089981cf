/*
 * Collects every non-deleted access policy from the SA API by paging through its list endpoint,
 * using the RestTemplate and base URL supplied to the constructor. Any exception thrown during the
 * loop is printed, and the method then returns null instead of a partial list.
 */
package com.mirario.institute.cas.site.service.remote;

import com.mirario.institute.cas.site.service.remote.vo.response.AccessPolicyApiQueryResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.web.client.RestTemplate;

public class CasServerSaApiAccessPolicyRemote {

    private RestTemplate restTemplate;
    private String casServerSaApiServerUrl;



    /**
     * Requests pages of 1000 from index 0 and stops at the first page holding fewer than 1000
     * items. Example: 2300 policies give pages 0, 1 and 2 with 1000, 1000 and 300 items, and stop
     * after page 2. Exactly 1000 policies need one more call, which returns an empty page.
     */
    public List<AccessPolicyModel> listAll() {

        try {

            List<AccessPolicyModel> accessPolicies = new ArrayList<AccessPolicyModel>();

            String url = casServerSaApiServerUrl + "/v1/security/service/accessPolicies?pageIndex={pageIndex}&pageSize={pageSize}&mapBean[deleted]=false";

            Map<String, Object> uriVariables = new HashMap<String, Object>();
            int i = 0;
            while (true) {
                uriVariables.put("pageIndex", i);
                uriVariables.put("pageSize", 1000);
                // The one map is reused on every pass, and put overwrites pageIndex to fill the
                // {pageIndex} and {pageSize} placeholders of the URL template.
                AccessPolicyApiQueryResponse response = restTemplate.getForObject(url, AccessPolicyApiQueryResponse.class, uriVariables);
                if (response != null && response.getData() != null && response.getData().getItems() != null && response.getData().getItems().size() > 0) {
                    accessPolicies.addAll(response.getData().getItems());
                }
                if (response.getData().getItems().size() < 1000) {
                    break;
                } else {
                    i++;
                }
            }

            return accessPolicies;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public CasServerSaApiAccessPolicyRemote(RestTemplate restTemplate, String casServerSaApiServerUrl) {
        this.restTemplate = restTemplate;
        this.casServerSaApiServerUrl = casServerSaApiServerUrl;
    }

}
