/*
 * Calls each listed admin path with a plain GET and expects status 500 with a body holding the
 * refusal marker and the function code paired with that path. Several codes recur across paths, so
 * each case ties a path to its own code and does not need the codes to be distinct.
 */
package com.mirario.institute.user.authorization.service.sa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.http.ResponseEntity;

/**
 * The admin controllers under licence control: the licence server refuses, so each answers with
 * the refusal naming its function codes.
 */
class LicenceGateTest extends SaTestSupport {

	@ParameterizedTest
	@CsvSource({
		"/v1/admin/applications, C-01-01",
		"/v1/admin/roles, C-02-31",
		"/v1/admin/rolegroups, C-02-11",
		"/v1/admin/granted/grantedAccountRoles?operateAccount=a, C-02-14",
		"/v1/admin/manGrantedAccounts?operateAccount=a, C-02-31",
		"/v1/admin/grantStats/role, E-02-03",
		"/v1/admin/grantMonitors/monitorStatisticalGrantRoleCountAll, E-02-03",
		"/v1/admin/exportLogs, E-02-03" })
	void gatedJobsAreRefused(String path, String func) {
		ResponseEntity<String> response = rest.getForEntity(path, String.class);
		assertEquals(500, response.getStatusCodeValue());
		// Both the marker and the code must appear; the body doubles as the failure message.
		assertTrue(response.getBody().contains("不支持[") && response.getBody().contains(func), response.getBody());
	}

}
