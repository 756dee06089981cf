/*
 * Runs the paged online-log query through the Feign client and turns the returned JSON into a
 * typed OnlineLogQueryResponse for callers.
 */
package com.mirario.institute.personal.security.center.bff.remote.authxlog.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.remote.authxlog.feign.AuthxLogOnlineLogRemoteFeignClient;
import com.mirario.institute.personal.security.center.bff.remote.authxlog.vo.response.OnlineLogQueryResponse;
import com.mirario.institute.personal.security.center.bff.vo.request.userlog.PageApiRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 在线日志服务.
 */
@Service
public class AuthxLogOnlineLogService {
	private static final Logger log = LoggerFactory.getLogger(AuthxLogOnlineLogService.class);

	@Autowired
	private AuthxLogOnlineLogRemoteFeignClient feignClient;

	// 在线日志分页查询
	public OnlineLogQueryResponse getPageList(PageApiRequest apiRequest) {
		// On remote failure this is the fallback's empty object, not an exception.
		JSONObject jsonObject = feignClient.pageList(apiRequest);
		// Writes the whole payload at debug level, so large pages produce large log lines.
		log.debug(jsonObject.toJSONString());
		// Missing keys, including in the fallback case, leave the matching response fields unset.
		OnlineLogQueryResponse response = jsonObject.toJavaObject(OnlineLogQueryResponse.class);

		return response;
	}


}
