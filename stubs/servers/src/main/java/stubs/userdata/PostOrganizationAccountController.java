package stubs.userdata;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The posts of an account: which organization it holds a management group for (collection
 * "postOrganizationAccounts": accountId, groupId, organizationId, groupState), each given back as
 * { group, organization, account }; without an envelope.
 */
@RestController
public class PostOrganizationAccountController {

	private final Documents documents;

	public PostOrganizationAccountController(Documents documents) {
		this.documents = documents;
	}

	@GetMapping("/api/v1/base/post_organization_account/list")
	public List<Map<String, Object>> list(@RequestParam String accountId, @RequestParam(required = false) String groupIds,
			@RequestParam(required = false) Integer groupState) {
		List<String> wanted = groupIds == null || groupIds.isEmpty() ? null : Arrays.asList(groupIds.split(","));
		return documents.find("postOrganizationAccounts", post -> Objects.equals(accountId, String.valueOf(post.get("accountId")))
				&& (wanted == null || wanted.contains(String.valueOf(post.get("groupId"))))
				&& (groupState == null || Objects.equals(String.valueOf(groupState), String.valueOf(post.get("groupState")))))
				.stream().map(post -> {
					Map<String, Object> row = new LinkedHashMap<>();
					row.put("group", documents.get("groups", String.valueOf(post.get("groupId"))));
					row.put("organization", documents.get("organizations", String.valueOf(post.get("organizationId"))));
					row.put("account", documents.get("accounts", accountId));
					return row;
				}).collect(Collectors.toList());
	}

}
