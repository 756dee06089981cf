/*
 * Carries the caller's thread-bound context into the Hystrix thread that runs a command.
 * wrapCallable reads the user, the log record, the request and Spring's request attributes on the
 * calling thread, before the lambda exists, and the returned Callable installs them on the running
 * thread before calling the wrapped one. The finally block puts back whatever that thread held, so
 * a pooled thread does not carry one request's context into the next.
 */
package com.mirario.institute.personal.security.center.bff;

import java.util.concurrent.Callable;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

import com.mirario.institute.personal.security.center.bff.base.context.request.HttpRequest;
import com.mirario.institute.personal.security.center.bff.base.context.request.HttpRequestContext;
import com.mirario.institute.personal.security.center.bff.base.transmit.log.AuthxLog;
import com.mirario.institute.personal.security.center.bff.base.transmit.log.AuthxLogContext;
import com.mirario.institute.personal.security.center.bff.base.transmit.user.User;
import com.mirario.institute.personal.security.center.bff.base.transmit.user.UserContext;
import com.netflix.hystrix.strategy.concurrency.HystrixConcurrencyStrategy;

/**
 * Hystrix 线程隔离时，把调用线程的用户、日志、请求上下文带到 Hystrix 线程（Feign 拦截器从中读取请求头）
 */
public class ThreadLocalHystrixConcurrencyStrategy extends HystrixConcurrencyStrategy {

	@Override
	public <T> Callable<T> wrapCallable(Callable<T> callable) {
		User user = UserContext.getUser();
		AuthxLog authxLog = AuthxLogContext.getAuthxLog();
		HttpRequest httpRequest = HttpRequestContext.getRequest();
		RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();
		return () -> {
			// Saved first so the finally block can restore exactly these values, null ones
			// included.
			User previousUser = UserContext.getUser();
			AuthxLog previousAuthxLog = AuthxLogContext.getAuthxLog();
			HttpRequest previousHttpRequest = HttpRequestContext.getRequest();
			RequestAttributes previousRequestAttributes = RequestContextHolder.getRequestAttributes();
			try {
				UserContext.setUser(user);
				AuthxLogContext.setAuthxLog(authxLog);
				HttpRequestContext.setRequest(httpRequest);
				RequestContextHolder.setRequestAttributes(requestAttributes);
				return callable.call();
			} finally {
				UserContext.setUser(previousUser);
				AuthxLogContext.setAuthxLog(previousAuthxLog);
				HttpRequestContext.setRequest(previousHttpRequest);
				RequestContextHolder.setRequestAttributes(previousRequestAttributes);
			}
		};
	}

}
