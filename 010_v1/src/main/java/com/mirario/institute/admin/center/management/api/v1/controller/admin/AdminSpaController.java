/*
 * Exposes admin REST endpoints under /v1/admin/spas for paged queries, single loads, creation,
 * update, single deletion and batch deletion of Spa entities. Each handler delegates to the
 * injected SpaService and wraps the result in a DefaultApiResponse. Load, update and delete share
 * one pattern: they reject a null or empty path id, then look the row up by id and throw a
 * RuntimeException carrying a message key when it is absent. Because of this, the service write in
 * update and delete only runs after the row has been found. Update must load the stored entity
 * before merging, since the stored entity is the base of that merge.
 */
package com.mirario.institute.admin.center.management.api.v1.controller.admin;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.vo.response.DefaultApiResponse;
import com.mirario.institute.admin.center.management.api.v1.vo.request.SpaCreateRequest;
import com.mirario.institute.admin.center.management.api.v1.vo.request.SpaDeleteBatchRequest;
import com.mirario.institute.admin.center.management.api.v1.vo.request.SpaQueryRequest;
import com.mirario.institute.admin.center.management.api.v1.vo.request.SpaUpdateRequest;
import com.mirario.institute.admin.center.management.api.v1.vo.response.SpaCreateResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.SpaDeleteBatchResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.SpaLoadResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.SpaQueryResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.SpaRemoveResponseData;
import com.mirario.institute.admin.center.management.api.v1.vo.response.SpaUpdateResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Spa;
import com.mirario.institute.admin.center.management.domain.service.SpaService;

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

@Api(
		value = "BaseAdminSpa",
		tags = "BaseAdminSpa", 
		description = "SPA的操作接口")
@RestController
@RequestMapping(path = "/v1/admin/spas")
public class AdminSpaController {
    private static final Logger log = LoggerFactory.getLogger(AdminSpaController.class);
    
	/**
	 * Field-injected by Spring, and the only collaborator. Every handler sends its reads and
	 * writes through this service.
	 */
	@Autowired
    private SpaService spaService;
	
	/**
     * 条件 分页 查询
     * @param queryRequest
     * @return
     */
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<SpaQueryResponseData> query(SpaQueryRequest queryRequest) {

        // The request's loadAll flag, page index, page size, filter map and ordering are passed
        // straight through to the service. The response data is then built from both the original
        // request and the returned page.
        Page<Spa> page = spaService.selectPageList(queryRequest.isLoadAll(), 
        	queryRequest.getPageIndex(), queryRequest.getPageSize(), 
        	queryRequest.getMapBean(), queryRequest.getOrderBy());
        
        // return data response
        SpaQueryResponseData data = SpaQueryResponseData.of(queryRequest).build(page);
        return new DefaultApiResponse<>(data);
    }

    /**
     * 根据主键加载数据实体
     * @param id
     * @return
     */
    @GetMapping(
    		path = {"/{id}"}, 
    		produces = {MediaType.APPLICATION_JSON_VALUE})
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<SpaLoadResponseData> load(@PathVariable("id") String id) {
		// Guards against a null or empty id before any service call is made. The thrown message is
		// a key rather than readable text, and the trailing comment gives its meaning.
		if (id == null || id.length() == 0) {
			throw new RuntimeException("exception.get.id.must.not.empty"); // 获取的id不能为空
		}
		
		// A null result means there is no row for this id. It is turned into an exception rather
		// than an empty response body.
		Spa spa = spaService.selectById(id);
		if (spa == null) {
			throw new RuntimeException("exception.get.domain.not.exist"); // 获取的数据不存在 或 已被删除
		}
    	
        SpaLoadResponseData data = SpaLoadResponseData.of(spa);
        return new DefaultApiResponse<>(data);
    }

