/*
 * Serves the admin REST endpoints under /api/v2/admin/identityPics for identity document pictures,
 * and is enabled only through a license function switch. The three GET endpoints pass their bound
 * request objects straight to IdentityPicService and return its paged response unchanged. The PUT
 * batchAudit endpoint first looks up each submitted id through AccountService to build a readable
 * list of account names. It then sends an operation log through AuthxLogCallback, and only after
 * that asks IdentityPicService to carry out the audit. So the log entry is written before the
 * audit outcome is known.
 */
package com.mirario.institute.authx.service.bff.controller.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.authx.service.bff.authx.log.enums.DataType;
import com.mirario.institute.authx.service.bff.authx.log.enums.Level;
import com.mirario.institute.authx.service.bff.authx.log.enums.OperateDataType;
import com.mirario.institute.authx.service.bff.authx.log.enums.OperateType;
import com.mirario.institute.authx.service.bff.base.utils.MapBeanUtils;
import com.mirario.institute.authx.service.bff.base.vo.response.IApiResponse;
import com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.account.Account;
import com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.account.AccountService;
import com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.account.IdentityPicService;
import com.mirario.institute.authx.service.bff.vo.request.personal.security.center.sa.api.IdentityPicAuditQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.personal.security.center.sa.api.IdentityPicAuditedQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.personal.security.center.sa.api.IdentityPicBatchAuditRequest;
import com.mirario.institute.authx.service.bff.vo.request.personal.security.center.sa.api.IdentityPicQueryRequest;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.IdentityPicAuditQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.IdentityPicAuditedQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.user.data.service.sa.api.account.IdentityPicBatchAuditResponseData;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.AccountLoadResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.IdentityPicAuditQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.IdentityPicAuditedQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.IdentityPicBatchAuditResponse;
import com.mirario.institute.authx.service.bff.vo.response.user.data.service.sa.api.account.IdentityPicQueryResponse;
import com.mirario.institute.license.LicenseControlSwitch;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * The whole controller is gated by this license annotation with a single function code, so every
 * endpoint below shares the same license requirement.
 */
@LicenseControlSwitch(funcs = {"B-02-32"})
@RestController
@RequestMapping("/api/v2/admin/identityPics")
@Api(value="用户服务 - 证照管理", tags="用户服务 - 证照管理接口")
public class IdentityPicController{

    // Does the paging queries and the actual batch audit; this controller adds no filtering or
    // paging logic of its own.
    @Autowired
    private IdentityPicService identityPicService;

    // Receives the operation-log record built in batchAudit; no other endpoint here writes a log.
    @Autowired
    private AuthxLogCallback authxLogCallback;

    // Used only by batchAudit, to resolve each submitted id to an account name for the log text.
    @Autowired
    private AccountService accountService;

    // These Swagger entries only document the query string; binding happens through
    // IdentityPicQueryRequest, where the mapBean[...] keys land in its map bean. Unlike the two
    // audit queries, this list also documents an auditStatus filter.
    @ApiOperation(value = "查询证照列表", notes = "查询证照列表")
    @ApiImplicitParams({@ApiImplicitParam(name="loadAll", value="是否加载全部", required=true, dataType="boolean", paramType="query", defaultValue="false")
        ,@ApiImplicitParam(name="pageIndex", value="分页 - 页码", required=true, dataType="int", paramType="query", defaultValue="0", example="0")
        ,@ApiImplicitParam(name="pageSize", value="分页 - 每页记录数", required=true, dataType="int", paramType="query", defaultValue="20", example="20")

            ,@ApiImplicitParam(name="mapBean[deleted]", value="查询条件 - 删除状态 (精确)", required=false, dataType="boolean", paramType="query")
            ,@ApiImplicitParam(name="mapBean[accountId]", value="查询条件 - 帐号ID (精确)", required=false, dataType="string", paramType="query")
            ,@ApiImplicitParam(name="mapBean[identityPicType]", value="查询条件 - 证件类型 (模糊)", required=false, dataType="string", paramType="query")
            ,@ApiImplicitParam(name="mapBean[name]", value="查询条件 - 姓名 (模糊)", required=false, dataType="string", paramType="query")
            ,@ApiImplicitParam(name="mapBean[identityNo]", value="查询条件 - 证件号码 (模糊)", required=false, dataType="string", paramType="query")
            ,@ApiImplicitParam(name="mapBean[auditStatus]", value="查询条件 - 审核状态 (精确)", required=false, dataType="string", paramType="query")
            ,@ApiImplicitParam(name="mapBean[startTime]", value="查询条件 - 申请时间段(开始时间) (yyyy-MM-dd HH:mm:ss)", required=false, dataType="string", paramType="query")
            ,@ApiImplicitParam(name="mapBean[endTime]", value="查询条件 - 申请时间段(结束时间) (yyyy-MM-dd HH:mm:ss)", required=false, dataType="string", paramType="query")

    })
    @GetMapping(produces= "application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public IdentityPicQueryResponse list(IdentityPicQueryRequest identityPicQueryRequest) {

        // Passes pageIndex, pageSize, loadAll and the mapBean filters through untouched;
        // interpreting them is left to the service.
        IdentityPicQueryResponse resp = identityPicService.page(identityPicQueryRequest);

        return resp;
    }

