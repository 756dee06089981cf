/*
 * Walks one delegation through its whole life against the delegation endpoints, switching the
 * acting user between calls by reassigning the userId, username and accountId fields inherited
 * from BffTestSupport. A first user registers a stubbed service entry under casSaUrl and acts as
 * the delegate. A second user is the access user, and a third is created only to attempt a foreign
 * delete. The order matters: the service list, create, duplicate create, list and update run as
 * the delegate; then comes the foreign delete; then the listing and removal run as the access
 * user.
 */
package com.mirario.institute.personal.security.center.bff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Delegating the access to a service: the user (delegate) lets another user (access) use one of
 * the user's accounts on a service; both see it, only they may remove it.
 */
class ServiceAccessDelegationTest extends BffTestSupport {

	/**
	 * Base path of the delegation endpoints; each request in the test appends an action such as
	 * /services or /create to it.
	 */
	private static final String DELEGATION = "/api/v1/user/serviceAccessDelegation";

	@Test
	void delegateListChangeAndRemove() {
		newUser();
		// The application id embeds the fresh userId, so this service entry is tied to the user
		// who becomes the delegate.
		String applicationId = "app-" + userId;
		stub(casSaUrl, "casServices", Map.of("id", applicationId, "applicationId", applicationId, "serviceId", "https://app.example.edu/.*",
				"name", "Library " + userId, "description", "library"));
		// Saved here because the next newUser call overwrites the shared user fields.
		String delegateId = userId;
		String delegateAccount = username;
		newUser();
		String accessId = userId;

		// Makes the delegate the acting user again; accountId is rebuilt by swapping the first
		// character of the id for "a", e.g. an id of u42 gives a42.
		userId = delegateId;
		username = delegateAccount;
		accountId = "a" + delegateId.substring(1);
		// The stubbed service must be among those the delegate can delegate; the whole list serves
		// as the failure message.
		JSONArray services = get(DELEGATION + "/services?pageIndex=0&pageSize=100").getJSONObject("data").getJSONArray("items");
		assertTrue(services.stream().anyMatch(s -> applicationId.equals(((JSONObject) s).getString("applicationId"))), services.toJSONString());

		// The first create carries an expiry date and must succeed; the test expects a second
		// create for the same application, account and access user to report success false.
		JSONObject created = post(DELEGATION + "/create", Map.of("applicationId", applicationId, "username", username,
				"expiredDate", "2030-01-01T00:00:00.000+0000", "accessUserId", accessId));
		assertTrue(created.getJSONObject("data").getBooleanValue("success"), created.toJSONString());
		JSONObject twice = post(DELEGATION + "/create", Map.of("applicationId", applicationId, "username", username, "accessUserId", accessId));
		assertFalse(twice.getJSONObject("data").getBooleanValue("success"), twice.toJSONString());

		// Exactly one delegation is listed for the delegate, showing the stubbed service's name
		// and the delegate's account name; its id drives the later update and deletes.
		JSONArray mine = get(DELEGATION + "/listByDelegate?pageIndex=0&pageSize=10").getJSONObject("data").getJSONArray("items");
		assertEquals(1, mine.size(), mine.toJSONString());
		JSONObject delegation = mine.getJSONObject(0);
		assertEquals("Library " + delegateId, delegation.getString("applicationName"));
		assertEquals(delegateAccount, delegation.getString("accountName"));
		String id = delegation.getString("id");

		// Only the expiry date is sent on update; as on create, the data.success flag of the reply
		// is checked.
		JSONObject updated = call(HttpMethod.PUT, DELEGATION + "/update/" + id, Map.of("expiredDate", "2031-01-01T00:00:00.000+0000"), headers());
		assertTrue(updated.getJSONObject("data").getBooleanValue("success"), updated.toJSONString());

		// A third, unrelated user becomes the caller, and deleting this delegation must report
		// success false.
		newUser();
		JSONObject foreign = call(HttpMethod.DELETE, DELEGATION + "/delete/" + id, null, headers());
		assertFalse(foreign.getJSONObject("data").getBooleanValue("success"), "a third user may not remove it: " + foreign);

		// Acting as the access user, username is rebuilt as "user" plus the id without its first
		// character, so it must match how newUser named that user.
		userId = accessId;
		accountId = "a" + accessId.substring(1);
		username = "user" + accessId.substring(1);
		// The access user sees the same delegation id and may delete it; afterwards the access
		// user's list is empty.
		JSONArray granted = get(DELEGATION + "/listByAccess?pageIndex=0&pageSize=10").getJSONObject("data").getJSONArray("items");
		assertEquals(id, granted.getJSONObject(0).getString("id"));
		JSONObject removed = call(HttpMethod.DELETE, DELEGATION + "/delete/" + id, null, headers());
		assertTrue(removed.getJSONObject("data").getBooleanValue("success"), removed.toJSONString());
		assertEquals(0, get(DELEGATION + "/listByAccess?pageIndex=0&pageSize=10").getJSONObject("data").getJSONArray("items").size());
	}

}
