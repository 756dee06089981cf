/*
 * Exposes admin REST endpoints under /v1/admin/identityPics to list, load, create and update
 * identity pictures, to page through pending and already-audited ones, to show a detail view and
 * to audit many records at once. Most handlers read or write through IdentityPicRepository
 * directly, while the detail view and the batch audit delegate to IdentityPicService. Each paged
 * handler passes loadAll, page index, page size, a filter map and an ordering to selectPageList,
 * then builds response data from the page and the originating request. The two audit-queue
 * handlers first force an audit-status filter into the caller's map. Results are wrapped in
 * DefaultApiResponse, and failures are raised as IdentityPicException carrying a message key.
 */
package com.mirario.institute.personal.security.center.sa.api.identitypic.webapi.admin;

import com.google.common.collect.Maps;
import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.personal.security.center.sa.api.identitypic.dto.IdentityPicDetail;
import com.mirario.institute.personal.security.center.sa.api.identitypic.entity.IdentityPic;
import com.mirario.institute.personal.security.center.sa.api.identitypic.exception.IdentityPicException;
import com.mirario.institute.personal.security.center.sa.api.identitypic.repository.IdentityPicRepository;
import com.mirario.institute.personal.security.center.sa.api.identitypic.service.IdentityPicService;
import com.mirario.institute.personal.security.center.sa.api.identitypic.vo.request.IdentityPicAuditQueryRequest;
import com.mirario.institute.personal.security.center.sa.api.identitypic.vo.request.IdentityPicAuditedQueryRequest;
import com.mirario.institute.personal.security.center.sa.api.identitypic.vo.request.IdentityPicBatchAuditRequest;
import com.mirario.institute.personal.security.center.sa.api.identitypic.vo.request.IdentityPicCreateRequest;
import com.mirario.institute.personal.security.center.sa.api.identitypic.vo.request.IdentityPicQueryRequest;
import com.mirario.institute.personal.security.center.sa.api.identitypic.vo.request.IdentityPicUpdateRequest;
import com.mirario.institute.personal.security.center.sa.api.identitypic.vo.response.data.IdentityPicAuditQueryResponseData;
import com.mirario.institute.personal.security.center.sa.api.identitypic.vo.response.data.IdentityPicAuditedQueryResponseData;
import com.mirario.institute.personal.security.center.sa.api.identitypic.vo.response.data.IdentityPicBatchAuditResponseData;
import com.mirario.institute.personal.security.center.sa.api.identitypic.vo.response.data.IdentityPicCreateResponseData;
import com.mirario.institute.personal.security.center.sa.api.identitypic.vo.response.data.IdentityPicDetailResponseData;
import com.mirario.institute.personal.security.center.sa.api.identitypic.vo.response.data.IdentityPicLoadResponseData;
import com.mirario.institute.personal.security.center.sa.api.identitypic.vo.response.data.IdentityPicQueryResponseData;
import com.mirario.institute.personal.security.center.sa.api.identitypic.vo.response.data.IdentityPicUpdateResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/** admin-identityPic API Web 接口层
 *
 */
@RestController
@RequestMapping("/v1/admin/identityPics")
@Api(value = "admin-identityPic", tags = "admin-identityPic", description = "证照的操作接口")
public class AdminIdentityPicWebApi {
	private static final Logger log = LoggerFactory.getLogger(AdminIdentityPicWebApi.class);

    /**
     * Spring field-injected repository used for paged queries, single lookups, inserts and
     * updates.
     */
    @Autowired
    private IdentityPicRepository identityPicRepository;
    
    /**
     * Service behind the detail view and the batch audit, the two operations not done with
     * repository calls here.
     */
    @Autowired
    private IdentityPicService identityPicService;

