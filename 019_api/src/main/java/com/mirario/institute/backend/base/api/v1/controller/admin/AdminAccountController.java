/*
 * Serves admin REST endpoints under /v1/admin/accounts that page through, load, create, update,
 * delete and batch-delete accounts, and list or set an account's groups and roles. Every read and
 * write goes to the injected AccountService, and each result is wrapped in a DefaultApiResponse.
 * Handlers that take a path id first require it to be non-empty and then require selectById to
 * find the account, throwing a RuntimeException carrying a message key otherwise. Update merges
 * the request entity with the stored account before saving. The group and role listings force the
 * account's id into the request's filter map as accountId, so the paged service query is scoped to
 * that account.
 */
package com.mirario.institute.backend.base.api.v1.controller.admin;

import com.mirario.institute.backend.base.api.v1.vo.admin.request.AccountCreateRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.request.AccountDeleteBatchRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.request.AccountQueryRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.request.AccountRelateGroupsRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.request.AccountRelateRolesRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.request.AccountRelatedGroupsRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.request.AccountRelatedRolesRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.request.AccountUpdateRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.AccountCreateResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.AccountDeleteBatchResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.AccountLoadResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.AccountQueryResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.AccountRelateGroupsResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.AccountRelateRolesResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.AccountRelatedGroupsResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.AccountRelatedRolesResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.AccountRemoveResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.AccountUpdateResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Account;
import com.mirario.institute.developer.center.backend.management.domain.entity.AccountGroup;
import com.mirario.institute.developer.center.backend.management.domain.entity.AccountRole;
import com.mirario.institute.developer.center.backend.management.domain.service.AccountService;
import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.backend.common.framework.vo.response.DefaultApiResponse;

import io.swagger.annotations.Api;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "BaseAdminAccount", tags = {"BaseAdminAccount"}, description = "帐号的操作接口")
@RestController
@RequestMapping(value = "/v1/admin/accounts")
public class AdminAccountController {

	private static final Logger log = LoggerFactory.getLogger(AdminAccountController.class);
	
	// The injected service that every handler delegates to; the controller holds no request state
	// of its own.
	@Autowired
	private AccountService accountService;
	
