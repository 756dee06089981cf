package stubs.userdata;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The base account API's paging: pages of accounts (collection "accounts"), optionally only the
 * given comma-separated ids, and their count; both without an envelope.
 */
@RestController
public class BaseAccountPageController {

	private final Documents documents;

	public BaseAccountPageController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/api/v1/base/account/pageListNew")
	public Map<String, Object> pageListNew(@RequestParam int pageIndex, @RequestParam int pageSize,
			@RequestParam(required = false) String ids) {
		List<Map<String, Object>> accounts = accounts(ids);
		Map<String, Object> page = new LinkedHashMap<>();
		page.put("pageIndex", pageIndex);
		page.put("pageSize", pageSize);
		page.put("recordCount", accounts.size());
		page.put("items", accounts.stream().skip((long) pageIndex * pageSize).limit(pageSize).collect(Collectors.toList()));
		return page;
	}

	@GetMapping("/api/v1/base/account/totalCount")
	public Map<String, Object> totalCount(@RequestParam(required = false) String ids) {
		return Map.of("totalCount", accounts(ids).size());
	}

	private List<Map<String, Object>> accounts(String ids) {
		if (ids == null || ids.isEmpty()) {
			return documents.list("accounts");
		}
		List<String> wanted = Arrays.asList(ids.split(","));
		return documents.find("accounts", account -> wanted.contains(String.valueOf(account.get("id"))));
	}

}
