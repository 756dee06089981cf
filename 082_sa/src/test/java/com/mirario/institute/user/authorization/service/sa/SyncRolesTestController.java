package com.mirario.institute.user.authorization.service.sa;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The sync address of the test applications: the roles a test sets for an application, in the
 * form SyncRoleService reads ({ code, data: { roles: [ { id, code, name, memo } ] } }).
 */
@RestController
public class SyncRolesTestController {

	static final Map<String, List<Map<String, Object>>> ROLES = new ConcurrentHashMap<>();

	@GetMapping("/test/syncRoles")
	public Map<String, Object> roles(@RequestParam String applicationId) {
		return Map.of("code", 0, "data", Map.of("roles", ROLES.getOrDefault(applicationId, List.of())));
	}

}
