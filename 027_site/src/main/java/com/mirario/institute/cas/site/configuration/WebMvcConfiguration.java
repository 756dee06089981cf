/*
 * Sets up Spring MVC async request handling. One thread pool bean runs async request work, and a
 * nested controller advice answers async timeouts with 304.
 */
package com.mirario.institute.cas.site.configuration;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.task.AsyncTaskExecutor;
import org.springframework.http.HttpStatus;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.context.request.async.AsyncRequestTimeoutException;
import org.springframework.web.servlet.config.annotation.AsyncSupportConfigurer;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

@Configuration
public class WebMvcConfiguration extends WebMvcConfigurerAdapter {

	@Bean
	public ThreadPoolTaskExecutor userOnlineDetectTaskExecutor() {
		ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
		// The pool grows past its 10 core threads only once the 10000-slot queue is full, so up to
		// 10 threads run while tasks queue, and extra threads up to 1000 start after that.
		executor.setCorePoolSize(10);
		executor.setQueueCapacity(10000);
		executor.setMaxPoolSize(1000);
		return executor;
	}

	@Override
	public void configureAsyncSupport(AsyncSupportConfigurer configurer) {
		// In a @Configuration class this call goes through the container, so it returns the
		// singleton bean instead of creating a second pool.
		AsyncTaskExecutor taskExecutor = userOnlineDetectTaskExecutor();
		configurer.setTaskExecutor(taskExecutor);
	}

	@ControllerAdvice
	class GlobalControllerExceptionHandler {
		@ResponseStatus(HttpStatus.NOT_MODIFIED)  // 代码304表示超时
		@ExceptionHandler(AsyncRequestTimeoutException.class)
		@ResponseBody
		public void handleAsyncRequestTimeoutException(AsyncRequestTimeoutException e, HttpServletRequest request) {
			// The response has an empty body and only the status annotation sets what the client
			// sees; this line just writes to standard output.
			System.out.println("handleAsyncRequestTimeoutException");
		}
	}

}
