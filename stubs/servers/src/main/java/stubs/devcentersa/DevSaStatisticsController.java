package stubs.devcentersa;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * developer-center-sa's dashboards (devStatisticalAnalysis, devAppAndInterfaceAnalysis,
 * DataAssets/statisticalAnalysis): each query answers the page of the rows kept for it in
 * collection "statistics" (documents whose "query" is the query's name, e.g.
 * "queryInterfaceCallRank"), filtered by the mapBean like the other resources.
 */
@RestController
public class DevSaStatisticsController {

	private final Documents documents;

	public DevSaStatisticsController(Documents documents) {
		this.documents = documents;
	}

	@RequestMapping(method = { RequestMethod.GET, RequestMethod.POST }, path = { "/v1/sa/development/devStatisticalAnalysis/**",
			"/v1/sa/development/devAppAndInterfaceAnalysis/**", "/v1/sa/development/DataAssets/statisticalAnalysis/**" })
	public Map<String, Object> query(HttpServletRequest request, @RequestBody(required = false) Map<String, Object> query) {
		String path = request.getRequestURI().replaceFirst("^/v1/sa/development/(devStatisticalAnalysis|devAppAndInterfaceAnalysis|DataAssets/statisticalAnalysis)/", "");
		String name = path.split("/")[0];
		Map<String, Object> q = query == null ? new LinkedHashMap<>() : query;
		Map<String, Object> mapBean = new LinkedHashMap<>(DevSaResources.mapBean(q));
		mapBean.put("query", name);
		return DevSaResources.ok(DevSaResources.page(DevSaResources.filter(documents, "statistics", mapBean), q));
	}
}
