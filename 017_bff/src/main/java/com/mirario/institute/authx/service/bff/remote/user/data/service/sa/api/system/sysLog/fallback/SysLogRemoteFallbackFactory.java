/*
 * Gives Feign a substitute SysLogRemoteFeignClient for failed system-log calls: create captures
 * the failure cause, and the returned getSysLogPage prints it and answers with an empty
 * JSONObject.
 */
package com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.system.sysLog.fallback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.system.sysLog.SysLogRemoteFeignClient;

import feign.hystrix.FallbackFactory;

import java.util.Map;

import org.springframework.stereotype.Component;

/*
 * hystrix断路器触发时的降级实现,打印异常并返回空结果
 */
@Component
public class SysLogRemoteFallbackFactory implements FallbackFactory<SysLogRemoteFeignClient> {

	@Override
	public SysLogRemoteFeignClient create(Throwable cause) {
		return new SysLogRemoteFeignClient() {

			@Override
			public JSONObject getSysLogPage(Map<String, Object> querys, Integer pageIndex, Integer pageSize) {
				if(cause != null) {
					cause.printStackTrace();
				}
				// Callers cannot tell this empty result from a real page with no data.
				return new JSONObject();
			}
			

		};
	}

}