    /**
     * 创建数据实体
     * @param createRequest
     * @return
     */
    @PostMapping(
    		produces = {MediaType.APPLICATION_JSON_VALUE}, 
    		consumes = {MediaType.APPLICATION_JSON_VALUE})
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<SpaCreateResponseData> create(@RequestBody SpaCreateRequest createRequest) {        
        // 使用request创建实体
        Spa spa = createRequest.getEntity();
        
        // The response is built from the entity returned by insert, not from the request's own
        // entity. Any values the service sets on the saved entity therefore reach the caller.
        Spa ret = spaService.insert(spa);

        // return data response
        SpaCreateResponseData data = SpaCreateResponseData.build(ret);
        return new DefaultApiResponse<>(data);
    }
    
    /**
     * 更新数据实体
     * @param id
     * @param updateRequest
     * @return
     */
    @PutMapping(
    		path = {"/{id}"},
    		produces = {MediaType.APPLICATION_JSON_VALUE}, 
    		consumes = {MediaType.APPLICATION_JSON_VALUE})
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<SpaUpdateResponseData> update(@PathVariable("id")String id, @RequestBody SpaUpdateRequest updateRequest) {
		if (id == null || id.length() == 0) {
			throw new RuntimeException("exception.update.id.must.not.empty"); // 更新的id不能为空
		}
		
		// The current row is loaded for two reasons: it confirms that the row exists, and it
		// serves as the base entity for the merge below.
		Spa tmp = spaService.selectById(id);
		if (tmp == null) {
			throw new RuntimeException("exception.update.domain.not.exist"); // 更新的数据不存在
		}
    	
        // 使用request创建实体
        Spa spa = updateRequest.getEntity();
        // The path id overwrites any id produced from the request body. The URL therefore decides
        // which row is updated.
        spa.setId(id);
        // EntityUtils merges the stored entity and the request entity. The result is cast back to
        // Spa before it is handed to the service update.
        spa = (Spa) EntityUtils.merge(tmp, spa);

        Spa ret = spaService.update(spa);
        
        // return data response
        SpaUpdateResponseData data = SpaUpdateResponseData.build(ret);
        return new DefaultApiResponse<>(data);
    }
    
    /**
     * 根据主键删除数据实体
     * @param id
     * @return
     */
    @DeleteMapping(
	    		path = {"/{id}"},
	    		produces = {MediaType.APPLICATION_JSON_VALUE})
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<SpaRemoveResponseData> delete(@PathVariable("id") String id) {
		if (id == null || id.length() == 0) {
			throw new RuntimeException("exception.delete.id.must.not.empty"); // 删除的id不能为空
		}
		
		// The row is loaded before deletion so that its data can still be returned in the response
		// after the row is removed.
		Spa tmp = spaService.selectById(id);
		if (tmp == null) {
			throw new RuntimeException("exception.delete.domain.not.exist"); // 删除的数据不存在
		}
    	
    	// This runs only after the emptiness and existence checks above have both passed.
    	spaService.deleteById(id);

    	// return data response
        SpaRemoveResponseData data = SpaRemoveResponseData.build(tmp);
        return new DefaultApiResponse<>(data);
    }
    
    /**
     * 根据主键批量删除
     * @param deleteBatchRequest
     * @return
     */
    @DeleteMapping(
    		path = {"/batch"},
    		produces = {MediaType.APPLICATION_JSON_VALUE},
    		consumes = {MediaType.APPLICATION_JSON_VALUE}
    		)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public DefaultApiResponse<SpaDeleteBatchResponseData> deleteBatch(@RequestBody SpaDeleteBatchRequest deleteBatchRequest) {
    	
        // The single-item endpoints check the id first, but here the ids list goes to the service
        // with no emptiness or existence check. The response is built from this same list.
        List<String> ids = deleteBatchRequest.getIds();

        spaService.deleteBatch(ids);

        // return data response
        SpaDeleteBatchResponseData data = SpaDeleteBatchResponseData.build(ids);
        return new DefaultApiResponse<>(data);
    }

}
