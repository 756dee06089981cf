/*
 * REST handlers under /v1/admin/resources for listing, loading, creating, updating, deleting,
 * batch-deleting and importing resources, with each step delegated to ResourceService. Every
 * handler wraps its result in a DefaultApiResponse. The list handler also adds the owning
 * Application to each row through ApplicationService. Load, update and single delete first reject
 * an empty id, then fetch the stored record and throw a RuntimeException carrying a message key if
 * it is absent, so the service is never called for a missing record. Create, batch delete and
 * import pass the request data straight to the service without those checks.
 */
package com.mirario.institute.admin.center.management.api.v1.controller.admin;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.DefaultApiResponse;
import com.mirario.institute.admin.center.management.api.v1.vo.request.ResourceCreateRequest;
import com.mirario.institute.admin.center.management.api.v1.vo.request.ResourceDeleteBatchRequest;
import com.mirario.institute.admin.center.management.api.v1.vo.request.ResourceImportRequest;
import com.mirario.institute.admin.center.management.api.v1.vo.request.ResourceQueryRequest;
import com.mirario.institute.admin.center.management.api.v1.vo.request.ResourceUpdateRequest;
import com.mirario.institute.admin.center.management.api.v1.vo.response.ResourceCreateResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.ResourceDeleteBatchResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.ResourceImportResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.ResourceLoadResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.ResourceQueryResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.ResourceRemoveResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.ResourceUpdateResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Application;
import com.mirario.institute.admin.center.management.domain.entity.Resource;
import com.mirario.institute.admin.center.management.domain.model.ResourceImportModal;
import com.mirario.institute.admin.center.management.domain.model.ResourceListItem;
import com.mirario.institute.admin.center.management.domain.service.ApplicationService;
import com.mirario.institute.admin.center.management.domain.service.ResourceService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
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

@Api(value="BaseAdminResource", tags="BaseAdminResource", description="资源（API）的操作接口")
@RestController
@RequestMapping(path ="/v1/admin/resources")
public class AdminResourceController {
	
	private static final Logger log = LoggerFactory.getLogger(AdminResourceController.class);
	
	/**
	 * Does all reads, writes and imports of resources.
	 */
	@Autowired
	private ResourceService resourceService;
	/**
	 * Used only by query, to fetch the application that owns each listed resource.
	 */
	@Autowired
	private ApplicationService applicationService;
	
