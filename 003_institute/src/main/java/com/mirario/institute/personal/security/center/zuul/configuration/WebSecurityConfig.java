/*
 * Sets up the gateway's security: form login and logout are open to all, and every other request
 * is checked against URL rules from MyFilterInvocationSecurityMetadataSource instead of the rules
 * built from authorizeRequests. The same metadata source bean goes to both the refresh listener
 * and the filter interceptor, so a refresh rebuilds exactly the rules the interceptor consults.
 */
package com.mirario.institute.personal.security.center.zuul.configuration;

import com.mirario.institute.personal.security.center.zuul.security.core.userdetails.MyUserDetailsService;
import com.mirario.institute.personal.security.center.zuul.security.listener.MyFilterInvocationSecurityMetadataSourceRefreshListener;
import com.mirario.institute.personal.security.center.zuul.security.web.access.intercept.MyFilterInvocationSecurityMetadataSource;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.ObjectPostProcessor;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.crypto.factory.PasswordEncoderFactories;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.access.intercept.FilterSecurityInterceptor;

/**
 * 登录认证（表单登录，账户取自 user-data-service）与 URL 授权（自定义权限源数据，定时刷新）配置
 */
@Configuration
public class WebSecurityConfig extends WebSecurityConfigurerAdapter {

	@Bean
	public PasswordEncoder passwordEncoder() {
		// Stored passwords must carry an encoder id prefix: {noop}pw matches plain pw and {bcrypt}
		// marks a bcrypt hash; a password without a known prefix cannot be matched.
		return PasswordEncoderFactories.createDelegatingPasswordEncoder();
	}

	@Bean
	public MyUserDetailsService myUserDetailsService() {
		return new MyUserDetailsService();
	}

	@Bean
	public MyFilterInvocationSecurityMetadataSource securityMetadataSource() {
		return new MyFilterInvocationSecurityMetadataSource();
	}

	@Bean
	public MyFilterInvocationSecurityMetadataSourceRefreshListener securityMetadataSourceRefreshListener(
			MyFilterInvocationSecurityMetadataSource securityMetadataSource) {
		MyFilterInvocationSecurityMetadataSourceRefreshListener listener = new MyFilterInvocationSecurityMetadataSourceRefreshListener();
		// The listener gets the container's singleton source, which is the instance whose rebuild
		// the interceptor sees.
		listener.setSecurityMetadataSource(securityMetadataSource);
		return listener;
	}

	@Override
	protected void configure(HttpSecurity http) throws Exception {
		http.formLogin().permitAll()
				.and().logout().permitAll()
				.and().authorizeRequests().anyRequest().authenticated()
				.withObjectPostProcessor(new ObjectPostProcessor<FilterSecurityInterceptor>() {
					@Override
					public <O extends FilterSecurityInterceptor> O postProcess(O interceptor) {
						// In a @Configuration class this call goes through the bean proxy and
						// returns the same singleton the listener refreshes; a fresh instance here
						// would never be refreshed.
						interceptor.setSecurityMetadataSource(securityMetadataSource());
						return interceptor;
					}
				});
	}
}
