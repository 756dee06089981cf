/*
 * Integration test of the role lookups, in a context started on a random port. Before every test,
 * seed rewrites fixed rows with REPLACE INTO. It also posts matching account, membership and group
 * records to user-data-service under /stub/, and clears the two Redis keys the account test
 * writes. Apart from the endpoint check, each test calls RoleService, AccountService or
 * RolesRefreshTimer directly and compares the role codes, account ids or group ids returned.
 */
package com.mirario.institute.user.authorization.service.poa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.common.redis.model.SecurityAccountApplicationRolesRedisModel;
import com.mirario.institute.common.redis.model.SecurityGroupApplicationRolesRedisModel;
import com.mirario.institute.user.authorization.service.poa.role.entity.Role;
import com.mirario.institute.user.authorization.service.poa.role.service.RoleService;
import com.mirario.institute.user.authorization.service.poa.role.timer.RolesRefreshTimer;
import com.mirario.institute.user.authorization.service.poa.user.model.GroupModel;
import com.mirario.institute.user.authorization.service.poa.user.service.AccountService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.RestTemplate;

/**
 * The role jobs of RoleController. The licence-server stand-in refuses C-04-01, so every endpoint
 * answers with the refusal; the lookups behind them run through the beans of the started context,
 * over roles and grants seeded into the tables user-authorization-service-sa writes and over the
 * user-data-service stand-in.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class RoleJobsTest {

	private static final String APP = "poa-t-app";

	@Autowired
	private TestRestTemplate rest;

	@Autowired
	private JdbcTemplate jdbc;

	@Autowired
	private RoleService roleService;

	@Autowired
	private AccountService accountService;

	@Autowired
	private RolesRefreshTimer rolesRefreshTimer;

	@Autowired
	private RedisTemplate<String, SecurityAccountApplicationRolesRedisModel> accountRolesRedisTemplate;

	@Autowired
	private RedisTemplate<String, SecurityGroupApplicationRolesRedisModel> groupRolesRedisTemplate;

	@Value("${user-data-service.server.url}")
	private String userDataServiceUrl;

	/**
	 * REPLACE INTO overwrites a row with the same key, so reseeding the fixed ids before each test
	 * does not fail on duplicates; three values give the marks ?,?,?.
	 */
	private void row(String table, String columns, Object... values) {
		String marks = String.join(",", Collections.nCopies(values.length, "?"));
		jdbc.update("REPLACE INTO " + table + " (" + columns + ") VALUES (" + marks + ")", values);
	}

	@BeforeEach
	void seed() {
		// Live roles r1 and r2 plus a deleted r0; the cached list expected later holds only r1 and
		// r2, so the deleted row is left out.
		row("TB_ROLE", "ID,APPLICATION_ID,CODE,NAME,EXTERNAL_ID,ENABLED,DELETED", "poa-t-r1", APP, "r1", "Role 1", "ext1", true, false);
		row("TB_ROLE", "ID,APPLICATION_ID,CODE,NAME,EXTERNAL_ID,ENABLED,DELETED", "poa-t-r2", APP, "r2", "Role 2", "ext2", true, false);
		row("TB_ROLE", "ID,APPLICATION_ID,CODE,NAME,EXTERNAL_ID,ENABLED,DELETED", "poa-t-r0", APP, "r0", "Deleted", "ext0", true, true);
		// Role group rg1 holds r1, and acc2 is granted rg1 below, so acc2 reaches r1 only through
		// the group.
		row("TB_ROLEGROUP", "ID,DELETED", "poa-t-rg1", false);
		row("TB_ROLEGROUP_ROLE", "ID,ROLEGROUP_ID,ROLE_ID,DELETED", "poa-t-rgr1", "poa-t-rg1", "poa-t-r1", false);
		// Direct grants of r1: acc1's is live and acc9's is deleted, so acc9 must not appear among
		// r1's accounts.
		row("TB_GRANTED_ACCOUNT_ROLE", "ID,ACCOUNT_ID,ROLE_ID,DELETED", "poa-t-gar1", "poa-t-acc1", "poa-t-r1", false);
		row("TB_GRANTED_ACCOUNT_ROLE", "ID,ACCOUNT_ID,ROLE_ID,DELETED", "poa-t-gar9", "poa-t-acc9", "poa-t-r1", true);
		row("TB_GRANTED_ACCOUNT_ROLEGROUP", "ID,ACCOUNT_ID,ROLEGROUP_ID,DELETED", "poa-t-garg2", "poa-t-acc2", "poa-t-rg1", false);
		// grp1 is granted r2 and acc3 is a member of grp1, so acc3 reaches r2 only through its
		// group.
		row("TB_GRANTED_GROUP_ROLE", "ID,GROUP_ID,ROLE_ID,DELETED", "poa-t-ggr1", "poa-t-grp1", "poa-t-r2", false);
		row("TB_UA_R_GROUP", "ID,DELETED", "poa-t-grp1", false);
		row("TB_UA_R_ACCOUNT_GROUP", "ID,ACCOUNT_ID,GROUP_ID,DELETED", "poa-t-ag3", "poa-t-acc3", "poa-t-grp1", false);

		// A plain RestTemplate posts to the absolute user-data-service address, outside this
		// application.
		RestTemplate stub = new RestTemplate();
		// acc3 is registered under the username poa-t-user3, the name the account lookups use.
		stub.postForObject(userDataServiceUrl + "/stub/accounts", Map.of("id", "poa-t-acc3", "accountName", "poa-t-user3"), Map.class);
		stub.postForObject(userDataServiceUrl + "/stub/accountGroups", Map.of("id", "poa-t-ag3", "accountId", "poa-t-acc3", "groupId", "poa-t-grp1"), Map.class);
		stub.postForObject(userDataServiceUrl + "/stub/groups", Map.of("id", "poa-t-grp1", "type", "CLASS", "name", "Group 1"), Map.class);

		// Clears the cached role sets of acc3 and grp1 so that lookups start from the database.
		accountRolesRedisTemplate.delete("USER_AUTHZ_SECURITY_ACCOUNT_ROLES:accountId:poa-t-acc3");
		groupRolesRedisTemplate.delete("USER_AUTHZ_SECURITY_GROUP_ROLES:groupId:poa-t-grp1");
	}

	private static List<String> codes(List<Role> roles) {
		return roles.stream().map(Role::getCode).collect(Collectors.toList());
	}

	/**
	 * Each of the six paths, one of them a POST of external ids, must answer 500 with the C-04-01
	 * refusal text; the body also serves as the failure message.
	 */
	@Test
	void everyEndpointIsRefusedByTheLicence() {
		String base = "/v1/application/" + APP;
		List<ResponseEntity<String>> answers = new ArrayList<>();
		answers.add(rest.getForEntity(base + "/roles", String.class));
		answers.add(rest.getForEntity(base + "/role/r1/accounts", String.class));
		answers.add(rest.getForEntity(base + "/account/poa-t-user3/roles", String.class));
		answers.add(rest.getForEntity(base + "/role/r2/groups", String.class));
		answers.add(rest.getForEntity(base + "/externalRole/ext1/accounts", String.class));
		answers.add(rest.exchange(base + "/externalRoles/accounts", HttpMethod.POST,
				new HttpEntity<>(List.of("ext1")), String.class));
		for (ResponseEntity<String> answer : answers) {
			assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, answer.getStatusCode());
			assertTrue(answer.getBody().contains("不支持[C-04-01]"), answer.getBody());
		}
	}

	/**
	 * loadApplicationRoles returns the very list the timer stored, and a role added later shows up
	 * only after the next refresh.
	 */
	@Test
	void timerCachesTheRolesOfEachApplication() {
		rolesRefreshTimer.refresh();
		List<Role> cached = RoleService.mapApplicationRoles.get(APP);
		assertEquals(List.of("r1", "r2"), codes(cached));
		assertSame(cached, roleService.loadApplicationRoles(APP));

		// Adds r3 directly to the table; the cached list must still hold only two codes.
		row("TB_ROLE", "ID,APPLICATION_ID,CODE,NAME,EXTERNAL_ID,ENABLED,DELETED", "poa-t-r3", APP, "r3", "Role 3", "ext3", true, false);
		try {
			assertEquals(List.of("r1", "r2"), codes(roleService.loadApplicationRoles(APP)));
			rolesRefreshTimer.refresh();
			assertEquals(List.of("r1", "r2", "r3"), codes(roleService.loadApplicationRoles(APP)));
		} finally {
			// Removes r3 and refreshes again so that later tests see the cache without it.
			jdbc.update("DELETE FROM TB_ROLE WHERE ID=?", "poa-t-r3");
			rolesRefreshTimer.refresh();
		}
	}

	/**
	 * r1's accounts combine the direct grant (acc1) and the role group grant (acc2); acc9's
	 * deleted grant is left out.
	 */
	@Test
	void roleAccountsByCodeCoverDirectAndRolegroupGrants() {
		Role role = roleService.loadRole(APP, "r1");
		assertEquals("poa-t-r1", role.getId());
		List<String> accounts = roleService.loadApplicationRoleAccountIds(false, 0, 1000, APP, role.getId());
		assertEquals(List.of("poa-t-acc1", "poa-t-acc2"), accounts.stream().sorted().collect(Collectors.toList()));
		// With false, 0, 1 one id comes back, while true, 5, 1 still gives both ids, so these
		// asserts show the third number capping the result only when the first flag is false.
		assertEquals(1, roleService.loadApplicationRoleAccountIds(false, 0, 1, APP, role.getId()).size());
		assertEquals(2, roleService.loadApplicationRoleAccountIds(true, 5, 1, APP, role.getId()).size());
	}

	/**
	 * The id look-up hands back a lazy reference, read while the request's session is open.
	 */
	@Test
	@Transactional
	void roleIsFoundByIdOnlyInsideItsApplication() {
		// Looked up by id: within APP, poa-t-r1 gives r1; under another application id, the same
		// id gives null.
		assertEquals("r1", roleService.loadRole(APP, "poa-t-r1").getCode());
		assertNull(roleService.loadRole("poa-t-other", "poa-t-r1"));
	}

	@Test
	void accountRolesComeFromRedisBeforeTheDatabase() {
		// The info JSON carries the account object, whose id is acc3, and that account's groupIds.
		JSONObject info = accountService.loadSecurityAccountInfo("poa-t-user3");
		String accountId = info.getJSONObject("account").getString("id");
		List<String> groupIds = info.getJSONArray("groupIds").toJavaList(String.class);
		assertEquals(List.of("poa-t-grp1"), groupIds);

		// nothing in Redis: the group grant is read from the database
		assertEquals(List.of("poa-t-r2"), roleService.loadApplicationRolesByAccountGroup(APP, accountId, groupIds));

		// The cached sets differ from the database: the account gets r1, which acc3 is not granted
		// in the seeded rows, and the group gets only another application's role. A result of
		// exactly poa-t-r1 therefore shows that Redis answered and that grp1's database grant of
		// r2 was not read.
		SecurityAccountApplicationRolesRedisModel accountRoles = new SecurityAccountApplicationRolesRedisModel();
		accountRoles.setAccountId(accountId);
		accountRoles.setApplicationRoles(Map.of(APP, List.of("poa-t-r1")));
		SecurityGroupApplicationRolesRedisModel groupRoles = new SecurityGroupApplicationRolesRedisModel();
		groupRoles.setGroupId("poa-t-grp1");
		groupRoles.setApplicationRoles(Map.of("poa-t-other", List.of("poa-t-x")));
		accountRolesRedisTemplate.opsForValue().set("USER_AUTHZ_SECURITY_ACCOUNT_ROLES:accountId:poa-t-acc3", accountRoles);
		groupRolesRedisTemplate.opsForValue().set("USER_AUTHZ_SECURITY_GROUP_ROLES:groupId:poa-t-grp1", groupRoles);
		try {
			// cached account and group: Redis answers, a group cached without this application adds nothing
			assertEquals(List.of("poa-t-r1"), roleService.loadApplicationRolesByAccountGroup(APP, accountId, groupIds));
		} finally {
			// Cleared even when an assert fails, so that later tests read the database.
			accountRolesRedisTemplate.delete("USER_AUTHZ_SECURITY_ACCOUNT_ROLES:accountId:poa-t-acc3");
			groupRolesRedisTemplate.delete("USER_AUTHZ_SECURITY_GROUP_ROLES:groupId:poa-t-grp1");
		}
		// An unknown username gives info whose account entry is null, not an exception.
		assertNull(accountService.loadSecurityAccountInfo("poa-t-nobody").get("account"));
	}

	/**
	 * r2's group ids come from the grant table, while the GroupModel records added to the passed
	 * list come from user-data-service; a type of OTHER excludes grp1, whose type is CLASS.
	 */
	@Test
	void roleGroupsAreTheGrantedGroupsOfUserDataService() {
		Role role = roleService.loadRole(APP, "r2");
		List<GroupModel> groups = new ArrayList<>();
		assertEquals(List.of("poa-t-grp1"), roleService.loadGroupIdsByApplicationRole(APP, role.getId(), null, groups));
		assertEquals("Group 1", groups.get(0).getName());
		assertTrue(roleService.loadGroupIdsByApplicationRole(APP, role.getId(), "OTHER", new ArrayList<>()).isEmpty());
	}

	/**
	 * ext2 is r2, which acc3 holds only through grp1, so account lookups by external role include
	 * group members; an unknown external id gives null.
	 */
	@Test
	void externalRoleAccountsCoverGroupMembers() {
		Role role = roleService.loadRoleByExternalId(APP, "ext2");
		assertEquals(List.of("poa-t-acc3"), roleService.loadApplicationRoleAccountIds(false, 0, 1000, APP, role.getId()));
		assertNull(roleService.loadRoleByExternalId(APP, "ext-none"));

		// r1 and r2 together give the union of their accounts: acc1 and acc2 through r1, and acc3
		// through r2.
		List<String> roleIds = List.of(roleService.loadRoleByExternalId(APP, "ext1").getId(), role.getId());
		List<String> accounts = roleService.loadAccountsByApplicationRoles(false, 0, 1000, APP, roleIds);
		assertEquals(List.of("poa-t-acc1", "poa-t-acc2", "poa-t-acc3"), accounts.stream().sorted().collect(Collectors.toList()));
	}

}
