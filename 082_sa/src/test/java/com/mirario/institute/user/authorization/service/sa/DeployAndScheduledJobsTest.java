/*
 * Posts raw SQL to the deploy endpoint and checks an accepted UPDATE and a refused DELETE. It then
 * relies on the short schedule periods set in SaTestSupport to watch two timed jobs act: a role
 * sync from the test controller's address and an organization refresh from the user data service.
 * Those timed tests only seed input and poll, since nothing here calls the jobs directly.
 */
package com.mirario.institute.user.authorization.service.sa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mirario.institute.user.authorization.service.sa.biz.remote.BizRemoteOrganizationService;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * /deploy/execSql, and the scheduled role sync and organization refresh (the Redis role
 * refresh is in SecurityRolesTest).
 */
class DeployAndScheduledJobsTest extends SaTestSupport {

	/**
	 * Sends the statement as a text/plain body through the raw template and returns the whole
	 * response, so callers can check error statuses that exchange would reject.
	 */
	private ResponseEntity<String> execSql(String sql) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.TEXT_PLAIN);
		return rest.postForEntity("/deploy/execSql", new HttpEntity<>(sql, headers), String.class);
	}

	@Test
	void execSqlRunsStatementsButDelete() {
		String app = unique("deploy");
		insertApplication(app, "org-a", null, null);
		assertEquals(200, execSql("UPDATE TB_UA_APPLICATION SET DESCRIPTION = 'deployed' WHERE APPLICATION_ID = '" + app + "'").getStatusCodeValue());
		assertEquals("deployed", jdbc.queryForObject("SELECT DESCRIPTION FROM TB_UA_APPLICATION WHERE APPLICATION_ID = ?", String.class, app));

		// The DELETE must come back with status 500 and the named message, and the row count after
		// it shows nothing was removed.
		ResponseEntity<String> refused = execSql("DELETE FROM TB_UA_APPLICATION WHERE APPLICATION_ID = '" + app + "'");
		assertEquals(500, refused.getStatusCodeValue());
		assertTrue(refused.getBody().contains("'DELETE' not supported!"), refused.getBody());
		assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM TB_UA_APPLICATION WHERE APPLICATION_ID = ?", Integer.class, app));
	}

	@Test
	void timerSyncsTheRolesOfEnabledApplications() throws Exception {
		String app = unique("timer");
		// The roles are in place before the application row exists, so the first timed run that
		// sees the application already finds them.
		SyncRolesTestController.ROLES.put(app, List.of(Map.of("id", "t1", "code", "timed", "name", "Timed", "memo", "")));
		// Sync mode "1" with the test controller's address; no sync call is made, so the role can
		// only come from the scheduled job.
		insertApplication(app, "org-a", "1", "http://127.0.0.1:" + port + "/test/syncRoles");
		await("timer sync", () -> jdbc.queryForObject("SELECT COUNT(*) FROM TB_ROLE WHERE APPLICATION_ID = ? AND CODE = 'timed' AND DELETED = 0", Integer.class, app) == 1);
	}

	@Test
	void organizationsAreRefreshedFromTheUserDataService() throws Exception {
		String org = unique("org");
		putUserData("organizations", Map.of("id", org, "code", org, "name", "Organization " + org));
		// Polls the static id-to-name map of the organization service for the new organization's
		// id.
		await("organization refresh", () -> BizRemoteOrganizationService.mapIdName.containsKey(org));
	}

}
