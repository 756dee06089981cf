package stubs.devcentersa;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import stubs.Documents;

/**
 * The envelope { code: 0, message, data } of developer-center-sa's answers and its paged queries:
 * the documents whose fields equal the mapBean[field] parameters (mapBean[ids]: any of the
 * comma-separated ids), all of them with loadAll=true, else page pageIndex (from 1) of pageSize,
 * as { items, pageCount, recordCount, currentItemCount }.
 */
final class DevSaPage {

	private DevSaPage() {
	}

	static Map<String, Object> ok(Object data) {
		Map<String, Object> body = new LinkedHashMap<>();
		body.put("code", 0);
		body.put("message", "success");
		body.put("data", data);
		return body;
	}

	static Map<String, Object> query(Documents documents, String collection, Map<String, String> params) {
		List<Map<String, Object>> items = documents.find(collection, document -> params.entrySet().stream()
				.filter(p -> p.getKey().startsWith("mapBean[") && p.getKey().endsWith("]") && !p.getValue().isEmpty())
				.allMatch(p -> matches(document, p.getKey().substring(8, p.getKey().length() - 1), p.getValue())));
		int recordCount = items.size();
		int pageSize = Integer.parseInt(params.getOrDefault("pageSize", "10"));
		if (!Boolean.parseBoolean(params.get("loadAll")) && pageSize > 0) {
			int from = Math.max(Integer.parseInt(params.getOrDefault("pageIndex", "1")) - 1, 0) * pageSize;
			items = items.subList(Math.min(from, recordCount), Math.min(from + pageSize, recordCount));
		}
		Map<String, Object> page = new LinkedHashMap<>();
		page.put("items", items);
		page.put("pageCount", pageSize > 0 ? (recordCount + pageSize - 1) / pageSize : 1);
		page.put("recordCount", recordCount);
		page.put("currentItemCount", items.size());
		return page;
	}

	private static boolean matches(Map<String, Object> document, String field, String value) {
		if ("ids".equals(field)) {
			return Arrays.asList(value.split(",")).contains(String.valueOf(document.get("id")));
		}
		return Objects.equals(String.valueOf(document.get(field)), value);
	}

}