    /**
     * 查询证照列表
     *
     * @param identityPicQueryRequest
     */
    @ApiOperation(
            value = "查询证照列表", 
            notes = "查询证照列表", 
            nickname = "personal-security-center-sa-api-admin-identityPic-list")
    @ApiImplicitParams({
		// These declarations only document the query string for Swagger; binding is done by Spring
		// filling the plain request object, where bracketed names such as mapBean[name] become
		// entries of its map property. The exact and fuzzy labels describe the filters; the
		// matching itself happens in the repository.
		@ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
		@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
		@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
		@ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[accountId]", value = "查询条件 - 帐号ID (精确)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[identityPicType]", value = "查询条件 - 证件类型 (模糊)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 姓名 (模糊)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[identityNo]", value = "查询条件 - 证件号码 (模糊)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[auditStatus]", value = "查询条件 - 审核状态 (精确)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[startTime]", value = "查询条件 - 申请时间段(开始时间) (yyyy-MM-dd HH:mm:ss)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 申请时间段(结束时间) (yyyy-MM-dd HH:mm:ss)", required = false, dataType = "string", paramType = "query"),
    })
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public @ResponseBody DefaultApiResponse<IdentityPicQueryResponseData> list(
            IdentityPicQueryRequest identityPicQueryRequest) {
        
        // The caller's mapBean is passed unchanged, so every filter key, auditStatus included,
        // comes straight from the query string; the ordering comes from getOrderBy even though no
        // orderBy parameter is documented above.
        Page<IdentityPic> page = identityPicRepository.selectPageList(
                identityPicQueryRequest.isLoadAll(), 
                identityPicQueryRequest.getPageIndex(), 
                identityPicQueryRequest.getPageSize(),
                identityPicQueryRequest.getMapBean(),
                identityPicQueryRequest.getOrderBy()
            );

        // build converts the page of entities, and the chained of(request) joins it with the
        // request that produced it.
        IdentityPicQueryResponseData resp = IdentityPicQueryResponseData.build(page).of(identityPicQueryRequest);

        return new DefaultApiResponse<IdentityPicQueryResponseData>(resp);
    }

