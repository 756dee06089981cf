package stubs.vendor;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The CMS open API of slides: method serachpptbycode lists the slides ("powerpoints": id, code,
 * fileurl, url) of a code, one page (pageIndex from 0) at a time, in id order.
 */
@RestController
public class CmsController {

	private final Documents documents;

	public CmsController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/biz-api/api/rest/open/ppt/powerpoint")
	public Map<String, Object> powerpoint(@RequestParam String method, @RequestParam int pageIndex,
			@RequestParam int itemsPerPage, @RequestParam(name = "mapBean[code]", required = false) String code) {
		if (!"serachpptbycode".equals(method)) {
			return Map.of("status", "ERROR", "message", "unknown method " + method);
		}
		List<Map<String, Object>> slides = documents.findBy("powerpoints", "code", code).stream()
				.sorted(Comparator.comparing(slide -> slide.get("id").toString())).collect(Collectors.toList());
		List<Map<String, Object>> page = slides.stream().skip((long) pageIndex * itemsPerPage).limit(itemsPerPage)
				.collect(Collectors.toList());
		return Map.of("status", "OK", "data", Map.of("items", page, "total", slides.size()));
	}

}
