package stubs.cassa;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * The clients an account signed in with (collection "accountUsedAgents", see AccountUsedController):
 * a page of a user's, newest use first; trusting or distrusting one; removing one.
 */
@RestController
public class AccountUsedAgentsController {

	private static final String AGENTS = "accountUsedAgents";

	private final Documents documents;

	public AccountUsedAgentsController(Documents documents) {
		this.documents = documents;
	}

	@SuppressWarnings("unchecked")
	@GetMapping("/v1/admin/accountUsedAgents")
	public Map<String, Object> query(@RequestBody(required = false) Map<String, Object> query) {
		Map<String, Object> request = query == null ? new HashMap<>() : query;
		Map<String, Object> mapBean = request.get("mapBean") == null ? new HashMap<>() : (Map<String, Object>) request.get("mapBean");
		List<Map<String, Object>> matching = documents.find(AGENTS, agent -> ServiceAccessDelegationsController.matches(agent, mapBean))
				.stream().sorted(Comparator.comparing((Map<String, Object> agent) -> String.valueOf(agent.get("lastUsedTime"))).reversed())
				.collect(Collectors.toList());
		return AdminPage.of(request, matching);
	}

	@PutMapping("/v1/admin/accountUsedAgents/trust")
	public Map<String, Object> trust(@RequestBody Map<String, Object> request) {
		Map<String, Object> agent = own(request);
		if (agent == null) {
			return AdminPage.error(404, "accountUsedAgent.not.exist");
		}
		agent.put("trusted", Boolean.TRUE.equals(request.get("agentTrust")));
		return AdminPage.ok(agent);
	}

	@PutMapping("/v1/admin/accountUsedAgents/remove")
	public Map<String, Object> remove(@RequestBody Map<String, Object> request) {
		Map<String, Object> agent = own(request);
		if (agent == null) {
			return AdminPage.error(404, "accountUsedAgent.not.exist");
		}
		documents.remove(AGENTS, agent.get("id").toString());
		return AdminPage.ok(agent);
	}

	/** The agent of the request's id, when it is the request's user's. */
	private Map<String, Object> own(Map<String, Object> request) {
		Map<String, Object> agent = request.get("agentId") == null ? null : documents.get(AGENTS, request.get("agentId").toString());
		return agent != null && Objects.equals(String.valueOf(agent.get("userId")), String.valueOf(request.get("userId"))) ? agent : null;
	}

}