	// With no @RequestBody, AccountQueryRequest is bound from query-string parameters. Its loadAll
	// flag, page index, page size, filter map and ordering reach selectPageList unchanged.
	@GetMapping(produces = {MediaType.APPLICATION_JSON_VALUE})
	@ResponseStatus(value = HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<AccountQueryResponseData> query(AccountQueryRequest queryRequest) {
		Page<Account> page = accountService.selectPageList(
			queryRequest.isLoadAll(),
			queryRequest.getPageIndex(),
			queryRequest.getPageSize(),
			queryRequest.getMapBean(),
			queryRequest.getOrderBy()
		);
		// of(queryRequest) seeds the response from the request, then build fills it from the
		// resulting page.
		AccountQueryResponseData data = AccountQueryResponseData.of(queryRequest).build(page);
		return new DefaultApiResponse<AccountQueryResponseData>(data);
	}

	@GetMapping(path = {"/{id}"}, produces = {MediaType.APPLICATION_JSON_VALUE})
	@ResponseStatus(value = HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<AccountLoadResponseData> load(
			@PathVariable(value = "id") String id) {
		// Rejects a null or zero-length id before any service call, using a message key string
		// rather than prose. The same two-step check, id then lookup, opens every handler here
		// that takes a path id.
		if(id == null || id.length() == 0) {
			throw new RuntimeException("exception.get.id.must.not.empty");
		}
		Account account = accountService.selectById(id);
		// A null from selectById means no such account, and that is raised as an exception instead
		// of returning an empty body.
		if(account == null) {
			throw new RuntimeException("exception.get.domain.not.exist");
		}
		AccountLoadResponseData data = AccountLoadResponseData.of(account);
		return new DefaultApiResponse<AccountLoadResponseData>(data);
	}

	// Creates an account without any id or existence check; whatever the request entity holds goes
	// to insert.
	@PostMapping(consumes = {MediaType.APPLICATION_JSON_VALUE}, produces = {MediaType.APPLICATION_JSON_VALUE})
	@ResponseStatus(value = HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<AccountCreateResponseData> create(
			@RequestBody AccountCreateRequest createRequest) {
		Account account = createRequest.getEntity();

		if(account.getPassword() != null && account.getPassword().length() > 0 && !account.getPassword().startsWith("{")) {
			// passwords without an encoder prefix are currently kept as given
    	}
    	
    	Account ret = accountService.insert(account);
		// Built from the entity that insert returns, not from the request, so the response
		// reflects the service's result.
		AccountCreateResponseData data = AccountCreateResponseData.build(ret);
		return new DefaultApiResponse<AccountCreateResponseData>(data);
	}

	@PutMapping(path = {"/{id}"}, consumes = {MediaType.APPLICATION_JSON_VALUE}, produces = {MediaType.APPLICATION_JSON_VALUE})
	@ResponseStatus(value = HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<AccountUpdateResponseData> update(
			@PathVariable(value = "id") String id,
			@RequestBody AccountUpdateRequest updateRequest) {
		if(id == null || id.length() == 0) {
			throw new RuntimeException("exception.update.id.must.not.empty");
		}
		// Loads the stored account first, both to reject unknown ids and to serve as the base for
		// the merge below.
		Account tmp = accountService.selectById(id);
		if(tmp == null) {
			throw new RuntimeException("exception.update.domain.not.exist");
		}
		
		Account account = updateRequest.getEntity();
		// The path id replaces any id in the body, so the body cannot redirect the update to
		// another account.
		account.setId(id);

		if(account.getPassword() != null && account.getPassword().length() > 0 && !account.getPassword().startsWith("{")) {
			// passwords without an encoder prefix are currently kept as given
    	}
    	
    	// Combines the stored account with the request entity through EntityUtils.merge, and
    	// update receives the merged object. Without this step the service would get only the
    	// fields present in the body.
    	account = EntityUtils.merge(tmp, account);
    	
    	Account ret = accountService.update(account);
		AccountUpdateResponseData data = AccountUpdateResponseData.build(ret);
		return new DefaultApiResponse<AccountUpdateResponseData>(data);
	}

	@DeleteMapping(path = {"/{id}"}, produces = {MediaType.APPLICATION_JSON_VALUE})
	@ResponseStatus(value = HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<AccountRemoveResponseData> delete(
			@PathVariable(value = "id") String id) {
		if(id == null || id.length() == 0) {
			throw new RuntimeException("exception.delete.id.must.not.empty");
		}
		// Read before deletion so that a missing id fails early and the record is still at hand
		// for the response.
		Account tmp = accountService.selectById(id);
		if(tmp == null) {
			throw new RuntimeException("exception.delete.domain.not.exist");
		}
		accountService.deleteById(id);
		// Built from tmp, the snapshot read before deleteById ran.
		AccountRemoveResponseData data = AccountRemoveResponseData.build(tmp);
		return new DefaultApiResponse<AccountRemoveResponseData>(data);
	}
	
	// Unlike the single delete, no id is checked here. The body's id list goes straight to
	// deleteBatch and the same list is echoed back, so how empty lists or unknown ids are handled
	// is left to the service.
	@DeleteMapping(path = {"/batch"}, consumes = {MediaType.APPLICATION_JSON_VALUE}, produces = {MediaType.APPLICATION_JSON_VALUE})
	@ResponseStatus(value = HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<AccountDeleteBatchResponseData> deleteBatch(@RequestBody AccountDeleteBatchRequest deleteBatchRequest){
		List<String> ids = deleteBatchRequest.getIds();
		accountService.deleteBatch(ids);
		AccountDeleteBatchResponseData data = AccountDeleteBatchResponseData.build(ids);
		return new DefaultApiResponse<AccountDeleteBatchResponseData>(data);
	}

	// Lists the account's groups one page at a time, with the request bound from query parameters.
	// There is no @ResponseStatus, so the default success status applies.
	@RequestMapping(method = RequestMethod.GET, path = {"/{id}/groups"}, produces = {MediaType.APPLICATION_JSON_VALUE})
	@ResponseBody
	public DefaultApiResponse<AccountRelatedGroupsResponseData> accountGroups(@PathVariable(value = "id") String id, AccountRelatedGroupsRequest request) {
		if(id == null || id.length() == 0) {
			throw new RuntimeException("exception.get.id.must.not.empty");
		}
		Account account = accountService.selectById(id);
		if(account == null) {
			throw new RuntimeException("exception.get.domain.not.exist");
		}
		
		// mapBean can be null when the client sends no filter parameters, so an empty map is
		// created before the put below.
		if(request.getMapBean() == null) {
			request.setMapBean(new HashMap<String,Object>());
		}
		
		// Runs after the client's filters are bound, so it overwrites any accountId the client
		// sent. For example, GET /v1/admin/accounts/42/groups?mapBean[accountId]=7 still queries
		// account 42.
		request.getMapBean().put("accountId", account.getId());
		
		// Unlike query, there is no loadAll flag or ordering here; only the page index, page size
		// and filter map reach selectAccountGroups.
		Page<AccountGroup> page = accountService.selectAccountGroups(
			request.getPageIndex(),
			request.getPageSize(),
			request.getMapBean()
		);
		AccountRelatedGroupsResponseData data = AccountRelatedGroupsResponseData.of(request).build(page);
		return new DefaultApiResponse<AccountRelatedGroupsResponseData>(data);
	}
	
	// Passes the loaded account and the body's group list to relateAccountGroups; the service
	// decides what happens to existing relations.
	@RequestMapping(method = RequestMethod.POST, path = {"/{id}/groups"}, consumes = {MediaType.APPLICATION_JSON_VALUE}, produces = {MediaType.APPLICATION_JSON_VALUE})
	@ResponseBody
	public DefaultApiResponse<AccountRelateGroupsResponseData> relateGroups(@PathVariable(value = "id") String id, @RequestBody AccountRelateGroupsRequest accountGroups) {
		if(id == null || id.length() == 0) {
			throw new RuntimeException("exception.get.id.must.not.empty");
		}
		Account tmp = accountService.selectById(id);
		if(tmp == null) {
			throw new RuntimeException("exception.get.domain.not.exist");
		}
		
		accountService.relateAccountGroups(tmp, accountGroups.getAccountGroups());
		
		// The response carries only the fixed message key info.relate.success, not the resulting
		// relations.
		AccountRelateGroupsResponseData data = AccountRelateGroupsResponseData.of("info.relate.success");
		return new DefaultApiResponse<AccountRelateGroupsResponseData>(data);
	}
	
	// Same flow as accountGroups but for roles: the blank-id and existence checks, then accountId
	// forced into the filter map before the paged selectAccountRoles call.
	@RequestMapping(method = RequestMethod.GET, path = {"/{id}/roles"}, produces = {MediaType.APPLICATION_JSON_VALUE})
	@ResponseBody
	public DefaultApiResponse<AccountRelatedRolesResponseData> accountRoles(@PathVariable(value = "id") String id, AccountRelatedRolesRequest request) {
		if(id == null || id.length() == 0) {
			throw new RuntimeException("exception.get.id.must.not.empty");
		}
		Account account = accountService.selectById(id);
		if(account == null) {
			throw new RuntimeException("exception.get.domain.not.exist");
		}
		
		if(request.getMapBean() == null) {
			request.setMapBean(new HashMap<String,Object>());
		}
		
		// Overwrites any client-supplied accountId, so the listed roles always belong to the
		// account named in the path.
		request.getMapBean().put("accountId", account.getId());
		
		Page<AccountRole> page = accountService.selectAccountRoles(
			request.getPageIndex(),
			request.getPageSize(),
			request.getMapBean()
		);
		AccountRelatedRolesResponseData data = AccountRelatedRolesResponseData.of(request).build(page);
		return new DefaultApiResponse<AccountRelatedRolesResponseData>(data);
	}

	// Mirrors relateGroups for roles: relateAccountRoles receives the loaded account rather than a
	// bare id, and success is reported with the fixed key info.relate.success.
	@RequestMapping(method = RequestMethod.POST, path = {"/{id}/roles"}, consumes = {MediaType.APPLICATION_JSON_VALUE}, produces = {MediaType.APPLICATION_JSON_VALUE})
	@ResponseBody
	public DefaultApiResponse<AccountRelateRolesResponseData> relateRoles(@PathVariable(value = "id") String id, @RequestBody AccountRelateRolesRequest accountRoles) {
		if(id == null || id.length() == 0) {
			throw new RuntimeException("exception.get.id.must.not.empty");
		}
		Account account = accountService.selectById(id);
		if(account == null) {
			throw new RuntimeException("exception.get.domain.not.exist");
		}

		accountService.relateAccountRoles(account, accountRoles.getAccountRoles());
		AccountRelateRolesResponseData data = AccountRelateRolesResponseData.of("info.relate.success");
		return new DefaultApiResponse<AccountRelateRolesResponseData>(data);
	}

}
