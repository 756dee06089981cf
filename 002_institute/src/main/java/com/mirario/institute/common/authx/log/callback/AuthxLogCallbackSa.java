/*
 * Builds each entry as an ordered map and reads the operator from UserContext and the address from
 * HttpRequestContext at call time, so it must run on the thread serving the request. Subclasses
 * change only the source tag.
 */
package com.mirario.institute.common.authx.log.callback;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.common.context.request.HttpRequestContext;
import com.mirario.institute.common.transmit.user.UserContext;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 管理端（SA）日志回调：操作人取自用户上下文，连同客户端IP与调用位置写入名为本类的日志
 */
public class AuthxLogCallbackSa implements AuthxLogCallback {

	private static final Logger log = LoggerFactory.getLogger(AuthxLogCallbackSa.class);

	@Override
	public void sendAuthxLog(String level, String content, String operateType, String dataType, StackTraceElement stackTraceElement) {
		Map<String, Object> entry = new LinkedHashMap<>();
		entry.put("level", level);
		entry.put("account", UserContext.getUsername());
		entry.put("accountId", UserContext.getAccountId());
		entry.put("ip", HttpRequestContext.getClientIp());
		entry.put("operateType", operateType);
		entry.put("dataType", dataType);
		entry.put("content", content);
		entry.put("source", source());
		// Without a stack frame the location key is left out rather than written as null.
		if (stackTraceElement != null) {
			entry.put("location", stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName());
		}
		// The level argument is only stored in the entry; every entry is logged at info.
		log.info("authx log: {}", JSONObject.toJSONString(entry));
	}

	protected String source() {
		return "sa";
	}

}
