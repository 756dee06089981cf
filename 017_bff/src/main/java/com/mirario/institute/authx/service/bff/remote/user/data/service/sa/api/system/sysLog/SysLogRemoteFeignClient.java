package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.system.sysLog;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.configuration.UserDataSaApiFeignClientConfiguration;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.system.sysLog.fallback.SysLogRemoteFallbackFactory;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/*
 * 用于在bff中调用user-data-service的系统日志接口
 */
@FeignClient(configuration = UserDataSaApiFeignClientConfiguration.class,
				name = "sys-log-remote-feign-common",
				url = "${user-data-service.server.url}/api/v1/base/sys_log",
				fallbackFactory = SysLogRemoteFallbackFactory.class)
public interface SysLogRemoteFeignClient {
	/**
	 * 分页查询系统日志信息
	 */
	@RequestMapping(value = "/pageList", method = RequestMethod.GET, produces = {"application/json"}, consumes = {"application/json"})
	JSONObject getSysLogPage(@RequestParam("querys") Map<String, Object> querys, @RequestParam("pageIndex")Integer pageIndex, @RequestParam("pageSize")Integer pageSize);

}
