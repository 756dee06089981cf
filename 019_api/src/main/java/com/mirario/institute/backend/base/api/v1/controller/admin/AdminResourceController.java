/*
 * Exposes admin HTTP endpoints under /v1/admin/resources for listing, loading, creating, updating
 * and deleting Resource records through ResourceService. Each handler takes request data, calls
 * the service and wraps the result in a response-data object inside DefaultApiResponse. Load,
 * update and delete first reject an empty id and then look the record up, so a missing record
 * fails with a message key before the service is asked to change anything. Update merges the
 * client's entity into the stored one before saving.
 */
package com.mirario.institute.backend.base.api.v1.controller.admin;

import com.mirario.institute.backend.base.api.v1.vo.admin.request.ResourceCreateRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.request.ResourceQueryRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.request.ResourceUpdateRequest;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.ResourceCreateResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.ResourceLoadResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.ResourceQueryResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.ResourceRemoveResponseData;
import com.mirario.institute.backend.base.api.v1.vo.admin.response.ResourceUpdateResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Resource;
import com.mirario.institute.developer.center.backend.management.domain.service.ResourceService;
import com.mirario.institute.developer.center.backend.common.entity.EntityUtils;
import com.mirario.institute.backend.common.framework.vo.response.DefaultApiResponse;

import io.swagger.annotations.Api;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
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

/**
* <p>Title: AdminResourceController</p>
* <p>Description: 资源（API）相关操作 </p>
*/
@Api(value = "BaseAdminResource", tags = "BaseAdminResource", description = "资源（API）的操作接口")
@RestController
@RequestMapping(value = "/v1/admin/resources")
public class AdminResourceController {

	private static final Logger log = LoggerFactory.getLogger(AdminResourceController.class);

	/**
	 * Injected service that every handler in this controller calls; the controller keeps no other
	 * state between requests.
	 */
	@Autowired
	private ResourceService resourceService;

	/**
	 * 查询资源
	 * 
	 * @param queryRequest
	 * @return
	 */
	@GetMapping(produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<ResourceQueryResponseData> query(ResourceQueryRequest queryRequest) {

		// The query parameters bound to queryRequest go to the service unchanged: the load-all
		// flag, page index and size, the filter map and the ordering, in that order.
		Page<Resource> page = resourceService.selectPageList(queryRequest.isLoadAll(), queryRequest.getPageIndex(),
				queryRequest.getPageSize(), queryRequest.getMapBean(), queryRequest.getOrderBy());

		// The same request object seeds the response builder, so the paging and filter values sent
		// in come back next to the page contents.
		ResourceQueryResponseData data = ResourceQueryResponseData.of(queryRequest).build(page);
		return new DefaultApiResponse<ResourceQueryResponseData>(data);
	}

	/**
	 * 查询指定资源
	 * 
	 * @param id
	 * @return
	 */
	@GetMapping(path = "/{id}", produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<ResourceLoadResponseData> load(@PathVariable("id") String id) {

		// Null and zero-length ids fail with an unchecked exception whose message is a key string,
		// not readable text; how it reaches the client depends on handling outside this class.
		if (id == null || id.length() == 0) {
			throw new RuntimeException("exception.get.id.must.not.empty");
		}

		// A null result means no record has this id, and that is reported as its own key.
		Resource resource = resourceService.selectById(id);
		if (resource == null) {
			throw new RuntimeException("exception.get.domain.not.exist");
		}

		ResourceLoadResponseData data = ResourceLoadResponseData.of(resource);
		return new DefaultApiResponse<ResourceLoadResponseData>(data);
	}

	/**
	 * 创建资源（API）
	 * 
	 * @param createRequest
	 * @return
	 */
	@PostMapping(consumes = "application/json", produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<ResourceCreateResponseData> create(@RequestBody ResourceCreateRequest createRequest) {

		Resource resource = createRequest.getEntity();
		// The response is built from the entity the service returns, not from the request body, so
		// values the service sets during insert are what the caller sees.
		Resource ret = resourceService.insert(resource);

		ResourceCreateResponseData data = ResourceCreateResponseData.build(ret);
		return new DefaultApiResponse<ResourceCreateResponseData>(data);
	}

	/**
	 * 修改资源（API）
	 * 
	 * @param id
	 * @param updateRequest
	 * @return
	 */
	@PutMapping(path = "/{id}", consumes = "application/json", produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<ResourceUpdateResponseData> update(@PathVariable("id") String id,
			@RequestBody ResourceUpdateRequest updateRequest) {

		if (id == null || id.length() == 0) {
			throw new RuntimeException("exception.update.id.must.not.empty");
		}

		// The stored record is loaded first so a missing id fails here, and so the merge below has
		// a base to combine with.
		Resource tmp = resourceService.selectById(id);
		if (tmp == null) {
			throw new RuntimeException("exception.update.domain.not.exist");
		}

		Resource resource = updateRequest.getEntity();
		// The path id is written over any id in the body before merging, so the saved entity
		// always targets the record named in the URL.
		resource.setId(id);
		// The stored record and the request entity are combined, and only the combined entity is
		// passed to update.
		resource = EntityUtils.merge(tmp, resource);

		Resource ret = resourceService.update(resource);

		ResourceUpdateResponseData data = ResourceUpdateResponseData.build(ret);
		return new DefaultApiResponse<ResourceUpdateResponseData>(data);
	}

	/**
	 * 删除资源
	 * 
	 * @param id
	 * @return
	 */
	@DeleteMapping(path = "/{id}", produces = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public DefaultApiResponse<ResourceRemoveResponseData> delete(@PathVariable("id") String id) {

		if (id == null || id.length() == 0) {
			throw new RuntimeException("exception.delete.id.must.not.empty");
		}

		// The record is read before deletion because its data builds the response after deleteById
		// has run.
		Resource tmp = resourceService.selectById(id);
		if (tmp == null) {
			throw new RuntimeException("exception.delete.domain.not.exist");
		}

		resourceService.deleteById(id);

		// tmp still holds the removed record's values, so the response describes what was deleted.
		ResourceRemoveResponseData data = ResourceRemoveResponseData.build(tmp);
		return new DefaultApiResponse<ResourceRemoveResponseData>(data);
	}

}
