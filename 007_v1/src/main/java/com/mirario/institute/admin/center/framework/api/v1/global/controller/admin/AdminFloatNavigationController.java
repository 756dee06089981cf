/*
 * Serves the admin REST API for FloatNavigation records: paged listing, loading one record,
 * creating, updating, deleting one or many, and reordering. Each handler unpacks its request
 * object, calls FloatNavigationService and wraps the matching response-data object in a
 * DefaultApiResponse. Load, update and delete by id follow the same steps in the same order:
 * reject a blank id, look the record up, throw if it is missing, and only then do the work. All
 * failures are RuntimeExceptions whose messages are key strings such as
 * exception.get.domain.not.exist.
 */
package com.mirario.institute.admin.center.framework.api.v1.global.controller.admin;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.DefaultApiResponse;
import com.mirario.institute.admin.center.common.vo.response.data.SuccessResponseData;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.request.FloatNavigationCreateRequest;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.request.FloatNavigationDeleteBatchRequest;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.request.FloatNavigationQueryRequest;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.request.FloatNavigationSortRequest;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.request.FloatNavigationUpdateRequest;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.response.FloatNavigationCreateResponseData;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.response.FloatNavigationDeleteBatchResponseData;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.response.FloatNavigationLoadResponseData;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.response.FloatNavigationQueryResponseData;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.response.FloatNavigationRemoveResponseData;
import com.mirario.institute.admin.center.framework.api.v1.global.vo.response.FloatNavigationUpdateResponseData;
import com.mirario.institute.admin.center.framework.domain.global.entity.FloatNavigation;
import com.mirario.institute.admin.center.framework.domain.global.service.FloatNavigationService;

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

@Api(value = "FrameworkAdminFloatNavigation", tags = "FrameworkAdminFloatNavigation", description = "浮动导航的操作接口")
@RestController
@RequestMapping("/v1/admin/framework/floatNavigations")
public class AdminFloatNavigationController {
	private static final Logger log = LoggerFactory.getLogger(AdminFloatNavigationController.class);

	/**
	 * Spring injects this field; every handler sends its persistence work through it.
	 */
	@Autowired
	private FloatNavigationService floatNavigationService;

	@SuppressWarnings("unchecked")
	@GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<FloatNavigationQueryResponseData> query(FloatNavigationQueryRequest queryRequest) {
		// Passes the load-all flag, page index, page size, filter map and ordering to the service
		// unchanged; this method checks none of them.
		Page<FloatNavigation> page = floatNavigationService.selectPageList(queryRequest.isLoadAll(), queryRequest.getPageIndex(), queryRequest.getPageSize(), queryRequest.getMapBean(), queryRequest.getOrderBy());
		
		// The response data is first seeded from the request through of(...) and then filled from
		// the returned Page through build.
		FloatNavigationQueryResponseData data = FloatNavigationQueryResponseData.of(queryRequest).build(page);
		
		return new DefaultApiResponse(data);
	}

	@GetMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
    public DefaultApiResponse<FloatNavigationLoadResponseData> load(@PathVariable("id") String id) {
    	// A null or zero-length id fails here, before the service is called.
    	if (null == id || 0 == id.length()) {
    		throw new RuntimeException("exception.get.id.must.not.empty");
    	}
    	
    	FloatNavigation floatNavigation = floatNavigationService.selectById(id);
    	// A missing record raises an error instead of returning an empty payload, so of(...) only
    	// ever receives a non-null entity.
    	if (null == floatNavigation) {
    		throw new RuntimeException("exception.get.domain.not.exist");
    	}
    	
		FloatNavigationLoadResponseData data = FloatNavigationLoadResponseData.of(floatNavigation);
		
		return new DefaultApiResponse(data);
    }

	@PostMapping(consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<FloatNavigationCreateResponseData> create(@RequestBody FloatNavigationCreateRequest createRequest) {
		// No id or duplicate check is made here. The response is built from the object that insert
		// returns, not from the request entity.
		FloatNavigation floatNavigation = createRequest.getEntity();
		
		FloatNavigation ret = floatNavigationService.insert(floatNavigation);
		FloatNavigationCreateResponseData data = FloatNavigationCreateResponseData.build(ret);
		return new DefaultApiResponse(data);
	}

	@PutMapping(path = "/{id}", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
    public DefaultApiResponse<FloatNavigationUpdateResponseData> update(@PathVariable("id") String id, @RequestBody FloatNavigationUpdateRequest updateRequest) {
    	if (null == id || 0 == id.length()) {
    		throw new RuntimeException("exception.update.id.must.not.empty");
    	}
    	
    	// The stored record is needed twice: to reject an unknown id, and as the first argument to
    	// EntityUtils.merge below.
    	FloatNavigation tmp = floatNavigationService.selectById(id);
    	if (null == tmp) {
    		throw new RuntimeException("exception.update.domain.not.exist");
    	}
    	
    	FloatNavigation floatNavigation = updateRequest.getEntity();
    	
    	// Setting the id from the URL on the body entity before the merge means that any id sent
    	// in the body is overwritten.
    	floatNavigation.setId(id);
    	floatNavigation = EntityUtils.merge(tmp, floatNavigation);
		
		// The merged entity, not the raw body entity, is passed to update, and the reply is built
		// from update's return value.
		FloatNavigation ret = floatNavigationService.update(floatNavigation);
		FloatNavigationUpdateResponseData data = FloatNavigationUpdateResponseData.build(ret);
		
		return new DefaultApiResponse(data);
    }
	
	@DeleteMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
    public DefaultApiResponse<FloatNavigationRemoveResponseData> delete(@PathVariable("id") String id) {
		if (null == id || 0 == id.length()) {
			throw new RuntimeException("exception.delete.id.must.not.empty");
		}
		
    	// Loading before deleting rejects unknown ids and keeps the record's data available after
    	// deleteById has run.
    	FloatNavigation tmp = floatNavigationService.selectById(id);
    	
    	if (null == tmp) {
    		throw new RuntimeException("exception.delete.domain.not.exist");
    	}
    	
		floatNavigationService.deleteById(id);
		
		// Built from the copy loaded before deletion, so the reply describes the record that was
		// removed.
		FloatNavigationRemoveResponseData data = FloatNavigationRemoveResponseData.build(tmp);
		return new DefaultApiResponse(data);
    }

	/**
	 * A DELETE to /batch reaches this method and not delete with id "batch", because Spring
	 * prefers the literal pattern over /{id}.
	 */
	@DeleteMapping(path = "/batch", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
    public DefaultApiResponse<FloatNavigationDeleteBatchResponseData> deleteBatch(@RequestBody FloatNavigationDeleteBatchRequest deleteBatchRequest) {
		// Unlike the single delete, nothing here checks for a null or empty list or for ids that
		// don't exist.
		List<String> ids = deleteBatchRequest.getIds();
		
		floatNavigationService.deleteBatch(ids);
		
		// The reply echoes the requested ids; it does not confirm which records were actually
		// removed.
		FloatNavigationDeleteBatchResponseData data = FloatNavigationDeleteBatchResponseData.build(ids);
		return new DefaultApiResponse(data);
    }

	@PostMapping(path = "/sort", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<SuccessResponseData> sort(@RequestBody FloatNavigationSortRequest request) {
		// The order of the ids in the body is the ordering that is sent to sort.
		List<String> ids = request.getIds();
		
		floatNavigationService.sort(ids);
		
		SuccessResponseData data = new SuccessResponseData();
		// The result is a fixed "ok" with no record data, so a failure in sort can only reach the
		// caller as an exception.
		data.setResult("ok");
		
		return new DefaultApiResponse(data);
	}
	
}
