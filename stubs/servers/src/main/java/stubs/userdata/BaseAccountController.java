package stubs.userdata;

import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

import stubs.Documents;

/**
 * The base account API: one account (collection "accounts") by id, as it is stored, without an
 * envelope.
 */
@RestController
public class BaseAccountController {

	private final Documents documents;

	public BaseAccountController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/api/v1/base/account/{id}")
	public Map<String, Object> findByKey(@PathVariable String id) {
		Map<String, Object> account = documents.get("accounts", id);
		if (account == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND);
		}
		return account;
	}

}