	/**
	 * 列表查询
	 * 
	 * @param queryRequest
	 * @return
	 */
	@ApiOperation(value ="查询列表", notes ="查询列表", nickname ="adminSpaQuery")
	@ApiImplicitParams({
		// These entries only document the request for Swagger. The mapBean[...] names are entries
		// of the filter map that query passes to selectPageList as its conditions.
		@ApiImplicitParam(name ="loadAll", value ="是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue="false"),
		@ApiImplicitParam(name ="pageIndex", value ="分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue="0", example = "0"),
		@ApiImplicitParam(name ="pageSize", value ="分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue="20", example = "20"),
		@ApiImplicitParam(name ="mapBean[deleted]", value ="查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),
		@ApiImplicitParam(name ="mapBean[applicationId]", value ="查询条件 - 所属应用 (精确)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name ="mapBean[code]", value ="查询条件 - 代码 (模糊)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name ="mapBean[name]", value ="查询条件 - 名称 (模糊)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name ="mapBean[status]", value ="查询条件 - 状态 (精确，1 启用，0 停用)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name ="mapBean[keyword]", value ="查询条件 - 关键字 (模糊，代码、名称、描述)", required = false, dataType = "string", paramType = "query"),
	})
	@GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
    @ResponseBody
	public DefaultApiResponse<ResourceQueryResponseData> query(ResourceQueryRequest queryRequest) {
		// orderBy is passed through with the other request values even though it is not among the
		// documented parameters.
		Page<Resource> page = this.resourceService.selectPageList(queryRequest.isLoadAll(),
                queryRequest.getPageIndex(), queryRequest.getPageSize(), queryRequest.getMapBean(),queryRequest.getOrderBy());
		
		List<ResourceListItem> items = new ArrayList<>();
		// Runs one application lookup per resource row, so a page of 20 resources costs 20 extra
		// selectById calls.
		for (Resource r: page.getContent()) {
			Application application = this.applicationService.selectById(r.getApplicationId());
			ResourceListItem item = new ResourceListItem(r, application);
			items.add(item);
		}
		
		// Rebuilds the page around the mapped items while keeping the original pageable and total
		// count, so paging metadata survives the mapping. For example, 45 matches with page size
		// 20 still report 45 in total and 3 pages.
		Page<ResourceListItem> pageNew = new PageImpl<>(items, page.getPageable(), page.getTotalElements());
		// The response data is built from the original request together with the mapped page.
		ResourceQueryResponseData data = ResourceQueryResponseData.of(queryRequest).build(pageNew);
        return new DefaultApiResponse<>(data);
	}
	
	/**
	 * 加载单个
	 * 
	 * @param id
	 * @return
	 */
	@GetMapping(path="/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
    @ResponseBody
	public DefaultApiResponse<ResourceLoadResponseData> load(@PathVariable("id") String id) {
		// The thrown text is a message key, not user-facing wording, and the same pattern is used
		// by update and delete.
		if(id == null || id.length() == 0) {
			throw new RuntimeException("exception.get.id.must.not.empty");
		}
		
		// A null result means no stored resource has this id, which is reported with a separate
		// key.
		Resource resource = this.resourceService.selectById(id);
		if(resource == null) {
			throw new RuntimeException("exception.get.domain.not.exist");
		}
		
		ResourceLoadResponseData data = ResourceLoadResponseData.of(resource);
        return new DefaultApiResponse<>(data);
	}
	
	/**
	 * 创建
	 * 
	 * @param createRequest
	 * @return
	 */
	@PostMapping(consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<ResourceCreateResponseData> create(@RequestBody ResourceCreateRequest createRequest) {
		// The entity is inserted as the client sent it, with no id or duplicate check in this
		// handler. The response reflects what insert returns.
		Resource resource = createRequest.getEntity();
		
		Resource ret = this.resourceService.insert(resource);
		
		ResourceCreateResponseData data = ResourceCreateResponseData.build(ret);
        return new DefaultApiResponse<>(data);
	}
	
	/**
	 * 更新
	 * 
	 * @param id
	 * @param updateRequest
	 * @return
	 */
	@PutMapping(path="/{id}", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
    @ResponseBody
	public DefaultApiResponse<ResourceUpdateResponseData> update(@PathVariable("id") String id, @RequestBody ResourceUpdateRequest updateRequest) {
		if(id == null || id.length() == 0) {
			throw new RuntimeException("exception.update.id.must.not.empty");
		}
		
		// The stored record is needed both for the existence check and as the base that the
		// incoming values are merged into.
		Resource tmp = this.resourceService.selectById(id);
		if(tmp == null) {
			throw new RuntimeException("exception.update.domain.not.exist");
		}
		
		Resource resource = updateRequest.getEntity();
		// The path id overrides any id in the body, and it is set before the merge so the merged
		// entity is tied to the record being updated.
		resource.setId(id);
		
		// EntityUtils.merge combines the stored record with the incoming values. Its result is
		// cast back to Resource before being saved.
		resource = (Resource) EntityUtils.merge(tmp, resource);
		
		Resource ret = this.resourceService.update(resource);
		
		ResourceUpdateResponseData data = ResourceUpdateResponseData.build(ret);
        return new DefaultApiResponse<>(data);
	}

	/**
	 * 删除单个
	 * 
	 * @param id
	 * @return
	 */
	@DeleteMapping(path="/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
    @ResponseBody
	public DefaultApiResponse<ResourceRemoveResponseData> delete(@PathVariable("id") String id) {
		if(id == null || id.length() == 0) {
			throw new RuntimeException("exception.delete.id.must.not.empty");
		}
		
		// The record is fetched before deletion because its data is still needed after deleteById
		// to build the response.
		Resource tmp = this.resourceService.selectById(id);
		if(tmp == null) {
			throw new RuntimeException("exception.delete.domain.not.exist");
		}
		
		this.resourceService.deleteById(id);
		
		// Builds the response from the copy read before deletion.
		ResourceRemoveResponseData data = ResourceRemoveResponseData.build(tmp);
        return new DefaultApiResponse<>(data);
	}
	
	/**
	 * 批量删除
	 * 
	 * @param deleteBatchRequest
	 * @return
	 */
	@DeleteMapping(path="/batch", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
    @ResponseBody
	public DefaultApiResponse<ResourceDeleteBatchResponseData> deleteBatch(@RequestBody ResourceDeleteBatchRequest deleteBatchRequest) {
		
		// The ids go to the service without an emptiness or existence check.
		List<String> ids = deleteBatchRequest.getIds();
		
		this.resourceService.deleteBatch(ids);
		
		// The response echoes the requested ids, not a count of rows actually removed.
		ResourceDeleteBatchResponseData data = ResourceDeleteBatchResponseData.build(ids);
        return new DefaultApiResponse<>(data);
	}
	
	
	/**
	 * 导入资源
	 * 
	 * @param request
	 * @return
	 */
	@PostMapping(path = "/importResource", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
    @ResponseBody
	public DefaultApiResponse<ResourceImportResponseData> importResource(@RequestBody ResourceImportRequest request) {
		
		String applicationId = request.getApplicationId();
		List<ResourceImportModal> resourceList = request.getResourceList();
		// All resources in the list are imported under the single applicationId from the request.
		// The service reports the outcome only as true or false.
		boolean imported = this.resourceService.importResource(applicationId, resourceList);
		// The message reads "import succeeded" and is replaced by "import failed" when the service
		// returns false. The HTTP status stays 200 either way, so callers must read the message to
		// learn the outcome.
		String message = "导入成功";
		if (!imported) {
			message = "导入失败";
		}
		
		ResourceImportResponseData data = ResourceImportResponseData.of(message);
        return new DefaultApiResponse<>(data);
	}

}
