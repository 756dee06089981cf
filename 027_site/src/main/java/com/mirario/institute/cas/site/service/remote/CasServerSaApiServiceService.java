/*
 * Reads registered service records from a remote admin REST API through the given RestTemplate,
 * either one record by numeric id or every non-deleted record page by page. Both methods append a
 * path to the base URL stored at construction and fill its placeholders from a map. Any exception
 * is printed and turned into a null return, so callers must treat null separately from an empty
 * list.
 */
package com.mirario.institute.cas.site.service.remote;

import com.mirario.institute.cas.site.service.remote.vo.response.ServiceApiGetResponse;
import com.mirario.institute.cas.site.service.remote.vo.response.ServiceApiQueryResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.web.client.RestTemplate;

public class CasServerSaApiServiceService {
    private RestTemplate restTemplate;
    private String casServerSaApiServerUrl;

    public ServiceModel getByRegisteredServiceId(long registeredServiceId) {
        try {
            String url = casServerSaApiServerUrl + "/v1/admin/services/registeredServiceId/{registeredServiceId}";
            Map<String, Object> uriVariables = new HashMap<>();
            uriVariables.put("registeredServiceId", registeredServiceId);
            // RestTemplate expands {registeredServiceId} from the map entry of the same name.
            ServiceApiGetResponse response = restTemplate.getForObject(url, ServiceApiGetResponse.class, uriVariables);
            return response.getData();
        } catch (Exception e) {
            e.printStackTrace();
            // Null covers HTTP errors, unreachable servers and a missing response body alike.
            return null;
        }
    }

    public List<ServiceModel> listAll() {
        try {
            List<ServiceModel> services = new ArrayList<>();
            String url = casServerSaApiServerUrl + "/v1/admin/services?pageIndex={pageIndex}&pageSize={pageSize}&mapBean[deleted]=false";
            Map<String, Object> uriVariables = new HashMap<>();
            
            // Pages start at 0 with 1000 items each, e.g. 2500 records arrive as 1000, 1000 and
            // 500, and the loop stops after page 2.
            for(int i=0;;i++) {                
                // The same map is reused and put overwrites the previous page index.
                uriVariables.put("pageIndex", i);
                uriVariables.put("pageSize", 1000);

                ServiceApiQueryResponse response = restTemplate.getForObject(url, ServiceApiQueryResponse.class, uriVariables);
                
                if(null != response && null != response.getData()
                    && null != response.getData().getItems()
                    && response.getData().getItems().size() > 0) {
                    services.addAll(response.getData().getItems());
                }
                // A short page ends paging, so exactly 2000 records need a third, empty request to
                // stop.
                if(null == response || null == response.getData()
                    || null == response.getData().getItems()
                    || response.getData().getItems().size() < 1000) { break; }
            }

            return services;
        } catch (Exception e) {
            e.printStackTrace();
            // Items gathered from earlier pages are discarded when a later page fails.
            return null;
        }
    }

    public CasServerSaApiServiceService(RestTemplate restTemplate, String casServerSaApiServerUrl) {
        this.restTemplate = restTemplate;
        this.casServerSaApiServerUrl = casServerSaApiServerUrl;
    }

}
