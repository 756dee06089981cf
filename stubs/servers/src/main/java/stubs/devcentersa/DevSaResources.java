package stubs.devcentersa;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import stubs.Documents;

/**
 * Stand-in for developer-center-sa: how its resources are kept, queried and paged. A query is
 * { loadAll, pageIndex (from 0), pageSize, mapBean, orderBy }; each mapBean entry filters on the
 * field of its name ("xxxEq" or "xxxEQ" on field xxx; a list or comma-separated text matches any
 * of its values; "ids"/"list" match the id, "xxxIds" field xxxId; an entry naming a field the
 * document lacks does not filter).
 */
final class DevSaResources {

	private DevSaResources() {
	}

	static Map<String, Object> ok(Object data) {
		Map<String, Object> body = new LinkedHashMap<>();
		body.put("code", 0);
		body.put("message", "success");
		body.put("data", data);
		return body;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> mapBean(Map<String, Object> query) {
		Object mapBean = query == null ? null : query.get("mapBean");
		return mapBean instanceof Map ? (Map<String, Object>) mapBean : new LinkedHashMap<>();
	}

	static List<Map<String, Object>> filter(Documents documents, String collection, Map<String, Object> mapBean) {
		return documents.find(collection, document -> mapBean.entrySet().stream()
				.filter(entry -> entry.getValue() != null && !"".equals(entry.getValue()))
				.allMatch(entry -> matches(document, entry.getKey(), entry.getValue())));
	}

	private static boolean matches(Map<String, Object> document, String key, Object value) {
		String field = "ids".equals(key) || "list".equals(key) ? "id"
				: key.endsWith("Eq") || key.endsWith("EQ") ? key.substring(0, key.length() - 2) : key;
		if (!document.containsKey(field) && field.endsWith("Ids")) {
			field = field.substring(0, field.length() - 1);
		}
		if (!document.containsKey(field)) {
			return true;
		}
		return values(value).contains(String.valueOf(document.get(field)));
	}

	static List<String> values(Object value) {
		Collection<?> items = value instanceof Collection ? (Collection<?>) value
				: value instanceof Object[] ? java.util.Arrays.asList((Object[]) value)
				: java.util.Arrays.asList(String.valueOf(value).split(","));
		return items.stream().map(String::valueOf).collect(Collectors.toList());
	}

	/** The page: items (sorted by addTime, newest first), pageCount, recordCount, currentItemCount. */
	static Map<String, Object> page(List<Map<String, Object>> items, Map<String, Object> query) {
		items = new ArrayList<>(items);
		items.sort(Comparator.comparing((Map<String, Object> d) -> String.valueOf(d.get("addTime"))).reversed());
		int recordCount = items.size();
		int pageSize = intValue(query.get("pageSize"), 20);
		boolean loadAll = Boolean.parseBoolean(String.valueOf(query.get("loadAll")));
		if (!loadAll && pageSize > 0) {
			int from = Math.max(intValue(query.get("pageIndex"), 0), 0) * pageSize;
			items = items.subList(Math.min(from, recordCount), Math.min(from + pageSize, recordCount));
		}
		Map<String, Object> page = new LinkedHashMap<>();
		page.put("items", items);
		page.put("pageCount", pageSize > 0 ? (recordCount + pageSize - 1) / pageSize : 1);
		page.put("recordCount", recordCount);
		page.put("currentItemCount", items.size());
		return page;
	}

	private static int intValue(Object value, int defaultValue) {
		return value == null ? defaultValue : Integer.parseInt(String.valueOf(value));
	}

	/** Stores a new document (under the id it brings, or a new one) with its creation time and the deleted flag off. */
	static Map<String, Object> create(Documents documents, String collection, Map<String, Object> document) {
		document.put("addTime", new Date().getTime());
		document.putIfAbsent("deleted", false);
		return documents.save(collection, document);
	}

	/** Merges the given fields into the stored document; null when there is none. */
	static Map<String, Object> update(Documents documents, String collection, String id, Map<String, Object> fields) {
		Map<String, Object> document = documents.get(collection, id);
		if (document == null) {
			return null;
		}
		fields.forEach((key, value) -> {
			if (value != null && !Objects.equals(key, "id")) {
				document.put(key, value);
			}
		});
		document.put("editTime", new Date().getTime());
		return document;
	}
}
