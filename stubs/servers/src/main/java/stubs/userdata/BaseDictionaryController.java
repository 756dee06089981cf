package stubs.userdata;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The dictionaries (collection "dictionaries": dictionaryTypeId, code, name, ...): the items whose
 * fields equal the query's parameters, as a list without an envelope.
 */
@RestController
public class BaseDictionaryController {

	private final Documents documents;

	public BaseDictionaryController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/api/v1/base/dictionary/list")
	public List<Map<String, Object>> list(@RequestParam Map<String, String> querys) {
		return documents.find("dictionaries", item -> querys.entrySet().stream()
				.allMatch(query -> query.getValue().equals(String.valueOf(item.get(query.getKey())))));
	}

}
