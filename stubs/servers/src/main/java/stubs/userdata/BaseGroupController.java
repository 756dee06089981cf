package stubs.userdata;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The base group API's query: a page of groups (collection "groups"), filtered by
 * mapBean[deleted], mapBean[type] and the comma-separated mapBean[ids] (every match with loadAll),
 * in the { code, message, data } envelope.
 */
@RestController
public class BaseGroupController {

	private final Documents documents;

	public BaseGroupController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/api/v1/base/group")
	public Map<String, Object> query(@RequestParam(defaultValue = "0") int pageIndex, @RequestParam(defaultValue = "20") int pageSize,
			@RequestParam(name = "mapBean[deleted]", required = false) Boolean deleted,
			@RequestParam(name = "mapBean[ids]", required = false) String ids,
			@RequestParam(defaultValue = "false") boolean loadAll, @RequestParam(name = "mapBean[type]", required = false) String type) {
		List<String> wanted = ids == null || ids.isEmpty() ? null : Arrays.asList(ids.split(","));
		List<Map<String, Object>> groups = documents.find("groups", group ->
				(wanted == null || wanted.contains(String.valueOf(group.get("id"))))
				&& (deleted == null || Objects.equals(deleted, Boolean.valueOf(String.valueOf(group.getOrDefault("deleted", false)))))
				&& (type == null || type.equals(group.get("type"))));
		if (loadAll) {
			pageIndex = 0;
			pageSize = groups.size();
		}
		List<Map<String, Object>> items = groups.stream().skip((long) pageIndex * pageSize).limit(pageSize).collect(Collectors.toList());
		return SecurityAccountsController.ok(Map.of("pageIndex", pageIndex, "pageSize", pageSize, "recordCount", groups.size(),
				"pageCount", pageSize == 0 ? 0 : (groups.size() + pageSize - 1) / pageSize, "currentItemCount", items.size(), "items", items));
	}

}
