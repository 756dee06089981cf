/*
 * Handles the admin REST requests for ThemeLibrary records at /v1/admin/framework/themeLibraries:
 * paged query, load by id, create, update, delete, batch delete and reordering. Each handler turns
 * its request object into arguments for ThemeLibraryService and wraps the matching response-data
 * object in a DefaultApiResponse. Handlers that take an id from the path first reject a blank id
 * and then a missing record, throwing RuntimeExceptions with key-style messages, before they read,
 * change or remove anything. For update, the stored record and the body entity carrying the path
 * id are combined by EntityUtils.merge, and that result is what gets saved.
 */
package com.mirario.institute.admin.center.framework.api.v1.global.controller.admin;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.DefaultApiResponse;
import com.mirario.institute.admin.center.common.vo.response.data.SuccessResponseData;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.request.ThemeLibraryCreateRequest;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.request.ThemeLibraryDeleteBatchRequest;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.request.ThemeLibraryQueryRequest;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.request.ThemeLibrarySortRequest;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.request.ThemeLibraryUpdateRequest;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.response.ThemeLibraryCreateResponseData;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.response.ThemeLibraryDeleteBatchResponseData;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.response.ThemeLibraryLoadResponseData;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.response.ThemeLibraryQueryResponseData;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.response.ThemeLibraryRemoveResponseData;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.response.ThemeLibraryUpdateResponseData;
import com.mirario.institute.admin.center.framework.domain.global.entity.ThemeLibrary;
import com.mirario.institute.admin.center.framework.domain.global.service.ThemeLibraryService;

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

@Api(value = "FrameworkAdminThemeLibrary", tags = "FrameworkAdminThemeLibrary", description = "主题库的操作接口")
@RestController
@RequestMapping("/v1/admin/framework/themeLibraries")
public class AdminThemeLibraryController {
	private static final Logger log = LoggerFactory.getLogger(AdminThemeLibraryController.class);

	/**
	 * Injected by Spring; every handler reaches storage only through this service.
	 */
	@Autowired
	private ThemeLibraryService themeLibraryService;

	@SuppressWarnings("unchecked")
	@GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<ThemeLibraryQueryResponseData> query(ThemeLibraryQueryRequest queryRequest) {
		// Paging and filtering values are forwarded unchanged; any defaults or limits would have
		// to come from the request object or the service.
		Page<ThemeLibrary> page = themeLibraryService.selectPageList(queryRequest.isLoadAll(), queryRequest.getPageIndex(), queryRequest.getPageSize(), queryRequest.getMapBean(), queryRequest.getOrderBy());
		
		// Two steps: of(...) copies in the request context, then build(page) adds the results from
		// the Page.
		ThemeLibraryQueryResponseData data = ThemeLibraryQueryResponseData.of(queryRequest).build(page);
		
		return new DefaultApiResponse(data);
	}

	@GetMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
    public DefaultApiResponse<ThemeLibraryLoadResponseData> load(@PathVariable("id") String id) {
    	// Rejects a null or zero-length id before any database work is done.
    	if (null == id || 0 == id.length()) {
    		throw new RuntimeException("exception.get.id.must.not.empty");
    	}
    	
    	ThemeLibrary themeLibrary = themeLibraryService.selectById(id);
    	// An unknown id becomes an exception, so the load response is never built from null.
    	if (null == themeLibrary) {
    		throw new RuntimeException("exception.get.domain.not.exist");
    	}
    	
		ThemeLibraryLoadResponseData data = ThemeLibraryLoadResponseData.of(themeLibrary);
		
		return new DefaultApiResponse(data);
    }

	@PostMapping(consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<ThemeLibraryCreateResponseData> create(@RequestBody ThemeLibraryCreateRequest createRequest) {
		// The request's entity is inserted directly, with no id or existence check in this method.
		ThemeLibrary themeLibrary = createRequest.getEntity();
		
		ThemeLibrary ret = themeLibraryService.insert(themeLibrary);
		// Built from insert's return value, so values set by the service appear in the reply.
		ThemeLibraryCreateResponseData data = ThemeLibraryCreateResponseData.build(ret);
		return new DefaultApiResponse(data);
	}

	@PutMapping(path = "/{id}", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
    public DefaultApiResponse<ThemeLibraryUpdateResponseData> update(@PathVariable("id") String id, @RequestBody ThemeLibraryUpdateRequest updateRequest) {
    	if (null == id || 0 == id.length()) {
    		throw new RuntimeException("exception.update.id.must.not.empty");
    	}
    	
    	// The existing record is looked up both to fail fast on a bad id and to serve as the merge
    	// base.
    	ThemeLibrary tmp = themeLibraryService.selectById(id);
    	if (null == tmp) {
    		throw new RuntimeException("exception.update.domain.not.exist");
    	}
    	
    	ThemeLibrary themeLibrary = updateRequest.getEntity();
    	
    	// Because the URL id is written onto the body entity, an id supplied in the JSON body
    	// cannot redirect the update.
    	themeLibrary.setId(id);
    	themeLibrary = EntityUtils.merge(tmp, themeLibrary);
		
		// The merged object is what gets saved; the request entity on its own never reaches
		// update.
		ThemeLibrary ret = themeLibraryService.update(themeLibrary);
		ThemeLibraryUpdateResponseData data = ThemeLibraryUpdateResponseData.build(ret);
		
		return new DefaultApiResponse(data);
    }
	
	@DeleteMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
    public DefaultApiResponse<ThemeLibraryRemoveResponseData> delete(@PathVariable("id") String id) {
		if (null == id || 0 == id.length()) {
			throw new RuntimeException("exception.delete.id.must.not.empty");
		}
		
    	// Loaded before removal so that a missing record raises an exception and its data is still
    	// available for the reply.
    	ThemeLibrary tmp = themeLibraryService.selectById(id);
    	
    	if (null == tmp) {
    		throw new RuntimeException("exception.delete.domain.not.exist");
    	}
    	
		themeLibraryService.deleteById(id);
		
		// The response describes the entity as it was just before deleteById ran.
		ThemeLibraryRemoveResponseData data = ThemeLibraryRemoveResponseData.build(tmp);
		return new DefaultApiResponse(data);
    }

	/**
	 * Spring picks this literal /batch mapping over the /{id} pattern for DELETE /batch.
	 */
	@DeleteMapping(path = "/batch", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
    public DefaultApiResponse<ThemeLibraryDeleteBatchResponseData> deleteBatch(@RequestBody ThemeLibraryDeleteBatchRequest deleteBatchRequest) {
		// The list is passed to the service as is; it is not checked here for null, emptiness or
		// existence.
		List<String> ids = deleteBatchRequest.getIds();
		
		themeLibraryService.deleteBatch(ids);
		
		// Echoes the requested ids back; it does not confirm that each one was deleted.
		ThemeLibraryDeleteBatchResponseData data = ThemeLibraryDeleteBatchResponseData.build(ids);
		return new DefaultApiResponse(data);
    }

	@PostMapping(path = "/sort", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<SuccessResponseData> sort(@RequestBody ThemeLibrarySortRequest request) {
		// Sort receives the ids in the order the client sent them.
		List<String> ids = request.getIds();
		
		themeLibraryService.sort(ids);
		
		SuccessResponseData data = new SuccessResponseData();
		// A constant "ok" result with no entity data; errors can only reach the caller as
		// exceptions thrown by sort.
		data.setResult("ok");
		
		return new DefaultApiResponse(data);
	}
	
}