    // Lists pending items through the same filter set as the general list, minus auditStatus.
    @RequestMapping(path = "/query/audit", method = RequestMethod.GET)
    @ApiOperation(value = "获取待审核分页列表", notes = "获取待审核分页列表")
    @ApiImplicitParams({@ApiImplicitParam(name="loadAll", value="是否加载全部", required=true, dataType="boolean", paramType="query", defaultValue="false")
        ,@ApiImplicitParam(name="pageIndex", value="分页 - 页码", required=true, dataType="int", paramType="query", defaultValue="0", example="0")
        ,@ApiImplicitParam(name="pageSize", value="分页 - 每页记录数", required=true, dataType="int", paramType="query", defaultValue="20", example="20")

        ,@ApiImplicitParam(name="mapBean[deleted]", value="查询条件 - 删除状态 (精确)", required=false, dataType="boolean", paramType="query")
        ,@ApiImplicitParam(name="mapBean[accountId]", value="查询条件 - 帐号ID (精确)", required=false, dataType="string", paramType="query")
        ,@ApiImplicitParam(name="mapBean[identityPicType]", value="查询条件 - 证件类型 (模糊)", required=false, dataType="string", paramType="query")
        ,@ApiImplicitParam(name="mapBean[name]", value="查询条件 - 姓名 (模糊)", required=false, dataType="string", paramType="query")
        ,@ApiImplicitParam(name="mapBean[identityNo]", value="查询条件 - 证件号码 (模糊)", required=false, dataType="string", paramType="query")
        ,@ApiImplicitParam(name="mapBean[startTime]", value="查询条件 - 申请时间段(开始时间) (yyyy-MM-dd HH:mm:ss)", required=false, dataType="string", paramType="query")
        ,@ApiImplicitParam(name="mapBean[endTime]", value="查询条件 - 申请时间段(结束时间) (yyyy-MM-dd HH:mm:ss)", required=false, dataType="string", paramType="query")

    })
    public IApiResponse<IdentityPicAuditQueryResponseData> pageAudit(
            IdentityPicAuditQueryRequest identityPicAuditQueryRequest){

        // The concrete IdentityPicAuditQueryResponse is returned as the IApiResponse of its data
        // type, so it must implement that interface for this to compile.
        IdentityPicAuditQueryResponse resp = identityPicService.pageAudit(identityPicAuditQueryRequest);

        return resp;
    }

    // Shares the Java name pageAudit with the pending-list method; the overload is legal because
    // the parameter types differ, and Spring tells the two apart only by path.
    @RequestMapping(path = "/query/audited", method = RequestMethod.GET)
    @ApiOperation(value = "获取已审核分页列表", notes = "获取已审核分页列表")
    @ApiImplicitParams({@ApiImplicitParam(name="loadAll", value="是否加载全部", required=true, dataType="boolean", paramType="query", defaultValue="false")
        ,@ApiImplicitParam(name="pageIndex", value="分页 - 页码", required=true, dataType="int", paramType="query", defaultValue="0", example="0")
        ,@ApiImplicitParam(name="pageSize", value="分页 - 每页记录数", required=true, dataType="int", paramType="query", defaultValue="20", example="20")

        ,@ApiImplicitParam(name="mapBean[deleted]", value="查询条件 - 删除状态 (精确)", required=false, dataType="boolean", paramType="query")
        ,@ApiImplicitParam(name="mapBean[accountId]", value="查询条件 - 帐号ID (精确)", required=false, dataType="string", paramType="query")
        ,@ApiImplicitParam(name="mapBean[identityPicType]", value="查询条件 - 证件类型 (模糊)", required=false, dataType="string", paramType="query")
        ,@ApiImplicitParam(name="mapBean[name]", value="查询条件 - 姓名 (模糊)", required=false, dataType="string", paramType="query")
        ,@ApiImplicitParam(name="mapBean[identityNo]", value="查询条件 - 证件号码 (模糊)", required=false, dataType="string", paramType="query")
        ,@ApiImplicitParam(name="mapBean[startTime]", value="查询条件 - 申请时间段(开始时间) (yyyy-MM-dd HH:mm:ss)", required=false, dataType="string", paramType="query")
        ,@ApiImplicitParam(name="mapBean[endTime]", value="查询条件 - 申请时间段(结束时间) (yyyy-MM-dd HH:mm:ss)", required=false, dataType="string", paramType="query")

    })
    public IApiResponse<IdentityPicAuditedQueryResponseData> pageAudit(
            IdentityPicAuditedQueryRequest identityPicAuditedQueryRequest){

        // Delegates to pageAudited, so the already-audited list is selected by the service rather
        // than by any filter set here.
        IdentityPicAuditedQueryResponse resp = identityPicService.pageAudited(identityPicAuditedQueryRequest);

        return resp;
    }

