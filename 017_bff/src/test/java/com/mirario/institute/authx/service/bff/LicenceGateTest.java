/*
 * Sends a GET to one endpoint of each licensed admin area and expects each to be refused with a
 * server error whose body carries the licence refusal text. The paths run as separate cases of one
 * parameterized test, so an area that starts answering normally is reported by its own path.
 */
package com.mirario.institute.authx.service.bff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * The licensed jobs: the licence server refuses, so each of their controllers answers with the
 * refusal before it calls any back end.
 */
class LicenceGateTest extends BffTestSupport {

	/**
	 * Each path carries the parameters its endpoint reads, such as pageIndex and pageSize or an id
	 * in the path. That way the request reaches the controller and its licence check rather than
	 * stopping at parameter binding.
	 */
	@ParameterizedTest
	@ValueSource(strings = {
			"/api/v2/admin/authenticationLogs/findNumberPageByQuery?pageIndex=0&pageSize=10",
			"/api/v2/admin/abnormalAuthnLogs/findTimePageByQuery?pageIndex=0&pageSize=10",
			"/api/v2/admin/serviceAccessLogs/findViewsPageByQuery?pageIndex=0&pageSize=10",
			"/api/v2/admin/statistics",
			"/api/v2/admin/user/statistics/userNumber",
			"/api/v2/admin/account/getUserAccountList?userId=u1",
			"/api/v2/admin/identityPics?pageIndex=0&pageSize=10",
			"/api/v2/admin/services/s1",
			"/api/v2/admin/loginConfigs",
			"/api/v2/admin/securityStrategies",
			"/api/v2/admin/applications?pageIndex=0&pageSize=10",
			"/api/v2/admin/applicationRoles/grantedRoles",
			"/api/v2/admin/rolegroups?pageIndex=0&pageSize=10",
			"/api/v2/admin/granteds/downLoadTemplate",
			"/api/v2/admin/manGrantedAccounts/m1",
			"/api/v2/admin/grantAudits/auditGrantedAccountRoles",
			"/api/v2/admin/grantMonitors/monitorStatisticalGrantChange",
			"/api/v2/admin/grantStats/role",
			"/api/v2/admin/exportLogs/e1" })
	void licensedJobIsRefused(String path) {
		ResponseEntity<String> response = rest.getForEntity(path, String.class);
		assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, response.getStatusCode());
		// The body is checked for the refusal text as well as the status, since other failures
		// also answer 500. The body is shown as the message when the check fails.
		assertTrue(response.getBody().contains("不支持"), response.getBody());
	}

}
