/*
 * Serves the admin endpoints for reading and updating security strategies under
 * /api/v2/admin/securityStrategies. Queries pass straight through to SecurityStrategyService. An
 * update first sends a fixed audit log message through AuthxLogCallback and then delegates the
 * change to the service.
 */
package com.mirario.institute.authx.service.bff.controller.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.authx.log.callback.AuthxLogCallback;
import com.mirario.institute.authx.service.bff.authx.log.enums.DataType;
import com.mirario.institute.authx.service.bff.authx.log.enums.Level;
import com.mirario.institute.authx.service.bff.authx.log.enums.OperateDataType;
import com.mirario.institute.authx.service.bff.authx.log.enums.OperateType;
import com.mirario.institute.authx.service.bff.base.vo.response.IApiResponse;
import com.mirario.institute.authx.service.bff.service.cas.server.sa.api.SecurityStrategyService;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.SecurityStrategyQueryRequest;
import com.mirario.institute.authx.service.bff.vo.request.cas.server.sa.api.SecurityStrategyUpdateRequest;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.SecurityStrategyQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.SecurityStrategyUpdateResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.SecurityStrategyQueryResponseData;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.SecurityStrategyUpdateResponseData;
import com.mirario.institute.license.LicenseControlSwitch;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * The class carries a single-code LicenseControlSwitch and uses its own base path, so the GET and
 * PUT below differ only by HTTP method.
 */
@LicenseControlSwitch(funcs = "A-04-31")
@RestController
@RequestMapping(value = "/api/v2/admin/securityStrategies")
@Api(value="认证服务 - 安全策略管理", tags="认证服务 - 安全策略管理接口")
public class SecurityStrategyController {

    
    @Autowired
    private SecurityStrategyService securityStrategyService;

    @Autowired
    private AuthxLogCallback authxLogCallback;
    
    /**
     * The swagger metadata declares paging parameters pageIndex and pageSize with defaults of 0
     * and 20. Unlike the login configuration query, the request is forwarded without filling in a
     * missing filter map or changing any flag.
     */
    @RequestMapping( method=RequestMethod.GET, produces="application/json")
    @ApiOperation(value = "获取安全策略", notes = "获取安全策略")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int" , paramType = "query", defaultValue = "0", example = "0"),
        @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int" , paramType = "query", defaultValue = "20", example = "20"),
        @ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),
        @ApiImplicitParam(name = "mapBean[name]", value = "查询条件 - 名称(模糊)", required = false, dataType = "string", paramType = "query"),
        @ApiImplicitParam(name = "mapBean[code]", value = "查询条件 - 编码(模糊)", required = false, dataType = "string", paramType = "query"),
        @ApiImplicitParam(name = "mapBean[description]", value = "查询条件 - 描述(模糊)", required = false, dataType = "string", paramType = "query"),
        })
	public IApiResponse<SecurityStrategyQueryResponseData> query(SecurityStrategyQueryRequest securityStrategyQueryRequest) {
		SecurityStrategyQueryResponse securityStrategyQueryResponse = securityStrategyService.query(securityStrategyQueryRequest);
		return securityStrategyQueryResponse;
    }
    
    
    @RequestMapping( method=RequestMethod.PUT, produces="application/json")
    @ApiOperation(value = "根据安全策略ID修改安全策略", notes = "根据安全策略ID修改安全策略")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "securityStrategyUpdateRequest", value = "安全策略", required = true, dataType = "SecurityStrategyUpdateRequest", paramType = "body"),          
    }) 
	public IApiResponse<SecurityStrategyUpdateResponseData> update(@RequestBody SecurityStrategyUpdateRequest securityStrategyUpdateRequest) {
		// Every update is logged with the same message, the change to the over-frequency lock
		// configuration. The id is taken from the request as sent, because no stored strategy is
		// loaded first to classify it.
		String logContent = "修改过频锁定配置";
		// The log is sent before the service call, so a failing update still leaves an audit
		// record. Stack trace element 1 is normally this update method's own frame.
		authxLogCallback.sendAuthxLog(Level.GENERAL.name(), logContent, OperateType.UPDATE.name(), DataType.CONFIG.name(),
				OperateDataType.OTHER.name(), securityStrategyUpdateRequest.getId(), Thread.currentThread().getStackTrace()[1]);
		// The service's response is returned unchanged.
		SecurityStrategyUpdateResponse securityStrategyUpdateResponse = securityStrategyService.update(securityStrategyUpdateRequest);
		return securityStrategyUpdateResponse;
    }

}
