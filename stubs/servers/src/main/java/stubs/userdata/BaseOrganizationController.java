package stubs.userdata;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The base organization API's list: the organizations (collection "organizations") of a root
 * organization, every one for root "0"; without an envelope.
 */
@RestController
public class BaseOrganizationController {

	private final Documents documents;

	public BaseOrganizationController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/api/v1/base/organization/list")
	public List<Map<String, Object>> list(@RequestParam(defaultValue = "0") String rootOrganizationId) {
		if ("0".equals(rootOrganizationId)) {
			return documents.list("organizations");
		}
		return documents.find("organizations", org -> Objects.equals(rootOrganizationId, String.valueOf(org.get("rootOrganizationId"))));
	}

}
