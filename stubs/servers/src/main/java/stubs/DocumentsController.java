package stubs;

import java.util.List;
import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * Lets a test or an operator put data into a stand-in and read it back: /stub/{collection}.
 */
@RestController
public class DocumentsController {

	private final Documents documents;

	public DocumentsController(Documents documents) {
		this.documents = documents;
	}

	@PostMapping("/stub/{collection}")
	public Map<String, Object> save(@PathVariable String collection, @RequestBody Map<String, Object> document) {
		return documents.save(collection, document);
	}

	@GetMapping("/stub/{collection}")
	public List<Map<String, Object>> list(@PathVariable String collection) {
		return documents.list(collection);
	}

	@GetMapping("/stub/{collection}/{id}")
	public Map<String, Object> get(@PathVariable String collection, @PathVariable String id) {
		Map<String, Object> document = documents.get(collection, id);
		if (document == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND);
		}
		return document;
	}

	@DeleteMapping("/stub/{collection}/{id}")
	public void remove(@PathVariable String collection, @PathVariable String id) {
		documents.remove(collection, id);
	}

}
