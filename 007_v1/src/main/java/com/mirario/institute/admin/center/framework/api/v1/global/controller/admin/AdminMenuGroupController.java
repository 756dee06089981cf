/*
 * Provides the admin REST endpoints for MenuGroup records under /v1/admin/framework/menuGroups: a
 * paged query, fetching by id, create, update, single and batch delete, and sort. Every handler
 * delegates to MenuGroupService and returns its response-data object wrapped in
 * DefaultApiResponse. The id-based handlers first reject a null or empty id and an id with no
 * stored record, throwing RuntimeExceptions that carry message keys. Update combines the stored
 * record with the request entity through EntityUtils.merge before saving. Batch delete and sort
 * pass their id lists through without checking them.
 */
package com.mirario.institute.admin.center.framework.api.v1.global.controller.admin;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.DefaultApiResponse;
import com.mirario.institute.admin.center.common.vo.response.data.SuccessResponseData;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.request.MenuGroupCreateRequest;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.request.MenuGroupDeleteBatchRequest;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.request.MenuGroupQueryRequest;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.request.MenuGroupSortRequest;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.request.MenuGroupUpdateRequest;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.response.MenuGroupCreateResponseData;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.response.MenuGroupDeleteBatchResponseData;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.response.MenuGroupLoadResponseData;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.response.MenuGroupQueryResponseData;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.response.MenuGroupRemoveResponseData;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.response.MenuGroupUpdateResponseData;
import com.mirario.institute.admin.center.framework.domain.global.entity.MenuGroup;
import com.mirario.institute.admin.center.framework.domain.global.service.MenuGroupService;

import io.swagger.annotations.Api;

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
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "FrameworkAdminMenuGroup", tags = "FrameworkAdminMenuGroup", description = "菜单组的操作接口")
@RestController
@RequestMapping("/v1/admin/framework/menuGroups")
public class AdminMenuGroupController {
	private static final Logger log = LoggerFactory.getLogger(AdminMenuGroupController.class);

	/**
	 * Field-injected by Spring; this is the handlers' only link to persistence.
	 */
	@Autowired
	private MenuGroupService menuGroupService;

	/**
	 * Suppresses the unchecked conversion from the raw DefaultApiResponse to the declared generic
	 * return type. The query object is filled from the request parameters, not from a JSON body.
	 */
	@SuppressWarnings("unchecked")
	@GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<MenuGroupQueryResponseData> query(MenuGroupQueryRequest queryRequest) {
		// All five paging and filter values go to the service exactly as bound, including the
		// load-all flag that sits alongside the page index and size.
		Page<MenuGroup> page = menuGroupService.selectPageList(queryRequest.isLoadAll(), queryRequest.getPageIndex(), queryRequest.getPageSize(), queryRequest.getMapBean(), queryRequest.getOrderBy());
		
		// of(queryRequest) starts the response from the request, and build(page) adds the query
		// result.
		MenuGroupQueryResponseData data = MenuGroupQueryResponseData.of(queryRequest).build(page);
		
		return new DefaultApiResponse(data);
	}

	@GetMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
    public DefaultApiResponse<MenuGroupLoadResponseData> load(@PathVariable("id") String id) {
    	// The empty check comes before the lookup, so a blank id never reaches selectById.
    	if (null == id || 0 == id.length()) {
    		throw new RuntimeException("exception.get.id.must.not.empty");
    	}
    	
    	MenuGroup menuGroup = menuGroupService.selectById(id);
    	// Returning no record counts as a failure, with a key-style message rather than readable
    	// text.
    	if (null == menuGroup) {
    		throw new RuntimeException("exception.get.domain.not.exist");
    	}
    	
		MenuGroupLoadResponseData data = MenuGroupLoadResponseData.of(menuGroup);
		
		return new DefaultApiResponse(data);
    }

	@PostMapping(consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<MenuGroupCreateResponseData> create(@RequestBody MenuGroupCreateRequest createRequest) {
		// The body entity is inserted as it arrives, and the response reflects the service's
		// returned object.
		MenuGroup menuGroup = createRequest.getEntity();
		
		MenuGroup ret = menuGroupService.insert(menuGroup);
		MenuGroupCreateResponseData data = MenuGroupCreateResponseData.build(ret);
		return new DefaultApiResponse(data);
	}

	@PutMapping(path = "/{id}", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
    public DefaultApiResponse<MenuGroupUpdateResponseData> update(@PathVariable("id") String id, @RequestBody MenuGroupUpdateRequest updateRequest) {
    	if (null == id || 0 == id.length()) {
    		throw new RuntimeException("exception.update.id.must.not.empty");
    	}
    	
    	// Fetching first gives an existence check and supplies the base record that
    	// EntityUtils.merge combines with the request.
    	MenuGroup tmp = menuGroupService.selectById(id);
    	if (null == tmp) {
    		throw new RuntimeException("exception.update.domain.not.exist");
    	}
    	
    	MenuGroup menuGroup = updateRequest.getEntity();
    	
    	// The path id is forced onto the request entity, so the URL, not the body, decides which
    	// record is targeted.
    	menuGroup.setId(id);
    	menuGroup = EntityUtils.merge(tmp, menuGroup);
		
		// Only the merged result is saved, and the service's returned entity feeds the response.
		MenuGroup ret = menuGroupService.update(menuGroup);
		MenuGroupUpdateResponseData data = MenuGroupUpdateResponseData.build(ret);
		
		return new DefaultApiResponse(data);
    }
	
	@DeleteMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
    public DefaultApiResponse<MenuGroupRemoveResponseData> delete(@PathVariable("id") String id) {
		if (null == id || 0 == id.length()) {
			throw new RuntimeException("exception.delete.id.must.not.empty");
		}
		
    	// Read before deletion so that unknown ids fail early and the response can still be built
    	// from the record afterwards.
    	MenuGroup tmp = menuGroupService.selectById(id);
    	
    	if (null == tmp) {
    		throw new RuntimeException("exception.delete.domain.not.exist");
    	}
    	
		menuGroupService.deleteById(id);
		
		// Uses the pre-delete copy, because the record no longer exists once deleteById has run.
		MenuGroupRemoveResponseData data = MenuGroupRemoveResponseData.build(tmp);
		return new DefaultApiResponse(data);
    }

	/**
	 * Spring matches the literal /batch pattern ahead of /{id}, so batch requests never reach the
	 * single delete.
	 */
	@DeleteMapping(path = "/batch", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
    public DefaultApiResponse<MenuGroupDeleteBatchResponseData> deleteBatch(@RequestBody MenuGroupDeleteBatchRequest deleteBatchRequest) {
		// These ids go to deleteBatch without any null, empty or existence checks.
		List<String> ids = deleteBatchRequest.getIds();
		
		menuGroupService.deleteBatch(ids);
		
		// The reply is derived from the ids that were requested, not from any count of deleted
		// records.
		MenuGroupDeleteBatchResponseData data = MenuGroupDeleteBatchResponseData.build(ids);
		return new DefaultApiResponse(data);
    }

	@PostMapping(path = "/sort", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<SuccessResponseData> sort(@RequestBody MenuGroupSortRequest request) {
		// The client's id order is handed to the service as the new sequence.
		List<String> ids = request.getIds();
		
		menuGroupService.sort(ids);
		
		SuccessResponseData data = new SuccessResponseData();
		// The reply always says "ok"; any error surfaces only as an exception from sort.
		data.setResult("ok");
		
		return new DefaultApiResponse(data);
	}
	
}
