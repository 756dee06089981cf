package stubs.flow;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import stubs.Documents;

/**
 * Starts a process instance of a flow application for a user with the instance's form data
 * (answers { success, data: instance id, josnObj: the form ids }), stops one, and shows one
 * (/looking, the form's page).
 */
@RestController
public class FlowInstancesController {

	private final Documents documents;

	public FlowInstancesController(Documents documents) {
		this.documents = documents;
	}

	@PostMapping("/api/flow/apply")
	public Map<String, Object> apply(@RequestBody Map<String, Object> flowData) {
		Map<String, Object> answer = new LinkedHashMap<>();
		if (flowData.get("appId") == null || flowData.get("userName") == null) {
			answer.put("success", false);
			return answer;
		}
		flowData.put("state", "running");
		Map<String, Object> instance = documents.save("instances", flowData);
		Map<String, Object> form = new LinkedHashMap<>();
		form.put("fid", instance.get("appId"));
		form.put("ffid", instance.get("id"));
		form.put("processInstanceId", instance.get("id"));
		answer.put("success", true);
		answer.put("data", instance.get("id"));
		answer.put("josnObj", form);
		return answer;
	}

	@PostMapping("/api/flow/stop")
	public Map<String, Object> stop(@RequestBody Map<String, Object> request) {
		Map<String, Object> instance = documents.get("instances", String.valueOf(request.get("instanceId")));
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("success", instance != null);
		if (instance != null) {
			instance.put("state", "stopped");
			instance.put("stoppedBy", request.get("userName"));
		}
		return answer;
	}

	@GetMapping("/looking")
	public Map<String, Object> looking(@RequestParam String processInstanceId) {
		return documents.get("instances", processInstanceId);
	}
}
