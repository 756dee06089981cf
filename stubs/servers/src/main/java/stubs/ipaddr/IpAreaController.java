package stubs.ipaddr;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * GET /v1/find?ip=: the area of an address (collection "ipAreas": ip, country, city, isp) as
 * {code: 0, result: {country, city, isp}}; an unknown address gives code 1.
 */
@RestController
public class IpAreaController {

	private final Documents documents;

	public IpAreaController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/v1/find")
	public Map<String, Object> find(@RequestParam("ip") String ip) {
		List<Map<String, Object>> areas = documents.findBy("ipAreas", "ip", ip);
		Map<String, Object> body = new LinkedHashMap<>();
		if (areas.isEmpty()) {
			body.put("code", 1);
			body.put("message", "ip not found");
			return body;
		}
		Map<String, Object> result = new LinkedHashMap<>();
		for (String field : new String[] { "country", "city", "isp" }) {
			result.put(field, areas.get(0).get(field));
		}
		body.put("code", 0);
		body.put("result", result);
		return body;
	}

}
