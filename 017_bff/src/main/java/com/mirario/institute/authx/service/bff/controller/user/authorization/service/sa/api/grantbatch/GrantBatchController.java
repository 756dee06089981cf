/*
 * Serves admin read endpoints for grant batches under /api/v2/admin/grantBatches: a paged query, a
 * lookup by id, and an account-role detail for one batch. Each method only delegates to the
 * injected GrantBatchService and lets Spring write the result as JSON. The query alone reads the
 * caller's identity, through CurrentUserUtil, and passes the account id with the filters. The two
 * id lookups pass only the path id.
 */
package com.mirario.institute.authx.service.bff.controller.user.authorization.service.sa.api.grantbatch;

import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.grantbatch.GrantBatchService;
import com.mirario.institute.authx.service.bff.utils.CurrentUserUtil;
import com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.grantbatch.GrantBatchQueryRequest;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantbatch.GrantBatchAccountRoleDetailResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantbatch.GrantBatchLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.grantbatch.GrantBatchModelQueryResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(path = "/api/v2/admin/grantBatches")
@Api(
	value = "授权服务 -  授权批次管理接口",
	tags = "授权服务 -  授权批次管理接口",
	description = "授权服务 -  授权批次管理接口"
)
public class GrantBatchController {

	private static final Logger log = LoggerFactory.getLogger(GrantBatchController.class);
	
	@Autowired
	private GrantBatchService grantBatchService;
	
    /**
     * The parameter has no binding annotation, so Spring fills GrantBatchQueryRequest from query
     * parameters by property name. Bracketed names such as mapBean[grantTimeBegin] bind as keyed
     * entries of its mapBean property, so they must keep that exact form.
     */
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
	@ApiOperation(
			value = "分页查询授权批次",
			notes = "分页查询授权批次",
			nickname = "v1AdminGrantBatchQuery"
    )
    @ApiImplicitParams({
            // These entries only feed the Swagger docs and are not enforced at runtime. A request
            // without pageSize is therefore not given 20 from here, and a missing loadAll is not
            // rejected.
            @ApiImplicitParam(
                name = "loadAll",
                value = "是否加载全部",
                required = true,
                dataType = "boolean",
                paramType = "query",
                defaultValue = "false"
            ),
            @ApiImplicitParam(
                name = "pageIndex",
                value = "分页 - 页码",
                required = true,
                dataType = "int",
                paramType = "query",
                defaultValue = "0",
                example = "0"
            ),
            @ApiImplicitParam(
                name = "pageSize",
                value = "分页 - 每页记录数",
                required = true,
                dataType = "int",
                paramType = "query",
                defaultValue = "20",
                example = "20"
            ),
            @ApiImplicitParam(
                name = "mapBean[grantTimeBegin]",
                value = "查询条件 - 授权操作开始日期 (yyyy-MM-dd)",
                required = false,
                dataType = "string",
                paramType = "query"
            ),
            @ApiImplicitParam(
                name = "mapBean[grantTimeEnd]",
                value = "查询条件 - 授权操作结束日期 (yyyy-MM-dd)",
                required = false,
                dataType = "string",
                paramType = "query"
            )
    })
	public GrantBatchModelQueryResponse query(GrantBatchQueryRequest queryRequest) {

		// Logs at debug level only, so it prints nothing unless debug logging is enabled for this
		// class.
		log.debug("GrantBatchController.query");
		// The account id of the logged-in user goes first, turned into a String. The bound paging
		// and date filters go second, so results can depend on who calls as well as on the
		// filters.
		return grantBatchService.queryModel(String.valueOf(CurrentUserUtil.currentUserAccountId()), queryRequest);
	}
	
	/**
	 * 按id 获取授权批次
	 */
	@ApiOperation(
			value = "根据 id 获取授权批次详情",
			notes = "根据 id 获取授权批次详情",
			nickname = "v1AdminGrantBatchLoad"
    )
    @RequestMapping(method = RequestMethod.GET, path = "/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
	public GrantBatchLoadResponse load(@PathVariable(name = "id") String id) {

		// The path id is passed on unchecked; the returned detail object is written as JSON.
		return grantBatchService.load(id);
	}

	@ApiOperation(
			value = "根据 id 获取授权批次详情",
			notes = "根据 id 获取授权批次详情",
			nickname = "v1AdminManGrantedAccountLoadGrantBatchAccountRoleDetail"
	)
	@ApiImplicitParams({
			// Describes the path id for Swagger only; the actual binding comes from the
			// @PathVariable on the method parameter.
			@ApiImplicitParam(
					name = "id",
					value = "ID",
					required = true,
					dataType = "string",
					paramType = "path"
			)
	})
    @RequestMapping(method = RequestMethod.GET, path = "/{id}/grantBatchAccountRoleDetail", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public GrantBatchAccountRoleDetailResponse loadGrantBatchAccountRoleDetail(@PathVariable(name = "id") String id) {

        // Takes the same batch id as load but calls a separate service method with its own
        // response type, so the two endpoints can change independently.
        return grantBatchService.loadGrantBatchAccountRoleDetail(id);
    }
}
