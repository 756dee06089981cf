package stubs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The data a stand-in keeps, in memory: named collections of JSON-like documents keyed by "id".
 */
public class Documents {

	private final Map<String, Map<String, Map<String, Object>>> collections = new ConcurrentHashMap<>();

	public Map<String, Map<String, Object>> collection(String name) {
		return collections.computeIfAbsent(name, k -> new ConcurrentHashMap<>());
	}

	/** Stores the document under its id, giving it a new one when it has none. */
	public Map<String, Object> save(String collection, Map<String, Object> document) {
		Object id = document.get("id");
		if (id == null || id.toString().isEmpty()) {
			document.put("id", UUID.randomUUID().toString().replace("-", ""));
		}
		collection(collection).put(document.get("id").toString(), document);
		return document;
	}

	public Map<String, Object> get(String collection, String id) {
		return collection(collection).get(id);
	}

	public Map<String, Object> remove(String collection, String id) {
		return collection(collection).remove(id);
	}

	public List<Map<String, Object>> list(String collection) {
		return new ArrayList<>(collection(collection).values());
	}

	public List<Map<String, Object>> find(String collection, Predicate<Map<String, Object>> filter) {
		return collection(collection).values().stream().filter(filter).collect(Collectors.toList());
	}

	/** The documents whose field holds the value, compared as text. */
	public List<Map<String, Object>> findBy(String collection, String field, Object value) {
		return find(collection, d -> d.get(field) != null && Objects.equals(d.get(field).toString(), String.valueOf(value)));
	}

}
