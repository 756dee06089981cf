/*
 * Declarative HTTP client for the operate-log endpoints of a remote service, whose base address is
 * the developer-center-sa.server.url property with /v1/log/operateLogAPI appended. Spring Cloud
 * OpenFeign generates the implementation, and the three methods map to GET on the base path
 * (query), GET on /{id} (load) and POST on the base path (save). Every reply comes back as an
 * untyped JSONObject that callers must read by key. Failures are routed to
 * BackendLogRemoteFallbackFactory, whose substitute client returns null from every method.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.log.feign;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.configuration.DevSaFeignClientConfiguration;
import com.mirario.institute.developer.center.bff.remote.dev.sa.log.feign.request.OperateLogInsertRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.log.feign.request.OperateLogQueryRequest;

import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * DevSaFeignClientConfiguration supplies the Feign settings for this client only, and the name is
 * the identifier Spring Cloud OpenFeign registers it under.
 */
@FeignClient(configuration = DevSaFeignClientConfiguration.class,
        name = "backend-log-remote",
        url = "${developer-center-sa.server.url}/v1/log/operateLogAPI",
        fallbackFactory = BackendLogRemoteFallbackFactory.class)
public interface BackendLogRemoteClient {

    /**
     * 查询业务操作日志列表
     */
    @ApiOperation(value = "查询业务操作日志列表", notes = "查询业务操作日志列表", nickname = "v1SALogOperateLogQuery")
    @ApiImplicitParams({
            // These annotations only document the query parameters for Swagger: the defaults are
            // page index 0 and page size 20, filters use the mapBean[key] form, and both date
            // bounds are day strings in yyyy-MM-dd.
            @ApiImplicitParam(name = "loadAll", value = "是否加载全部", required = true, dataType = "boolean", paramType = "query", defaultValue = "false"),
            @ApiImplicitParam(name = "pageIndex", value = "分页 - 页码", required = true, dataType = "int", paramType = "query", defaultValue = "0", example = "0"),
            @ApiImplicitParam(name = "pageSize", value = "分页 - 每页记录数", required = true, dataType = "int", paramType = "query", defaultValue = "20", example = "20"),
            @ApiImplicitParam(name = "mapBean[deleted]", value = "查询条件 - 删除状态 (精确)", required = false, dataType = "boolean", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[keyword]", value = "查询条件 - 关键字（用户名、姓名，模糊查询）", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[username]", value = "查询条件 - 操作人（模糊查询）", required = false, dataType = "string", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[content]", value = "查询条件 - 操作内容（模糊查询）", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[timeBegin]", value = "查询条件 - 操作日期（开始）[yyyy-MM-dd]", required = false, dataType = "String", paramType = "query"),
            @ApiImplicitParam(name = "mapBean[timeEnd]", value = "查询条件 - 操作日期（结束）[yyyy-MM-dd]", required = false, dataType = "String", paramType = "query"),

    })
    @GetMapping(produces = { "application/json" })
    @ResponseStatus(HttpStatus.OK)
    JSONObject query(OperateLogQueryRequest request);

    /**
     * 根据ID获取业务操作日志
     */
    @ApiOperation(value = "根据ID获取业务操作日志", notes = "根据ID获取业务操作日志", nickname = "v1SALogOperateLogLoad")
    @ApiImplicitParams({
            // The id is placed into the {id} path segment, so the GET goes to the base URL
            // followed by /id.
            @ApiImplicitParam(name = "id", value = "ID", required = true, dataType = "String", paramType = "path"),
    })
    @GetMapping(path = "/{id}", produces = { "application/json" })
    @ResponseStatus(HttpStatus.OK)
    JSONObject load(@PathVariable("id") String id);

    /**
     * Saves one log entry: the request is serialized as the JSON body of a POST to the base path,
     * and the remote reply is returned unchanged.
     */
    @ApiOperation(value = "业务操作日志保存", notes = "业务操作日志保存", nickname = "v1SALogOperateLogSave")
    @PostMapping(produces = { "application/json" })
    @ResponseStatus(HttpStatus.OK)
    JSONObject save(@RequestBody OperateLogInsertRequest request);
}
