/*
 * Exposes two read-only admin endpoints under /api/v2/admin/exportLogs: one looks up an export
 * record by id, and one downloads its file. Each is a one-line pass-through to ExportLogService.
 * The lookup returns the service result for Spring to write as JSON. The download passes on the
 * servlet request and response, so the service writes the body itself.
 */
package com.mirario.institute.authx.service.bff.controller.user.authorization.service.sa.api.exportlog;

import com.mirario.institute.authx.service.bff.service.user.authorization.service.sa.api.exportlog.ExportLogService;
import com.mirario.institute.authx.service.bff.vo.response.user.authorization.service.sa.api.exportlog.ExportLogLoadResponse;
import com.mirario.institute.license.LicenseControlSwitch;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * Ties the whole controller to license function code E-02-03; any check on that code is done by
 * whatever processes this annotation, not inside these methods.
 */
@LicenseControlSwitch(funcs = "E-02-03")
@Api(
	value = "授权服务 -  导出管理接口",
	tags = "授权服务 -  导出管理接口",
	description = "授权服务 -  导出管理接口"
)
@RestController
@RequestMapping(path = "/api/v2/admin/exportLogs")
public class ExportLogController {

	private static final Logger log = LoggerFactory.getLogger(ExportLogController.class);
	
	@Autowired
	private ExportLogService exportLogService;
	
    /**
     * 根据 id 获取导出记录
     */
    @ApiOperation(
    		value = "根据ID获取导出记录",
    		notes = "根据ID获取导出记录"
	)
    @GetMapping(path = "/{id}", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public ExportLogLoadResponse get(@PathVariable(name = "id") String id) {

        // The id is passed on from the path unchecked, and the returned object is written to the
        // client as JSON.
        return exportLogService.get(id);
    }
	
    /**
     * 根据 id 下载导出文件
     */
    @ApiOperation(
    		value = "下载导出文件",
    		notes = "下载导出文件"
	)
    @GetMapping(path = "/{id}/download", produces = "application/json")
    @ResponseStatus(HttpStatus.OK)
    public void download(@PathVariable(name = "id") String id, HttpServletRequest request, HttpServletResponse response) {

    	// The method returns nothing, so the response body is only what the service writes into
    	// the response object handed over here.
    	exportLogService.download(id, request, response);
    }

}
