/*
 * Exposes one GET endpoint at /api/v2/admin/statistics that returns a set of login and access
 * counts as JSON. The whole result is built by StatisticsService; this class keeps no state and
 * only forwards the call.
 */
package com.mirario.institute.authx.service.bff.controller.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.response.IApiResponse;
import com.mirario.institute.authx.service.bff.service.cas.server.sa.api.StatisticsService;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.StatisticsQueryResponseData;
import com.mirario.institute.license.LicenseControlSwitch;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 获取统计数管理
 *
 */
@LicenseControlSwitch(funcs = "E-02-01")
@RestController
@RequestMapping("/api/v2/admin/statistics")
@Api(value = "认证服务 - 获取统计数管理", tags = { "认证服务 - 获取统计数管理接口" })
public class StatisticsController {

    // Field-injected by Spring after construction, so it is set before any request reaches
    // statistics().
    @Autowired
    private StatisticsService statisticsService;

    // Mapped to the class-level path with no sub-path, so a plain GET on the statistics path lands
    // here.
    @RequestMapping(method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiOperation(value = "获取今日登录总人数、今日登录总人次、今日系统访问总次数、电脑端登录帐号总数、移动端登录帐号总数、近3天异常登录帐号总数、今日PC端在线总人数",
        notes = "获取今日登录总人数、今日登录总人次、今日系统访问总次数、电脑端登录帐号总数、移动端登录帐号总数、近3天异常登录帐号总数、今日PC端在线总人数")
    public IApiResponse<StatisticsQueryResponseData> statistics() {
        // The service's response is returned as is, with no checks or wrapping.
        return statisticsService.statistics();
    }
}