    // A PUT whose inputs are documented as query parameters; the ids travel in the request's map
    // bean rather than in a JSON body.
    @RequestMapping(path = "/batchAudit", method = RequestMethod.PUT)
    @ApiOperation(value = "批量审核（通过/不通过）", notes = "批量审核（通过/不通过）")
    @ApiImplicitParams({
            // allowMultiple on mapBean[ids] documents that several ids are sent as repeated
            // parameters; the extra mapBean filters are passed on to the service with the rest of
            // the request.
            @ApiImplicitParam(name="auditReason", value="审核理由", dataType="string", paramType="query")
            ,@ApiImplicitParam(name="auditStatus", value="审核状态", dataType="string", paramType="query")
            ,@ApiImplicitParam(name="mapBean[ids]", value="IDs", required=true, dataType="string", paramType="query", allowMultiple = true)
            ,@ApiImplicitParam(name="mapBean[deleted]", value="查询条件 - 删除状态 (精确)", required=false, dataType="boolean", paramType="query")
            ,@ApiImplicitParam(name="mapBean[accountId]", value="查询条件 - 帐号ID (精确)", required=false, dataType="string", paramType="query")
            ,@ApiImplicitParam(name="mapBean[identityPicType]", value="查询条件 - 证件类型 (模糊)", required=false, dataType="string", paramType="query")
            ,@ApiImplicitParam(name="mapBean[name]", value="查询条件 - 姓名 (模糊)", required=false, dataType="string", paramType="query")
            ,@ApiImplicitParam(name="mapBean[identityNo]", value="查询条件 - 证件号码 (模糊)", required=false, dataType="string", paramType="query")
    })
    public IApiResponse<IdentityPicBatchAuditResponseData> batchAudit(
            IdentityPicBatchAuditRequest identityPicBatchAuditRequest){

        // Reads the ids as a string array from the map bean; the same array drives both the name
        // lookup and the comma-joined id field of the log.
        String[] ids = MapBeanUtils.getStringValues(identityPicBatchAuditRequest.getMapBean(), "ids");
        // Collects the account names found for the ids, each in 【】 brackets and joined by 、, to be
        // embedded in the log message.
        StringBuffer auditAccountInfos = new StringBuffer();
        // One account lookup per id, done in order, so the names in the log follow the order in
        // which the ids were submitted.
        for(String id : ids) {
            AccountLoadResponse accountLoadResponse = accountService.findByKey(id);
            // An id with no response, or with a response but no account data, is skipped silently,
            // so the log may name fewer accounts than ids were sent; if none resolve, the message
            // reads 账号 followed directly by the status text.
            if(accountLoadResponse != null) {
                Account tmp = accountLoadResponse.getData();
                if(tmp != null) {
                    // The separator goes in only when something is already in the buffer, so no
                    // leading 、 appears even when earlier ids were skipped.
                    if(auditAccountInfos.length() > 0) {
                        auditAccountInfos.append("、");
                    }
                    // Example: ids resolving to account names ops and dev give 【ops】、【dev】.
                    auditAccountInfos.append("【"+tmp.getAccountName()+"】");
                }
            }
        }
        // An auditStatus of exactly "2" is worded as 通过 (approved); any other value is worded as
        // 驳回 (rejected). Continuing the example with status 2 gives 账号【ops】、【dev】通过激活审核.
        String logContent = "账号"+auditAccountInfos+(identityPicBatchAuditRequest.getAuditStatus().equals("2")?"通过":"驳回")+"激活审核";
        // Sends the log at GENERAL level as an UPDATE on USER / ACCOUNT data, with every submitted
        // id joined by commas (including ids whose account did not resolve). Index 1 of the stack
        // trace is normally the frame of batchAudit itself, since index 0 is getStackTrace.
        authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.USER.name(), OperateDataType.ACCOUNT.name(), String.join(",", ids), Thread.currentThread().getStackTrace()[1]);
        // Runs only after the log has been sent, and receives the whole original request,
        // including auditReason and any mapBean filters.
        IdentityPicBatchAuditResponse resp = identityPicService.batchAudit(identityPicBatchAuditRequest);

        return resp;
    }
}
