package stubs.poagateway;

import java.util.List;
import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

import stubs.Documents;

/**
 * The POA user groups (collection "groups": id, code, name) and the organizations in which the
 * accounts of a group are (collection "groupOrganizationAccounts": groupId, accountName,
 * organizationId, organizationCode, organizationName), as developer-center-bff looks them up.
 */
@RestController
public class PoaUserGroupsController {

	private final Documents documents;

	public PoaUserGroupsController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/v1/user/groups/code/{code}")
	public Map<String, Object> groupByCode(@PathVariable String code) {
		List<Map<String, Object>> groups = documents.findBy("groups", "code", code);
		if (groups.isEmpty()) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND);
		}
		return PoaUserAuthzController.ok(groups.get(0));
	}

	@GetMapping("/v1/user/groups/{groupId}/organizationAccounts")
	public Map<String, Object> organizationAccounts(@PathVariable String groupId, @RequestParam String accountName) {
		return PoaUserAuthzController.ok(documents.find("groupOrganizationAccounts",
				d -> groupId.equals(String.valueOf(d.get("groupId"))) && accountName.equals(String.valueOf(d.get("accountName")))));
	}
}
