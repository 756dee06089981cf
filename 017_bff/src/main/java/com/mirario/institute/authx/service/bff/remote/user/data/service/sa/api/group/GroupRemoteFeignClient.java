/*
 * Declares a Feign client for group management on the user data service, rooted at
 * /api/v1/base/group. It covers a query, a group listing, creation, loading by id, export, update,
 * deletion and a detail view, sending and accepting JSON and returning replies as fastjson
 * JSONObject trees. Requests use the shared transport from UserDataSaApiFeignClientConfiguration,
 * and GroupRemoteFallbackFactory is named for failed calls.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.group;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.group.fallback.GroupRemoteFallbackFactory;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantaudit.PageApiRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.data.service.sa.api.group.GroupCreateRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.data.service.sa.api.group.GroupQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.data.service.sa.api.group.GroupUpdateRequest;
import com.mirario.institute.authx.service.bff.vo.request.user.data.service.sa.api.group.GroupsRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(
		name = "group-remote-feign-common",
		configuration = {UserDataSaApiFeignClientConfiguration.class},
		url = "${user-data-service.server.url}/api/v1/base/group",
    fallbackFactory = GroupRemoteFallbackFactory.class
)
public interface GroupRemoteFeignClient {
	
	// With no path, this GET targets the base group path, and because queryRequest has no binding
	// annotation, Feign treats it as the request body rather than as query parameters.
	@RequestMapping( 
		method=RequestMethod.GET,
		produces= MediaType.APPLICATION_JSON_VALUE,
		consumes=MediaType.APPLICATION_JSON_VALUE
	)
	JSONObject query(GroupQueryRequest queryRequest);

	// Adds /groups to the base path and, like query, sends its request object unannotated, so it
	// is also handled as the body.
	@RequestMapping(
			path = "/groups",
			method=RequestMethod.GET,
			produces= MediaType.APPLICATION_JSON_VALUE,
			consumes=MediaType.APPLICATION_JSON_VALUE
	)
	JSONObject getGroups(GroupsRequest groupsRequest);

	// Shares the base path with query, so only the POST method separates creating a group from
	// querying groups.
	@RequestMapping( 
		method=RequestMethod.POST,
		produces= MediaType.APPLICATION_JSON_VALUE,
		consumes=MediaType.APPLICATION_JSON_VALUE
	)
	JSONObject create(GroupCreateRequest createRequest);
	
	// The id fills the path, so load("42") requests /api/v1/base/group/42, and update and
	// deleteByKey reuse that same path with PUT and DELETE.
	@RequestMapping(
		value = "/{id}",
		method=RequestMethod.GET,
		produces= MediaType.APPLICATION_JSON_VALUE,
		consumes=MediaType.APPLICATION_JSON_VALUE
	)
	JSONObject load(@PathVariable("id") String id);

	// The return type is void, so whatever the service sends back for the export is not passed on
	// to the caller.
	@RequestMapping(
			value = "/export",
			method=RequestMethod.GET,
			produces= MediaType.APPLICATION_JSON_VALUE,
			consumes=MediaType.APPLICATION_JSON_VALUE
	)
	void export(GroupQueryRequest queryRequest);
	
	// The id picks the group through the path, while the changed fields travel in the annotated
	// request body.
	@RequestMapping(
		value = "/{id}",
		method=RequestMethod.PUT,
		produces= MediaType.APPLICATION_JSON_VALUE,
		consumes=MediaType.APPLICATION_JSON_VALUE
	)
	JSONObject update(@PathVariable("id") String id, @RequestBody GroupUpdateRequest updateRequest);
	
	// DELETE on the same /{id} path that load reads, with the service's reply returned as JSON.
	@RequestMapping(
		value = "/{id}",
		method=RequestMethod.DELETE,
		produces= MediaType.APPLICATION_JSON_VALUE,
		consumes=MediaType.APPLICATION_JSON_VALUE
	)
	JSONObject deleteByKey(@PathVariable("id") String id);
	
	// GetMapping is the shorthand for the GET form of RequestMapping used above, and the page
	// request is again sent unannotated, so it is treated as the body.
	@GetMapping(
			path = "/groupDetails",
			produces=MediaType.APPLICATION_JSON_VALUE,
			consumes= MediaType.APPLICATION_JSON_VALUE
	)
	JSONObject getGroupDetails(PageApiRequest pageRequest);
}
