/*
 * Serves the grant batches under /v1/admin/grantBatches: a paged list, creation of a batch with
 * its details, and loading one batch by id. Each handler calls GrantBatchService, passes the
 * result to its response-data type's build(), and wraps that in the matching response class.
 */
package com.mirario.institute.user.authorization.service.sa.grantbatch.controller.admin;

import com.mirario.institute.user.authorization.service.sa.grantbatch.service.GrantBatchService;
import com.mirario.institute.user.authorization.service.sa.grantbatch.vo.request.GrantBatchCreateRequest;
import com.mirario.institute.user.authorization.service.sa.grantbatch.vo.request.GrantBatchQueryRequest;
import com.mirario.institute.user.authorization.service.sa.grantbatch.vo.response.GrantBatchCreateResponse;
import com.mirario.institute.user.authorization.service.sa.grantbatch.vo.response.GrantBatchLoadResponse;
import com.mirario.institute.user.authorization.service.sa.grantbatch.vo.response.GrantBatchQueryResponse;
import com.mirario.institute.user.authorization.service.sa.grantbatch.vo.response.data.GrantBatchCreateResponseData;
import com.mirario.institute.user.authorization.service.sa.grantbatch.vo.response.data.GrantBatchLoadResponseData;
import com.mirario.institute.user.authorization.service.sa.grantbatch.vo.response.data.GrantBatchQueryResponseData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * Grant batches: the record of each grant operation and its details.
 */
@Api(value = "AdminGrantBatch", tags = "AdminGrantBatch", description = "授权批次的操作接口")
@RestController
@RequestMapping("/v1/admin/grantBatches")
public class AdminGrantBatchController {

	@Autowired
	private GrantBatchService grantBatchService;

	/**
	 * The operateAccount query parameter is required, so Spring rejects a request without it with
	 * 400; the paging and filter fields bind into GrantBatchQueryRequest.
	 */
	@ApiOperation(value = "分页查询授权批次", notes = "分页查询授权批次", nickname = "v1AdminGrantBatchQuery")
	@GetMapping(produces = "application/json")
	public GrantBatchQueryResponse query(@RequestParam(name = "operateAccount") String operateAccount, GrantBatchQueryRequest request) {
		// operateAccount goes to the service as the first argument, before the same five paging
		// values the audit queries use.
		return new GrantBatchQueryResponse(GrantBatchQueryResponseData.of(request).build(grantBatchService.query(operateAccount,
				request.isLoadAll(), request.getPageIndex(), request.getPageSize(), request.getMapBean(), request.getOrderBy())));
	}

	/**
	 * Accepts only a JSON body and answers 201 Created on success instead of 200.
	 */
	@ApiOperation(value = "保存授权批次及其明细", notes = "保存授权批次及其明细", nickname = "v1AdminGrantBatchCreate")
	@PostMapping(consumes = "application/json", produces = "application/json")
	@ResponseStatus(HttpStatus.CREATED)
	public GrantBatchCreateResponse create(@RequestBody GrantBatchCreateRequest request) {
		// of() takes no request data, so only what create() returns for the entity reaches the
		// response.
		return new GrantBatchCreateResponse(GrantBatchCreateResponseData.of().build(grantBatchService.create(request.getEntity())));
	}

	@ApiOperation(value = "根据 id 获取授权批次详情", notes = "根据 id 获取授权批次详情", nickname = "v1AdminGrantBatchLoad")
	@GetMapping(path = "/{id}", produces = "application/json")
	public GrantBatchLoadResponse load(@PathVariable("id") String id) {
		// of(id) echoes the path id, and build() then gets whatever load() returns for it.
		return new GrantBatchLoadResponse(GrantBatchLoadResponseData.of(id).build(grantBatchService.load(id)));
	}

}