    /**
     * 根据ID获取证照
     *
     * @param id ID
     */
    @ApiOperation(value = "根据ID获取证照", notes = "根据ID获取证照", nickname = "personal-security-center-sa-api-admin-identityPic-get")
    @ApiImplicitParams({
		// The identifier arrives as a path segment, for example /v1/admin/identityPics/abc.
		@ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path")
    })
    @GetMapping(path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public @ResponseBody DefaultApiResponse<IdentityPicLoadResponseData> get(
            @PathVariable("id")
            String id) {
        
        // Rejects a null or zero-length id before any repository call; an id made only of spaces
        // passes this check.
        if(id == null || id.length() == 0) {
            // newInstance on a fresh exception yields the instance to throw, built from a message
            // key rather than display text.
            throw new IdentityPicException().newInstance("exception.get.id.must.not.empty");
        }

        IdentityPic identityPic = identityPicRepository.selectById(id);
        
        // A missing record is reported as an exception, not as an empty response body.
        if(identityPic == null){
            throw new IdentityPicException().newInstance("exception.get.domain.not.exist");
        }

        // Response data is built from the loaded entity alone.
        IdentityPicLoadResponseData resp = IdentityPicLoadResponseData.build(identityPic);

        return new DefaultApiResponse<IdentityPicLoadResponseData>(resp);
    }

    /**
     * 创建证照
     *
     * @param identityPicCreateRequest
     */
    @ApiOperation(value = "创建证照", notes = "创建证照", nickname = "personal-security-center-sa-api-admin-identityPic-create")
    @PostMapping(consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    public @ResponseBody DefaultApiResponse<IdentityPicCreateResponseData> create(
            @RequestBody
            IdentityPicCreateRequest identityPicCreateRequest) {
        
        // The entity from the JSON body is inserted as given; no field is checked in this method.
        IdentityPic entity = identityPicCreateRequest.getEntity();

        // The response is built from the entity that insert returns, not from the request's copy.
        IdentityPic ret = identityPicRepository.insert(entity);

        IdentityPicCreateResponseData resp = IdentityPicCreateResponseData.build(ret);

        return new DefaultApiResponse<IdentityPicCreateResponseData>(resp);
    }

    /**
     * 更新证照
     *
     * @param id   ID
     * @param identityPicUpdateRequest
     */
    @ApiOperation(value = "更新证照", notes = "更新证照", nickname = "personal-security-center-sa-api-admin-identityPic-update")
    @ApiImplicitParams({
		// Same path id as in get; it selects the record to update.
		@ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path")
    })
    @PutMapping(path = "/{id}", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public @ResponseBody DefaultApiResponse<IdentityPicUpdateResponseData> update(
        @PathVariable("id")
        String id,
        @RequestBody
        IdentityPicUpdateRequest identityPicUpdateRequest) {
        
        // The request entity is read before the id check but is not used until the stored record
        // has been found.
        IdentityPic entity = identityPicUpdateRequest.getEntity();

        // Same empty-id guard as in get, with an update-specific message key.
        if(id == null || id.length() == 0) {
            throw new IdentityPicException().newInstance("exception.update.id.must.not.empty");
        }

        // The stored record is loaded so the merge below has a base to combine with the request's
        // fields.
        IdentityPic tmp = identityPicRepository.selectById(id);

        if (tmp == null) {
            throw new IdentityPicException().newInstance("exception.update.domain.not.exist");
        }
      
        // merge combines the request entity with the stored one, and its result replaces entity;
        // which side wins for each field is decided in DomainUtils. The path id is used only for
        // the lookup and is not set on the entity in this method.
        entity = DomainUtils.merge(entity, tmp);

        IdentityPic ret = identityPicRepository.update(entity);
        // flush runs right after update, so pending writes are pushed before the response is
        // built.
        identityPicRepository.flush();

        // Response data comes from the entity returned by update.
        IdentityPicUpdateResponseData resp = IdentityPicUpdateResponseData.build(ret);

        return new DefaultApiResponse<IdentityPicUpdateResponseData>(resp);
    }
    
    /**获取待审核分页列表</br>
     *
     * @param identityPicAuditQueryRequest
     */
    @ApiOperation(
            value = "获取待审核分页列表", 
            notes = "获取待审核分页列表", 
            nickname = "personal-security-center-sa-api-admin-identityPic-list-audit")
    @ApiImplicitParams({
		// Same parameters as the general list, minus auditStatus, which this handler sets itself.
		@ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
		@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
		@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
		@ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[accountId]", value = "查询条件 - 帐号ID (精确)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[identityPicType]", value = "查询条件 - 证件类型 (模糊)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 姓名 (模糊)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[identityNo]", value = "查询条件 - 证件号码 (模糊)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[startTime]", value = "查询条件 - 申请时间段(开始时间) (yyyy-MM-dd HH:mm:ss)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 申请时间段(结束时间) (yyyy-MM-dd HH:mm:ss)", required = false, dataType = "string", paramType = "query")
    })
    @GetMapping(path="/query/audit",produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public @ResponseBody DefaultApiResponse<IdentityPicAuditQueryResponseData> pageAudit( 
        IdentityPicAuditQueryRequest identityPicAuditQueryRequest
    ){
    	
    	// The map is null when no mapBean[...] parameter was sent.
    	Map<String, Object> query=identityPicAuditQueryRequest.getMapBean();
    	if(query==null){
    		// A fresh Guava HashMap keeps the put below from failing on a null map.
    		query=Maps.newHashMap();
    	}
    	// Forces status "1" over any caller value; for example, a request carrying
    	// mapBean[auditStatus]=2 is still answered with status-1 records. The put changes the
    	// request's own map when it had one, and that request is later passed to of().
    	query.put("auditStatus", "1");
    	 Page<IdentityPic> page = identityPicRepository.selectPageList(
                 identityPicAuditQueryRequest.isLoadAll(), 
                 identityPicAuditQueryRequest.getPageIndex(), 
                 identityPicAuditQueryRequest.getPageSize(),
                 query,
                 identityPicAuditQueryRequest.getOrderBy()
             );

    	// As in list, the page is converted and joined with the request, whose map now holds the
    	// forced status.
    	IdentityPicAuditQueryResponseData resp = IdentityPicAuditQueryResponseData.build(page).of(identityPicAuditQueryRequest);

         return new DefaultApiResponse<IdentityPicAuditQueryResponseData>(resp);
    }
    
    /**获取已审核分页列表</br>
     *
     * @param identityPicAuditedQueryRequest
     */
    @ApiOperation(
            value = "获取已审核分页列表", 
            notes = "获取已审核分页列表", 
            nickname = "personal-security-center-sa-api-admin-identityPic-list-audited")
    @ApiImplicitParams({
		// Same documented filters as the pending list; the status filter is supplied by the
		// handler.
		@ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
		@ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
		@ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
		@ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[accountId]", value = "查询条件 - 帐号ID (精确)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[identityPicType]", value = "查询条件 - 证件类型 (模糊)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 姓名 (模糊)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[identityNo]", value = "查询条件 - 证件号码 (模糊)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[startTime]", value = "查询条件 - 申请时间段(开始时间) (yyyy-MM-dd HH:mm:ss)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[endTime]", value = "查询条件 - 申请时间段(结束时间) (yyyy-MM-dd HH:mm:ss)", required = false, dataType = "string", paramType = "query")
    })
    @GetMapping(path="/query/audited",produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public @ResponseBody DefaultApiResponse<IdentityPicAuditedQueryResponseData> pageAudited( 
        IdentityPicAuditedQueryRequest identityPicAuditedQueryRequest
    ){
    	// Same null handling as in pageAudit: an absent map is replaced by an empty one.
    	Map<String, Object> query=identityPicAuditedQueryRequest.getMapBean();
    	if(query==null){
    		query=Maps.newHashMap();
    	}
    	// The inline note maps 2 to approved and 3 to rejected, so together the two values cover
    	// every audited outcome.
    	String[] auditStatuses={"2","3"};//2-审核通过；3-审核不通过；
    	// The array goes under the plural key auditStatuses, not auditStatus, so an auditStatus
    	// value sent by the caller stays in the map as well; how the repository applies the array
    	// is decided there.
    	query.put("auditStatuses",auditStatuses);
    	 // Uses the same paged query as list, now with the augmented filter map.
    	 Page<IdentityPic> page = identityPicRepository.selectPageList(
                 identityPicAuditedQueryRequest.isLoadAll(), 
                 identityPicAuditedQueryRequest.getPageIndex(), 
                 identityPicAuditedQueryRequest.getPageSize(),
                 query,
                 identityPicAuditedQueryRequest.getOrderBy()
             );

    	// Builds the audited page and joins it with the request.
    	IdentityPicAuditedQueryResponseData resp = IdentityPicAuditedQueryResponseData.build(page).of(identityPicAuditedQueryRequest);

         return new DefaultApiResponse<IdentityPicAuditedQueryResponseData>(resp);
    }
    
    
    /** 根据ID获取详情</br>
     * 
     * @param id
	 */
	@ApiOperation(value = " 根据ID获取详情", notes = " 根据ID获取详情", nickname = "personal-security-center-sa-api-admin-identityPic-identityPicDetail")
    @ApiImplicitParams({
		// Path id of the record whose detail view is built.
		@ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "string", paramType = "path")
    })
    @GetMapping(path = "/{id}/detail", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
	public @ResponseBody DefaultApiResponse<IdentityPicDetailResponseData> identityPicDetail(
			@PathVariable("id") String id) {

		// Unlike get, there is no empty-id or not-found check here; the id goes straight to the
		// service, which builds the detail object.
		IdentityPicDetail identityPicDetail=identityPicService.identityPicDetail(id);
		// Wraps the service's detail object in response data.
		IdentityPicDetailResponseData resp = IdentityPicDetailResponseData.build(identityPicDetail);

		return new DefaultApiResponse<IdentityPicDetailResponseData>(resp);
	}


	/**批量审核（通过、不通过）</br>
     *
     * @param identityPicBatchAuditRequest
	 */
	@ApiOperation(value = "批量审核（通过/不通过）", notes = "批量审核（通过/不通过）", nickname = "personal-security-center-sa-api-admin-identityPic-batchAudit")
    @ApiImplicitParams({
		// Documented as query parameters, but the handler binds a JSON body, so the ids and
		// filters are read from the mapBean inside that body.
		@ApiImplicitParam(name = "mapBean[ids]", value = "IDs", required = true, dataType = "string", paramType = "query", allowMultiple = true),
		@ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[accountId]", value = "查询条件 - 帐号ID (精确)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[identityPicType]", value = "查询条件 - 证件类型 (模糊)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 姓名 (模糊)", required = false, dataType = "string", paramType = "query"),
		@ApiImplicitParam(name = "mapBean[identityNo]", value = "查询条件 - 证件号码 (模糊)", required = false, dataType = "string", paramType = "query")
		
    })
    @PutMapping(path = "/batchAudit",produces = MediaType.APPLICATION_JSON_VALUE,consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public @ResponseBody DefaultApiResponse<IdentityPicBatchAuditResponseData> batchAudit(
            @RequestBody
            IdentityPicBatchAuditRequest identityPicBatchAuditRequest) {
    	
    	// Only "2" and "3" are accepted; writing "2".equals(auditStatus) keeps a null status from
    	// raising NullPointerException, so null ends in the rejection below.
    	String auditStatus=identityPicBatchAuditRequest.getAuditStatus();
    	if(!"2".equals(auditStatus)&&!"3".equals(auditStatus)) {
    		// The key carries a placeholder filled with the rejected value; a status of "1", for
    		// example, is reported together with that 1.
    		throw new IdentityPicException().newInstance("auditStatus.is.%s",auditStatus);
    	}
    	
    	// The service applies the status and reason to the records selected by the body's mapBean;
    	// which records are touched and how the ids and filters combine is decided in the service.
    	identityPicService.batchAudit(auditStatus,
    			identityPicBatchAuditRequest.getAuditReason(),
    			identityPicBatchAuditRequest.getMapBean()
    			);
    	// The response carries only a fixed success key, with no count of updated records; a
    	// failure in the service leaves this line unreached.
    	IdentityPicBatchAuditResponseData resp=new IdentityPicBatchAuditResponseData();
    	resp.setMessage("batch.audit.is.success");
        return new DefaultApiResponse<IdentityPicBatchAuditResponseData>(resp);
    }

}
