/*
 * Reads registered-service definitions from the SA API over HTTP, either one looked up by its
 * registered service ID or all non-deleted ones page by page. Both calls share the RestTemplate
 * and base URL given to the constructor. Each prints any exception and returns null in its place.
 */
package com.mirario.institute.cas.site.service.remote;

import com.mirario.institute.cas.site.service.remote.vo.response.ServiceApiGetResponse;
import com.mirario.institute.cas.site.service.remote.vo.response.ServiceApiQueryResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.web.client.RestTemplate;

public class CasServerSaApiServiceRemote {

	private RestTemplate restTemplate;
	private String casServerSaApiServerUrl;



	/**
	 * Expands {registeredServiceId} from the map and returns the response's data, which is a
	 * ServiceModel subtype. Any failure during the request or the unwrapping yields null.
	 */
	public ServiceModel getByRegisteredServiceId(long registeredServiceId) {

		try {
			String url = casServerSaApiServerUrl + "/v1/security/service/services/registeredServiceId/{registeredServiceId}";

			Map<String, Object> uriVariables = new HashMap<String, Object>();
			uriVariables.put("registeredServiceId", registeredServiceId);

			ServiceApiGetResponse response = restTemplate.getForObject(url, ServiceApiGetResponse.class, uriVariables);

			return response.getData();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Pages of 50 from index 0, ending at the first short page. Example: 120 services are read as
	 * pages 0, 1 and 2 with 50, 50 and 20 items. A total that is a multiple of 50 ends on an extra
	 * empty page.
	 */
	public List<ServiceModel> listAll() {

		try {

			List<ServiceModel> services = new ArrayList<ServiceModel>();

			String url = casServerSaApiServerUrl + "/v1/security/service/services?pageIndex={pageIndex}&pageSize={pageSize}&mapBean[deleted]=false";

			Map<String, Object> uriVariables = new HashMap<String, Object>();
			int i = 0;
			while (true) {
				uriVariables.put("pageIndex", i);
				uriVariables.put("pageSize", 50);
				ServiceApiQueryResponse response = restTemplate.getForObject(url, ServiceApiQueryResponse.class, uriVariables);
				if (response != null && response.getData() != null && response.getData().getItems() != null && response.getData().getItems().size() > 0) {
					services.addAll(response.getData().getItems());
				}
				if (response.getData().getItems().size() < 50) {
					break;
				} else {
					i++;
				}
			}

			return services;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public CasServerSaApiServiceRemote(RestTemplate restTemplate, String casServerSaApiServerUrl) {
		this.restTemplate = restTemplate;
		this.casServerSaApiServerUrl = casServerSaApiServerUrl;
	}

}
